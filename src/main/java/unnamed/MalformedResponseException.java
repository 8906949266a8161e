/*
 * Raised when a response does not open with a JSON object.
 */
package unnamed;

public final class MalformedResponseException extends ApiException
{
	public MalformedResponseException(String message)
	{
		super(message);
	}
}
