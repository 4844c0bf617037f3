/*
 * Routes static alert calls to one shared AlertService. That service is either the one passed to
 * setAlertService or, if none was set, an AlertServiceImpl created on first use. Each static
 * method forwards its arguments unchanged to that instance.
 */
package com.vallatec.nl.markets.turbo.util.service.alert;

import com.vallatec.nl.markets.turbo.models.AlertModel;

import nl.obvorix.framework.threading.GenericCallbackAdapter;

/**
 * Helper class for the AlertService, handles placing the call and setting up the request object
 */
public class AlertServiceHelper {

    /**
     * Stays null until a service is set or getInstance is first called.
     */
    private static AlertService alertService;

    private AlertServiceHelper() {
        /* Helper classes should not be instantiated */
    }

    /**
     * Null is rejected, so once a service is set, getInstance never replaces it with the default.
     */
    public static void setAlertService(AlertService service) {
        if (service == null) {
            throw new IllegalArgumentException("alertService is null, aborting.");
        }
        alertService = service;
    }

    public static AlertService getInstance() {
        if (alertService == null) {
            alertService = new AlertServiceImpl();
        }
        return alertService;
    }

    public static final void insertAlert(AlertModel alert, GenericCallbackAdapter<Integer> callback) {
        getInstance().insertAlert(alert, callback);
    }

    public static final void updateAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback) {
        getInstance().updateAlert(alert, callback);
    }

    public static final void deleteAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback) {
        getInstance().deleteAlert(alert, callback);
    }

    public static final void updateDevice(String old, String newDevice,
            GenericCallbackAdapter<Integer> genericCallbackAdapter) {
        getInstance().updateDevice(old, newDevice, genericCallbackAdapter);
    }

}
