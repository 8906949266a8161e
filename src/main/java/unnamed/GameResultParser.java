/*
 * Turns the envelope's "data" array into GameResult.games, one GameInfo per element. parseData
 * starts at the array's START_ARRAY and hands each element to parseGame, which reads fields into a
 * GameInfo. parseGame passes the "rom" object to parseRom and the "category" object to
 * GameCategoriesParser. It also collects the "screenshots" array itself. Every parser here reads
 * up to and including its own END token, so the caller's next nextToken lands on the following
 * sibling.
 */
package unnamed;

import com.sysato.service.types.GameResult;
import com.sysato.service.types.GameType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * parseData fills the game list; each game carries its ROM and category objects.
 */
public class GameResultParser extends ResultParser
{
	/**
	 * Entered with the current token at the rom's START_OBJECT, which parseGame has just read;
	 * returns after consuming the matching END_OBJECT.
	 */
	private static GameResult.GameInfo.NesRom parseRom(JsonParser parser)
	throws IOException
	{
		GameResult.GameInfo.NesRom rom = new GameResult.GameInfo.NesRom();
		
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			// The value token is read for every field, so an unknown scalar field is passed over
			// simply by not using it, e.g. "size":12 leaves the rom unchanged.
			JsonToken value = parser.nextToken();
			
			if(value == JsonToken.START_OBJECT || value == JsonToken.START_ARRAY)
			{
				// A nested object or array is skipped whole, even under a known name, so
				// "url":{...} leaves url null.
				parser.skipChildren();
			}
			else if("name".equals(field))
			{
				rom.name = parser.getText();
			}
			else if("url".equals(field))
			{
				rom.url = parser.getText();
			}
			else if("archive_0".equals(field))
			{
				rom.archive0 = parser.getText();
			}
			else if("archive_1".equals(field))
			{
				rom.archive1 = parser.getText();
			}
			else if("archive_2".equals(field))
			{
				rom.archive2 = parser.getText();
			}
			else if("md5".equals(field))
			{
				rom.md5 = parser.getText();
			}
		}
		
		return rom;
	}
	
	private static GameResult.GameInfo parseGame(JsonParser parser)
	throws IOException
	{
		GameResult.GameInfo game = new GameResult.GameInfo();
		
		// Each pass starts on a FIELD_NAME; every branch must consume that field's whole value or
		// the next nextToken would land inside it.
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			
			if("rom".equals(field))
			{
				// Moves onto the rom's START_OBJECT, the position parseRom expects.
				parser.nextToken();
				game.rom = parseRom(parser);
			}
			else if("category".equals(field))
			{
				parser.nextToken();
				game.category = GameCategoriesParser.parseCategory(parser);
			}
			else if("screenshots".equals(field))
			{
				parser.nextToken();
				List<String> screenshots = new ArrayList<String>();
				
				// Each token up to END_ARRAY is taken as one screenshot string, so ["a","b"] gives
				// a two-element array and [] gives an empty one.
				while(parser.nextToken() != JsonToken.END_ARRAY)
				{
					screenshots.add(parser.getText());
				}
				
				game.screenshots = screenshots.toArray(new String[screenshots.size()]);
			}
			else if("id".equals(field))
			{
				parser.nextToken();
				game.id = parser.getIntValue();
			}
			else if("name".equals(field))
			{
				parser.nextToken();
				game.name = parser.getText();
			}
			else if("type".equals(field))
			{
				parser.nextToken();
				game.type = parser.getIntValue();
			}
			else if("logo_url".equals(field))
			{
				parser.nextToken();
				game.logoUrl = parser.getText();
			}
			else if("description".equals(field))
			{
				parser.nextToken();
				game.description = parser.getText();
			}
			else if("score".equals(field))
			{
				parser.nextToken();
				game.score = parser.getFloatValue();
			}
			else if("score_count".equals(field))
			{
				parser.nextToken();
				game.scoreCount = parser.getIntValue();
			}
			else
			{
				// Fields not named above, and any nested values they hold, are passed to
				// skipValue.
				skipValue(parser);
			}
		}
		
		return game;
	}
	
	protected final GameType createResult()
	{
		return new GameResult();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		List<GameResult.GameInfo> games = new ArrayList<GameResult.GameInfo>();
		
		// Each element's START_OBJECT is consumed here and parseGame reads the rest; an empty
		// array gives a zero-length games array, not null.
		while(parser.nextToken() != JsonToken.END_ARRAY)
		{
			games.add(parseGame(parser));
		}
		
		((GameResult) result).games = games.toArray(new GameResult.GameInfo[games.size()]);
	}
	
	/**
	 * The envelope carries nothing extra for games, so every other field goes back to parseBody to
	 * be skipped.
	 */
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	{
		return false;
	}
}
