/*
 * Callbacks given a string-keyed object map, one to load entries and one to save them.
 */
package nl.obvorix.framework.app;

import java.util.Map;

public interface IActivityNonConfigurationChangeListener {

    void onLoadNonConfigurationChangeObjects(Map<String, Object> map);
    void onSaveNonConfigurationChangeObjects(Map<String, Object> map);

}
