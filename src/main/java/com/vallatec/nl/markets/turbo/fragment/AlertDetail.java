/*
 * Edits the price alert of one turbo: the form shows the turbo's title and ISIN and lets the user
 * pick an alert type, then either bid or ask boundaries or a status occasion. The turbo is read
 * lazily from the activity's intent extras and swapped for a cached copy when one exists; an
 * existing alert pre-fills the form and reveals the delete button. save runs a background task
 * that checks the form through copyFormValues into a new or copied AlertModel, then inserts or
 * updates it through the alert factory and reports the check result to the caller. A failed check
 * shows a toast, and both outcomes log an analytics event. A dialog warns once when push
 * notifications are off.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.SettingsActivity;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.alerts.CatchFailureCallback;
import com.vallatec.nl.markets.turbo.ui.dialog.ChoiceDialog;
import com.vallatec.nl.markets.turbo.ui.dialog.RemoveAlertDialog;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;
import com.vallatec.nl.markets.turbo.util.TurboCache;
import com.urbanairship.push.PushManager;

import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.StringUtils;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class AlertDetail extends Fragment implements View.OnClickListener {

    @MapTo(R.fragment_alert_detail.turbo_title)
    private TextView turboTitle;

    @MapTo(R.fragment_alert_detail.isin)
    private TextView isin;

    @MapTo(R.fragment_alert_detail.box_title)
    private TextView boxTitle;

    @MapTo(R.fragment_alert_detail.warn_when)
    private TextView warnWhen;

    @MapTo(R.fragment_alert_detail.crosses_boundary)
    private TextView crossesBoundary;

    /**
     * Its selected position is stored as the alert type: positions 0 and 1 are the bid and ask
     * boundary types and 2 is the status type.
     */
    @MapTo(R.fragment_alert_detail.alert_type)
    private Spinner alertTypeSpinner;

    @MapTo(R.fragment_alert_detail.boundary_view)
    private LinearLayout boundaryViewForm;

    @MapTo(R.fragment_alert_detail.status_view)
    private LinearLayout statusViewForm;

    @MapTo(R.fragment_alert_detail.delete)
    private Button deleteButton;

    @MapTo(R.fragment_alert_detail.label_upper_boundary)
    private TextView upperBoundaryLabel;

    @MapTo(R.fragment_alert_detail.label_lower_boundary)
    private TextView lowerBoundaryLabel;

    /**
     * Its position is saved as the alert's atStatus and set back from it when an existing alert is
     * shown.
     */
    @MapTo(R.fragment_alert_detail.alert_occasion)
    private Spinner occasionSpinner;

    @MapTo(R.fragment_alert_detail.upper_boundary)
    private EditText upperBoundaryEdit;

    @MapTo(R.fragment_alert_detail.lower_boundary)
    private EditText lowerBoundaryEdit;

    @MapTo(R.fragment_alert_detail.current_value)
    private TextView currentValue;

    /**
     * Loaded lazily by getTurbo; the rest of the class reads it through that method so the intent
     * lookup happens once.
     */
    private TurboModel turbo;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Retaining the instance keeps the loaded turbo across configuration changes.
        this.setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alert_detail, container, false);
        // Assigns the @MapTo fields from rootView, so it has to run before any of those fields is
        // used below.
        ViewMapper.populate(this, rootView);

        turboTitle.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSB.TTF"));
        isin.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSR.TTF"));
        boxTitle.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSB.TTF"));
        warnWhen.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSB.TTF"));
        crossesBoundary.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSR.TTF"));
        lowerBoundaryLabel.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSR.TTF"));

        upperBoundaryLabel.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSR.TTF"));
        deleteButton.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSB.TTF"));
        currentValue.setTypeface(TypeFaceManager.getTypeFace(getActivity(), "HELVLTSR.TTF"));

        turboTitle.setText(getTurbo().getTitle());
        isin.setText(getTurbo().getIsin());
        boxTitle.setText(R.string.alert_detail_box_title);
        warnWhen.setText(R.string.alert_detail_warn_when);
        crossesBoundary.setText(R.string.alert_detail_crosses_boundary);

        initializeSpinner(alertTypeSpinner, R.array.alert_detail_type_options);
        initializeSpinner(occasionSpinner, R.array.alert_detail_occasion);

        // Show the current bid value by default
        setCurrentValueLabel(0);

        // Render forms only when needed and set the current value when creating a boundaries alert
        alertTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Positions 0 and 1 show the boundary form and refresh the current bid or ask
                // label; 2 shows the status form.
                setFormVisibility(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
                // not used
            }
        });
        
        // Pre-filling runs after the type listener is set, and initializeValues also sets the form
        // visibility itself, so the form matches the stored type.
        if (getTurbo().getAlert() != null) {
            initializeValues(getTurbo().getAlert());
            //Allow the user to delete when an alert is set
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }
        
        //Only allow numeric keypad
        lowerBoundaryEdit.setKeyListener(new DigitsKeyListener(false , true));
        // DigitsKeyListener(false, true) accepts unsigned digits with a decimal point, so negative
        // limits cannot be typed.
        upperBoundaryEdit.setKeyListener(new DigitsKeyListener(false , true));

        
        // The flag lives in the parent activity's saved values and is only written by the OK
        // button, so the warning keeps appearing until the user confirms it.
        boolean pushDialogShown = getParentActivity().getActivitySavedValues().getBoolean("pushDialogShown", false);
        //Let the user know that push notifications are disabled
        if (!pushDialogShown && (!Application.PUSH_NOTIFICATIONS_ENABLED || !SettingsActivity.isPushNotificationsEnabled())) {
            ChoiceDialog d = new ChoiceDialog(getActivity(), R.string.dialog_warning);
            // The SDK switch is checked first, so when both conditions hold the SDK message is the
            // one shown.
            if (!Application.PUSH_NOTIFICATIONS_ENABLED) {
                d.getTextView().setText(R.string.dialog_no_push_notifications_because_of_sdk);
            } else {
                d.getTextView().setText(R.string.dialog_no_push_notifications_because_of_settings);
            }
            d.getCancelButton().setVisibility(View.GONE);
            d.getOkButton().setOnClickListener(new AbstractOnClickListener(d) {
                
                @Override
                public void onClick(View v) {
                    Dialog d = (Dialog) args[0];
                    d.dismiss();
                    // Remember we already showed this
                    SharedPreferences.Editor editor = getParentActivity().getActivitySavedValuesEditor();
                    editor.putBoolean("pushDialogShown", true);
                    editor.commit();
                }
            });
            d.show();
        }
        return rootView;
    }

    /**
     * Initialize the spinner with provided string array
     * 
     * @param spinner
     * @param arrayOptions Array id.
     */
    private void initializeSpinner(Spinner spinner, int arrayOptions) {

        // A null here means the mapped spinner field was not assigned; throwing names the problem
        // instead of failing later inside setAdapter.
        if (spinner == null) {
            throw new IllegalArgumentException("spinner is null, aborting.");
        }

        // Create an adapter with the array in strings.xml
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), arrayOptions, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
    }

    /**
     * Get the turbo from the extras
     * 
     * @return TurboModel instance
     */
    private TurboModel getTurbo() {

        if (turbo == null) {
            // The intent has to carry a serialized TurboModel under the TurboModel class name as
            // key.
            turbo = (TurboModel) getActivity().getIntent().getExtras().getSerializable(TurboModel.class.toString());

            // A cached turbo with the same ISIN replaces the deserialized copy, so the form and
            // alert edits work on the cached object.
            TurboModel tmpTurbo = TurboCache.getInstance().getCachedTurbo(turbo.getIsin());
            if (tmpTurbo != null) {
                turbo = tmpTurbo;
            }
            if (turbo == null) {
                throw new IllegalStateException("The intent did not contain a turbomodel");
            }
        }

        return turbo;
    }

    /**
     * Set the text value for the current status type with both value and type
     * (bid/ask)
     * 
     * @param position Position according to the typeSpinner
     */
    private void setCurrentValueLabel(int position) {
        // Only the bid (0) and ask (1) types have a current value to show; the status type 2 and
        // anything else are rejected.
        if (position != 0 && position != 1) {
            throw new IllegalArgumentException("Only able to set the current value label when not status type");
        }
        String templateString;
        String value = null;
        String typeName = null;
        if (position == 0) {
            value = getTurbo().getBid();
            typeName = getActivity().getResources().getString(R.string.alert_item_bid);
        }
        if (position == 1) {
            value = getTurbo().getAsk();
            typeName = getActivity().getResources().getString(R.string.alert_item_ask);
        }
        templateString = getActivity().getResources().getString(R.string.alert_detail_current_value);
        // The template is formatted with the lowercased type name first and the price second; for
        // position 1 that is the ask label and getAsk().
        currentValue.setText(String.format(templateString, typeName.toLowerCase(), value));
    }

    /**
     * Positions other than 0 to 2 leave visibility unchanged. Type 2 hides the boundary form and
     * shows the status form.
     */
    private void setFormVisibility(int position) {
        // Render forms only when needed and set the current value if "current value" is selected
        if (position == 0 || position == 1) {
            boundaryViewForm.setVisibility(View.VISIBLE);
            statusViewForm.setVisibility(View.GONE);

            setCurrentValueLabel(position);
        }
        if (position == 2) {
            boundaryViewForm.setVisibility(View.GONE);
            statusViewForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Override the default values with the ones set previously by the user
     * 
     * @param model
     */
    public void initializeValues(AlertModel model) {

        if (model == null) {
            throw new IllegalArgumentException("model is null, aborting.");
        }

        // The stored type is used directly as the spinner position, so type values have to line up
        // with the order of alert_detail_type_options.
        alertTypeSpinner.setSelection(model.getType());
        // Applied directly so the form matches the stored type without waiting for the spinner's
        // selection callback.
        setFormVisibility(model.getType());

        // Status type spinner set
        if (model.getType() == AlertModel.ALERT_TYPE_STATUS) {
            occasionSpinner.setSelection(model.getAtStatus());
        }
        // Boundary spinner selected and button value set
        else {
            if (model.getLowerLimit() != null) {
                // Limits are written back as currency text; copyFormValues turns commas into
                // points before parsing, so a comma-formatted value can be saved again.
                lowerBoundaryEdit.setText(NumberFormatter.getInstance().getCurrency(model.getLowerLimit(), null, false));
            }
            if (model.getUpperLimit() != null) {
                upperBoundaryEdit.setText(NumberFormatter.getInstance().getCurrency(model.getUpperLimit(), null, false));
            }
        }
    }

    /**
     * Save this alert with the values that are set on it.
     * 
     * @param callback
     */
    public void save(final GenericCallbackAdapter<Boolean> callback) {

        if (callback == null) {
            throw new IllegalArgumentException("callback is null, aborting.");
        }

        // The turbo is passed as the runnable's argument and read back with get(0) in runCode;
        // runCode adds response data that onCustomRunnablePostExecute then reads.
        Application.getBackgroundManager().addTask(new CustomRunnable(getTurbo()) {

            public void runCode() {
                final TurboModel turbo = (TurboModel) get(0);
                System.out.println(turbo);
                AlertModel model = turbo.getAlert();
                AlertModel rollback = null;
                boolean newRecord = false;
                TurboFactory tFactory = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
                // concretize runs before the alert is built, and a new alert takes turbo.getId()
                // after it.
                tFactory.concretize(turbo);
                System.out.println(turbo);
                // A turbo without an alert gets a fresh one attached at once; an existing alert is
                // copied twice, one copy to edit and an unchanged rollback copy, so the turbo's
                // own alert object is not edited here.
                if (model == null) {
                    newRecord = true;
                    // Create new alert
                    model = new AlertModel();
                    model.setTurboId(turbo.getId());
                    model.setTurbo(turbo);

                    turbo.setAlert(model);
                } else {
                    // Create both a copy for saving and for rollback
                    model = new AlertModel(model);
                    rollback = new AlertModel(model);
                }

                // For a new record rollback is null and only the insert path is taken.
                boolean valid = copyFormValues(this, model, rollback);
                addResponseData("valid", valid);
                if (valid) {
                    AlertFactory alertFactory = (AlertFactory) Application.getDatabase("turbo").getFactory(1);
                    
                    if (Application.PUSH_NOTIFICATIONS_ENABLED) {
                        model.setPushId(PushManager.shared().getPreferences().getPushId());
                    }
                    // Write failures are reported through CatchFailureCallback with the matching
                    // message; the callback below gets the form check result, not the outcome of
                    // the write.
                    if (!newRecord) {
                        alertFactory.update(model, rollback, new CatchFailureCallback(getActivity(), R.string.notify_alert_update_error));
                    } else {
                        alertFactory.insert(model, new CatchFailureCallback(getActivity(), R.string.notify_alert_new_error));
                    }
                } else if (newRecord) {
                    // Something went wrong with a new model
                    turbo.setAlert(null);
                }

                callback.executeCallback(valid);
            }

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                // Every false result from copyFormValues comes with an error string id in the
                // response, which this branch shows as a toast and adds to the analytics event.
                if ((Boolean) response.get("valid")) {
                    Application.getGoogleAnalyticsHelper().trackEvent("New turbo alert", turbo.getIsin());
                } else {
                    Toast.makeText(getActivity(), ((Integer) response.get("error")).intValue(), Toast.LENGTH_LONG).show();
                    Application.getGoogleAnalyticsHelper().trackEvent("New turbo alert failed",
                            turbo.getIsin() + " - " + getActivity().getResources().getString(((Integer) response.get("error")).intValue()));
                }
            }
        });
    }

    /**
     * Copies the form into model and returns false, with an error string id added to the
     * runnable's response, when the boundaries are unusable. Type 2 copies only the occasion;
     * other types parse both fields with commas read as decimal points, and an empty or unparsable
     * field counts as no limit. Example: lower "1,5" and upper "" give 1.5 and null, which is
     * saved; lower 2 and upper 2 fail, because upper must be strictly greater; both empty fail
     * with the no-limits error.
     */
    private boolean copyFormValues(CustomRunnable customRunnable, AlertModel model, AlertModel rollback) {

        boolean result = false;

        // Copy before saving:
        model.setType(alertTypeSpinner.getSelectedItemPosition());
        if (alertTypeSpinner.getSelectedItemPosition() == 2) {
            model.setAtStatus(occasionSpinner.getSelectedItemPosition());
        }

        else {
            String lStr = lowerBoundaryEdit.getText().toString().replace(',', '.');
            String uStr = upperBoundaryEdit.getText().toString().replace(',', '.');

            Float lower = null, upper = null;

            if (!StringUtils.isEmpty(lStr)) {
                try {
                    lower = Float.parseFloat(lStr);
                } catch (NumberFormatException nfEx) {
                    Debug.e("Unable to convert the lower boundary", nfEx);
                    lower = null;
                }
            }

            if (!StringUtils.isEmpty(uStr)) {
                try {
                    upper = Float.parseFloat(uStr);
                } catch (NumberFormatException nfEx) {
                    Debug.e("Unable to convert the upper boundary", nfEx);
                    upper = null;
                }
            }

            // Send error message when no values set for the boundaries
            if (lower == null && upper == null) {
                customRunnable.addResponseData("error", R.string.alert_detail_no_limits_error);
                return result;
            }

            // Send an error message when the upper boundary is smaller than
            // or equal to the lower boundary
            if (lower != null && upper != null && (Float.compare(upper, lower) <= 0)) {
                customRunnable.addResponseData("error", R.string.alert_detail_boundary_error);
                return result;
            }

            model.setLimits(lower, upper);
        }
        
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the delete button registers this listener, and only when the turbo already has an
        // alert.
        if (getTurbo() != null) {
            RemoveAlertDialog dialog = new RemoveAlertDialog(getTurbo(), getActivity(), true);
            dialog.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
