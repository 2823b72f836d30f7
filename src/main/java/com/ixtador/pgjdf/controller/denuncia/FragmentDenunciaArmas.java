/*
 * Runs one step of a multi-screen form: a toggle with two weapon fields, three cascading pickers
 * for state, municipality and colony, a postal-code field the server fills, and name and street
 * fields. Each picker's list is fetched as XML by the inner AsyncTask from a base URL kept in
 * shared preferences under "mp_virtual". Picking an entry on one level enables and loads the next
 * level, ending with the postal code. Typed text and downloaded lists live in static fields, so a
 * later instance or view of this fragment shows them again without a new download. The Next button
 * copies every field into those statics and replaces this screen with the next step on the back
 * stack.
 */
package com.ixtador.pgjdf.controller.denuncia;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterSpinner;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentDenunciaArmas extends Fragment implements View.OnClickListener{
	
	private TextView dteArmasTvDtsIndi;
	private ImageView dteArmasIvSalir, dteArmasIvSig;
	private Spinner dteArmasSpEdo, dteArmasSpDelg,dteArmasSpCol;
	private ToggleButton dteArmasTbDsiArmas;
	private EditText dteArmasEtNumArmas,dteArmasEtDesArmas;
	private EditText dteArmasEtCP, dteArmasEtNomIndi, dteArmasEtApllPa, dteArmasEtApllMa, dteArmasEtDirCalle;
	
	/**
	 * Id of the state, municipality and colony whose child list (municipalities, colonies, postal
	 * code) was last requested; a pick equal to it reuses the cached list instead of downloading
	 * again.
	 */
	private static String Estado,Dlgmun,Colonia;
	/**
	 * Downloaded lists, kept across instances. In the first three, slot 0 starts as a placeholder
	 * whose id is the string "null" and is then overwritten with a copy of the current pick, so
	 * getFirst() reads the selection. listCP has no placeholder; its first entry carries the
	 * postal code.
	 */
	private static LinkedList<Elementos>  listEstados, listDlgMun,  listColonia, listCP;
	/**
	 * Form values kept across instances: initViews restores all but Cp and CpId into the fields,
	 * the watchers update them while typing, and the Next button refreshes them all.
	 */
	public static Boolean Armas=true;
	public static String NumArmas="", DesArmas="",Cp="" , CpId="",NomIndi="",ApllPa="",ApllMa="",DirCalle="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates; the fields are looked up through the activity in onStart, once this
		// layout is in the activity's window.
		return inflater.inflate(R.layout.fragmen_denunciante_armas, container, false);

	}
	
	/**
	 * Sends one analytics event whose category and action are both "<app
	 * name>/DenunciaAnonima/Armas", binds the views and restores saved values. Must run before
	 * validadores, which decides from the enabled state set here whether to watch the weapon
	 * fields.
	 */
	private void initViews(){
		final StringBuilder stBui = new StringBuilder();
		stBui.append(getString(R.string.app_name));
		stBui.append("/DenunciaAnonima/Armas");
		MainActivity.tracker.send(MapBuilder.createEvent(stBui.toString(), stBui.toString(), null, null).build());
		
		dteArmasTvDtsIndi = (TextView)getActivity().findViewById(R.id.dteArmasTvDtsIndi);
		dteArmasTvDtsIndi.setText("Datos del responsable");
		dteArmasIvSalir = (ImageView)getActivity().findViewById(R.id.dteArmasIvSalir);
		dteArmasIvSig = (ImageView)getActivity().findViewById(R.id.dteArmasIvSig);
		dteArmasIvSalir.setOnClickListener(this);
		dteArmasIvSig.setOnClickListener(this);
		dteArmasSpEdo = (Spinner)getActivity().findViewById(R.id.dteArmasSpEdo);
		dteArmasSpDelg = (Spinner)getActivity().findViewById(R.id.dteArmasSpDelg);
		dteArmasSpCol = (Spinner)getActivity().findViewById(R.id.dteArmasSpCol);
		dteArmasEtCP = (EditText)getActivity().findViewById(R.id.dteArmasEtCP);
		dteArmasTbDsiArmas =(ToggleButton)getActivity().findViewById(R.id.dteArmasTbDsiArmas);
		dteArmasEtNumArmas =(EditText)getActivity().findViewById(R.id.dteArmasEtNumArmas);
		dteArmasEtDesArmas =(EditText)getActivity().findViewById(R.id.dteArmasEtDesArmas);
		dteArmasEtNomIndi =(EditText)getActivity().findViewById(R.id.dteArmasEtNomIndi);
		dteArmasEtApllPa =(EditText)getActivity().findViewById(R.id.dteArmasEtApllPa);
		dteArmasEtApllMa =(EditText)getActivity().findViewById(R.id.dteArmasEtApllMa);
		dteArmasEtDirCalle =(EditText)getActivity().findViewById(R.id.dteArmasEtDirCalle);
		
		// The municipality and colony pickers open only once their parent is picked; the
		// postal-code field is never enabled in this class and is only filled from the download.
		dteArmasSpDelg.setEnabled(false);
		dteArmasSpCol.setEnabled(false);
		dteArmasEtCP.setEnabled(false);
		
		// Armas drives both the toggle and whether the two weapon fields accept input, so an
		// earlier "off" keeps them disabled on return.
		dteArmasTbDsiArmas.setChecked(Armas);
		dteArmasEtNumArmas.setEnabled(Armas);
		dteArmasEtDesArmas.setEnabled(Armas);
		dteArmasEtNumArmas.setText(NumArmas);
		dteArmasEtDesArmas.setText(DesArmas);
		dteArmasEtNomIndi.setText(NomIndi);
		dteArmasEtApllPa.setText(ApllPa);
		dteArmasEtApllMa.setText(ApllMa);
		dteArmasEtDirCalle.setText(DirCalle);
		
		

	}
	
	private void validadores(){
		dteArmasTbDsiArmas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning the toggle off only disables the two fields; their text stays until the
				// next onStart, where Armas is false, the fields start disabled and the else
				// branches below clear them.
				if (dteArmasTbDsiArmas.isChecked()) {
					dteArmasEtNumArmas.setEnabled(true);
					dteArmasEtDesArmas.setEnabled(true);
					Armas = true;
				}
				else {
					Armas = false;
					dteArmasEtNumArmas.setEnabled(false);
					dteArmasEtDesArmas.setEnabled(false);
				}
			}
		});
		
		// A watcher is attached only if the field is enabled when this runs. Otherwise the saved
		// value and the field's text are cleared. The Next button re-reads every field anyway.
		if(dteArmasEtNumArmas.isEnabled()){
			dteArmasEtNumArmas.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					NumArmas = dteArmasEtNumArmas.getText().toString();
				}
			});
		}else{
			NumArmas="";
			dteArmasEtNumArmas.setText(NumArmas);
		}
		
		if(dteArmasEtDesArmas.isEnabled()){
			dteArmasEtDesArmas.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					DesArmas = dteArmasEtDesArmas.getText().toString();
				}
			});
		}else{
			DesArmas="";
			dteArmasEtDesArmas.setText(DesArmas);
		}
		
		// Name, surnames and street are watched whatever the toggle state.
		dteArmasEtNomIndi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				NomIndi = dteArmasEtNomIndi.getText().toString();
			}
		});
		
		dteArmasEtApllPa.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				ApllPa = dteArmasEtApllPa.getText().toString();
			}
		});
		
		dteArmasEtApllMa.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				ApllMa = dteArmasEtApllMa.getText().toString();
			}
		});
		
		dteArmasEtDirCalle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				DirCalle = dteArmasEtDirCalle.getText().toString();
			}
		});
	}
		
	/**
	 * Runs on every start, including a return from the next step. The order matters: validadores
	 * reads the enabled state set in initViews, and the state load needs the views bound.
	 */
	@Override
	public void onStart() {
		initViews();
		validadores();
		loadDataSpinnersEstado();
		super.onStart();
	}
	/**
	 * Downloads only while listEstados is null, which the static keeps across instances; otherwise
	 * the picker is rebuilt from the cached list with no progress dialog.
	 */
	private void loadDataSpinnersEstado(){
		String url, sectionXML;
		final SharedPreferences preferences = Tools.getSharedPreferences(getContext());
		url = preferences.getString("mp_virtual", "")+"?tavp=1&e=0";
		sectionXML="e";
		if (listEstados==null) {
			Download d = new Download();
			d.execute(url,sectionXML);
		}else{
			spinnerAdapterEstados();
		}
	}
		
	/**
	 * Called after a real state pick. Example: with state id "09" in slot 0 the request ends in
	 * "?tavp=1&e=09&m=0". A download runs when no municipality list is held or the picked id
	 * differs from Estado, and Estado is updated right after execute, before the result arrives.
	 */
	private void loadDataSpinnersDlgMun(){
		String url, sectionXML;
		StringBuilder stBui = new StringBuilder();
		final SharedPreferences preferences = Tools.getSharedPreferences(getContext());
		
		stBui.append(preferences.getString("mp_virtual", "")+"?tavp=1&e=");
		stBui.append(listEstados.getFirst().getI());
		stBui.append("&m=0");
		
		url = stBui.toString();
		sectionXML="m";
		
		if (listDlgMun==null || !listEstados.getFirst().getI().equals(Estado)) {
			Download d = new Download();
			d.execute(url,sectionXML);	
			Estado = listEstados.getFirst().getI();
			// Municipality ids repeat across states, so the next municipality pick fetches its
			// colonies anew.
			Dlgmun = null;
			// The colony picker would still show the previous municipality's colonies, so its slot
			// 0 is reset to a placeholder with the prompt text and the picker is disabled; the
			// "null" id keeps its listener from asking for a postal code.
			if (listColonia!=null) {
				Elementos e = new Elementos();
				e.setI("null");
				e.setD(getString(R.string.elige_opcion));
				listColonia.set(0, e);
				dteArmasSpCol.setEnabled(false);
				spinnerAdapterColonia();
			}
			
		}else{
			spinnerAdapterDlgMun();
		}
	}
	
	/**
	 * Same pattern one level down: the URL adds the picked municipality, e.g. "?tavp=1&e=09&m=5",
	 * and a cached colony list is reused only while that municipality equals Dlgmun.
	 */
	private void loadDataSpinnersColonia(){
		String url, sectionXML;
		StringBuilder stBui = new StringBuilder();
		final SharedPreferences preferences = Tools.getSharedPreferences(getContext());
		
		stBui.append(preferences.getString("mp_virtual", "")+"?tavp=1&e=");
		stBui.append(listEstados.getFirst().getI());
		stBui.append("&m=");
		stBui.append(listDlgMun.getFirst().getI());

		url = stBui.toString();
		sectionXML="a";
		
		if (listColonia==null || !listDlgMun.getFirst().getI().equals(Dlgmun)) {
			Download d = new Download();
			d.execute(url,sectionXML);	
			Dlgmun = listDlgMun.getFirst().getI();
			// Colony ids repeat across municipalities, so the next colony pick fetches its postal
			// code anew.
			Colonia = null;
		}else{
			spinnerAdapterColonia();
		}
	}
	
	/**
	 * Last level: adds the colony id as "&a=", and the result goes to the postal-code field
	 * instead of a picker. The cached code is reused only while the colony equals Colonia.
	 */
	private void loadDataEditTextCP(){
		String url, sectionXML;
		StringBuilder stBui = new StringBuilder();
		final SharedPreferences preferences = Tools.getSharedPreferences(getContext());

		stBui.append(preferences.getString("mp_virtual", "")+"?tavp=1&e=");
		stBui.append(listEstados.getFirst().getI());
		stBui.append("&m=");
		stBui.append(listDlgMun.getFirst().getI());
		stBui.append("&a=");
		stBui.append(listColonia.getFirst().getI());

		url = stBui.toString();
		sectionXML="cp";
		
		if (listCP==null || !listColonia.getFirst().getI().equals(Colonia)) {
			Download d = new Download();
			d.execute(url,sectionXML);
			Colonia = listColonia.getFirst().getI();
		}else{
			editTextCP();
		}
	}

	/**
	 * listCP is non-null here: the one caller in the load path reaches this only with the list
	 * cached, and progress code 3 is published only after a non-empty download.
	 */
	private void editTextCP() {
		dteArmasEtCP.setText(listCP.getFirst().getC());
	}

	/**
	 * Each pick copies the chosen element into slot 0, which the load methods read via getFirst().
	 * Example: picking position 3 replaces slot 0 with a copy of element 3, so the next URL uses
	 * that id; picking position 0 copies slot 0 onto itself. A pick whose id is "null" loads
	 * nothing.
	 */
	private void spinnerAdapterColonia() {
		dteArmasSpCol.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner, listColonia));
		dteArmasSpCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Elementos e = new Elementos();
				e.setI(listColonia.get(position).getI());
				e.setD(listColonia.get(position).getD());
				listColonia.set(0, e);
				
				// A real colony pick only asks for the postal code; there is no further picker to
				// enable.
				if (!listColonia.getFirst().getI().equals("null")) {
					loadDataEditTextCP();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * A real municipality pick enables the colony picker and loads its colonies, cached or
	 * downloaded.
	 */
	private void spinnerAdapterDlgMun() {
		dteArmasSpDelg.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner, listDlgMun));
		dteArmasSpDelg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Elementos e = new Elementos();
				e.setI(listDlgMun.get(position).getI());
				e.setD(listDlgMun.get(position).getD());
				listDlgMun.set(0, e);

				if (!listDlgMun.getFirst().getI().equals("null")) {
					dteArmasSpCol.setEnabled(true);
					loadDataSpinnersColonia();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * A real state pick enables the municipality picker and starts the municipality load; the
	 * chain then continues through the two adapters above.
	 */
	private void spinnerAdapterEstados() {
		dteArmasSpEdo.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner, listEstados));
		dteArmasSpEdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Elementos e = new Elementos();
				e.setI(listEstados.get(position).getI());
				e.setD(listEstados.get(position).getD());
				listEstados.set(0, e);

				if (!listEstados.getFirst().getI().equals("null")) {
					dteArmasSpDelg.setEnabled(true);
					loadDataSpinnersDlgMun();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * The exit icon asks for confirmation before leaving; the next icon saves the form and moves
	 * on.
	 */
	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteArmasIvSalir:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	builder.setMessage(R.string.SalirMessage)
	    	.setTitle(R.string.SalirTittle)
	    	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			// Only on "yes" does Constantes.Salir get the fragment manager, followed by
	    			// Constantes.Borrar; "no" just closes the dialog and keeps the form.
	    			Constantes.Salir(fragmentManager);
	    			Constantes.Borrar();
	    			dialog.dismiss();
	    		}
	    	})
	    	.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.dismiss();
	    		}
	    	});
	    	AlertDialog dialog = builder.create();
	    	dialog.show();
	    	break;
		case R.id.dteArmasIvSig:			
			// Reads every field again rather than relying on the watchers, which are not attached
			// to the weapon fields if they were disabled at start.
			Armas = dteArmasTbDsiArmas.isChecked();
			NumArmas = dteArmasEtNumArmas.getText().toString();
			DesArmas = dteArmasEtDesArmas.getText().toString();
			Cp = dteArmasEtCP.getText().toString();
			
			// CpId is the picked colony id: "" if colonies were never loaded, "null" while slot 0
			// still holds a placeholder.
			if(listColonia==null){
				CpId="";
			}else{
				CpId = listColonia.getFirst().getI();
			}
			NomIndi = dteArmasEtNomIndi.getText().toString();
			ApllPa = dteArmasEtApllPa.getText().toString();
			ApllMa = dteArmasEtApllMa.getText().toString();
			DirCalle = dteArmasEtDirCalle.getText().toString();

    		// The next step replaces this screen in the main container and is added to the back
    		// stack, so Back returns here and onStart restores the saved values.
    		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaMediaFiliacion());
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();			
			break;

		}
	}
	
	/**
	 * Fetches one level: params[0] is the URL, params[1] the XML section key "e", "m", "a" or
	 * "cp", which also picks the static list to fill. Progress codes tell the UI thread what to
	 * refresh: 0 to 3 for the four levels, 4 for no network.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {
		
		private ProgressDialog progressDialog;
		/**
		 * Set on the worker thread and read in onPostExecute; it stays false when there is no
		 * network, so that case shows only the Wi-Fi dialog.
		 */
		private Boolean errorDescarga=false;
		@Override
		protected void onPreExecute() {
			
			// Shown before the request starts, cannot be cancelled by the user, and is dismissed
			// in onPostExecute.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			// The network is checked on the worker thread before any request is made.
			final ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if(netInfo != null && netInfo.isConnected()){
				// Placeholder put at slot 0 of each picker list; its id "null" is what the pick
				// listeners test.
				Elementos e = new Elementos();
				e.setD("--SELECIONAR--");
				e.setI("null");
				
				if (params[1].equals("e")) {
					XMLParser parser = new XMLParser(params[0]);
					listEstados = parser.parse(params[1]);
					// An empty parse counts as a server failure: the list goes back to null, so
					// the next load tries again, and no progress is published.
					if (listEstados.isEmpty()) {
						errorDescarga = true;
						listEstados = null;
					}else{
						listEstados.addFirst(e);
						// The new list reaches the screen only through onProgressUpdate, which
						// runs on the UI thread and builds the picker from it.
						this.publishProgress(0);
						errorDescarga = false;
					}
				} else if (params[1].equals("m")) {
					XMLParser parser = new XMLParser(params[0]);
					listDlgMun = parser.parse(params[1]);
					if (listDlgMun.isEmpty()) {
						errorDescarga = true;
						listDlgMun=null;
					}else{
						listDlgMun.addFirst(e);
						this.publishProgress(1);
						errorDescarga = false;
					}
				} else if (params[1].equals("a")) {
					XMLParser parser = new XMLParser(params[0]);
					listColonia = parser.parse(params[1]);
					if (listColonia.isEmpty()) {
						errorDescarga = true;
						listColonia=null;
					}else{
						listColonia.addFirst(e);
						this.publishProgress(2);
						errorDescarga = false;
					}
				} else if (params[1].equals("cp")) {
					XMLParser parser = new XMLParser(params[0]);
					// The postal-code list gets no placeholder; its first entry is read directly.
					listCP = parser.parse(params[1]);
					if (listCP.isEmpty()) {
						errorDescarga = true;
						listCP=null;
					}else{
						this.publishProgress(3);
						errorDescarga = false;
					}
				}
			}else{
				publishProgress(4);
			}
			return null;
		}
		/**
		 * Both buttons finish the activity; the positive one first opens the system Wi-Fi
		 * settings.
		 */
		private void alertDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.ask_inalambricas))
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
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// A fragment no longer added (its activity was rotated away) has no views to fill.
			if (!isAdded()) {
				return;
			}
			// Each new picker list clears the postal-code field, since a changed state,
			// municipality or colony list makes the old code stale.
			switch (values[0]) {
			case 0:
				spinnerAdapterEstados();
				dteArmasEtCP.setText("");
				break;
			case 1:
				spinnerAdapterDlgMun();
				dteArmasEtCP.setText("");
				break;
			case 2:
				spinnerAdapterColonia();
				dteArmasEtCP.setText("");
				break;
			case 3:
				editTextCP();
				break;
			case 4:
				alertDialog();
				break;

			default:
				break;
			}
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Void result) {
			// The dialog went with the window of a destroyed activity, and no dialog can be built
			// without one.
			if (!isAdded()) {
				return;
			}
			// The progress dialog is dismissed on success and on failure alike.
			progressDialog.dismiss();
			
			// On failure the single button pops the back stack, leaving this step.
			if (errorDescarga) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(getString(R.string.server_notconnected)); 
				alert.setTitle(getString(R.string.SalirTittle));
				alert.setCancelable(false);
				alert.setNeutralButton("Aceptar", new DialogInterface.OnClickListener(){
					@Override
				    public void onClick(DialogInterface dialog, int which) {
						FragmentManager fm = getFragmentManager();
				    	fm.popBackStack();
				    }});
				alert.show();
			}
			super.onPostExecute(result);
		}
	}

}
