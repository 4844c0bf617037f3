package nl.obvorix.framework.view.viewmap;

/**
 * The ViewGetter interface is used to query the right resource for a field with the id of <code>resourceId</code>
 * resource is a generic Object type, so it can be anything from an activity, fragment, listitemview or view
 * implemenation
 */
public interface ViewGetter {

	/**
	 * Returns the object for the id, or null when it is not found; callers treat null as a mapping
	 * failure.
	 */
	public Object get(int resourceId);


	/**
	 * Drops the reference to the source so it is not retained.
	 */
	public void clear();
}
