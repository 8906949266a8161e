package unnamed;

/**
 * What a ResponseParser makes of an answer.
 */
public interface ApiResponse
{
}
