/*
 * A themed modal message dialog with a title, a message and an OK button that dismisses it. The
 * title and message are string resource ids, applied once in the constructor.
 */
package com.vallatec.nl.markets.turbo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class AlertDialog extends Dialog implements View.OnClickListener
{
    @MapTo(R.dialog_alert.alert)
    private TextView alert;
    @MapTo(R.dialog_alert.text)
    private TextView text;
    @MapTo(R.dialog_alert.ok)
    private Button btnOk;
    
    public AlertDialog(Context context, int title, int msg)
    {
        super(context, R.style.AlertDialogTheme);
        init(title, msg);
    }

    private void init(int title, int msg)
    {
        // The no-title feature must be requested before setContentView. ViewMapper.populate runs
        // after it, so the content exists when the annotated fields are mapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        ViewMapper.populate(this);

        alert.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        alert.setText(title);
        
        text.setText(msg);
        text.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSR.TTF"));
        
        btnOk.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        btnOk.setOnClickListener(this);
    }

    public TextView getTextView()
    {
        return text;
    }
    
    /**
     * A caller that sets its own listener on this button replaces the dismiss in onClick.
     */
    public Button getOkButton()
    {
        return btnOk;
    }

    @Override
    public void onClick(View v)
    {
        this.dismiss();
    }
}
