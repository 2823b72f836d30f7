/*
 * Shows a terms screen that leads into the search screen. On creation it sets its static
 * PantallaActiva flag and clears the same flag on the other listed screens, so only it is marked
 * active. On start it logs an analytics event, turns the menu's full-screen swipe back on and
 * shows the left header icon. Tapping the accept icon replaces it with FragmenRAPIBsq on the back
 * stack, hides that icon again and clears its own flag.
 */
package com.ixtador.pgjdf.controller.rapi;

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
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmenRAPITerminos extends Fragment implements View.OnClickListener{
	private ImageView ApiTermIvAcpt;
	private ImageView mainIvHeaderIzq;
	/**
	 * Static so the other screens can clear it when they are created, in the same way this
	 * fragment clears theirs.
	 */
	public static Boolean PantallaActiva = false;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flags are reset on every view creation, including when the user returns here through
		// the back stack.
		FragmentDenunciaDenc.PantallaActiva = false;
		FragmentMPVirtual.PantallaActiva = false;
		FragmentDetenidoInstruciones.PantallaActiva = false;
		FragmentCompraSegura.PantallaActiva = false;
		FragmenDirectorioBsq.PantallaActiva = false;
		FragmentFiscalia.PantallaActiva = false; 
		PantallaActiva = true;
		FragmentCompraSegura.PantallaActiva = false;
		FragmentCompraSeguraFormGral.PantallaActiva = false;
		FragmentCompraSeguraExito.PantallaActiva = false;
		return inflater.inflate(R.layout.fragmen_api_term, container,false);
		
		
	}
	
	
	@Override
	public void onStart() {
		
		initViews();
		
		super.onStart();
	}
	
	private void initViews(){
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name)+"/RAPI/Terminos", //Category
						getString(R.string.app_name)+"/RAPI/Terminos", null, null) //Action 
						.build());
		// Restores the swipe that FragmenRAPIBsq turns off while it is shown.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		ApiTermIvAcpt =(ImageView)getActivity().findViewById(R.id.ApiTermIvAcpt);
		ApiTermIvAcpt.setOnClickListener(this);
		
		mainIvHeaderIzq =(ImageView)getActivity().findViewById(R.id.MainIvHeaderIzq);
		mainIvHeaderIzq.setVisibility(View.VISIBLE);
	}//Fin Init views 

	
	public void onClick(View v) {
		
		//Fragment Manager para navegar en la aplicacion
		final FragmentManager fragmentManager = getFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		//Efectos de animaciones
		fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
		
		// The transaction goes on the "pila" back stack, so Back from the search screen returns to
		// these terms.
		fragmentTransaction.replace(R.id.MainFragmentManager, new FragmenRAPIBsq());
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
		
		// The header icon lives in the activity, not in this fragment's layout, so it must be
		// hidden again by hand.
		mainIvHeaderIzq.setVisibility(View.INVISIBLE);
		PantallaActiva = false;
	}
	
}
