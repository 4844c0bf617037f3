/*
 * Inserts alerts into the local database on behalf of an AlertFactory, either only locally or
 * locally followed by a webservice call. Both paths first write the row through the factory's
 * insert, which yields -1 on failure. Each reports its outcome to an optional callback from the
 * post-execute step of a background-manager task. In the service path the local row is kept and
 * marked synched once the service returns a remote id, and it is deleted again when the service
 * returns none.
 */
package com.vallatec.nl.markets.turbo.factory;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.util.service.alert.AlertServiceHelper;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.threading.GenericCallbackAdapter;

public class AlertFactoryInsert {
    /**
     * Shared by both insert paths; set once by the constructor and never null after it.
     */
    private AlertFactory alertFactory;

    /**
     * Rejects a null factory up front so that neither insert path has to check it.
     */
    protected AlertFactoryInsert(AlertFactory alertFactory) {
        if (alertFactory == null) {
            throw new IllegalArgumentException("alertFactory is null, aborting.");
        }
        this.alertFactory = alertFactory;
    }

    /**
     * Returns the new local id or -1. The turbo's alert counter is raised only on success. The
     * callback receives true on success and null, not false, on failure.
     */
    protected long insertLocally(AlertModel alert, final GenericCallbackAdapter<Boolean> uiCallback) {
        final long id = alertFactory.insert(alert.getRemoteId(), alert.getTurboId(), alert.getLowerLimit(), alert.getUpperLimit(), alert.getStartRate(),
                alert.getType(), alert.getAtStatus(), alert.getPushId());

        if (id != -1) {
            // The long row id is narrowed to int for the model.
            alert.setAlertId((int) id);
            alertFactory.changeTurboAlertCounter(alert.getTurbo(), 1);
        }
        if (uiCallback != null) {
            // The task's runCode does nothing; the task exists so that the callback runs from the
            // background manager's post-execute step instead of directly inside this call.
            Application.getBackgroundManager().addTask(new CustomRunnable() {
                @Override
                public void runCode() {
                }

                @Override
                public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                    if (id != -1) {
                        uiCallback.executeCallback(true);
                    }
                    else {
                        uiCallback.executeCallback(null);
                    }
                }
            });
        }
        return id;
    }

    /**
     * Unlike insertLocally, the turbo alert counter is raised only after the service has returned
     * a remote id, not at the local insert. If the local insert fails, no service call is made,
     * the callback is never invoked and -1 is returned.
     */
    protected long insertWithServiceCall(AlertModel alert, final GenericCallbackAdapter<Boolean> uiCallback) {
        final long id = alertFactory.insert(alert.getRemoteId(), alert.getTurboId(), alert.getLowerLimit(), alert.getUpperLimit(), alert.getStartRate(),
                alert.getType(), alert.getAtStatus(), alert.getPushId());

        if (id != -1) {
            AlertServiceHelper.insertAlert(alert, new GenericCallbackAdapter<Integer>() {
                @Override
                public void executeCallback(final Integer remoteId) {
                    if (remoteId != null) {
                        // -- update the alert object in a background thread
                        Application.getBackgroundManager().addTask(new CustomRunnable() {
                            @Override
                            public void runCode() {
                                // The alert is reloaded by its local id instead of reusing the
                                // passed model, then enriched before it is stored.
                                AlertModel alert = alertFactory.getById(id);
                                if (alert != null) {
                                    alert.setRemoteId(remoteId);
                                    alert.setSynched(true);

                                    // -- store the updates version of the alert model
                                    alertFactory.enrich(alert);
                                    alertFactory.updateLocal(alert);
                                    alertFactory.changeTurboAlertCounter(alert.getTurbo(), 1);
                                    // The "success" key is set only when the reloaded alert
                                    // exists, so when getById returns null the callback below is
                                    // not invoked.
                                    addResponseData("success", true);
                                }
                            }

                            @Override
                            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                                if (uiCallback != null && response.containsKey("success")) {
                                    uiCallback.executeCallback(true);
                                }
                            }
                        });
                    }
                    else {
                        // -- the insert did not succeed, delete the alert from the local database
                        Application.getBackgroundManager().addTask(new CustomRunnable() {
                            @Override
                            public void runCode() {
                                // A null remote id means the service rejected the alert, so the
                                // local row is removed to keep both sides consistent, and the
                                // turbo no longer points at it.
                                alert.getTurbo().setAlert(null);
                                alertFactory.deleteLocal(id);
                            }

                            @Override
                            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                                if (uiCallback != null) {
                                    // Failure is reported with false here, whereas insertLocally
                                    // reports a failed insert with null.
                                    uiCallback.executeCallback(false);
                                }
                            }
                        });
                    }
                }
            });
        }

        return id;
    }
}
