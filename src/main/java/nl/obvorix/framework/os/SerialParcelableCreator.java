/*
 * Rebuilds objects from Java serialization data in a Parcel; the stored class is used only to
 * build typed arrays.
 */
package nl.obvorix.framework.os;

import android.os.Parcel;
import android.os.Parcelable;

public class SerialParcelableCreator<T> implements Parcelable.Creator<T> {
    private final Class<T> type;

    public SerialParcelableCreator(Class<T> type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        // The cast is unchecked, so the serialized type is not verified here.
        return (T) in.readSerializable();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        // Reflection is needed because a generic T[] cannot be created directly.
        return (T[]) java.lang.reflect.Array.newInstance(type, size);
    }
}
