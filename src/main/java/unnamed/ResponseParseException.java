/*
 * Raised when reading, tokenizing or number conversion fails while a response is parsed.
 */
package unnamed;

public final class ResponseParseException extends ApiException
{
	public ResponseParseException(String message)
	{
		super(message);
	}
}
