/*
 * Shows the not-found result of a search: the term typed on FragmenRAPIBsq, read from its static
 * nombre, and the current date and time. Its back icon pops the back stack, which reverses the
 * transaction that brought it in and restores the search screen.
 */
package com.ixtador.pgjdf.controller.rapi;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmenRapiConsultaNo extends Fragment implements View.OnClickListener{
	
	private ImageView apiBsqNoIvRegresar;
	private TextView apiBsqNoEtConsl;
	private TextView apiBsqNoTvFecha;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_api_res_bsq_no, container,false);
	}

	@Override
	public void onStart() {
		
		initViews();
		
		super.onStart();
	}	
	
	@SuppressLint("SimpleDateFormat")
	private void initViews(){
		
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name)+"/RAPI/ResultadoNoEncontrado", //Category
						getString(R.string.app_name)+"/RAPI/ResultadoNoEncontrado", null, null) //Action 
						.build());
		
		
		
		String texto ="";
		
		apiBsqNoIvRegresar =(ImageView)getActivity().findViewById(R.id.apiBsqNoIvRegresar);
		apiBsqNoEtConsl =(TextView)getActivity().findViewById(R.id.apiBsqNoEtConsl);
		apiBsqNoIvRegresar.setOnClickListener(this);
		
		// An empty nombre leaves texto empty. Otherwise substring(0) copies in the whole term.
		if (!FragmenRAPIBsq.nombre.equals("")) {

			 texto+=FragmenRAPIBsq.nombre.substring(0);
			
		}
		apiBsqNoEtConsl.setText(texto);
		System.out.println("Que tiene ......" + apiBsqNoEtConsl);
		
	
		// The timestamp is taken when the screen starts, not when the query ran, and it is
		// refreshed on every onStart.
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// hh is the 12-hour clock that the AM/PM marker goes with. An afternoon time shows as
		// "02:07:09 PM".
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a"); //formato de salida
		// Day comes first and the AM/PM marker follows the device's default locale.
		String fechaBsq = formatoFecha.format(c.getTime());
		
		apiBsqNoTvFecha =(TextView)getActivity().findViewById(R.id.apiBsqNoTvFecha);
		apiBsqNoTvFecha.setText(fechaBsq);
		
		

	}//Fin Init views 


	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();
		// The pop is queued and not run at once, so this fragment is removed after the click
		// handler returns.
		fragmentManager.popBackStack();


	}//Fin onClick

}//Fin class
