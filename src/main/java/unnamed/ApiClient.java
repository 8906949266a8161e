/*
 * Holds the process-wide HTTP setup: one DefaultHttpClient over a thread-safe connection pool,
 * wrapped in a SessionHttpApi, plus the API base URL and a server clock taken from response
 * timestamps. The static helpers turn score and coin submissions into JSON strings.
 */
package unnamed;

import com.sysato.service.types.GameType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ApiClient
{
	/**
	 * Writes {"score":…,"stage":…,"nickname":…} with Jackson and returns null if generation throws
	 * an IOException.
	 */
	public static String toScoreJson(float score, int stage)
	{
		String json = null;
		JsonFactory f = new JsonFactory();
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			JsonGenerator g = f.createJsonGenerator(output, JsonEncoding.UTF8);
			g.writeStartObject();
			g.writeNumberField("score", score);
			g.writeNumberField("stage", stage);
			g.writeStringField("nickname", AppConfig.nickname);
			g.writeEndObject();
			g.close();
			
			json = output.toString();
		}
		catch (IOException e)
		{
			
		}
		
		return json;
	}
	
	/**
	 * Works like toScoreJson, but the object has a single long "coins" field next to the nickname.
	 */
	public static String toCoinJson(long coins)
	{
		String json = null;
		JsonFactory f = new JsonFactory();
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			JsonGenerator g = f.createJsonGenerator(output, JsonEncoding.UTF8);
			g.writeStartObject();
			g.writeNumberField("coins", coins);
			g.writeStringField("nickname", AppConfig.nickname);
			g.writeEndObject();
			g.close();
			
			json = output.toString();
		}
		catch (IOException e)
		{
			
		}
		
		return json;
	}
	
	private static ApiClient instance;
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static ApiClient getInstance()
	{
		if(instance == null)
		{
			instance = new ApiClient();
		}
		
		return instance;
	}
	
	public final String baseUrl;
	private final DefaultHttpClient httpClient;
	public HttpApi api;
	private long serverTime;
	
	private ApiClient()
	{
		SchemeRegistry schemes = new SchemeRegistry();
		PlainSocketFactory workAroundSocket = PlainSocketFactory.getSocketFactory();
		schemes.register(new Scheme("http", workAroundSocket, 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		// Stale checks are off, connects and reads time out after 60 seconds, and redirects are
		// not followed, so a 3xx reaches doExecuteAndParse as an error status.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, false);
		// The thread-safe manager lets this one client serve requests from several threads.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemes);
		httpClient = new DefaultHttpClient(manager, params);
		baseUrl = "http://api.example/api/";
		// SessionHttpApi registers its auth interceptor on this client in its constructor.
		api = new SessionHttpApi(httpClient);
	}
	
	public long getServerTime()
	{
		// Falls back to the device clock until a positive server timestamp has been recorded.
		return serverTime <= 0L ? System.currentTimeMillis() : serverTime;
	}
	
	public void updateServerTime(GameType result)
	{
		if(result == null)
		{
			return;
		}
		
		// Null results and non-positive timestamps leave the stored time unchanged.
		long time = result.timestamp;
		
		if(time > 0L)
		{
			this.serverTime = time;
		}
	}
}
