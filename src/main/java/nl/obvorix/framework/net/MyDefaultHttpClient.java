/*
 * Apache HTTP client whose request executor is a MyHttpRequestExecutor, which UrlConnector casts
 * to so it can reach the live connection.
 */
package nl.obvorix.framework.net;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpRequestExecutor;

public class MyDefaultHttpClient extends DefaultHttpClient{

	@Override
	protected HttpRequestExecutor createRequestExecutor() {
		return new MyHttpRequestExecutor();
	}

	public MyDefaultHttpClient(HttpParams params) {
		super(params);
	}

}
