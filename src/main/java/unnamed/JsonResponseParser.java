/*
 * Base for JSON response parsers that share one JsonFactory. parse(InputStream) creates a
 * streaming parser, and parse(JsonParser) checks that the document opens with an object before
 * handing it to the subclass's parseBody. skipValue lets subclasses step over any value they do
 * not read. Parse, I/O and number-format failures become ResponseParseException, and a non-object
 * start becomes MalformedResponseException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class JsonResponseParser implements ResponseParser
{
	private static JsonFactory factory = new JsonFactory();
	
	/**
	 * Failures while creating the parser are turned into an IllegalArgumentException with no
	 * message.
	 */
	public static final JsonParser parse(InputStream input)
	{
		try
		{
			return factory.createJsonParser(input);
		}
		catch(JsonParseException e)
		{
			throw new IllegalArgumentException();
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads the next token as the value: a scalar is consumed by that one call, while an object or
	 * array is walked until its brackets balance. For {"a":{"b":1}} the depth goes 1, 2, 1, 0.
	 * Only brackets of the value's own kind are counted, which still balances in well-formed JSON.
	 */
	public static void skipValue(JsonParser parser)
	throws IOException
	{
		JsonToken token = parser.nextToken();
		int depth;
		
		if(token == JsonToken.START_OBJECT)
		{
			depth = 1;
			
			while(depth > 0)
			{
				token = parser.nextToken();
				
				if(token == JsonToken.END_OBJECT)
				{
					depth--;
				}
				else if(token == JsonToken.START_OBJECT)
				{
					depth++;
				}
			}
		}
		else if(token == JsonToken.START_ARRAY)
		{
			depth = 1;
			
			while(depth > 0)
			{
				token = parser.nextToken();
				
				if(token == JsonToken.END_ARRAY)
				{
					depth--;
				}
				else if(token == JsonToken.START_ARRAY)
				{
					depth++;
				}
			}
		}
	}
	
	protected abstract ApiResponse parseBody(JsonParser parser)
	throws IOException;
	
	public final ApiResponse parse(JsonParser parser)
	throws MalformedResponseException, ResponseParseException
	{
		try
		{
			parser.nextToken();
			
			if(parser.getCurrentToken() != JsonToken.START_OBJECT)
			{
				// The message is the text of the first token found.
				throw new MalformedResponseException(parser.getText());
			}
			
			ApiResponse response = parseBody(parser);
			parser.close();
			return response;
		}
		catch(JsonParseException e)
		{
			throw new ResponseParseException(e.getMessage());
		}
		catch(IOException e)
		{
			throw new ResponseParseException(e.getMessage());
		}
		catch(NumberFormatException e)
		{
			throw new ResponseParseException(e.getMessage());
		}
	}
}
