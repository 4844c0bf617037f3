/*
 * Resolves view ids inside a dialog for view mapping. setDialog must come before get, which throws
 * while no dialog is set, and clear releases it. An id not present in the dialog yields null.
 */
package nl.obvorix.framework.view.viewmap;

import android.app.Dialog;

public class DialogViewGetter implements ViewGetter {

	private Dialog dialog;


	public void setDialog(Dialog dialog) {
		if (dialog == null)
			throw new IllegalArgumentException("dialog is null, aborting.");
		this.dialog = dialog;
	}


	@Override
	public Object get(int resourceId) {
		if (this.dialog == null)
			throw new IllegalStateException("this.dialog is null, aborting.");

		return this.dialog.findViewById(resourceId);
	}


	@Override
	public void clear() {
		this.dialog = null;
	}
}
