package com.ixtador.pgjdf.controller.denuncia;

import android.support.v4.app.Fragment;

// PLACEHOLDER: completed in its section's issue.
public class FragmentDenunciaDenc extends Fragment {
	public static boolean PantallaActiva = false;
}
