/*
 * Runs a remote lookup screen. The user picks a search method in a radio group, types an
 * alphanumeric term and taps the search icon. Picking a method stores the query prefix in
 * urlcmple, and typing checks the text as it changes. On a search click the method, emptiness and
 * error state are checked before Task starts. Task queries the server in the background, stores
 * the parsed list in the static listRAPI and swaps in the found or not-found result fragment. With
 * no network it offers the Wi-Fi settings instead.
 */
package com.ixtador.pgjdf.controller.rapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.ElementosRAPI;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedList;

public class FragmenRAPIBsq extends Fragment implements View.OnClickListener{

	private ImageView apiBsqIvSalir;	
	private ImageView apiBsqIvBsq;
	/**
	 * Static so FragmenRapiConsultaNo can show the searched term after this fragment is replaced.
	 * It is set on every search click, even when validation then stops the search.
	 */
	public static String nombre ="";
	private RadioGroup apiBsqRbMetBsq;
	private TextView apiBsqEtBsq;
	private RadioButton apiBsqRbNip;
	/**
	 * Captured on the UI thread at click time and read later by Task on its background thread.
	 */
	private String searchText;
	/**
	 * Kept in a field so radio() can remove the watcher it added on an earlier onStart before
	 * adding a new one.
	 */
	private TextWatcher textWatcher;
	int searchMode;
	public String[] params;
	/**
	 * Stays null until a method is first checked. Task only starts when a radio button is checked,
	 * so it always has a prefix to append to.
	 */
	public String urlcmple = null;
	/**
	 * Static, so the parsed results outlive this fragment once a result screen replaces it. Each
	 * successful parse overwrites it.
	 */
	public static LinkedList<ElementosRAPI> listRAPI;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_api_bsq_auto, container,false);
	}

	@Override
	public void onStart() {

		// initViews must run first because radio() uses the text field and radio group that it
		// looks up.
		initViews();


		radio();


		super.onStart();
	}


	private void initViews(){
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name)+"/RAPI/Busqueda", //Category
						getString(R.string.app_name)+"/RAPI/Busqueda", null, null) //Action 
						.build());
		// Turns off the sliding menu's swipe while this screen is shown. FragmenRAPITerminos sets
		// it back to full screen.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// The views are looked up through the activity, so the fragment's layout must already be
		// attached, as it is by onStart.
		apiBsqRbNip =(RadioButton)getActivity().findViewById(R.id.apiBsqRbNip);
		apiBsqRbMetBsq =(RadioGroup)getActivity().findViewById(R.id.apiBsqRbMetBsq);
		apiBsqEtBsq =(TextView)getActivity().findViewById(R.id.apiBsqEtBsq);
		apiBsqIvSalir =(ImageView)getActivity().findViewById(R.id.apiBsqIvSalir);
		apiBsqIvBsq =(ImageView)getActivity().findViewById(R.id.apiBsqIvBsq);

		apiBsqIvSalir.setOnClickListener(this);
		apiBsqIvBsq.setOnClickListener(this);



	}//Fin Init views 


	public void radio(){
		// onStart runs again when the user comes back from a result screen. Removing the previous
		// watcher first keeps only one watcher on the field.
		apiBsqEtBsq.removeTextChangedListener(textWatcher);
		apiBsqEtBsq
		.addTextChangedListener(textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = apiBsqEtBsq.getText().toString();

				// The pattern needs at least one character, so clearing the field also sets the
				// error. For example, "ABC12" passes, while "AB-12" and "" fail.
				if(text.matches("[a-zA-Z0-9]+")){

					apiBsqEtBsq.setError(null);
				}else{
					apiBsqEtBsq.setError(getString(R.string.err_characters));
				}
			}
		});




		apiBsqRbMetBsq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {


				// Each option sets the prefix that Task joins to the upper-cased term. For
				// example, placa with "abc123" gives "metodo=placa&placa=ABC123".
				if(checkedId==R.id.apiBsqRbPlaca){
					searchMode = 0;
					urlcmple = "metodo=placa&placa=";
					apiBsqRbNip.setText(getString(R.string.rapiAp));
				}
				else if(checkedId==R.id.apiBsqRbNmSerie){
					searchMode = 0;
					urlcmple = "metodo=serie&serie=";
					apiBsqRbNip.setText(getString(R.string.rapiAp));

				}
				else if(checkedId == R.id.apiBsqRbMotor){
					searchMode = 0;
					urlcmple = "metodo=motor&motor=";
					apiBsqRbNip.setText(getString(R.string.rapiAp));

				}
				else if(checkedId == R.id.apiBsqRbNmPerm){
					searchMode = 0;
					urlcmple = "metodo=permiso&permiso=";
					apiBsqRbNip.setText(getString(R.string.rapiAp));

				}
				else if(checkedId == R.id.apiBsqRbNip){
					searchMode= 0;
					urlcmple = "metodo=nip&nip=";
					apiBsqRbNip.setText(getString(R.string.nip_desc));

				}


			}
		});
	}//Fin metodo radio

	public void clear(View v){

		// clearCheck reports NO_ID to the listener, which matches no branch, so urlcmple keeps its
		// last value. onClick still refuses to search because nothing is checked.
		apiBsqRbMetBsq.clearCheck();

	}

	protected Context getApplicationContext() {
		return null;
	}

	public void onClick(View v) {
		// Declared final so the exit dialog's listener can capture it.
		final FragmentManager fragmentManager = getFragmentManager();
		switch(v.getId()){
		case R.id.apiBsqIvSalir:


			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
			.setTitle(R.string.SalirTittle)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {

					Constantes.Salir(fragmentManager);



					dialog.dismiss();
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();

			break;

		case R.id.apiBsqIvBsq:

			searchText = apiBsqEtBsq.getText().toString();

			// Setting the error here makes the getError() check below see it even if the watcher
			// never ran for the current text.
			if(!searchText.matches("[a-zA-Z0-9]+")){
				apiBsqEtBsq.setError(getString(R.string.just_chars));
			}

			nombre = apiBsqEtBsq.getText().toString();

			// Checks run in this order: no method, then empty text, then error. For example, with
			// a method chosen, "" shows BsqP and "AB-1" shows not_chars.
			if(apiBsqRbMetBsq.getCheckedRadioButtonId() == View.NO_ID)
			{			
				Toast.makeText(getActivity(), 
						getString(R.string.BsqT), 
						Toast.LENGTH_LONG).show();
			}
			else if (searchText.equals("")) {
				Toast.makeText(getActivity(), 
						getString(R.string.BsqP), 
						Toast.LENGTH_LONG).show();
			}
			else if(apiBsqEtBsq.getError() != null){
				Toast.makeText(getActivity(), 
						getString(R.string.not_chars), 
						Toast.LENGTH_LONG).show();
				apiBsqEtBsq.setFocusable(true);

			}else{

				// A new Task is created for each search because an AsyncTask instance can be
				// executed only once.
				Task task = new Task();
				task.execute();
			}

			break;

		default:
			break;

		}//fin switch

	}//fin onclick


	private class Task extends AsyncTask<Integer, Integer, Void>{
		private ProgressDialog progressDialog ;
		/**
		 * True means no active connection was found, which tells onPostExecute to show the network
		 * dialog instead of navigating.
		 */
		private Boolean conex;

		public Task(){

			conex=false;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.Bsq), true);
			// The dialog cannot be cancelled, so the user stays blocked until onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
			super.onPreExecute();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Integer... params) {

			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			SharedPreferences preferences = Tools.getSharedPreferences(getContext());
			if (netInfo != null && netInfo.isConnected()) {
				// The URL is the stored "rapi" preference, then "?di=5&", the method prefix and
				// the upper-cased term.
				XMLParser parser = new XMLParser(preferences.getString("rapi", "")
						+"?di=5&"+ urlcmple+searchText.toUpperCase());

				try {                           
					listRAPI = parser.parseRAPI();
					// An empty message on the first element counts as found and sends 0. Any other
					// message sends 1. Any exception, including getFirst on an empty list, also
					// sends 1.
					if (listRAPI.getFirst().getMessage().equals("")) {
						publishProgress(0);
					}else{
						publishProgress(1);
					}
				} catch (Exception e) {         
					e.printStackTrace();
					publishProgress(1);
				}
			}else {
				// No progress is published here, so no navigation happens and only the dialog in
				// onPostExecute appears.
				conex=true;
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Runs on the UI thread, so the fragment transaction is made there rather than in
			// doInBackground.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


			fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);

			// 0 opens FragmenRapiConsultaSi and 1 opens FragmenRapiConsultaNo. Both go on the
			// "pila" back stack, so Back returns to this search screen. commitAllowingStateLoss
			// does not throw if the activity saved its state while the query ran.
			switch(values[0]){
			case 0: 
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmenRapiConsultaSi());
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commitAllowingStateLoss();
				break;
			case 1:
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmenRapiConsultaNo());
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commitAllowingStateLoss();
				break;
			}//Fin switch
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// By this point any result fragment has already been committed from onProgressUpdate.
			progressDialog.dismiss();
			if (conex) {
				alertDialog();
			}
			super.onPostExecute(result);
		}

		/**
		 * Both buttons finish the host activity. Aceptar first opens the Wi-Fi settings screen.
		 */
		private void alertDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("¿Desea ir a configuración de redes inalambricas?")
			.setTitle("Advertencia")
			.setCancelable(false)
			.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					getActivity().finish();
				}
			})
			.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(i);
					getActivity().finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}// fin alertdialog
	}

}
