/*
 * A themed progress dialog with a title, a loading message, a spinner and one button whose action
 * the caller supplies. setOnClickListener stores the listener and attaches it to the button, and
 * cancel routes to that same listener instead of the default cancel, so both paths share one
 * handler. setLoadingFailed turns the dialog into a failure notice by hiding the spinner and
 * swapping the message and button label.
 */
package com.vallatec.nl.markets.turbo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class LoadingDialog extends Dialog
{
    @MapTo(R.dialog_loading.title)
    private TextView title;
    @MapTo(R.dialog_loading.loading)
    private TextView loading;
    @MapTo(R.dialog_loading.progres)
    private ProgressBar progress;
    @MapTo(R.dialog_loading.cancel)
    private Button btnCancel;
    
    /**
     * Kept so that cancel can call it; it stays null until setOnClickListener runs.
     */
    private AbstractOnClickListener btnCancelOnClickListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    public LoadingDialog(Context context, int title, int msg)
    {
        super(context, R.style.AlertDialogTheme);
        init(title, msg);
    }

    /**
     * @param title resource id of the title.
     * @param msg resource id of the message.
     */
    private void init(int title, int msg)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ViewMapper.populate(this);

        this.title.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        this.title.setText(title);
        
        loading.setText(msg);
        loading.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSR.TTF"));
        
        btnCancel.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
    }
        
    @Override
    public void cancel()
    {
        // This replaces Dialog.cancel entirely, so the dialog is not dismissed here unless the
        // listener does it. Calling this before setOnClickListener throws NullPointerException.
        btnCancelOnClickListener.onClick(this.btnCancel);
    }

    public void setOnClickListener(AbstractOnClickListener listener)
    {
        this.btnCancelOnClickListener = listener;
        this.btnCancel.setOnClickListener(listener);
    }
    
    /**
     * Both arguments are string resource ids.
     */
    public void setLoadingFailed(int msg, int button)
    {
        this.progress.setVisibility(View.GONE);
        this.loading.setText(msg);
        this.btnCancel.setText(button);
    }

    public Button getButton()
    {
        return this.btnCancel;
    }
}
