/*
 * Asks the user to confirm removing a turbo's alert and, once confirmed, tracks the event and
 * deletes the alert in the background. The constructor checks its arguments and keeps the context
 * and a ContextWrapper view of it. It keeps the Activity only when closeActivity is set and the
 * context is an Activity. show builds a ChoiceDialog and wires Cancel to dismiss. It wires OK to
 * dismiss, finish the kept activity if any, log an analytics event with the ISIN, and queue the
 * database delete.
 */
package com.vallatec.nl.markets.turbo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.alerts.CatchFailureCallback;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.view.AbstractOnClickListener;

public class RemoveAlertDialog
{
    private TurboModel turbo;
    private Context context;
    private ContextWrapper contextWrapper;
    private Activity activity;
    
    /**
     * @param closeActivity Set to true to close the activity when the removal is confirmed.
     */
    public RemoveAlertDialog(TurboModel turbo, Context context, boolean closeActivity)
    {
        if (turbo == null)
        {
            throw new IllegalArgumentException("turbo is null, aborting.");
        }
        
        if (context == null)
        {
            throw new IllegalArgumentException("context is null, aborting.");
        }
        this.turbo = turbo;
        this.context = context;
        
        // An Activity is itself a ContextWrapper, so this is set for activities too; it becomes
        // the failure callback's context when no activity is kept.
        if (context instanceof ContextWrapper)
        {
            this.contextWrapper = (ContextWrapper) context;
        }
        
        if (closeActivity && context instanceof Activity)
        {
            this.activity = (Activity) context;
        }
    }
    
    public void show()
    {
        final ChoiceDialog dlg = new ChoiceDialog(context, R.string.dialog_warning);
        dlg.getTextView().setText(R.string.dialog_alert_remove);
        // Replaces ChoiceDialog's own listener with one that dismisses the same dialog, passed in
        // through args.
        dlg.getCancelButton().setOnClickListener(new AbstractOnClickListener(dlg)
        {
            @Override
            public void onClick(View v)
            {
                ((Dialog) args[0]).dismiss();
            };
        });
        
        dlg.getOkButton().setOnClickListener(new AbstractOnClickListener(dlg, turbo)
        {
            @Override
            public void onClick(View v)
            {
                ((Dialog) args[0]).dismiss();
                if (activity != null)
                {
                    activity.finish();
                }
                
                final String isin = turbo.getIsin(); 
                Application.getGoogleAnalyticsHelper().trackEvent("Delete turbo alert", isin);
                
                // args[1] is the same turbo as the field. When it has no alert, only the dismiss,
                // the finish and the tracking take place.
                final AlertModel alert = ((TurboModel) args[1]).getAlert();
                if (alert != null)
                {
                    // The factory is fetched on the calling thread and captured, so only
                    // deleteComplete runs in the background task. Failures report
                    // notify_alert_del_error through CatchFailureCallback, using the kept activity
                    // or else contextWrapper.
                    final AlertFactory alertFactory = (AlertFactory) Application.getDatabase("turbo").getFactory(1);
                    // async
                    Application.getBackgroundManager().addTask(new CustomRunnable()
                    {
                        @Override
                        public void runCode()
                        {
                            // delete from database
                            alertFactory.deleteComplete(alert.getAlertId(), new CatchFailureCallback((activity == null) ? contextWrapper : activity, 
                                    R.string.notify_alert_del_error));
                        }
                    });
                }
            };
        });
        dlg.show();
    }
}
