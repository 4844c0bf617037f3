package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;

import java.util.Vector;

import nl.obvorix.framework.threading.CustomRunnable;

/**
 * The base task which tasks extend this from
 */
public abstract class TurboBaseTask<ADAPTER_TYPE extends TurboRelatedAdapter<?>> extends CustomRunnable {

    /**
     * Cleared under its own lock, so other users of this list should synchronize on it as well.
     */
    protected Vector<TurboModel> turboList;

    protected int lastTimeStamp;

    protected ADAPTER_TYPE adapter;

    public TurboBaseTask(ADAPTER_TYPE adapter) {
        super();
        this.adapter = adapter;
        // Runs in the constructor, so subclass overrides run before the subclass's own fields are
        // assigned.
        this.reset();
    }

    // empty the list or create it to prepare for a new run
    protected void reset() {
        if (this.turboList == null) {
            this.turboList = new Vector<TurboModel>();
        } else {
            synchronized (this.turboList) {
                this.turboList.clear();
            }
        }
        this.lastTimeStamp = 0;
    }

}
