/*
 * Shows the details of one directory entry chosen on an earlier screen and lets the user email
 * that person, share the profile by email, or exit. FragmenDirectorioBsq.sec picks the source.
 * With 0, the entry is FragmentDirectorioNombre.listNom at FragmentDirectorioNombre.posBsqDir.
 * With 1, it is FragmentDirectorioArea.listArea at FragmentDirectorioDatoBsq.posBsqDir, together
 * with FragmentDirectorioArea.direc. Those static lists and indexes must already be set when
 * onStart runs.
 */
package com.ixtador.pgjdf.controller.directorio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

public class FragmentDirResBsq extends Fragment implements View.OnClickListener {
	
	/**
	 * Unique identifier (getI()) of the entry on display. It is kept so the shared profile text
	 * can include it.
	 */
	public static String identificador;
	private ImageView dirAreaPrsIvEnvMail, dirAreaPrsIvEnvPerfil, dirAreaPrsIvSalir;
	public TextView dirAreaPrsTvNom,dirAreaPrsTvDirAg,dirAreaDptTvSelect;
	public TextView dirAreaPrsTvDir, dirAreaPrsTvTel, dirAreaPrsTvMail, dirAreaPrsTvDirAgn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_directorio_descrip_personal, container, false);
	}

	@Override
	public void onStart() {
		initViews();
		super.onStart();
	};

	@SuppressWarnings("deprecation")
	private void initViews() {
		MainActivity.tracker.send(MapBuilder
			    .createEvent(getString(R.string.app_name)+"/Directorio/RespuestaBusqueda",
			    		getString(R.string.app_name)+"/Directorio/RespuestaBusqueda",
			                   null,
			                   null)
			        .build()
			    );
		dirAreaPrsTvNom = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvNom);
		dirAreaPrsTvDir = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvDir);
		dirAreaPrsTvTel = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvTel);
		dirAreaPrsTvMail = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvMail);
		dirAreaPrsTvDirAgn = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvDirAgn);
		dirAreaDptTvSelect = (TextView) getActivity().findViewById(R.id.dirAreaDptTvSelect);

		System.out.println("QUE SE ALMACENA SEC"+FragmenDirectorioBsq.sec);
		// Any sec value other than 0 or 1 leaves the text views as inflated and leaves
		// identificador holding whatever an earlier visit stored.
		switch (FragmenDirectorioBsq.sec) {
		case 0:
			// posBsqDir must index an existing element of listNom, or LinkedList.get throws
			// IndexOutOfBoundsException.
			dirAreaPrsTvNom.setText(FragmentDirectorioNombre.listNom.get(FragmentDirectorioNombre.posBsqDir).getN());
			dirAreaPrsTvDir.setText(FragmentDirectorioNombre.listNom.get(FragmentDirectorioNombre.posBsqDir).getC());
			dirAreaPrsTvTel.setText(FragmentDirectorioNombre.listNom.get(FragmentDirectorioNombre.posBsqDir).getT());
			dirAreaPrsTvMail.setText(FragmentDirectorioNombre.listNom.get(FragmentDirectorioNombre.posBsqDir).getM());
			identificador = FragmentDirectorioNombre.listNom.get(FragmentDirectorioNombre.posBsqDir).getI();
			dirAreaPrsTvDirAg = (TextView) getActivity().findViewById(R.id.dirAreaPrsTvDirAg);
			// A name search has no area to show, so the area label is hidden. The area path
			// instead fills dirAreaPrsTvDirAgn from FragmentDirectorioArea.direc.
			dirAreaPrsTvDirAg.setVisibility(View.INVISIBLE);
			break;
		case 1:
			dirAreaPrsTvNom.setText(FragmentDirectorioArea.listArea.get(FragmentDirectorioDatoBsq.posBsqDir).getN());
			dirAreaPrsTvDir.setText(FragmentDirectorioArea.listArea.get(FragmentDirectorioDatoBsq.posBsqDir).getC());
			dirAreaPrsTvTel.setText(FragmentDirectorioArea.listArea.get(FragmentDirectorioDatoBsq.posBsqDir).getT());
			dirAreaPrsTvMail.setText(FragmentDirectorioArea.listArea.get(FragmentDirectorioDatoBsq.posBsqDir).getM());
			dirAreaPrsTvDirAgn.setText(FragmentDirectorioArea.direc);
			// The identifier is the person's own, from the same listArea row as the other fields.
			identificador = FragmentDirectorioArea.listArea.get(FragmentDirectorioDatoBsq.posBsqDir).getI();
			break;
		default:
			break;
		}

		dirAreaPrsIvEnvMail = (ImageView) getActivity().findViewById(R.id.dirAreaPrsIvEnvMail);
		dirAreaPrsIvEnvPerfil = (ImageView) getActivity().findViewById(R.id.dirAreaPrsIvEnvPerfil);
		dirAreaPrsIvSalir = (ImageView) getActivity().findViewById(R.id.dirAreaPrsIvSalir);
		// The mail button appears only when there is an address. For example, an empty text or the
		// placeholder "No tiene" hides it, while any other text shows it.
		if(!dirAreaPrsTvMail.getText().toString().equals("")&&!dirAreaPrsTvMail.getText().toString().equals("No tiene")){
			dirAreaPrsIvEnvMail.setVisibility(View.VISIBLE);
		}else{
			dirAreaPrsIvEnvMail.setVisibility(View.INVISIBLE);
		}
			
		dirAreaPrsIvEnvMail.setOnClickListener(this);
		dirAreaPrsIvEnvPerfil.setOnClickListener(this);
		dirAreaPrsIvSalir.setOnClickListener(this);

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dirAreaPrsIvEnvMail:
			Intent m;
			// ACTION_SEND with the message/rfc822 type and a one-element EXTRA_EMAIL array makes
			// the chooser offer email apps addressed to the shown mail.
			m = new Intent(Intent.ACTION_SEND);
			m.setData(Uri.parse("mailto"));
			 
	        m.putExtra(Intent.EXTRA_SUBJECT, "PGJ");  
	        m.putExtra(Intent.EXTRA_EMAIL, new String[]{dirAreaPrsTvMail.getText().toString()});
	        m.setType("message/rfc822");
	        startActivity(Intent.createChooser(m, "Email "));
			break;
		case R.id.dirAreaPrsIvEnvPerfil:
			Intent inten;
			inten = new Intent(Intent.ACTION_SEND);
			inten.setData(Uri.parse("mailto"));
			 
	        inten.putExtra(Intent.EXTRA_SUBJECT, "PGJ"); 
	        // The body alternates headings and values on separate lines: details heading, name,
	        // "Cargo:" with the dirAreaPrsTvDir text, phones heading and phones, "Correo:" and
	        // mail, and then the identifier heading and identificador.
	        inten.putExtra(Intent.EXTRA_TEXT, 
	        		getString(R.string.DetE)+"\n"+dirAreaPrsTvNom.getText().toString()+"\n" +
	        		"Cargo:\n"+dirAreaPrsTvDir.getText().toString()+"\n" +
	        		getString(R.string.telefonos_de_fiscal)+"\n" +
	        		dirAreaPrsTvTel.getText().toString()+"\n" +
	        		"Correo:\n"+dirAreaPrsTvMail.getText().toString()+"\n" +
	        		getString(R.string.identificador_unico)+"\n" +
	        		identificador);
	        inten.setType("message/rfc822");
	        startActivity(Intent.createChooser(inten, "Email "));
			break;
		case R.id.dirAreaPrsIvSalir:
			// Declared final so the anonymous Yes listener can capture it.
			final FragmentManager fragmentManager = getFragmentManager();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Yes hands this fragment's manager to Constantes.Salir and
									// then closes the dialog, while No only closes it.
									Constantes.Salir(fragmentManager);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
	}
}
