/*
 * Shows the details of the office last tapped on the map screen and offers directions to it or
 * sharing its details by e-mail. It holds no data of its own: initViews copies FragmentFiscalia's
 * public static fields into its text views and private fields, so those statics must be set before
 * this screen starts. The two image buttons then build intents from the copied coordinates and the
 * displayed text.
 */
package com.ixtador.pgjdf.controller.fiscalias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;

public class FragmentFiscaliasRecursos extends Fragment implements
		View.OnClickListener {

	private ImageView ivVerMapa, ivEnviarCorreo;
	private TextView tvCoordinacion, tvResponsable, tvDomicilio, tvTelefonos;

	private String latitude, longitude, fiscalia;

	/**
	 * Static for reuse across instances; detached from its old parent before each inflate.
	 */
	private static View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.fragmen_fiscalia_res, container,
					false);
		} catch (InflateException ex) {

		}
		return view;
	}

	@Override
	public void onStart() {

		initViews();

		super.onStart();
	}

	private void initViews() {

		StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name)).append(
				"/Fiscalias/InteriorFiscalia");
		MainActivity.tracker
				.send(MapBuilder.createEvent(eventStr.toString(), eventStr.toString(), null,
						null).build());

		// Swiping open the sliding menu is turned off here.
		MainActivity.menu
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		tvCoordinacion = (TextView) getActivity().findViewById(
				R.id.fiskRsTvCoor);
		tvResponsable = (TextView) getActivity().findViewById(
				R.id.fiskRsTvRpNm);
		tvDomicilio = (TextView) getActivity().findViewById(R.id.fiskRsTvDmCrd);
		tvTelefonos = (TextView) getActivity().findViewById(R.id.fiskRsTvTels);
		ivVerMapa = (ImageView) getActivity().findViewById(R.id.fiskRsIvMapa);
		ivEnviarCorreo = (ImageView) getActivity().findViewById(
				R.id.fiskRsIvEnDtMail);

		tvCoordinacion.setText(FragmentFiscalia.coordinacion);
		tvResponsable.setText(FragmentFiscalia.responsable);
		tvDomicilio.setText(FragmentFiscalia.domicilio);
		String tel = "";
		// telefonos must be non-null. Each number is followed by a newline, so ["A","B"] gives
		// "A\nB\n", and an empty list gives no text.
		for (int contador = 0; contador < FragmentFiscalia.telefonos.size(); contador++) {

			tel += FragmentFiscalia.telefonos.get(contador) + "\n";
		}
		tvTelefonos.setText(tel);

		// Coordinates and name are copied into fields here, and the click handler uses these
		// copies rather than the statics.
		latitude = FragmentFiscalia.latitud;
		longitude = FragmentFiscalia.longitud;
		fiscalia = FragmentFiscalia.nombre;

		ivVerMapa.setOnClickListener(this);
		ivEnviarCorreo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fiskRsIvMapa:

			final String SCHEME = "http://";
			final String AUTHORITY = "maps.google.com";
			final String PATH = "/maps";
			final String QUERY = "daddr=";

			Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME
					+ AUTHORITY + PATH + '?' + QUERY + latitude + ',' + longitude));

			action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			action.addCategory(Intent.CATEGORY_LAUNCHER);
			// Names the maps app's activity directly, so the system offers no other handler for
			// this address.
			action.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(action);

			break;

		case R.id.fiskRsIvEnDtMail:

			Intent email = new Intent(Intent.ACTION_SEND);

			email.setData(Uri.parse("mailto"));
			email.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"PGJDF");
			// The body is built from the text views' current contents plus the stored office name,
			// in this order: name, coordinacion, responsible, phones, address, closing legend.
			// Each phone already ends with a newline, so that block has an extra blank line.
			email.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.fiscalia) + "\n" +

					fiscalia + "\n\n" +

					getString(R.string.coordinacion) + "\n"
							+ tvCoordinacion.getText().toString() + "\n\n" +

							"Responsable:" + "\n"
							+ tvResponsable.getText().toString() + "\n\n" +

							getString(R.string.telefonos) + "\n"
							+ tvTelefonos.getText().toString() + "\n\n" +

							getString(R.string.domicilio) + "\n"
							+ tvDomicilio.getText().toString() + "\n\n" +

							getString(R.string.android_legend));

			// The message/rfc822 type steers the chooser toward mail apps.
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Email "));

			break;
		}

	}

}
