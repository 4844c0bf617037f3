package nl.obvorix.framework.app;

import android.view.View;

import nl.obvorix.framework.app.helper.IGoogleAnalyticsHelper;

/**
 * Expand the GoogleAnalyticsHelper interface for an Activity.
 */
public interface IActivity extends IGoogleAnalyticsHelper {

    /**
     * Find the View given by the parameter id
     *
     * @param id The id to get the correct view for
     * @return The View for the id
     */
    <T extends View> T findViewById(int id);

    /**
     * Saves an {@link Object} to give from one (I)Activity wich can be asked for in an other. An example of this would be
     * an {@link android.content.Intent} wich starts by calling an new Activity.
     *
     * @param obj The {@link Object} to save
     * @return A pointer to the saved {@link Object}
     */
    int setCrossActivityObject(Object obj);

    /**
     * Gets the given {@link Object} from the last call. This call searches a key value thats saved until it's retrieved.
     *
     * @param pointer The id to get the value from
     * @return The {@link Object}. Or null the value doesn't exist anymore.
     */
    Object getCrossActivityObject(int pointer);

}
