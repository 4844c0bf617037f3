/*
 * Marks a type as both Parcelable and Serializable, for serialization-based parcelling.
 */
package nl.obvorix.framework.os;

import android.os.Parcelable;

import java.io.Serializable;

public interface SerialParcelable extends Parcelable, Serializable {}
