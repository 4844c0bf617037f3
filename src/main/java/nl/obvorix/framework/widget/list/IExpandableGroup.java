package nl.obvorix.framework.widget.list;

import java.util.List;

/**
 * Interface for a group object that has child objects
 * 
 */
public interface IExpandableGroup {
	/**
	 * Get the children objects of this object
	 * 
	 * @return			The children objects
	 */
	public List<Object> getChildren();
}
