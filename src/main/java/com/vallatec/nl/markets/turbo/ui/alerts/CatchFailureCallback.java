/*
 * Callback that posts a system notification when an operation reports that it did not succeed. The
 * constructor resolves the notification service, the given message and a fixed title from the
 * application context. executeCallback posts a notification only for a false or missing result.
 */
package com.vallatec.nl.markets.turbo.ui.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.threading.GenericCallbackAdapter;

public class CatchFailureCallback extends GenericCallbackAdapter<Boolean> {

    /** The manager. */
    private NotificationManager manager;

    /** The notification text. */
    private String notificationText;

    /** The notification title. */
    private String notificationTitle;

    private ContextWrapper contextWrapper;

    /**
     * Constructor.
     * 
     * @param contextWrapper
     *            the context wrapper
     * @param stringResourceId
     *            the message to show if the operation failed.
     */
    public CatchFailureCallback(ContextWrapper contextWrapper, int stringResourceId) {
        super();

        // The null check runs first, because every lookup below dereferences the wrapper.
        if (contextWrapper == null) {
            throw new IllegalArgumentException("activity is null, aborting.");
        }

        this.manager = (NotificationManager) contextWrapper.getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        this.notificationText = contextWrapper.getApplicationContext().getResources().getString(stringResourceId);
        this.notificationTitle = contextWrapper.getApplicationContext().getResources().getString(R.string.notify_title);
        this.contextWrapper = contextWrapper;
    }

    @Override
    public void executeCallback(Boolean b) {

        // A null result counts as failure, so only Boolean.TRUE skips the notification; both null
        // and FALSE post one.
        if (b == null || !b) {
            Notification n = new Notification(android.R.drawable.ic_menu_report_image, notificationText,
                    System.currentTimeMillis());
            // Request code 0 with an empty intent, so tapping the notification opens nothing.
            PendingIntent pi = PendingIntent.getActivity(contextWrapper.getApplicationContext(), 0, new Intent(), 0);
            // The event info uses the wrapper itself as context, while the manager and strings
            // were taken from its application context.
            n.setLatestEventInfo(this.contextWrapper, this.notificationTitle, this.notificationText, pi);
            // Every instance posts under id 1, so a new failure notice replaces one that is still
            // shown instead of adding another.
            this.manager.notify(1, n);
        }
    }
}
