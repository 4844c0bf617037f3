/*
 * Builds JSON requests for the alert calls and passes each one to the inherited runThroughService
 * together with an anonymous ServiceResponseParser. That parser reads the result under the call's
 * own name and passes it to the callback, or passes null when the key is missing or has the wrong
 * type. Every request starts from newRequest, which adds the device's push identifier. Insert,
 * update and delete send nothing when hasIdentifier is false; insert and update also skip an alert
 * without a turbo. In every skipped case the callback is never invoked. updateDevice sends without
 * checking the identifier.
 */
package com.vallatec.nl.markets.turbo.util.service.alert;

import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.service.AbstractServiceHelper;
import com.vallatec.nl.markets.turbo.util.service.ServiceResponseParser;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service retrieves the results to calls for alert updates
 */
public class AlertServiceImpl extends AbstractServiceHelper implements AlertService {

    public static final String CALL_FIND_ALERT = "findAlert";

    /**
     * The insert, update, delete and updateDevice names also serve as the response key that holds
     * the result, e.g. the new id comes back under insertAlert.
     */
    public static final String CALL_INSERT_ALERT = "insertAlert";

    public static final String CALL_UPDATE_ALERT = "updateAlert";

    public static final String CALL_DELETE_ALERT = "deleteAlert";

    public static final String CALL_UPDATE_DEVICE = "updateDevice";

    /**
     * Key under which newRequest puts this device's push id into every request; updateDevice
     * reuses it for the old identifier.
     */
    public static final String PARAM_DEVICE = "device";

    public static final String PARAM_NEW_DEVICE = "newDevice";

    public static final String PARAM_TYPE = "type";

    public static final String PARAM_UID = "uid";

    public static final String PARAM_ISIN = "isin";

    public static final String PARAM_LOW = "low";

    public static final String PARAM_HIGH = "high";

    public boolean hasIdentifier() {
        // Reads the push id afresh on every call, so this turns true as soon as push registration
        // supplies one.
        return !StringUtils.isEmpty(getDeviceIdentifier());
    }

    /**
     * Creates a new object, adds the parameters and runs it through the service
     */
    public void insertAlert(AlertModel alert, GenericCallbackAdapter<Integer> callback) {
        // Checked first, so a null callback fails even when the request would later be skipped.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null, aborting.");
        }

        TurboModel turbo = alert.getTurbo();

        if (turbo != null) {
            // Without a push id the call returns silently, with no log and no callback.
            if (this.hasIdentifier()) {
                try {
                    JSONObject obj = this.newRequest();
                    // When no base request is available, the call is logged and nothing is sent.
                    if (obj != null) {
                        obj.put(FIELD_CALL, CALL_INSERT_ALERT);
                        // A new alert is identified by the turbo's ISIN; update and delete use the
                        // alert's remote id as uid instead.
                        obj.put(PARAM_ISIN, turbo.getIsin());
                        obj.put(PARAM_TYPE, alert.getType());

                        // Limits are sent only for ask and bid alerts, and each bound is optional, so a
                        // request may carry only low, only high, or neither.
                        if (alert.getType() == AlertModel.ALERT_TYPE_ASK || alert.getType() == AlertModel.ALERT_TYPE_BID) {
                            if (alert.getLowerLimit() != null) {
                                obj.put(PARAM_LOW, alert.getLowerLimit());
                            }
                            if (alert.getUpperLimit() != null) {
                                obj.put(PARAM_HIGH, alert.getUpperLimit());
                            }
                        }

                        // The parser runs when the service answers. An int under insertAlert is
                        // passed on as the new id; a missing or non-integer value reaches the
                        // callback as null.
                        this.runThroughService(new ServiceResponseParser<Integer>(callback) {
                            public Void parse(JSONObject response) {
                                try {
                                    int insertId = response.getInt(CALL_INSERT_ALERT);
                                    this.executeCallback(insertId);
                                } catch (JSONException e) {
                                    this.executeCallback(null);
                                }

                                return null;
                            }
                        }, obj);

                    } else {
                        Debug.e("Unable to send request");
                    }
                } catch (JSONException jsonEx) {
                    // A failure while filling the request is only logged; the callback is not
                    // called.
                    Debug.e("Unable to setup json request", jsonEx);
                }
            }
        } else {
            Debug.e("Unable to insert the alert, there was no turbo");
        }
    }

    public void updateAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null, aborting.");
        }

        // The turbo is only checked for presence here and is not sent; the alert is addressed by
        // uid.
        TurboModel turbo = alert.getTurbo();

        if (turbo != null) {
            if (this.hasIdentifier()) {
                try {
                    JSONObject obj = this.newRequest();
                    if (obj != null) {
                        obj.put(FIELD_CALL, CALL_UPDATE_ALERT);
                        obj.put(PARAM_UID, alert.getRemoteId());
                        obj.put(PARAM_TYPE, alert.getType());

                        // Same limit rule as insertAlert: bounds go out only for ask and bid
                        // alerts, and each one only when non-null.
                        if (alert.getType() == AlertModel.ALERT_TYPE_ASK || alert.getType() == AlertModel.ALERT_TYPE_BID) {
                            if (alert.getLowerLimit() != null) {
                                obj.put(PARAM_LOW, alert.getLowerLimit());
                            }
                            if (alert.getUpperLimit() != null) {
                                obj.put(PARAM_HIGH, alert.getUpperLimit());
                            }
                        }

                        this.runThroughService(new ServiceResponseParser<Boolean>(callback) {
                            public Void parse(JSONObject response) {
                                try {
                                    // A missing or non-boolean value gives the callback null,
                                    // which callers can tell apart from false.
                                    boolean success = response.getBoolean(CALL_UPDATE_ALERT);
                                    this.executeCallback(success);
                                } catch (JSONException e) {
                                    this.executeCallback(null);
                                }

                                return null;
                            }
                        }, obj);

                    } else {
                        Debug.e("Unable to send request");
                    }
                } catch (JSONException jsonEx) {
                    Debug.e("Unable to setup json request", jsonEx);
                }
            }
        } else {
            Debug.e("Unable to insert the alert, there was no turbo");
        }
    }

    public void deleteAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null, aborting.");
        }

        // Unlike insert and update, no turbo is required; only the push id must exist.
        if (this.hasIdentifier()) {
            try {
                JSONObject obj = this.newRequest();
                obj.put(FIELD_CALL, CALL_DELETE_ALERT);
                // Apart from the device added by newRequest, the uid is the only parameter.
                obj.put(PARAM_UID, alert.getRemoteId());

                this.runThroughService(new ServiceResponseParser<Boolean>(callback) {
                    public Void parse(JSONObject response) {
                        try {
                            boolean success = response.getBoolean(CALL_DELETE_ALERT);
                            this.executeCallback(success);
                        } catch (JSONException jsonEx) {
                            // null tells the callback that parsing failed; this parser also logs
                            // the error, unlike the others.
                            this.executeCallback(null);
                            Debug.e("Unable to parse response to alert remove request", jsonEx);
                        }
                        return null;
                    }
                }, obj);

            } catch (JSONException jsonEx) {
                Debug.e("Unable to construct remove alert request", jsonEx);
            }
        }
    }

    public void updateDevice(String deviceId, String newDeviceId, GenericCallbackAdapter<Integer> callback) {
        // Both identifiers must be non-empty, or an exception is thrown before any request is
        // built.
        if (StringUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("deviceId is empty, skipping");
        }
        if (StringUtils.isEmpty(newDeviceId)) {
            throw new IllegalArgumentException("newDeviceId is empty, skipping");
        }

        try {
            JSONObject obj = this.newRequest();
            if (obj != null) {
                obj.put(FIELD_CALL, CALL_UPDATE_DEVICE);

                // Overwrites the device value newRequest added, so the request names the
                // identifier passed in rather than the current push id.
                obj.put(PARAM_DEVICE, deviceId);
                obj.put(PARAM_NEW_DEVICE, newDeviceId);

                this.runThroughService(new ServiceResponseParser<Integer>(callback) {
                    public Void parse(JSONObject response) {
                        // A null response throws inside the parser instead of reaching the
                        // callback.
                        if (response == null) {
                            throw new IllegalArgumentException("response is null, aborting.");
                        }
                        try {
                            // The integer under the updateDevice key goes to the callback, or null
                            // if it is absent or not a number.
                            int nLinesChanged = response.getInt(CALL_UPDATE_DEVICE);
                            this.executeCallback(nLinesChanged);
                        } catch (JSONException e) {
                            this.executeCallback(null);
                        }
                        return null;
                    }
                }, obj);
            } else {
                Debug.e("Unable to retrieve the json base object");
            }
        } catch (JSONException jsonEx) {
            Debug.e("Unable to setup the json request object", jsonEx);
        }
    }

    /**
     * Adds the device paramter to the base json request
     */
    protected JSONObject newRequest() {
        // Every request from this class gets the current push id under the device key. If adding
        // it fails, the error is logged and the request is still returned without it.
        JSONObject obj = super.newRequest();
        try {
            obj.put(PARAM_DEVICE, getDeviceIdentifier());
        } catch (JSONException jsonEx) {
            Debug.e("Unable to add device identifier to json object", jsonEx);
        }
        return obj;
    }

    /**
     * returns the unique identifier for this device
     */
    private String getDeviceIdentifier() {
        // Queried on each call from the shared push manager; hasIdentifier and newRequest both
        // depend on this value.
        PushPreferences pPrefs = PushManager.shared().getPreferences();
        return pPrefs.getPushId();
    }
}
