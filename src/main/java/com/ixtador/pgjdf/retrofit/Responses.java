package com.ixtador.pgjdf.retrofit;

/**
 * Answers of the REST requests.
 */
public class Responses {

	/**
	 * Receives an answer on the main thread, with the request code it was asked with.
	 */
	public interface OnResponse {
		void onResponse(int handlerCode, Object object);
	}
}
