/*
 * Contract for one intent-parsing step: read the named extra and return the queued background task
 * that loads its data.
 */
package com.vallatec.nl.markets.turbo.util.intent.framework;

import android.content.Intent;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.ICustomRunnableCallback;

public interface IntentParserTask {
    public CustomRunnable execute(Intent intent, String name, ICustomRunnableCallback callBack, int options); 
}
