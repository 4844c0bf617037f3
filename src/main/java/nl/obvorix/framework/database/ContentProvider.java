/*
 * Base Android content provider that answers MIME type lookups. onCreate asks the subclass for a
 * URI matcher and a map from match code to type string, and getType matches the URI and looks the
 * code up in that map, so onCreate must run before getType.
 */
package nl.obvorix.framework.database;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.Map;

public abstract class ContentProvider extends android.content.ContentProvider {
	private UriMatcher uriMatcher;
	private Map<Integer,String> typeMap;
	
	@Override
	public boolean onCreate() {
		uriMatcher = getUriMatcher();
		typeMap    = getTypeMap();
		
		return true;
	}

	@Override
	public String getType(Uri uri) {
		if(uri == null)
			throw new IllegalArgumentException("uri is null, aborting.");
		
		// An unrecognised URI yields the matcher's no-match code, which is rejected unless the
		// subclass map holds an entry for it.
		if(!typeMap.containsKey( uriMatcher.match(uri)))
			throw new IllegalArgumentException("Unknown URI " + uri);
		
		return typeMap.get(uriMatcher.match(uri));
	}
	
	public abstract Map<Integer,String> getTypeMap();
	public abstract UriMatcher getUriMatcher();
	public abstract Database getDatabase();
}
