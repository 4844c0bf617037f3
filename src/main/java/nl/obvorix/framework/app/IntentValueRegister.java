package nl.obvorix.framework.app;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to save objects by reference to the classes in a map. The user of the map can easily get the data by requesting a
 * pointer for this map in exchange for the object. Note: The pointer is only valid once.
 *
 * This class is usefull for saving object's between different {@link android.app.Activity}'s.
 */
public class IntentValueRegister {

    private static IntentValueRegister instance;
    /**
     * Static counter shared by all use; ids only grow and are never reused within the process.
     */
    private static int pointerCounter = 0;
    private Map<Integer, Object> values;

    private IntentValueRegister() {
        values = new HashMap<Integer, Object>();
    }

    /**
     * Gets the instance of The intent value register.
     *
     * @return The only instance of {@link IntentValueRegister}
     */
    public final static IntentValueRegister getInstance() {
        if (instance == null) {
            instance = new IntentValueRegister();
        }
        return instance;
    }

    /**
     * Gets a newid from the current id pointer
     *
     * @return a new id number
     */
    private int getNewid() {
        return pointerCounter++;
    }

    /**
     * Registers the given {@link Object} to the map. The pointer needed to get the value back is returned via.
     *
     * @param value The {@link Object} to save
     * @return The key for the save {@link Object} in the map
     */
    public synchronized int put(Object value) {
        int pointer = getNewid();
        values.put(pointer, value);
        return pointer;
    }

    /**
     * Gets the requested value from register using the correct pointer
     *
     * @param pointer The pointer to use to lookup the value
     * @return The correct value, or null if this value doesn't exist.
     */
    public synchronized <T> T get(int pointer) {
        // The value is removed on read, so a pointer works only once; later reads return null.
        T obj = (T) values.get(pointer);
        values.remove(pointer);
        return obj;
    }

    /**
     * Clears the map.
     */
    public synchronized void clear() {
        // Discards all pending values; outstanding pointers then return null.
        values.clear();
    }

}
