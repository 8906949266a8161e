/*
 * Checked error for failed API calls; the two-argument constructor uses only its first argument as
 * the message.
 */
package unnamed;

public class ApiException extends Exception
{
	public ApiException(String message)
	{
		super(message);
	}
	
	public ApiException(String message, String message2)
	{
		super(message);
	}
}
