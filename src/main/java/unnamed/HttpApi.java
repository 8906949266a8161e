/*
 * Contract for the HTTP layer: build GET or POST requests from name-value parameters, and execute
 * one with a ResponseParser. AbstractHttpApi supplies the builders and SessionHttpApi the
 * execution.
 */
package unnamed;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract interface HttpApi
{
	public abstract HttpGet buildGet(String url, NameValuePair... params);
	
	public abstract ApiResponse executeAndParse(HttpRequestBase request, ResponseParser responseParser);
	
	public abstract HttpPost buildPost(String url, NameValuePair... params);
}
