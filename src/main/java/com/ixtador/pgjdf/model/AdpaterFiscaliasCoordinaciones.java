package com.ixtador.pgjdf.model;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.LinkedList;

// PLACEHOLDER: completed in its section's issue.
public class AdpaterFiscaliasCoordinaciones extends ArrayAdapter<ElementosFiscalias> {
	public AdpaterFiscaliasCoordinaciones(Activity activity, int layout, LinkedList<ElementosFiscalias> list) {
		super(activity, layout, list);
	}
}
