/*
 * Builds one kind of dialog; getAction gives the code that DialogBuilder stores it under.
 */
package nl.obvorix.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IDialogBuilder {
	public Dialog build(Context context);
	public int getAction();
}
