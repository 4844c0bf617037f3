/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package nl.obvorix.framework;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.vallatec.nl.markets.turbo.permission.C2D_MESSAGE";
    }
}
