/*
 * Contract for reading a JSON stream into an ApiResponse, reporting failures as ApiException.
 */
package unnamed;

import org.codehaus.jackson.JsonParser;

public interface ResponseParser
{
	ApiResponse parse(JsonParser parser) throws ApiException;
}
