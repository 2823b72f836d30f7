/*
 * Shows the terms for the MP Virtual flow, titled by the kind of filing, and records the person's
 * choice in the checkbox. The title is chosen from FragmentMPVirtual.querella each time the screen
 * starts. The checkbox starts from the static Solicita and is read back into it only when Next is
 * pressed, so toggling it and then leaving by Back or Exit keeps the old value. Next pushes
 * FragmentDenuncianteNombre onto the back stack, and Exit asks before calling Constantes.Salir.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

/**
 * Términos que la persona acepta antes de dar sus datos, para la querella o el acta especial.
 * Aquí también pide, si quiere, que se le aplique el acuerdo (Solicita, enviado como aplicaracuerdo).
 */
public class FragmentDenuncianteTerminos extends Fragment implements View.OnClickListener {

	private ImageView dteTermIvSalir, dteTermIvSig;
	private CheckBox dteTermCbSolicita;
	private TextView dteTermTvEtiqueta;
	/**
	 * Nunca es null: Constantes.Borrar no la reinicia, y cada visita la toma de la casilla.
	 */
	public static Boolean Solicita = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_terminos, container, false);
	}

	/**
	 * Runs on each onStart, so the title and checkbox follow the current statics whenever the
	 * screen returns.
	 */
	private void initViews() {
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name) + "/MPVirtual/Terminos", getString(R.string.app_name) + "/MPVirtual/Terminos", null, null)
				.build());
		dteTermIvSalir = (ImageView) getActivity().findViewById(R.id.dteTermIvSalir);
		dteTermIvSig = (ImageView) getActivity().findViewById(R.id.dteTermIvSig);
		dteTermCbSolicita = (CheckBox) getActivity().findViewById(R.id.dteTermCbSolicita);
		dteTermTvEtiqueta = (TextView) getActivity().findViewById(R.id.dteTermTvEtiqueta);
		dteTermIvSalir.setOnClickListener(this);
		dteTermIvSig.setOnClickListener(this);

		// querella true gives title_querella; false gives title_actaespecial.
		if (FragmentMPVirtual.querella)
			dteTermTvEtiqueta.setText(getString(R.string.title_querella));
		else
			dteTermTvEtiqueta.setText(getString(R.string.title_actaespecial));
		// setChecked takes a primitive, so the Boolean is unboxed here.
		dteTermCbSolicita.setChecked(Solicita);
	}

	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Final so the dialog's listener can pass it to Constantes.Salir.
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteTermIvSalir:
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
		case R.id.dteTermIvSig:
			// Pulsar Siguiente es aceptar los términos.
			Solicita = dteTermCbSolicita.isChecked();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			// Back from the next screen returns here, and the checkbox is restored from Solicita.
			fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenuncianteNombre());
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();
			break;
		}
	}
}
