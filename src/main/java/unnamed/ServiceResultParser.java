/*
 * Result parser for calls whose answer needs no payload: it fills a ServiceResult from the
 * envelope only.
 */
package unnamed;

import com.sysato.service.types.GameType;
import com.sysato.service.types.ServiceResult;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * Keeps only the envelope's status and timestamp.
 */
public class ServiceResultParser extends ResultParser
{
	protected final GameType createResult()
	{
		return new ServiceResult();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		// Called on the "data" START_ARRAY, so this passes over the whole array.
		parser.skipChildren();
	}
	
	/**
	 * Returning false sends every extra field back to parseBody to be skipped.
	 */
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	{
		return false;
	}
}
