/*
 * Collects the buyer's general data for the secure-purchase form: names, email with confirmation,
 * postal code and colonia, street, house numbers and phones. Each onStart binds the views, turns
 * off the sliding menu's touch gestures, and refills fields from the "compraSegura" preferences
 * that the last successful Next wrote. Losing focus runs per-field checks, and a five-character
 * postal code starts Download, which fetches colonias in the background and fills the spinner.
 * Choosing a colonia fills the delegación and state fields. Next runs validate, stores the fields
 * and swaps in FragmentCompraSeguraVehiculo on the back stack; Exit, once confirmed, clears the
 * stored fields.
 */
package com.ixtador.pgjdf.controller.compra;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterColonias;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.ElementosCP;
import com.ixtador.pgjdf.model.XmlMaker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment que permite obtener los datos generales de la compra segura
 * 
 */

public class FragmentCompraSeguraFormGral extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Static so other classes can read it without a reference to this fragment. It is written just
	 * before each lookup starts, so it holds the last five-character code submitted, even when
	 * that lookup later fails.
	 */
	public static String CODIGO_POSTAL;
	private EditText nameEdtTxt, lnameEdtTxt, slnameEdtTxt, delegacionEdtTxt, stateEdtTxt, emailEdtTxt,
			cnfEmailEdtTxt, zipEdtTxt, numExtEdtTxt, numIntEdtTxt, phoneEdtTxt, celEdtTxt, streetEdtTxt;
	private Spinner coloniaSpin;
	/**
	 * Null until the first lookup succeeds. After that it holds the placeholder at index 0
	 * followed by the fetched entries, and both the spinner adapter and its selection listener
	 * read from it.
	 */
	private LinkedList<ElementosCP> list=null;
	private RadioGroup statusRdGrp;
	private RadioButton compradorRdBtn, vendedorRdBtn;
	private ImageView exitImgV, nextImgV;
	private SharedPreferences sharedPrefs;

	/**
	 * Outcome of the last validate call, which Next reads right after calling it.
	 */
	private boolean valid = false;
	/**
	 * True from onStart until the user leaves through Next or a confirmed Exit.
	 */
	public static boolean PantallaActiva=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fetched before inflating because initViews, run later from onStart, restores values from
		// these preferences.
		sharedPrefs = getActivity().getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		return inflater.inflate(R.layout.fragmen_compra_segura_form_gral, container, false);
	}

	@Override
	public void onStart() {
		// Runs on every start, including a return from the vehicle step through the back stack, so
		// the analytics event, the menu lock and the restore from preferences repeat each time.
		initViews();
		PantallaActiva=true;
		super.onStart();
	}

	private void initViews() {
		final Activity currentAct = getActivity();
		
		// One analytics event is sent per start of the form, using the same path string for both
		// event fields.
		MainActivity.tracker.send(MapBuilder
				.createEvent(getString(R.string.app_name) + "/CompraSegura/Formulario",
						getString(R.string.app_name) + "/CompraSegura/Formulario", null, null).build());

		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// Views are looked up through the activity rather than the inflated view; by onStart this
		// fragment's layout is attached, so the ids resolve.
		nameEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtName);
		lnameEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtLname);
		slnameEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtSlname);
		nameEdtTxt.setOnFocusChangeListener(this);
		lnameEdtTxt.setOnFocusChangeListener(this);
		slnameEdtTxt.setOnFocusChangeListener(this);

		statusRdGrp = (RadioGroup) currentAct.findViewById(R.id.cpraSegGralRdGrpStatus);
		compradorRdBtn = (RadioButton) currentAct.findViewById(R.id.cpraSegGralRdBtnComprador);
		vendedorRdBtn = (RadioButton) currentAct.findViewById(R.id.cpraSegGralRdBtnVendedor);

		emailEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtEmail);
		cnfEmailEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtCfrmEmail);
		emailEdtTxt.setOnFocusChangeListener(this);
		cnfEmailEdtTxt.setOnFocusChangeListener(this);

		zipEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtCP);

		zipEdtTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Covers all three keyboard actions, so pressing search, done or next on the
				// postal code field can start a lookup.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					String zipCode = zipEdtTxt.getText().toString();
					if(zipCode.length()==5){
						Download download = new Download();
						CODIGO_POSTAL=zipCode;
						download.execute(zipCode);
					}else{
						// Returning true consumes the action when the code is not five characters
						// long, so the keyboard action does not proceed. For example, "0600" stays
						// in the field with focus kept.
						return true;
					}
				}
				return false;
			}
		});

		zipEdtTxt.setOnFocusChangeListener(this);

		coloniaSpin=(Spinner) currentAct.findViewById(R.id.cpraSegGralSpinColonia);
		// Stays disabled until a lookup succeeds and onProgressUpdate installs an adapter.
		coloniaSpin.setEnabled(false);
		delegacionEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtDelegacion);
		stateEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtState);
		streetEdtTxt=(EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtStreet);

		// Delegación and state are filled only from the selected colonia, so typing into them is
		// blocked.
		delegacionEdtTxt.setEnabled(false);
		delegacionEdtTxt.setFocusableInTouchMode(false);
		delegacionEdtTxt.setInputType(InputType.TYPE_NULL);
		
		stateEdtTxt.setEnabled(false);
		stateEdtTxt.setFocusableInTouchMode(false);
		stateEdtTxt.setInputType(InputType.TYPE_NULL);

		numExtEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtNumExt);
		numIntEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtNumInt);
		phoneEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtPhone);
		celEdtTxt = (EditText) currentAct.findViewById(R.id.cpraSegGralEdTxtCel);

		exitImgV = (ImageView) currentAct.findViewById(R.id.cpraSegGralImgVExit);
		nextImgV = (ImageView) currentAct.findViewById(R.id.cpraSegGralImgVNext);

		exitImgV.setOnClickListener(this);
		nextImgV.setOnClickListener(this);
		
		spinnerAdapterColonia();
		
		// Runs last so restored text lands in views that already have their listeners attached.
		getValues();
	}
	
	private void spinnerAdapterColonia() {
		coloniaSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adptr, View v, int i, long l) {
				// Copia la colonia elegida a la primera posición de la lista
				ElementosCP e= new ElementosCP();
				// Index i comes from the spinner, whose adapter is built on the same list, so the
				// positions line up. The copy replaces the placeholder at index 0; picking index 0
				// copies that entry onto itself.
				e.setCodigoPostal(list.get(i).getCodigoPostal());
				e.setColonia(list.get(i).getColonia());
				e.setCveDelegacion(list.get(i).getCveDelegacion());
				e.setCveEstado(list.get(i).getCveEstado());
				e.setDelegacion(list.get(i).getDelegacion());
				e.setEstado(list.get(i).getEstado());
				list.set(0, e);
				
				// These two fields are what validate checks for a chosen colonia. The placeholder
				// has only its colonia set here, so any other value it shows comes from
				// ElementosCP's defaults.
				delegacionEdtTxt.setText(e.getDelegacion());
				stateEdtTxt.setText(e.getEstado());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}	
		});
	}

	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();

		switch (v.getId()) {
		// Exit does nothing until the user confirms in the dialog. Choosing no leaves the form and
		// the stored values unchanged.
		case R.id.cpraSegGralImgVExit:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			 // Add the buttons
		    builder.setMessage(R.string.SalirMessage)
		           .setTitle(R.string.SalirTittle)
		           .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   destroyValues();
		            	   // Cleared too, or Back on the main screen would still take this form's branch.
		            	   PantallaActiva=false;
		            	   Constantes.Salir(fragmentManager);
		            	   dialog.dismiss();
		               }
		           })
		           .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		        		   dialog.dismiss();
		               }
		           });
		     AlertDialog dialog = builder.create();
		     dialog.show();
			break;
		case R.id.cpraSegGralImgVNext:
			// validate fills valid and marks each failing field. The branch below reads the result
			// immediately.
			validate();

			if (valid) {
				
				// Stores the values before the transaction, so coming back through the back stack
				// lets getValues refill the form.
				storeValues();
				
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, 
						R.anim.pop_enter, R.anim.pop_exit);
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentCompraSeguraVehiculo());
				// Putting the replacement on the back stack lets Back return to this form, which
				// then starts again and reloads from preferences.
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();
				PantallaActiva=false;						
			}else{
				Toast.makeText(getActivity(), R.string.toast_notvalid,Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void validate() {
		// Starting from true means only the checks below decide, so a false left by onFocusChange
		// does not carry over.
		valid = true;

		// Every check runs even after one fails, so all empty fields show their error at once.
		// Interior number, phone and cell phone are optional.
		if(nameEdtTxt.getText().toString().length()==0){
			nameEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		if(lnameEdtTxt.getText().toString().length()==0){
			lnameEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		if(slnameEdtTxt.getText().toString().length()==0){
			slnameEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		if(emailEdtTxt.getText().toString().length()==0){
			emailEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		if(cnfEmailEdtTxt.getText().toString().length()==0){
			cnfEmailEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		if(zipEdtTxt.getText().toString().length()==0){
			zipEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}

		// Both fields come only from the spinner selection, so an empty one means no colonia has
		// filled them. A single toast covers both.
		if(delegacionEdtTxt.getText().toString().length()==0 || stateEdtTxt.getText().toString().length()==0){
			Toast.makeText(getActivity(), getString(R.string.colonia_notselected), Toast.LENGTH_SHORT).show();
			valid=false;
		}
		
		if(streetEdtTxt.getText().toString().length()==0){
			streetEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}

		if(numExtEdtTxt.getText().toString().length()==0){
			numExtEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}
		
		// On a mismatch both email fields get the error, even when one of them already got the
		// empty-field error above.
		if(!emailEdtTxt.getText().toString().equals(cnfEmailEdtTxt.getText().toString())){
			emailEdtTxt.setError(getString(R.string.email_notequals));
			cnfEmailEdtTxt.setError(getString(R.string.email_notequals));
			valid=false;
		}
	}
	
	private void storeValues(){
		SharedPreferences.Editor editor= sharedPrefs.edit();
		// Flag that getValues checks before restoring anything. "1" marks saved data and
		// destroyValues sets it back to "0".
		editor.putString("compraSeguraGral", "1");

		editor.putString("cpraSegName", nameEdtTxt.getText().toString());
		editor.putString("cpraSegLName", lnameEdtTxt.getText().toString());
		editor.putString("cpraSegSLName", slnameEdtTxt.getText().toString());
		editor.putString("cpraSegEmail", emailEdtTxt.getText().toString());
		editor.putString("cpraSegCEmail", cnfEmailEdtTxt.getText().toString());
		editor.putString("cpraSegStreet", streetEdtTxt.getText().toString());
		editor.putString("cpraSegZip", zipEdtTxt.getText().toString());
		
		ElementosCP e=(ElementosCP) coloniaSpin.getSelectedItem();
		
		// With no colonia selected, the address fields are blanked and the zip field is marked as
		// missing. The remaining values are still written and committed below.
		if(e==null){
			zipEdtTxt.setText("");
			delegacionEdtTxt.setText("");
			stateEdtTxt.setText("");
			zipEdtTxt.setError(getString(R.string.field_necesary));
			valid=false;
		}else{
			// Only the two keys from the selected colonia are saved, not its names.
			editor.putString("cpraSegCveState", e.getCveEstado());
			editor.putString("cpraSegCveDelegacion", e.getCveDelegacion());
			
		}
		
		editor.putString("cpraSegNumExt", numExtEdtTxt.getText().toString());
		editor.putString("cpraSegNumInt", numIntEdtTxt.getText().toString());
		editor.putString("cpraSegPhone", phoneEdtTxt.getText().toString());
		editor.putString("cpraSegCel", celEdtTxt.getText().toString());
		editor.commit();
	}
	
	private void getValues(){
		// The postal code and colonia keys are not restored here, so the spinner stays disabled
		// until a new lookup runs.
		if(sharedPrefs.getString("compraSeguraGral", "0").equals("1")){
			nameEdtTxt.setText(sharedPrefs.getString("cpraSegName", ""));
			lnameEdtTxt.setText(sharedPrefs.getString("cpraSegLName", ""));
			slnameEdtTxt.setText(sharedPrefs.getString("cpraSegSLName", ""));
			emailEdtTxt.setText(sharedPrefs.getString("cpraSegEmail", ""));
			cnfEmailEdtTxt.setText(sharedPrefs.getString("cpraSegCEmail", ""));
			streetEdtTxt.setText(sharedPrefs.getString("cpraSegStreet", ""));
			numExtEdtTxt.setText(sharedPrefs.getString("cpraSegNumExt", ""));
			numIntEdtTxt.setText(sharedPrefs.getString("cpraSegNumInt", ""));
			phoneEdtTxt.setText(sharedPrefs.getString("cpraSegPhone", ""));
			celEdtTxt.setText(sharedPrefs.getString("cpraSegCel", ""));
		}
	}
	
	private void destroyValues(){
		SharedPreferences.Editor editor= sharedPrefs.edit();
		// Clears the flag and the fields that getValues restores, so the next start shows an empty
		// form. The zip and key entries written by storeValues are left as they were.
		editor.putString("compraSeguraGral", "0");
		editor.putString("cpraSegName", "");
		editor.putString("cpraSegLName", "");
		editor.putString("cpraSegSLName", "");
		editor.putString("cpraSegEmail", "");
		editor.putString("cpraSegCEmail", "");
		editor.putString("cpraSegStreet", "");
		editor.putString("cpraSegNumExt", "");
		editor.putString("cpraSegNumInt", "");
		editor.putString("cpraSegPhone", "");
		editor.putString("cpraSegCel", "");
		editor.commit();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when a field loses focus. The second surname is registered for focus
		// changes but has no case below, so it gets no check here.
		if(!hasFocus){
			switch(v.getId()){
			case R.id.cpraSegGralEdTxtName:
				String name = nameEdtTxt.getText().toString().trim();

				if (name.length() == 0) {
					nameEdtTxt.setError(getString(R.string.field_necesary));
					valid = false;
				}else{
					char[] array = name.toCharArray();
					// Any character that is not a letter, including a space, marks the first name.
					// For example, "Ana Luisa" gets the only_chars error, while the surname check
					// below accepts spaces.
					for(char c : array){
						if(!Character.isLetter(c)){
							nameEdtTxt.setError(getString(R.string.only_chars));
							valid = false;
						}
					}
				}
				break;
			case R.id.cpraSegGralEdTxtLname:
				String lname = lnameEdtTxt.getText().toString().trim();

				if (lname.length() == 0) {
					lnameEdtTxt.setError(getString(R.string.field_necesary));
					valid = false;
				}else{
					char[] array = lname.toCharArray();
					for(char c : array){
						if(!Character.isLetter(c) && !Character.isSpaceChar(c)){
							lnameEdtTxt.setError(getString(R.string.only_chars));
							valid = false;
						}
					}
				}
				break;
			case R.id.cpraSegGralEdTxtEmail:
				String email = emailEdtTxt.getText().toString();

				String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		        Pattern pattern = Pattern.compile(ePattern);
		        Matcher match = pattern.matcher(email);
	            
	            // An empty address fails the pattern, because the local part needs at least one
	            // character, so it gets email_notvalid.
	            if(!match.matches()){
	            	emailEdtTxt.setError(getString(R.string.email_notvalid));
	            	valid = false;
	            }else{
	            	if (email.length() == 0) {
	            		emailEdtTxt.setError(getString(R.string.field_necesary));
	            		valid = false;
	            	}

	            }
	            
				break;
			case R.id.cpraSegGralEdTxtCfrmEmail:
				email = cnfEmailEdtTxt.getText().toString();

	            // Compares against the main email field's current text, so editing the main email
	            // later is caught only by validate or by leaving this field again.
	            if(!email.equals(emailEdtTxt.getText().toString())){
	            	cnfEmailEdtTxt.setError(getString(R.string.email_notequals));
	            	valid = false;
	            }else{
	            	if (email.length() == 0) {
	            		cnfEmailEdtTxt.setError(getString(R.string.field_necesary));
	            		valid = false;
	            	}

	            }
	            
				break;
			case R.id.cpraSegGralEdTxtCP:
				String zipCode=zipEdtTxt.getText().toString();

				// Only the length is checked here, so any five characters start a lookup. For
				// example, "06600" starts one, while "0660" gets the length_5_numbers error.
				if(zipCode.length()==5){
					Download download = new Download();
					CODIGO_POSTAL=zipCode;
					download.execute(zipCode);
				}else{
					zipEdtTxt.setError(getString(R.string.length_5_numbers));
					valid=false;
				}
				
				break;
			}

		}
		
	}
	
	/**
	 * Fetches the colonia list off the UI thread and reports the outcome through publishProgress,
	 * so every screen change happens in onProgressUpdate on the UI thread.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {
		private ProgressDialog progressDialog;
		private Context context;

		@Override
		protected void onPreExecute() {
			// Kept for doInBackground, which outlives this fragment when the activity is recreated.
			context = getActivity().getApplicationContext();
			// Non-cancelable, so the form cannot be used while a lookup runs. Each outcome in
			// onProgressUpdate dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Placeholder entry that becomes index 0 of the list once the fetch succeeds.
			ElementosCP e= new ElementosCP();
			e.setColonia("--SELECCIONAR--");

			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnected()) {
				try {
					XmlMaker xmlMaker = new XmlMaker();
					// The service address comes from resources, and the result replaces the
					// fragment's list field directly from this background thread. It is read only
					// after publishProgress(1) reaches the UI thread.
					list = xmlMaker.parseCodigoPostal(context.getString(R.string.url_compra_segura_servicio));
					list.addFirst(e);
					
					// 1 means the list is ready, 2 that there is no active connection and 3 that the
					// lookup failed.
					publishProgress(1);
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any exception in fetching or preparing the list ends up here and is reported
					// as outcome 3.
					publishProgress(3);
				}
			}else{
				publishProgress(2);				
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// A fragment left by a recreated activity has no screen to update. A form held on the
			// back stack keeps its activity, so a lookup that ends there still closes its dialog.
			if (getActivity() == null) return;
			switch(values[0]){
			case 1:
				coloniaSpin.setEnabled(true);
				// A new adapter is built on every successful lookup, so the spinner shows the
				// latest list.
				coloniaSpin.setAdapter(new AdapterColonias(getActivity(), 
						R.layout.row_spinner, list));
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				// Dismisses the progress dialog before offering the network settings.
				alertDialog();
				break;
			case 3:
				progressDialog.dismiss();
				Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
				break;
			}
			super.onProgressUpdate(values[0]);
		}
		
		/**
		 * Both choices finish the activity. Accept first opens the system Wi-Fi settings, and the
		 * dialog cannot be dismissed without choosing one of them.
		 */
		private void alertDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage("¿Desea ir a configuración de redes inalámbricas?")
	               .setTitle("Advertencia")
	               .setCancelable(false)
	               .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                        dialog.cancel();
	                        getActivity().finish();
	                   }
	               })
	               .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
	                   public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                        Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
	                        startActivity(i);
	                        getActivity().finish();
	                   }
	               });
	        final AlertDialog alert = builder.create();
	        alert.show();
		}
	}
}
