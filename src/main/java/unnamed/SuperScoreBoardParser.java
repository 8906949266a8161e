/*
 * Reads a score board answer into a SuperScoreBoard. parseData turns each element of "data" into a
 * SuperScore through parseScore. parseField reads only the rank out of the "self" object. Both
 * stop on their closing token, leaving parseBody on the next field.
 */
package unnamed;

import com.sysato.service.types.GameType;
import com.sysato.service.types.SuperScoreBoard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * parseData fills the scores list. parseField handles the "self" object with the caller's rank.
 */
public class SuperScoreBoardParser extends ResultParser
{
	/**
	 * Entered on the element's START_OBJECT, already consumed by parseData's loop.
	 */
	private static SuperScoreBoard.SuperScore parseScore(JsonParser parser)
	throws IOException
	{
		SuperScoreBoard.SuperScore score = new SuperScoreBoard.SuperScore();
		
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			String field = parser.getCurrentName();
			
			if("nickname".equals(field))
			{
				parser.nextToken();
				// The JSON "nickname" field is stored as username.
				score.username = parser.getText();
			}
			else if("stage".equals(field))
			{
				parser.nextToken();
				score.stage = parser.getIntValue();
			}
			else if("score".equals(field))
			{
				parser.nextToken();
				// The JSON "score" field is read as a long into coins, so values above the int
				// range are kept.
				score.coins = parser.getLongValue();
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
		return new SuperScoreBoard();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		List<SuperScoreBoard.SuperScore> scores = new ArrayList<SuperScoreBoard.SuperScore>();
		
		// An empty "data" array gives a zero-length scores array.
		while(parser.nextToken() != JsonToken.END_ARRAY)
		{
			scores.add(parseScore(parser));
		}
		
		((SuperScoreBoard) result).scores = scores.toArray(new SuperScoreBoard.SuperScore[scores.size()]);
	}
	
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException
	{
		// Any other field is declined before a token is read, as parseBody expects.
		if(!"self".equals(field))
		{
			return false;
		}
		
		// Moves onto the "self" START_OBJECT; the loop then reads its fields up to the matching
		// END_OBJECT.
		parser.nextToken();
		
		while(parser.nextToken() != JsonToken.END_OBJECT)
		{
			if("rank".equals(parser.getCurrentName()))
			{
				parser.nextToken();
				((SuperScoreBoard) result).myRank = parser.getIntValue();
			}
			else
			{
				skipValue(parser);
			}
		}
		
		// True tells parseBody the whole "self" value has been consumed.
		return true;
	}
}
