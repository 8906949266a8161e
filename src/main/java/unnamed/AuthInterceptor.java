/*
 * Request interceptor that sets up preemptive Basic authentication. When the target has no auth
 * scheme yet, it looks up credentials for the target host and port in the context's credentials
 * provider and, if any exist, installs a BasicScheme with them. SessionHttpApi adds it first in
 * the client's chain.
 */
package unnamed;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

final class AuthInterceptor implements HttpRequestInterceptor
{
	AuthInterceptor(SessionHttpApi api)
	{
		
	}
	
	public final void process(HttpRequest request,HttpContext context)
	{
		// These are HttpClient's standard context keys for the target auth state, the credentials
		// provider and the target host.
		AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
	    CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
	    HttpHost targetHost = (HttpHost) context.getAttribute("http.target_host");
	    
		if (authState.getAuthScheme() == null)
		{
			AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
			Credentials creds = credsProvider.getCredentials(authScope);
			
			// Without matching credentials the request goes out unauthenticated.
			if (creds != null)
			{
				authState.setAuthScheme(new BasicScheme());
				authState.setCredentials(creds);
			}
		}
	}
}
