/*
 * Click listener base that keeps constructor arguments for later retrieval by index through get.
 */
package nl.obvorix.framework.view;

import android.view.View;

public abstract class AbstractOnClickListener extends CustomListener implements View.OnClickListener {

	public AbstractOnClickListener(Object... args) {
		super(args);
	}

}
