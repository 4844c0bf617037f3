/*
 * Maps a task type name to a new CustomRunnable, casting the positional args to what that task's
 * constructor takes. An unknown name yields null, and an empty or null name throws.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.TurboDetailActivity;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.AbstractFactory;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.util.StringUtils;

/**
 * Factory used to retrieve new Tasks
 */
public class TaskFactory extends AbstractFactory<CustomRunnable> {

    /**
     * Type names accepted by create; each one selects exactly one task class.
     */
    public static final String TYPE_UPDATE_BASE_ADAPTER_TASK = "update-base-adapter-turbo-task";
    public static final String TYPE_UPDATE_TASK = "update-turbo-task";
    public static final String TYPE_FULL_UPDATE_TASK = "full-update-task";
    public static final String TYPE_CHECK_BASE_ADAPTER_TASK = "check-task";
    public static final String TYPE_UPDATE_SINGLE_TURBO_TASK = "update-single-turbo-task";
    public static final String TYPE_UPDATE_PHONE_ID_TASK = "update-phone-id-task";

    /**
     * Stores the mode in the field inherited from AbstractFactory; create does not read it.
     */
    public TaskFactory(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public CustomRunnable create(String typeName, Object... args) {

        if (StringUtils.isEmpty(typeName)) {
            throw new IllegalArgumentException("typeName is empty, skipping");
        }

        if (TaskFactory.TYPE_UPDATE_BASE_ADAPTER_TASK.equals(typeName)) {
            // args[0] must be a TurboBaseAdapter. A wrong type throws ClassCastException, and
            // missing args throw ArrayIndexOutOfBoundsException.
            return new UpdateTurboInBaseAdapterTask((TurboBaseAdapter) args[0]);
        } else if (TaskFactory.TYPE_UPDATE_TASK.equals(typeName)) {
            return new UpdateTurboTask((TurboRelatedAdapter<?>) args[0]);
        } else if (TaskFactory.TYPE_FULL_UPDATE_TASK.equals(typeName)) {
            // args[1] is the center index, unboxed from Integer, so a null there throws.
            return new FullUpdateTurboTask((TurboRelatedAdapter<?>) args[0], (Integer) args[1]);
        } else if (TaskFactory.TYPE_CHECK_BASE_ADAPTER_TASK.equals(typeName)) {
            return new CheckForNewTurbosTask((TurboBaseAdapter) args[0]);
        } else if (TaskFactory.TYPE_UPDATE_SINGLE_TURBO_TASK.equals(typeName)) {
            // Expects the turbo first and the detail activity second.
            return new UpdateSingleTurboTask((TurboModel) args[0], (TurboDetailActivity) args[1]);
        } else if (TaskFactory.TYPE_UPDATE_PHONE_ID_TASK.equals(typeName)) {
            // Any args are ignored for this type.
            return new UpdatePhoneIdTask();
        }

        // Callers must handle null for an unrecognised type name.
        return null;
    }
}
