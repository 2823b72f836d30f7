package com.ixtador.pgjdf.retrofit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtador.pgjdf.keys.Key;
import com.ixtador.tools.Tools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

/**
 * Reads the sections feed and keeps each service's base URL in the app's preferences.
 */
public class RestClient {

	/**
	 * Reads the feed at the URL stored under "all_section", a JSON object whose "services" maps each
	 * service name to its base URL, stores each one under its name and answers the activity with
	 * the request code on the main thread, also when the feed could not be read.
	 */
	public static void getAllSections(final Activity activity, final int requestCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject services = null;
				try {
					SharedPreferences preferences = Tools.getSharedPreferences(activity);
					InputStream in = new URL(preferences.getString(Key.ALLSECTION, "")).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					services = new JSONObject(out.toString("UTF-8")).getJSONObject(Key.SERVICES);
					SharedPreferences.Editor editor = preferences.edit();
					for (Iterator<String> names = services.keys(); names.hasNext();) {
						String name = names.next();
						editor.putString(name, services.getString(name));
					}
					editor.commit();
				} catch (Exception e) {
					Log.e("RestClient", "feed: " + e);
				}
				final Object answer = services;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((Responses.OnResponse) activity).onResponse(requestCode, answer);
					}
				});
			}
		}).start();
	}
}
