/*
 * Plain Fragment subclass that FragmentActivity adds, without a view, under its controller tag.
 */
package nl.obvorix.framework.app.fragments;

public class ControllerFragment extends Fragment {

	public ControllerFragment() {
		super();
	}

}
