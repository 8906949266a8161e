/*
 * Shared body parser for the service's JSON answers. parseBody creates the subclass's result with
 * createResult, then walks the top-level object one field at a time. Each subclass supplies only
 * its result type, how to read the "data" array and any extra envelope fields.
 */
package unnamed;

import com.sysato.service.types.GameType;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Reads the answer envelope: status and timestamp go to the result, the "data" array to parseData
 * and every other field to parseField; a field that neither takes is skipped.
 */
public abstract class ResultParser extends JsonResponseParser
{
	protected abstract GameType createResult();
	
	protected abstract void parseData(JsonParser parser, GameType result)
	throws IOException;
	
	/**
	 * Called with the field name as the current token; returns false, without reading, for a field
	 * it does not take.
	 */
	protected abstract boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException;
	
	protected final ApiResponse parseBody(JsonParser parser)
	throws IOException
	{
		GameType result = createResult();
		
		// Each pass starts on a FIELD_NAME and must leave the parser on that field's last value
		// token.
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			
			if("status".equals(field))
			{
				parser.nextToken();
				result.status = parser.getIntValue();
			}
			else if("timestamp".equals(field))
			{
				parser.nextToken();
				result.timestamp = parser.getLongValue();
			}
			else if("data".equals(field))
			{
				// parseData is called only with the parser on START_ARRAY; for a non-array "data",
				// skipChildren passes over an object, and a scalar is already consumed by
				// nextToken.
				if(parser.nextToken() == JsonToken.START_ARRAY)
				{
					parseData(parser, result);
				}
				else
				{
					parser.skipChildren();
				}
			}
			else if(!parseField(parser, result, field))
			{
				skipValue(parser);
			}
		}
		
		return result;
	}
}
