/*
 * Entry screen of the safe-purchase flow. It marks itself active in the static PantallaActiva
 * flags and clears the flags of the other screens. On start it sends an analytics event, enables
 * full-screen swiping for the sliding menu and shows the header's left icon. Tapping the schedule
 * image wipes the saved form data and pushes the general form.
 */
package com.ixtador.pgjdf.controller.compra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmentCompraSegura extends Fragment implements View.OnClickListener{
	/**
	 * Static, so it is read and reset from other screens, which clear it when they are created.
	 */
	public static boolean PantallaActiva=false;
	private ImageView compraSeguraAgendarIv;
	private TextView compraSeguraLegendTxtv;
	private ImageView mainIvHeaderIzq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentDenunciaDenc.PantallaActiva=false;
		FragmentDetenidoInstruciones.PantallaActiva=false;
		FragmenDirectorioBsq.PantallaActiva=false;
		FragmentFiscalia.PantallaActiva=false;
		FragmentMPVirtual.PantallaActiva=false;
		FragmenRAPITerminos.PantallaActiva=false;
		PantallaActiva=true;
		return inflater.inflate(R.layout.fragmen_compra_segura, container, false);
	}
	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	private void initViews() {
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name)+"/CompraSegura",			// Event category (required)
						getString(R.string.app_name)+"/CompraSegura",			// Event action (required)
						null,  			// Event desc
						null)			// Event value
						.build());
		// The sliding menu can be opened by swiping anywhere on this screen.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		compraSeguraAgendarIv = (ImageView) getActivity().findViewById(R.id.comseg_agendaIv);
		compraSeguraAgendarIv.setOnClickListener(this);
		mainIvHeaderIzq = (ImageView)getActivity().findViewById(R.id.MainIvHeaderIzq);
		mainIvHeaderIzq.setVisibility(View.VISIBLE);

	}
	@Override
	public void onClick(View v) {
		// Resets the stored form fields so the general form opens empty, even if a previous
		// purchase was left unfinished.
		FragmentCompraSeguraExito.clearPreferences(getActivity());
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations( R.anim.enter,  R.anim.exit,R.anim.pop_enter, R.anim.pop_exit );
		fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentCompraSeguraFormGral());
		// The header icon is hidden here because the form screen does not show it.
		mainIvHeaderIzq.setVisibility(View.INVISIBLE);
		fragmentTransaction.addToBackStack("pila");
		PantallaActiva=false;
		fragmentTransaction.commit();

	}

}
