package com.vallatec.nl.markets.turbo.factory;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.util.service.alert.AlertServiceHelper;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.threading.GenericCallbackAdapter;

/**
 * Helper class for the AlertFactory class which implements the update alert functionality.
 */
public class AlertFactoryUpdate {
    /** The alert factory to where the functions are to be delegated to.
     */
    private AlertFactory alertFactory;

    /** Constructor for this factory helper which connects the helper to the AlertFactory class.
     * @param alertFactory the AlertFactory instance to where the function calls are delegated to.
     */
    protected AlertFactoryUpdate(AlertFactory alertFactory) {
        // Every operation delegates to the factory, so a missing one fails here rather than on
        // first use.
        if (alertFactory == null) {
            throw new IllegalArgumentException("alertFactory is null, aborting.");
        }
        this.alertFactory = alertFactory;
    }

    /** Updates the alert only in the local database.
     * @param alert contains the new values which will be updated in the local database.
     * @param uiCallback a callback function that will be executed when the alert has been successfully updated.
     */
    protected void updateLocally(AlertModel alert, final GenericCallbackAdapter<Boolean> uiCallback) {
        // The local write happens on the calling thread; only the callback is deferred.
        alertFactory.updateLocal(alert);

        // The empty task is used only to run the callback through the background manager's
        // post-execute step. The callback always receives true.
        Application.getBackgroundManager().addTask(new CustomRunnable() {
            @Override
            public void runCode() {
            }

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                if (uiCallback != null) {
                    uiCallback.executeCallback(true);
                }
            }
        });
    }

    /** Updates the alert both remotely and locally by using the alert webservice.
     * @param alert contains the new values which will be updated in the local database.
     * @param rollBack contains the values in case the update with the webservice did not succeed.
     * @param uiCallback a callback function that will be executed when the alert has been successfully updated.
     */
    protected void updateWithService(AlertModel alert, final AlertModel rollBack, final GenericCallbackAdapter<Boolean> uiCallback) {
        if (alert == null) {
            throw new IllegalArgumentException("alert is null, aborting.");
        }
        if (rollBack == null) {
            throw new IllegalArgumentException("rollBack is null, aborting.");
        }

        // -- update the synched boolean of the client to false
        alert.setSynched(false);
        // The alert is stored as unsynched before the service call, so an interrupted update stays
        // marked as unsynched locally.
        alertFactory.updateLocal(alert);

        AlertServiceHelper.updateAlert(alert, new GenericCallbackAdapter<Boolean>() {
            @Override
            public void executeCallback(Boolean response) {
                // Both a null and a false response count as failure and trigger the rollback.
                if (response != null && response) {
                    // -- update the alert object in a background thread
                    Application.getBackgroundManager().addTask(new CustomRunnable() {
                        @Override
                        public void runCode() {
                            // This runs on a background thread and changes the same alert object
                            // the caller passed in.
                            alert.setSynched(true);

                            // -- store the updates version of the alert model
                            alert.getTurbo().setAlert(alert);
                            alertFactory.updateLocal(alert);
                        }

                        @Override
                        public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                            if (uiCallback != null) {
                                uiCallback.executeCallback(true);
                            }
                        }
                    });
                }
                else {
                    // -- there was an error with the webservice, roll back to the old values
                    Application.getBackgroundManager().addTask(new CustomRunnable() {
                        @Override
                        public void runCode() {
                            // The old values are written back as synched, because they are taken
                            // to match what the server still holds.
                            rollBack.setSynched(true);
                            alertFactory.updateLocal(rollBack);
                        }

                        @Override
                        public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                            if (uiCallback != null) {
                                uiCallback.executeCallback(false);
                            }
                        }
                    });
                }
            }
        });
    }
}
