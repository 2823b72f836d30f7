package com.ixtador.pgjdf.model;

import android.app.Activity;
import android.widget.ArrayAdapter;

// PLACEHOLDER: completed in its section's issue.
public class AdapterTestigos extends ArrayAdapter<ElementosTestigos> {
	public AdapterTestigos(Activity activity, int layout) {
		super(activity, layout);
	}
}
