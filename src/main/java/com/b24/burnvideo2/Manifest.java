/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.b24.burnvideo2;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE="com.b24.burnvideo2.permission.C2D_MESSAGE";
	}
}
