/*
 * Exposes the app's maps-receive permission name as a constant for code to reference.
 */
package com.ixtador.pgjdf;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.ixtador.pgjdf.permission.MAPS_RECEIVE";
	}
}
