/*
 * Shows the about screen, which has two images: one for the privacy policy and one for the terms.
 * Creating it clears the PantallaActiva flag of every other screen. A tap stores "p" or "t" under
 * "acercaDeSelected" in the "acercaDe" preferences, then pushes FragmentAcercaText, which reads
 * that key to choose its text.
 */
package com.ixtador.pgjdf.controller.acerca;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;

public class FragmentAcerca extends Fragment implements View.OnClickListener{

	private SharedPreferences sh;
	private ImageView politicasImgV,terminosImgV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These flags are static and shared across screens. Clearing them here marks none of those
		// screens as active while the about screen is shown.
		sh=getActivity().getSharedPreferences("acercaDe", Context.MODE_PRIVATE);
		FragmentDenunciaDenc.PantallaActiva=false;
		FragmentDetenidoInstruciones.PantallaActiva=false;
		FragmenDirectorioBsq.PantallaActiva=false;
		FragmentFiscalia.PantallaActiva=false;
		FragmentMPVirtual.PantallaActiva=false;
		FragmenRAPITerminos.PantallaActiva=false;
		FragmentCompraSegura.PantallaActiva=false;
		FragmentCompraSeguraFormGral.PantallaActiva=false;
		FragmentCompraSeguraExito.PantallaActiva=false;
		return inflater.inflate(R.layout.fragmen_acercade, container, false);
	}
	@Override
	public void onStart() {
		// The views are looked up through the activity in onStart, after onCreateView has inflated
		// the layout into the container.
		initViews();
		super.onStart();
	}

	private void initViews() {
		Activity act= getActivity();
		politicasImgV= (ImageView)act.findViewById(R.id.acercaDePoliticas);
		terminosImgV= (ImageView)act.findViewById(R.id.acercaDeTerminos);
		politicasImgV.setOnClickListener(this);
		terminosImgV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor ed = sh.edit();
		FragmentManager fragmentManager= getFragmentManager();
		// Only the two images register this listener, so one of the two keys is always written.
		switch (v.getId()) {
		case R.id.acercaDePoliticas:
			ed.putString("acercaDeSelected","p");
			break;
		case R.id.acercaDeTerminos:
			ed.putString("acercaDeSelected","t");
			break;
		}
		// commit writes the choice before the transaction, so the new fragment reads the current
		// selection.
		ed.commit();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations( R.anim.enter,  R.anim.exit,R.anim.pop_enter, R.anim.pop_exit );
		fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentAcercaText());
		// Added to the back stack so that Back returns to the about screen.
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
	}
}
