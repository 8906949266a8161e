/*
 * Reads a version answer into a VersionInfo: version_code, version_name, description and url come
 * from envelope fields, and the "data" array is not used.
 */
package unnamed;

import com.sysato.service.types.GameType;
import com.sysato.service.types.VersionInfo;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * The version's fields sit in the envelope.
 */
public class VersionInfoParser extends ResultParser
{
	protected final GameType createResult()
	{
		return new VersionInfo();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		// Called on the "data" START_ARRAY; the whole array is passed over.
		parser.skipChildren();
	}
	
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException
	{
		VersionInfo version = (VersionInfo) result;
		
		if("version_code".equals(field))
		{
			parser.nextToken();
			// version_code is read as an int; Prefs.isNewer compares it with the installed
			// versionCode.
			version.versionCode = parser.getIntValue();
		}
		else if("version_name".equals(field))
		{
			parser.nextToken();
			version.versionName = parser.getText();
		}
		else if("description".equals(field))
		{
			parser.nextToken();
			version.description = parser.getText();
		}
		else if("url".equals(field))
		{
			parser.nextToken();
			version.url = parser.getText();
		}
		else
		{
			// Returns without calling nextToken, so parseBody can still skip the unread value.
			return false;
		}
		
		return true;
	}
}
