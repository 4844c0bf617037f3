/*
 * Request executor that keeps the connection of its latest execute call, so callers can reach the
 * connection a request uses; UrlConnector registers it with the running task for cleanup after a
 * cancel.
 */
package nl.obvorix.framework.net;

import java.io.IOException;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;

public class MyHttpRequestExecutor extends HttpRequestExecutor{
	
	/**
	 * Null until the first execute.
	 */
	private HttpClientConnection conn;

	@Override
	public HttpResponse execute(HttpRequest request,
			HttpClientConnection conn, HttpContext context) throws IOException,
			HttpException {
		this.conn = conn;
		return super.execute(request, conn, context);
	}

	public HttpClientConnection getConnection() {
		return conn;
	}

}
