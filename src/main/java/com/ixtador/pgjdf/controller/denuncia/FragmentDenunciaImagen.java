package com.ixtador.pgjdf.controller.denuncia;

import android.support.v4.app.Fragment;

// PLACEHOLDER: completed in its section's issue.
public class FragmentDenunciaImagen extends Fragment {
	public static boolean enviado = false;
	public static boolean ImagenCargada = false;
	public static int contadorEnviosImagen = 0;
}
