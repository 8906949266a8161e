/*
 * Fills a CoinBoard from a coin leaderboard response through the ResultParser hooks. createResult
 * supplies the board, parseData reads an array of score objects into board.scores, and parseField
 * handles a "self" object holding the player's coins, nickname and rank. Unknown keys are skipped
 * whole with skipValue, so nested values do not throw off the token walk.
 */
package unnamed;

import com.sysato.service.types.CoinBoard;
import com.sysato.service.types.GameType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class CoinBoardParser extends ResultParser
{
	/**
	 * Expects the parser on the object's START_OBJECT and stops at its END_OBJECT; each known key
	 * is followed by one nextToken to reach its value. The JSON "nickname" is stored in username.
	 */
	private static CoinBoard.CoinScore parseScore(JsonParser parser)
	throws IOException
	{
		CoinBoard.CoinScore score = new CoinBoard.CoinScore();
		
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			
			if("coins".equals(field))
			{
				parser.nextToken();
				score.coins = parser.getLongValue();
			}
			else if ("nickname".equals(field))
			{
				parser.nextToken();
				score.username = parser.getText();
			}
			else
			{
				skipValue(parser);
			}
		}
		
		return score;
	}
	
	protected final GameType createResult()
	{
		return new CoinBoard();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		CoinBoard board = (CoinBoard) result;
		List<CoinBoard.CoinScore> scores = new ArrayList<CoinBoard.CoinScore>();
		
		// Each pass lands on the next element's START_OBJECT; an empty array yields a zero-length
		// scores array.
		while(parser.nextToken() != JsonToken.END_ARRAY)
		{
			CoinBoard.CoinScore score = parseScore(parser);
			scores.add(score);
		}
		
		board.scores = scores.toArray(new CoinBoard.CoinScore[scores.size()]);
	}
	
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException
	{
		CoinBoard board = (CoinBoard) result;
		
		// The first nextToken moves onto the "self" object's START_OBJECT, and true is returned
		// only after its END_OBJECT. Other fields return false without consuming tokens.
		if("self".equals(field))
		{
			parser.nextToken();
			
			while(parser.nextToken() != JsonToken.END_OBJECT)
			{
				String name = parser.getCurrentName();
				
				if ("coins".equals(name))
				{
					parser.nextToken();
					board.coins = parser.getLongValue();
				}
				else if ("nickname".equals(name))
				{
					parser.nextToken();
					board.nickname = parser.getText();
				}
				else if ("rank".equals(name))
				{
					parser.nextToken();
					board.myRank = parser.getIntValue();
				}
				else
				{
					skipValue(parser);
				}
			}
			
			return true;
		}
		
		return false;
	}
}
