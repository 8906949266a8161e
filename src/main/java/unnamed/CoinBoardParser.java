package unnamed;

import com.sysato.service.types.CoinBoard;
import com.sysato.service.types.GameType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * parseData fills the scores list. parseField handles the "self" object with the caller's own
 * coins, nickname and rank.
 */
public class CoinBoardParser extends ResultParser
{
	static
	{
		Logger.getLogger(CoinBoardParser.class.getCanonicalName());
	}
	
	private static CoinBoard.CoinScore parseScore(JsonParser parser)
	throws IOException
	{
		CoinBoard.CoinScore score = new CoinBoard.CoinScore();
		
		// Unknown fields are skipped, so extra server fields do not break parsing.
		while(parser.a() != JsonToken.END_OBJECT)
		{
			String field = parser.c();
			
			if("coins".equals(field))
			{
				parser.a();
				score.coins = parser.h();
			}
			else if ("nickname".equals(field))
			{
				parser.a();
				score.nickname = parser.e();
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
		List scores = new ArrayList();
		
		// An empty array yields a zero-length scores array, never null.
		while(parser.a() != JsonToken.END_ARRAY)
		{
			CoinBoard.CoinScore score = parseScore(parser);
			scores.add(score);
		}
		
		board.scores = ((CoinBoard.CoinScore[])scores.toArray(new CoinBoard.CoinScore[scores.size()]));
	}
	
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException
	{
		CoinBoard board = (CoinBoard) result;
		
		// Only "self" is handled here. Any other name returns false and is left unread.
		if("self".equals(field))
		{
			parser.a();
			
			while(parser.a() != JsonToken.END_OBJECT)
			{
				String name = parser.c();
				
				if ("coins".equals(name))
				{
					parser.a();
					board.coins = parser.h();
				}
				else if ("nickname".equals(name))
				{
					parser.a();
					board.nickname = parser.e();
				}
				else if ("rank".equals(name))
				{
					parser.a();
					board.rank = parser.f();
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
