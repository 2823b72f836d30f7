/*
 * Success screen that ends the safe-purchase flow. Showing it wipes the stored form data in the
 * "compraSegura" preferences, and its finish button clears the whole back stack and returns to
 * FragmentMain. clearPreferences is static so other screens can reset the form.
 */
package com.ixtador.pgjdf.controller.compra;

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
import com.ixtador.pgjdf.controller.FragmentMain;

public class FragmentCompraSeguraExito extends Fragment implements View.OnClickListener{
	public static boolean PantallaActiva=false;
	/**
	 * Static, so clearPreferences can run before any instance of this fragment has been created.
	 * In that case it loads the preferences lazily from the given context.
	 */
	private static SharedPreferences sharedPrefs;

	private ImageView finishImgV;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		sharedPrefs=getActivity().getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		return inflater.inflate(R.layout.fragmen_compra_segura_exito, container, false);
	}
	@Override
	public void onStart() {
		initViews();
		PantallaActiva=true;
		super.onStart();
	}
	private void initViews() {
		finishImgV = (ImageView) getActivity().findViewById(R.id.cpraSegFinish);
		finishImgV.setOnClickListener(this);
		// The data is cleared as soon as the screen shows, so Back cannot reopen a filled form.
		clearPreferences(getActivity());
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager= getFragmentManager();
		// Passing null with INCLUSIVE pops every back-stack entry, so the purchase screens cannot
		// be returned to.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations( R.anim.enter,  R.anim.exit,R.anim.pop_enter, R.anim.pop_exit );
		fragmentTransaction.replace(R.id.MainFragmentManager,  new FragmentMain());
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
		PantallaActiva=false;
	}
	public static void clearPreferences(Context context) {
		if(sharedPrefs==null)
			sharedPrefs=context.getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sharedPrefs.edit();
		// The two keys ending in "Gral" and "Vhcl" are set to "0", and every field value is set to
		// an empty string.
		ed.putString("compraSeguraGral", "0");
		ed.putString("cpraSegName", "");
		ed.putString("cpraSegLName", "");
		ed.putString("cpraSegSLName", "");
		ed.putString("cpraSegEmail", "");
		ed.putString("cpraSegCEmail", "");
		ed.putString("cpraSegStreet", "");
		ed.putString("cpraSegZip", "");
		ed.putString("cpraSegCveState", "");
		ed.putString("cpraSegCveDelegacion", "");
		ed.putString("cpraSegNumExt", "");
		ed.putString("cpraSegNumInt", "");
		ed.putString("cpraSegPhone", "");
		ed.putString("cpraSegCel", "");
		ed.putString("compraSeguraVhcl", "0");
		ed.putString("cpraSegPlacas", "");
		ed.putString("cpraSegModel","");
		ed.putString("cpraSegNumMotor","");
		ed.putString("cpraSegNumSerie", "");
		ed.putString("cpraSegMarca", "");
		ed.putString("cpraSegSubMarca", "");
		ed.putString("cpraSegColor", "");
		ed.commit();
	}
}
