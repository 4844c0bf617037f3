/*
 * Loading adapter for wrapper views that only passes the context on to AbstractLoadingAdapter.
 */
package nl.obvorix.framework.widget.adapter;

import android.content.Context;

public abstract class AbstractWrapperAdapterViewLoadingAdapter<TYPE> extends AbstractLoadingAdapter<TYPE> {

	public AbstractWrapperAdapterViewLoadingAdapter(Context context) {
		super(context);
		
	}

}
