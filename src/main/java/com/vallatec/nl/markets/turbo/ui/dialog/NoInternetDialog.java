/*
 * Builds the no-internet notice for the dialog framework. build returns an AlertDialog with the
 * alert title and the no-internet message, and getAction reports the no-internet action constant
 * it answers to.
 */
package com.vallatec.nl.markets.turbo.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.widget.dialog.DialogBuilder;
import nl.obvorix.framework.widget.dialog.IDialogBuilder;

public class NoInternetDialog implements IDialogBuilder
{

	@Override
	public Dialog build(Context context)
	{
		return new AlertDialog(context, R.string.dialog_alert, R.string.dialog_no_internet);
	}

	@Override
	public int getAction()
	{
		return DialogBuilder.ACTION_NO_INTERNET_CONNECTION;
	}
}
