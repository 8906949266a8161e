/*
 * Reads a category list response into GameCategories. parseData walks the data array and turns
 * each object into a Category with an id and a name, while parseField claims no top-level fields.
 * Keys other than id and name are passed over with skipValue.
 */
package unnamed;

import com.sysato.service.types.GameCategories;
import com.sysato.service.types.GameType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GameCategoriesParser extends ResultParser
{
	/**
	 * Starts on a category's START_OBJECT and returns at its END_OBJECT.
	 */
	static GameCategories.Category parseCategory(JsonParser parser)
	throws IOException
	{
		GameCategories.Category category = new GameCategories.Category();
		
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			
			if("id".equals(field))
			{
				parser.nextToken();
				category.id = parser.getIntValue();
			}
			else if("name".equals(field))
			{
				parser.nextToken();
				category.name = parser.getText();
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
		List<GameCategories.Category> list = new ArrayList<GameCategories.Category>();
		
		// Elements keep their array order, and an empty array gives an empty categories array.
		while(parser.nextToken() != JsonToken.END_ARRAY)
		{
			list.add(parseCategory(parser));
		}
		
		categories.categories = list.toArray(new GameCategories.Category[list.size()]);
	}

	protected final boolean parseField(JsonParser parser, GameType result, String field)
	{
		return false;
	}
}
