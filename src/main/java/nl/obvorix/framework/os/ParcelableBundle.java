/*
 * Holds string-keyed Serializable values and moves through a Parcel by serializing the whole
 * object, so every stored value must itself be serializable.
 */
package nl.obvorix.framework.os;

import android.os.Parcel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParcelableBundle implements SerialParcelable {

    private static final long serialVersionUID = -8358929246972183133L;
    
    /**
     * CREATOR reads the object back with readSerializable, which pairs with writeToParcel writing
     * this bundle as one Serializable.
     */
    public static final SerialParcelableCreator<ParcelableBundle> CREATOR = new SerialParcelableCreator<ParcelableBundle>(ParcelableBundle.class);
    
    private Map<String, Serializable> bundle;
    
    public ParcelableBundle() {
        bundle = new HashMap<String, Serializable>();
    }

    public void put(String key, Serializable data) {
        // A duplicate key replaces the earlier value; get returns null for a missing key.
        bundle.put(key, data);
    }
    
    public Serializable get(String key) {
        return bundle.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
