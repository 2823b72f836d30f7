/*
 * Shows a notice with no input and passes the user on to FragmentDenuncianteLugarHechos. onStart
 * logs the visit and wires two buttons. Next pushes the next screen onto the back stack so Back
 * returns here. Exit asks for confirmation before handing the fragment manager to
 * Constantes.Salir.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

/**
 * Aviso que la persona acepta después de sus datos generales y antes de narrar dónde y cuándo
 * ocurrieron los hechos (declara con verdad, bajo protesta).
 */
public class FragmentDenuncianteTerminos2 extends Fragment implements View.OnClickListener {

	private ImageView dteTerm2IvSalir, dteTerm2IvSig;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_terminos2, container, false);
	}

	private void initViews() {
		// Category and action carry the same path string.
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name) + "/MPVirtual/Terminos2", getString(R.string.app_name) + "/MPVirtual/Terminos2", null, null)
				.build());
		dteTerm2IvSalir = (ImageView) getActivity().findViewById(R.id.dteTerm2IvSalir);
		dteTerm2IvSig = (ImageView) getActivity().findViewById(R.id.dteTerm2IvSig);
		dteTerm2IvSalir.setOnClickListener(this);
		dteTerm2IvSig.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Final so the confirmation listener can use it.
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteTerm2IvSalir:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Runs only on the positive answer; the negative one just closes the
							// dialog.
							Constantes.Salir(fragmentManager);
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.dteTerm2IvSig:
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenuncianteLugarHechos());
			// Kept on the back stack under the same name the other screens use.
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();
			break;
		}
	}
}
