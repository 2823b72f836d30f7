/*
 * Shows the first screen of the anonymous report and hands the user on to the place-of-facts
 * screen. onCreateView claims the shared PantallaActiva flag for this screen. onStart then logs an
 * analytics event, lets the sliding menu be dragged from anywhere, shows the header's left icon
 * and wires the next button. The click swaps this fragment out of the main container, keeps it on
 * the back stack, and drops the flag until the view is rebuilt on Back.
 */
package com.ixtador.pgjdf.controller.denuncia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;

/**
 * Entry screen of the anonymous report. Its button opens the place of the facts.
 */
public class FragmentDenunciaDenc extends Fragment implements View.OnClickListener {

	/**
	 * Found through the activity, not the inflated view, so they only resolve once this fragment's
	 * layout is attached; onStart runs after that.
	 */
	private ImageView denAnoDencIvSigui, mainIvHeaderIzq;
	/**
	 * True while this screen is the current one. MainActivity's Back reads it.
	 */
	public static boolean PantallaActiva = false;

	/**
	 * Runs again each time Back pops this screen, because a replaced fragment on the back stack
	 * loses its view and rebuilds it, so the flag is reclaimed then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks this section as the active screen and clears the flag of each other section.
		FragmentMPVirtual.PantallaActiva = false;
		FragmentDetenidoInstruciones.PantallaActiva = false;
		FragmenRAPITerminos.PantallaActiva = false;
		FragmenDirectorioBsq.PantallaActiva = false;
		FragmentFiscalia.PantallaActiva = false;
		FragmentCompraSegura.PantallaActiva = false;
		FragmentCompraSeguraFormGral.PantallaActiva = false;
		FragmentCompraSeguraExito.PantallaActiva = false;
		PantallaActiva = true;

		return inflater.inflate(R.layout.fragmen_den_anonima_denc, container, false);
	}

	private void initViews() {
		// The same string is sent as both category and action.
		MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
				+ "/DenunciaAnonima/Inicio", getString(R.string.app_name)
				+ "/DenunciaAnonima/Inicio", null, null).build());
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		denAnoDencIvSigui = (ImageView) getActivity().findViewById(R.id.denAnoDencIvSigui);
		mainIvHeaderIzq = (ImageView) getActivity().findViewById(R.id.MainIvHeaderIzq);
		mainIvHeaderIzq.setVisibility(View.VISIBLE);
		denAnoDencIvSigui.setOnClickListener(this);
	}

	/**
	 * Views are wired before the superclass's onStart.
	 */
	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The pop animations play when Back returns to this screen.
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaLugHech());
		// initViews makes the icon visible again when this screen starts.
		mainIvHeaderIzq.setVisibility(View.INVISIBLE);
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
		// Cleared here because the view is leaving; onCreateView sets it again on return.
		PantallaActiva = false;
	}
}
