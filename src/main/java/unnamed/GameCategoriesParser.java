package unnamed;

import com.sysato.service.types.GameCategories;
import com.sysato.service.types.GameType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * parseData fills the category list; no other fields are handled here.
 */
public class GameCategoriesParser extends ResultParser
{
	static
	{
		Logger.getLogger(GameCategoriesParser.class.getCanonicalName());
	}
	
	/**
	 * Reads one category object, keeping id and name and skipping any other field.
	 */
	static GameCategories.Category parseCategory(JsonParser parser)
	throws IOException
	{
		GameCategories.Category category = new GameCategories.Category();
		
		while(parser.a() != JsonToken.END_OBJECT)
		{
			String field = parser.c();
			
			if("id".equals(field))
			{
				parser.a();
				category.id = parser.f();
			}
			else if("name".equals(field))
			{
				parser.a();
				category.name = parser.e();
			}
			else
			{
				skipValue(parser);
			}
		}
		
		return category;
	}
	
	protected final GameType createResult()
	{
		return new GameCategories();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		GameCategories categories = (GameCategories)result;
		List list = new ArrayList();
		
		while(parser.a() != JsonToken.END_ARRAY)
		{
			list.add(parseCategory(parser));
		}
		
		// An empty array gives a zero-length categories array rather than null.
		categories.categories = ((GameCategories.Category[])list.toArray(new GameCategories.Category[list.size()]));
	}

	/**
	 * This parser handles no extra fields, so it always returns false.
	 */
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	{
		return false;
	}
}
