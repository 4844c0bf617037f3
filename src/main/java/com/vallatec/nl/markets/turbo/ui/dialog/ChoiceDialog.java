/*
 * A themed confirmation dialog with a title, a message text view and OK and Cancel buttons. Only
 * the title is set here. Callers fill the message through getTextView and attach the OK action
 * through getOkButton, because onClick dismisses only on Cancel and OK has no effect by default.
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

public class ChoiceDialog extends Dialog implements View.OnClickListener
{
    @MapTo(R.dialog_choice.alert)
    private TextView alert;
    @MapTo(R.dialog_choice.text)
    private TextView text;
    @MapTo(R.dialog_choice.ok)
    private Button btnOk;
    @MapTo(R.dialog_choice.cancel)
    private Button btnCancel;
    
    public ChoiceDialog(Context context, int title)
    {
        super(context, R.style.AlertDialogTheme);
        init(title);
    }

    /**
     * @param title resource id of the title.
     */
    private void init(int title)
    {
        // As in the other dialogs, the feature is requested before the content view, and mapping
        // follows it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice);
        ViewMapper.populate(this);

        alert.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        alert.setText(title);
        
        // The message text is left empty; only its typeface is set.
        text.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSR.TTF"));
        
        btnOk.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        btnOk.setOnClickListener(this);
        
        btnCancel.setTypeface(TypeFaceManager.getTypeFace(this.getContext(), "HELVLTSB.TTF"));
        btnCancel.setOnClickListener(this);
    }

    public TextView getTextView()
    {
        return text;
    }
    
    public Button getOkButton()
    {
        return btnOk;
    }
    
    public Button getCancelButton()
    {
        return btnCancel;
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons share this listener, so this check tells them apart; a click on OK falls
        // through and does nothing.
        if (btnCancel != null && btnCancel.equals(v))
        {
            this.dismiss();
        }
    }
}
