/*
 * Result map whose get(Object) throws, so reads go through the String overloads.
 */
package nl.obvorix.framework.threading;

import java.util.HashMap;

public class CustomRunnableResponse extends HashMap<String,Object>  {
    
    private static final long serialVersionUID = -4237437262565995581L;

    @Override
    @Deprecated
    public Object get(Object key) {
        throw new UnsupportedOperationException("get(Object key) is not supported. Please use get(String key)");
    }
    
    @SuppressWarnings("unchecked")
    public <T> T get(final String key) {
        // A missing key and a stored null both yield null.
        return (T) this.get(key, null);
    }
    
    public Object get(final String key, final Object defaultValueIfNull) {
        // super.get avoids the overriding get(Object), which always throws.
        Object o = super.get(key);
        
        // For example, get("count", 5) on an empty response returns 5.
        if (o == null) {
            o = defaultValueIfNull;
        }
        
        return o;
    }
}
