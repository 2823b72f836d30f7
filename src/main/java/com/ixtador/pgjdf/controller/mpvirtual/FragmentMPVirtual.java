/*
 * Entry menu where the user picks acta especial or querella. Creating its view clears the
 * PantallaActiva flag of the other sections listed and sets this one's flag. Tapping either option
 * opens FragmentDenuncianteTerminos and stores the choice in the static querella, which later
 * screens such as FragmentDenuncianteRobOPer branch on. The two info icons only show explanatory
 * dialogs.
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
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmentMPVirtual extends Fragment implements View.OnClickListener {

	private ImageView dteMpVIvActEsp,dteMpVIvQuere,mainIvHeaderIzq,dteMpVIvActEspSig,dteMpVIvQuereSig;
	/**
	 * querella stays null until one of the two options is tapped. PantallaActiva marks this menu
	 * as the active section among the flags reset in onCreateView.
	 */
	public static Boolean querella,PantallaActiva=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resetting these flags every time the view is created leaves this fragment's flag as the
		// only one set to true among those listed.
		FragmentDenunciaDenc.PantallaActiva=false;
		FragmentDetenidoInstruciones.PantallaActiva=false;
		FragmenRAPITerminos.PantallaActiva=false;
		FragmenDirectorioBsq.PantallaActiva=false;
		FragmentFiscalia.PantallaActiva=false;
		FragmentCompraSegura.PantallaActiva=false;
		FragmentMPVirtual.PantallaActiva=true;
		FragmentCompraSegura.PantallaActiva=false;
		FragmentCompraSeguraFormGral.PantallaActiva=false;
		FragmentCompraSeguraExito.PantallaActiva=false;
		
		return inflater.inflate(R.layout.fragmen_denunciante_mp_virtual, container, false);
	}
	
	private void initViews(){
		MainActivity.tracker.send(MapBuilder
			    .createEvent(getString(R.string.app_name) +"/MPVirtual/ActaOQuerella", getString(R.string.app_name) +"/MPVirtual/ActaOQuerela", null, null)
			    .build());
		// TOUCHMODE_FULLSCREEN lets the sliding menu be opened by a swipe anywhere on the screen
		// while this menu is shown.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		dteMpVIvActEsp=(ImageView)getActivity().findViewById(R.id.dteMpVIvActEsp);
		dteMpVIvQuere=(ImageView)getActivity().findViewById(R.id.dteMpVIvQuere);
		mainIvHeaderIzq=(ImageView)getActivity().findViewById(R.id.MainIvHeaderIzq);
		dteMpVIvActEspSig=(ImageView)getActivity().findViewById(R.id.dteMpVIvActEspSig);
		dteMpVIvQuereSig=(ImageView)getActivity().findViewById(R.id.dteMpVIvQuereSig);
		// The header's left icon is shown here and hidden again when either option navigates away
		// to the terms screen.
		mainIvHeaderIzq.setVisibility(View.VISIBLE);
		dteMpVIvActEsp.setOnClickListener(this);
		dteMpVIvQuere.setOnClickListener(this);
		dteMpVIvActEspSig.setOnClickListener(this);
		dteMpVIvQuereSig.setOnClickListener(this);
		
	}
	@Override
	public void onStart() {
		initViews();
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager=getFragmentManager();
		// A transaction is begun for every click, but only the two option taps commit one; the
		// info icons leave it uncommitted.
		final FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
		switch(v.getId()){
		case R.id.dteMpVIvActEsp:
			fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteTerminos());
			// false selects the acta especial path. For example, FragmentDenuncianteRobOPer later
			// sends this choice to FragmentDenuncianteAceptAcuerdo instead of asking about
			// witnesses.
			querella=false;
	        	mainIvHeaderIzq.setVisibility(View.INVISIBLE);
	        	fragmentTransaction.addToBackStack("pila");
	        	fragmentTransaction.commit();
	        	// PantallaActiva is cleared in every branch, including the info dialogs, where
	        	// this menu stays on screen.
	        	PantallaActiva=false;
		break;
		case R.id.dteMpVIvActEspSig:
			// An information dialog only: Cerrar or a cancel closes it, with no navigation and no
			// change to querella.
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getString(R.string.title_actaespecial));
			alert.setMessage(getString(R.string.desc_actaespecial));
			alert.setNeutralButton("Cerrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                }
            });

			alert.show();
    		PantallaActiva=false;
		break; 
		case R.id.dteMpVIvQuere:
			fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteTerminos());
        	// true selects the querella path, which asks for witnesses or weapons after the
        	// robbery screen depending on the number of accused.
        	querella=true;
        	mainIvHeaderIzq.setVisibility(View.INVISIBLE);
        	fragmentTransaction.addToBackStack("pila");
        	fragmentTransaction.commit();
        	PantallaActiva=false;
		break;
		case R.id.dteMpVIvQuereSig:
			AlertDialog.Builder alertD = new AlertDialog.Builder(getActivity());
			alertD.setTitle(getString(R.string.title_querella));
			alertD.setMessage(getString(R.string.desc_querella));
			alertD.setNeutralButton("Cerrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                }
            });

			alertD.show();
			PantallaActiva=false;
		break;
		}
		
	}

}
