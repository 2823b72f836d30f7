package com.ixtador.pgjdf.controller.mpvirtual;

import android.support.v4.app.Fragment;

// PLACEHOLDER: completed in its section's issue.
public class FragmentDenuncianteTerminos extends Fragment {
	public static Boolean Solicita = false;
}
