package com.ixtador.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shared helpers: the app's preferences and a fragment change that is kept off the back stack.
 */
public class Tools {

	/**
	 * The "PGJDF" preferences: the services' base URLs by name, the feed URL and the fiscalías data.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("PGJDF", Context.MODE_PRIVATE);
	}

	/**
	 * Puts the fragment in the container and commits, without a back stack entry.
	 */
	public static void fragmentChooserWithoutAddToBackStack(int container, Fragment fragment,
			FragmentManager fragmentManager) {
		fragmentManager.beginTransaction().replace(container, fragment).commit();
	}
}
