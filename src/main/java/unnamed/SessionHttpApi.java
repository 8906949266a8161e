/*
 * HttpApi that puts an AuthInterceptor at index 0 of the given client's request interceptors, so
 * it runs before the others, and executes requests through doExecuteAndParse. Each instance adds
 * its own interceptor to that client.
 */
package unnamed;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionHttpApi extends AbstractHttpApi
{
	private HttpRequestInterceptor authInterceptor = new AuthInterceptor(this);
	
	public SessionHttpApi(DefaultHttpClient httpClient)
	{
		super(httpClient);
		httpClient.addRequestInterceptor(this.authInterceptor, 0);
	}
	
	public final ApiResponse executeAndParse(HttpRequestBase request, ResponseParser responseParser)
	{
		return super.doExecuteAndParse(request, responseParser);
	}
}
