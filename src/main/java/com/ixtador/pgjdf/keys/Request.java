/*
 * Integer request codes that tell apart the Google login, sign-in, sign-up and forgot-password
 * flows.
 */
package com.ixtador.pgjdf.keys;

public interface Request {

	public static final int LOGIN_GOOGLE = 221;
	public static final int SIGN_IN = 224;
	public static final int SIGN_UP = 225;
	public static final int FORGOT_PASSWORD = 229;

}
