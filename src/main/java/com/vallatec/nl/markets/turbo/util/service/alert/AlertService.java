/*
 * Declares the asynchronous alert calls, each reporting through a callback: insert, update and
 * delete of an alert, moving alerts between device identifiers, and a check that a device
 * identifier exists.
 */
package com.vallatec.nl.markets.turbo.util.service.alert;

import com.vallatec.nl.markets.turbo.models.AlertModel;

import nl.obvorix.framework.threading.GenericCallbackAdapter;

/**
 * AlertService Handles updates to alerts
 */
public interface AlertService {

    void insertAlert(AlertModel alert, GenericCallbackAdapter<Integer> callback);

    void updateAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback);

    void deleteAlert(AlertModel alert, GenericCallbackAdapter<Boolean> callback);

    void updateDevice(String old, String newDevice, GenericCallbackAdapter<Integer> genericCallbackAdapter);

    boolean hasIdentifier();
}
