package nl.obvorix.framework.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.IRecyclable;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One HTTP request over a reused client; recycle returns it to the ConnectionManager pool.
 */
public class UrlConnector implements IRecyclable{

	/** The default buffer size to use when reading bytes from inputstreams. */
	public static final int DEFAULT_BUFFER_SIZE = 16384;
	
	/** HTTP POST request method. */
	public static final int HTTP_POST = 1;
	/** HTTP GET request method. */
	public static final int HTTP_GET = 2;

	/**
	 * Milliseconds for connecting and for socket reads.
	 */
	private static final int TIMEOUT_CONNECTION = 10000;
	private static final int TIMEOUT_SOCKET = 10000;
	
	/**
	 * Global basic-auth credentials, applied to every request only when both are non-null.
	 */
	protected static String CREDENTIALS_USERNAME = null;
	protected static String CREDENTIALS_PASSWORD = null;

	private DefaultHttpClient httpClient;
	private HttpRequestBase httpMethod;
	private byte[] buffer = null;
	private List<IUrlConnectorListener> listeners;
	private List<KeyValuePair<String, Object>> params;
	private URI uri;
	private HttpContext localContext;

	/**
	 * UrlConnectors are normally obtained from the ConnectionManager recycler instead of being instantiated by hand.
	 */
	public UrlConnector() {
		init();
	}
	
	public UrlConnector(IUrlConnectorListener listener) {
		init();
		this.listeners.add(listener);
	}
	
	private void init() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
		this.httpClient = new MyDefaultHttpClient(httpParameters);
		this.localContext = new BasicHttpContext();
		this.buffer = new byte[DEFAULT_BUFFER_SIZE];
		this.listeners = new Vector<IUrlConnectorListener>();
		this.params = new ArrayList<KeyValuePair<String,Object>>();
		// The ConnectionManager is always the first listener, also after recycle.
		this.listeners.add(ConnectionManager.getInstance());
		this.uri = null;
	}

	@Override
	public void recycle() {
		this.listeners.clear();
		this.listeners.add(ConnectionManager.getInstance());
		this.params.clear();
		this.httpMethod = null;
		this.uri = null;
		// State is cleared before it goes back to the pool, so a reused instance has no old
		// params, url or listeners.
		ConnectionManager.getInstance().recycle(this);
	}

	/** 
	 * Adds a field to the request parameters. Use the File object to upload files.
	 * @param key The key of the variable.
	 * @param value The value of the variable. A POST request sends String and File values,
	 * a GET request sends String, Integer, Long and Double values.
	 */
	public void addPostParam(String key, Object value)
	{
		this.params.add(new KeyValuePair<String, Object>(key, value));
	}
	
	/** Adds multiple key-value pairs to the request. */
	public void addPostParams(List<KeyValuePair<String, Object>> args)
	{
		this.params.addAll(args);
	}

	/** Retrieves the current request parameters. */
	public List<KeyValuePair<String, Object>> getPostParams()
	{
		return this.params;
	}

	/**
	 * Sets the remote url to a request.
	 * @param url The url to set.
	 * @param method Indicates the type of HTTP method to use. HTTP POST or HTTP GET.
	 */
	public void setUrl(String url, int method)
	{
		try {
			// On a bad url uri stays null and the error is only logged.
			this.uri = new URI(url);
		} catch (URISyntaxException e) {
			Debug.e(e);
		}
		
		// setup the HTTPMethod
		if (method == HTTP_POST)
		{
			this.httpMethod = new HttpPost(url);
		}
		else
		{
			this.httpMethod = new HttpGet(url);
		}
	}
	
	/**
	 * Sets the remote url to a request.
	 * @param uri The uri to set.
	 * @param method Indicates the type of HTTP method to use. HTTP POST or HTTP GET.
	 */
	public void setUrl(URI uri, int method)
	{
		this.uri = uri;
		
		// setup the HTTPMethod
		if (method == HTTP_POST)
		{
			// No url is given here; execute sets the uri before sending.
			this.httpMethod = new HttpPost();
		}
		else
		{
			this.httpMethod = new HttpGet();
		}
	}
	
	public void addListener(IUrlConnectorListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Sets a parameter of the http-client.
	 * @param name name of the parameter.
	 * @param value value of the parameter.
	 */
	public void setHttpClientParameters(String name, Object value)
	{
		this.httpClient.getParams().setParameter(name, value);
	}
	
	public void setBufferSize(int bufferSize)
	{
		// Also caps the initial capacity of the response buffer in execute.
		this.buffer = new byte[bufferSize];
	}
	
	private void preparePostRequest()
	{
		try
		{
			HttpPost post = (HttpPost) this.httpMethod; 
	
			MultipartEntity me = null;
			
			// keep retrying until the entity could be created
			while (me == null) {
				// Loops without limit while the constructor throws.
				try {
					me = new MultipartEntity();
				}
				catch(Exception e) {
					me = null;
				}
			}
	
			for (KeyValuePair<String, Object> kvp : this.params)
			{
				// Values other than String and File are left out.
				if (kvp.value instanceof String)
				{
					StringBody sb = new StringBody((String) kvp.value);
					me.addPart(kvp.key, sb);
				}
				// creates a multipart entity for file uploads
				else if (kvp.value instanceof File)
				{
					File file = (File) kvp.value;					
					// The stream is not closed here; it is read when the request is sent.
					FileInputStream fis = new FileInputStream(file);					
					me.addPart(kvp.key, new InputStreamBody(fis, file.getName()));
				}
			}
			
			post.setEntity(me);
			
		}
		catch (IOException e)
		{
			notifyListenersOnError(IUrlConnectorListener.ERROR_UPLOAD_FAILED);
			Debug.d(e);
		}
	}
	
	private void prepareGetRequest()
	{
		HttpGet get = (HttpGet) this.httpMethod;
		
		try
		{
            StringBuilder query = new StringBuilder();
            boolean first = true;
            
			for (KeyValuePair<String, Object> kvp : this.params)
			{
                if (kvp.value instanceof String || kvp.value instanceof Integer || kvp.value instanceof Long || kvp.value instanceof Double)
                {
                    if (first)
                    {
                        // A url that already has a query gets the parameters after an "&".
                        query.append(get.getURI().getRawQuery() == null ? StringUtils.QUESTION_MARK : StringUtils.AMP);
                    }
                    else
                    {
                        query.append(StringUtils.AMP);
                    }

                    // only the value is url encoded, the key is appended as is
                    query.append(kvp.key).append(StringUtils.EQUALS).append(URLEncoder.encode(kvp.value.toString(), "UTF-8"));
            		
                    first = false;
                }
			}
			
			// add the encoded query to the GET
			get.setURI(new URI(get.getURI().toString() + query.toString()));
			
		}
		catch (UnsupportedEncodingException e)
		{
			Debug.e(e);
		} catch (URISyntaxException e) {
			Debug.e(e);
		}
	}

	public byte[] execute() {
		return (byte[]) execute(null);
	}	
	
	private boolean isGlobalCredentialsDefined() {
		return (CREDENTIALS_USERNAME != null && CREDENTIALS_PASSWORD != null);		
	}
	
	public static void setGlobalCredentials(String username, String password) {
		CREDENTIALS_USERNAME = username;
		CREDENTIALS_PASSWORD = password;		
	}
	
	private void setGlobalCredentials() {
		setCredentials(CREDENTIALS_USERNAME, CREDENTIALS_PASSWORD);
	}
	
	private void setCredentials(String username, String password) {
		// set the basic authentication credentials to access the webserver
		httpClient.getCredentialsProvider().setCredentials(
                new AuthScope(this.httpMethod.getURI().getHost(), this.httpMethod.getURI().getPort()),
                new UsernamePasswordCredentials(username, password));		
	}	
	
	/**
	 * With the system property service.url set (e.g. http://127.0.0.1:8080), its scheme, host and port
	 * replace the uri's, keeping path and query; unset, the uri is returned as is.
	 */
	private static URI serviceUri(URI uri) {
		String service = System.getProperty("service.url");
		if (uri == null || service == null || service.length() == 0) {
			return uri;
		}
		URI s = URI.create(service);
		return URI.create(s.getScheme() + "://" + s.getRawAuthority() + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
	}
	
	/**
	 * Starts the input process from the server.
	 * Invoke this method from a background thread of the background manager.
	 * @param urp The IUrlResponseParser object that should handle the response given by the server.
	 */
	public Object execute(IUrlResponseParser urp) {

		int bytesDownloaded = 0;

		// setUrl must run first; otherwise httpMethod is null and this throws.
		this.httpMethod.setURI(serviceUri(this.uri));
		InputStream in;
		ByteArrayOutputStream bout;
		Object o;

		try {
			// Listeners are told before the request is prepared, so an upload preparation error
			// comes after onConnect.
			notifyListenersOnConnect();

			if (this.httpMethod instanceof HttpPost) {
				preparePostRequest();
				// Without its body the request is not sent; the upload error has been signalled.
				if (((HttpPost) this.httpMethod).getEntity() == null) {
					return new byte[0];
				}
			} else if (this.httpMethod instanceof HttpGet) {
				prepareGetRequest();
			}
			
			// set credentials if necessary
			if (isGlobalCredentialsDefined()) {
				this.setGlobalCredentials();
			}
			
			MyHttpRequestExecutor hre = (MyHttpRequestExecutor)httpClient.getRequestExecutor();
			
			// find the task to get a reference to the custom runnable			
			CustomRunnable task = Application.getBackgroundManager().getTaskByThread(Thread.currentThread());
			if (task == null) {
				// Requires a background manager thread so the executor can be cleaned up when the
				// task is cancelled.
				throw new IllegalStateException("Url request must run on a background thread from the background manager");
			} else {
				task.addObjectToCleanAfterCancelAtRuntime(hre);
			}
			
			HttpResponse response = httpClient.execute(this.httpMethod, this.localContext);					
			// An error status is signalled as a protocol error; its body is still returned, as callers parse it.
			boolean failed = response.getStatusLine().getStatusCode() >= 400;
			// A response without a body, e.g. status 204, reads as empty.
			if (response.getEntity() == null) {
				response.setEntity(new ByteArrayEntity(new byte[0]));
			}
			
			long bytesToDownload = response.getEntity().getContentLength();
			in = response.getEntity().getContent();

			// if no parser has been passed as an argument, use the default
			// buffer-method.
			if (urp == null) {

				// Content length is -1 when unknown, then the default capacity is used.
				if (bytesToDownload > 0) {
					// use the content length as initial capacity, up to the size of the read buffer
					int length = (int) Math.min(bytesToDownload, (long) this.buffer.length);
					bout = new ByteArrayOutputStream(length);					
				} else {
					bout = new ByteArrayOutputStream();
				}

				// read the stream and put the bytes in a buffer
				int len;

				while ((len = in.read(this.buffer)) >= 0) {
					bout.write(this.buffer, 0, len);
					// Running total, used in the catch to tell an interrupted download from a
					// failed connect.
					bytesDownloaded = bout.size();
					notifyListenersOnDownload(bytesDownloaded, bytesToDownload);
				}

				// collect the bytes so they can be returned
				o = bout.toByteArray();

				// on download complete event
				if (failed) {
					notifyListenersOnError(IUrlConnectorListener.ERROR_PROTOCOL_ERROR);
				} else {
					notifyListenersOnDownloadComplete();
				}

				bout.close();

			} else {
				try {
					o = urp.parse(in);
				} catch (RuntimeException e) {
					// releases the connection the unread stream still holds
					this.httpMethod.abort();
					throw e;
				}
				if (failed) {
					notifyListenersOnError(IUrlConnectorListener.ERROR_PROTOCOL_ERROR);
				} else {
					notifyListenersOnDownloadComplete();
				}
			}

			in.close();

			return o;
		} 
		catch (ClientProtocolException e) {
			notifyListenersOnError(IUrlConnectorListener.ERROR_PROTOCOL_ERROR);
			Application.getBackgroundManager().taskCanceledInRuntime(Thread.currentThread());
			Debug.d(e);
		}
		// connectionmanager handles this flow
		catch (IOException e) {
			// Matched on the exception message text to tell an abort from a network failure.
			if (e.getMessage() != null && e.getMessage().equals("Request aborted")) {
				notifyListenersOnError(IUrlConnectorListener.ERROR_REQUEST_ABORTED);
				Application.getBackgroundManager().taskCanceledInRuntime(Thread.currentThread());
			} else if (bytesDownloaded > 0) {
				notifyListenersOnError(IUrlConnectorListener.ERROR_DOWNLOAD_INTERRUPTED);	
			} else {
				notifyListenersOnError(IUrlConnectorListener.ERROR_COULD_NOT_CONNECT);
			}
			Debug.d(e);
		}
		// Failures return an empty array even when a parser was given, so callers get no null.
		return new byte[0];
	}

	private void notifyListenersOnConnect() {
		for (IUrlConnectorListener listener : this.listeners) {
			listener.onConnect(this);
		}
	}

	private void notifyListenersOnDownloadComplete() {
		for (IUrlConnectorListener listener : this.listeners) {
			listener.onDownloadComplete(this);
		}
	}

	private void notifyListenersOnError(int error) {
		for (IUrlConnectorListener listener : this.listeners) {
			listener.onError(this, error);
		}
	}

	private void notifyListenersOnDownload(long downloaded, long total) {
		for (IUrlConnectorListener listener : this.listeners) {
			listener.onDownload(this, downloaded, total);
		}
	}
	
}
