/*
 * Holds string constants used as field names for authentication data: the response code and
 * message, credential login, password, list and platform, client token, user names, and a
 * timestamp and signature. The nested Platform interface holds lowercase platform identifiers.
 */
package com.ixtador.pgjdf.keys;

public interface Auth {

	public static final String RESPONSE = "Response";
	public static final String RETURN_CODE = "ReturnCode";
	public static final String RETURN_MESSAGE = "ReturnMessage";

	public static final String AUTH = "Auth";
	public static final String DATA = "Data";

	public static final String CREDENTIAL_DATA = "CredentialData";
	public static final String CREDENTIAL_LOGIN = "CredentialLogin";
	public static final String CREDENTIAL_PWD = "CredentialPwd";
	public static final String CREDENTIAL_LIST = "CredentialList";
	public static final String CREDENTIAL_PLATFORM = "CredentialPlatform";

	public static final String CLIENT = "Client";
	public static final String CLIENT_TOKEN = "ClientToken";
	public static final String CLIENT_TOKEN_PLATFORM = "ClientTokenPlatform";
	public static final String USER = "User";
	public static final String USER_FIRST_NAME = "UserFirstName";
	public static final String USER_LAST_NAME = "UserLastName";

	public static final String TIMESTAMP = "Timestamp";
	public static final String SIGNATURE = "Signature";

	/**
	 * These are values rather than field names, all lowercase, unlike the capitalized keys above.
	 */
	public interface Platform {
		public static final String PHONE = "phone";
		public static final String FACEBOOK = "facebook";
		public static final String GOOGLE = "google";
		public static final String MAIL = "mail";
		public static final String TWITTER = "twitter";
	}

}
