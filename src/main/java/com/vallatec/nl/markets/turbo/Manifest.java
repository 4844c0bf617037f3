/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.vallatec.nl.markets.turbo;

public final class Manifest {
	public static final class permission {
        public static final String C2D_MESSAGE = "com.vallatec.nl.markets.turbo.permission.C2D_MESSAGE";
	}
}
