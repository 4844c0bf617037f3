/*
 * Turns a response body stream into the object UrlConnector.execute returns.
 */
package nl.obvorix.framework.net;

import java.io.InputStream;

public interface IUrlResponseParser {

	Object parse(InputStream in);
	
}
