/*
 * Builds GET and POST requests that carry device headers, sends them through one shared
 * DefaultHttpClient and turns the HTTP status into a parsed ApiResponse or an ApiException. A
 * caller builds a request with buildGet or buildPost, and a subclass's executeAndParse then hands
 * it to doExecuteAndParse. That method runs execute and, on 200, buffers the body, logs it and
 * feeds a JsonParser over it to the given ResponseParser. rethrow lets checked exceptions such as
 * ApiException and IOException pass out of methods that do not declare them.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpApi implements HttpApi
{
	private final DefaultHttpClient client;
	
	public AbstractHttpApi(DefaultHttpClient client)
	{
		this.client = client;
	}
	
	/**
	 * Keeps only pairs whose value is non-null, in their original order; for example (a=1, b=null,
	 * c=2) gives [a=1, c=2]. Entries must not be null themselves, since getValue is called on
	 * each.
	 */
	private static List nonNullPairs(NameValuePair... pairs)
	{
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		int i = 0;
		
		while(i < pairs.length)
		{
			NameValuePair pair = pairs[i];
			
			if(pair.getValue() != null)
			{
				result.add(pair);
			}
			
			i++;
		}
		
		return result;
	}
	
	private HttpResponse execute(HttpRequestBase request)
	{
		try
		{
			try
			{
				// Expired pooled connections are closed before each request, so a dead keep-alive
				// socket is not picked up.
				this.client.getConnectionManager().closeExpiredConnections();
				return this.client.execute(request);
			}
			catch (IOException e)
			{
				// Aborting releases the request's connection before the IOException is passed on.
				request.abort();
				throw e;
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	public final ApiResponse doExecuteAndParse(HttpRequestBase request, ResponseParser parser)
	{
		try
		{
			HttpResponse response = execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			
			switch(statusCode)
			{
				case 200:
					ApiResponse result = null;
					
					// With no parser the body is discarded and the method returns null.
					if(parser != null)
					{
						InputStream input = response.getEntity().getContent();
						byte[] buffer = new byte[8192];
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						
						for(int bytesRead = 0; (bytesRead = input.read(buffer)) != -1;)
						{
							if(bytesRead > 0)
							{
								output.write(buffer, 0, bytesRead);
							}
						}
						
						// The whole body is decoded with the platform charset, logged, and
						// re-encoded so that the JSON parser reads from memory.
						String json = output.toString();
						
						Log.d("AbstractHttpApi", json);
						
						ByteArrayInputStream source = new ByteArrayInputStream(json.getBytes());
						
						try
						{
							result = parser.parse(JsonResponseParser.parse(source));
						}
						finally
						{
							source.close();
						}
					}
					else
					{
						response.getEntity().consumeContent();
					}
					
					return result;
					
				// Only a 400 keeps the response body, as the second ApiException argument; the
				// other error statuses consume the body first so the connection can be reused.
				case 400:
					throw new ApiException(response.getStatusLine().toString(), EntityUtils.toString(response.getEntity()));

				case 401:
					response.getEntity().consumeContent();
					throw new UnauthorizedException(response.getStatusLine().toString());

				case 404:
					response.getEntity().consumeContent();
					throw new ApiException(response.getStatusLine().toString());

				case 500:
					response.getEntity().consumeContent();
					throw new ApiException("Examplesoft is down. Try again later.");
			}
			
			// Any other status, such as 503 or a 3xx, is reported with its numeric code.
			response.getEntity().consumeContent();
			throw new ApiException("Error connecting to Examplesoft: " + statusCode + ". Try again later.");
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	public final HttpGet buildGet(String url, NameValuePair... params)
	{
		// With no non-null params the query is empty and the URL ends in a bare "?"; (page=2,
		// q=null) yields url + "?page=2".
		String query = URLEncodedUtils.format(nonNullPairs(params), "UTF-8");
		HttpGet result = new HttpGet(url + "?" + query);
		// Both builders send the same four device headers, with the nickname URL-encoded.
		result.addHeader("Client-Brand", Build.MANUFACTURER);
		result.addHeader("Client-UUid", AppConfig.uid);
		result.addHeader("Client-Nickname", URLEncoder.encode(AppConfig.nickname));
		result.addHeader("Client-Model", Build.MODEL);
		return result;
	}

	public final HttpPost buildPost(String url, NameValuePair... params)
	{
		HttpPost result = new HttpPost(url);
		result.addHeader("Client-Brand", Build.MANUFACTURER);
		result.addHeader("Client-Model", Build.MODEL);
		result.addHeader("Client-UUid", AppConfig.uid);
		result.addHeader("Client-Nickname", URLEncoder.encode(AppConfig.nickname));

		try
		{
			// Parameters with null values are dropped, and the rest are sent as a UTF-8 form body.
			result.setEntity(new UrlEncodedFormEntity(nonNullPairs(params), "UTF-8"));
			return result;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}
	}
	
	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
