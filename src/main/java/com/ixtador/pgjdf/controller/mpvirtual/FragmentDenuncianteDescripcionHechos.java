/*
 * Collects the narrative for the MP Virtual flow and moves on only when the main text is not
 * blank. The two static strings carry the texts across visits: initViews writes them into the
 * fields, and watchers copy each edit back, so a new instance or a return by Back shows the same
 * text. The next button checks the main field again, stores both texts and pushes
 * FragmentDenuncianteRobOPer onto the back stack. The exit button asks before calling
 * Constantes.Salir.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

/**
 * Narración de los hechos y otros hechos que la persona quiera añadir. Los textos quedan en los
 * campos estáticos (se envían como narracionhechos y otroshechos).
 */
public class FragmentDenuncianteDescripcionHechos extends Fragment implements View.OnClickListener {

	private EditText dteDescHechEtHechos, dteDescHechEtOtros;
	private ImageView dteDescHechIvSalir, dteDescHechIvSig;

	/**
	 * Both start empty and hold the latest text, blank included.
	 */
	public static String Hechos = "", OtrosHechos = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_descripcion_hechos, container, false);
	}

	/**
	 * Runs on each onStart, against the views of the current layout.
	 */
	private void initViews() {
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name) + "/MPVirtual/DescripcionHechos", getString(R.string.app_name) + "/MPVirtual/DescripcionHechos", null, null)
				.build());
		dteDescHechEtHechos = (EditText) getActivity().findViewById(R.id.dteDescHechEtHechos);
		dteDescHechEtOtros = (EditText) getActivity().findViewById(R.id.dteDescHechEtOtros);
		dteDescHechIvSalir = (ImageView) getActivity().findViewById(R.id.dteDescHechIvSalir);
		dteDescHechIvSig = (ImageView) getActivity().findViewById(R.id.dteDescHechIvSig);
		dteDescHechIvSalir.setOnClickListener(this);
		dteDescHechIvSig.setOnClickListener(this);

		// Se restauran antes de añadir los watchers.
		dteDescHechEtHechos.setText(Hechos);
		dteDescHechEtOtros.setText(OtrosHechos);

		dteDescHechEtHechos.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every edit. Text that is only spaces, such as "   ", shows the error but
			// is still stored as typed.
			public void afterTextChanged(Editable s) {
				String tmp = dteDescHechEtHechos.getText().toString();
				if (tmp.trim().length() <= 0) {
					dteDescHechEtHechos.setError(getString(R.string.describa_hechos));
				} else {
					dteDescHechEtHechos.setError(null);
				}
				// Stored even when blank, so a cleared field stays cleared when the screen is
				// rebuilt.
				Hechos = tmp;
			}
		});
		dteDescHechEtOtros.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				OtrosHechos = dteDescHechEtOtros.getText().toString();
			}
		});
	}

	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Final so the dialog's listener can hand it to Constantes.Salir.
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteDescHechIvSalir:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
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
		case R.id.dteDescHechIvSig:
			// Trimmed, so "  " is refused: focus moves to the field and the screen stays.
			if (dteDescHechEtHechos.getText().toString().trim().equals("")) {
				dteDescHechEtHechos.requestFocus();
				dteDescHechEtHechos.setError(getString(R.string.describa_hechos));
			} else {
				// Stored again at the moment of leaving, so the statics match the fields even if a
				// watcher did not run.
				Hechos = dteDescHechEtHechos.getText().toString();
				OtrosHechos = dteDescHechEtOtros.getText().toString();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenuncianteRobOPer());
				// Kept on the back stack so Back returns here with the texts restored from the
				// statics.
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();
			}
			break;
		}
	}
}
