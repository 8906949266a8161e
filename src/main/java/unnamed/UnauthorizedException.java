/*
 * Raised for an HTTP 401 response, with the status line as its message.
 */
package unnamed;

public final class UnauthorizedException extends ApiException
{
	public UnauthorizedException(String message)
	{
		super(message);
	}
}
