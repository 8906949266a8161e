/*
 * Reads a table answer into a TableInfo. The table's id, owner, update time, chat flag and players
 * are envelope fields taken by parseField. parseData turns the "data" array into chats. Each chat
 * and player object is read field by field up to its END_OBJECT, and unknown fields go to
 * skipValue.
 */
package unnamed;

import com.sysato.service.types.GameType;
import com.sysato.service.types.TableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The table's own fields sit in the envelope; parseData fills its chats, oldest first.
 */
public class TableInfoParser extends ResultParser
{
	protected final GameType createResult()
	{
		return new TableInfo();
	}
	
	protected final void parseData(JsonParser parser, GameType result)
	throws IOException
	{
		List<TableInfo.Chat> chats = new ArrayList<TableInfo.Chat>();
		
		// Each pass consumes one chat object's START_OBJECT; the inner loop reads it through its
		// END_OBJECT.
		while(parser.nextToken() != JsonToken.END_ARRAY)
		{
			TableInfo.Chat chat = new TableInfo.Chat();
			
			while(parser.nextToken() != JsonToken.END_OBJECT)
			{
				String field = parser.getCurrentName();
				
				if("time".equals(field))
				{
					parser.nextToken();
					chat.time = parser.getLongValue();
				}
				else if("sound_url".equals(field))
				{
					parser.nextToken();
					chat.soundUrl = parser.getText();
				}
				else
				{
					skipValue(parser);
				}
			}
			
			// A chat is added even if it had neither field, so an element {} gives a chat with
			// default time and null soundUrl.
			chats.add(chat);
		}
		
		((TableInfo) result).chats = chats.toArray(new TableInfo.Chat[chats.size()]);
	}
	
	protected final boolean parseField(JsonParser parser, GameType result, String field)
	throws IOException
	{
		TableInfo table = (TableInfo) result;
		
		if("players".equals(field))
		{
			// Moves onto the players START_ARRAY; each outer pass then consumes one player's
			// START_OBJECT.
			parser.nextToken();
			List<TableInfo.Player> players = new ArrayList<TableInfo.Player>();
			
			while(parser.nextToken() != JsonToken.END_ARRAY)
			{
				TableInfo.Player player = new TableInfo.Player();
				
				while(parser.nextToken() != JsonToken.END_OBJECT)
				{
					// Inside a player "user_id" fills player.userId, while the same name at
					// envelope level fills table.userId below.
					if("user_id".equals(parser.getCurrentName()))
					{
						parser.nextToken();
						player.userId = parser.getIntValue();
					}
					else
					{
						skipValue(parser);
					}
				}
				
				players.add(player);
			}
			
			table.players = players.toArray(new TableInfo.Player[players.size()]);
			return true;
		}
		
		// The name check comes before any nextToken, so a declined field is left unread for
		// parseBody to skip.
		if(!"id".equals(field) && !"user_id".equals(field) && !"updated_at".equals(field) && !"chat_enabled".equals(field))
		{
			return false;
		}
		
		parser.nextToken();
		
		if("id".equals(field))
		{
			table.id = parser.getIntValue();
		}
		else if("user_id".equals(field))
		{
			table.userId = parser.getIntValue();
		}
		else if("updated_at".equals(field))
		{
			table.updatedAt = parser.getLongValue();
		}
		else
		{
			// Only "chat_enabled" can reach this branch, since the other three names are handled
			// above.
			table.chatEnabled = parser.getBooleanValue();
		}
		
		return true;
	}
}
