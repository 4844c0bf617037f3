package com.vallatec.nl.markets.turbo.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.widget.dialog.IDialogBuilder;

public class NoInternetDialog implements IDialogBuilder
{

	@Override
	public Dialog build(Context context)
	{
		// Title and message are string resource ids.
		final AlertDialog  dlg = new AlertDialog(context, R.string.dialog_alert, R.string.dialog_no_internet);
		return dlg;
	}

	@Override
	public int getAction()
	{
		// The action code 4 is returned as it stands.
		return 4;
	}
}
