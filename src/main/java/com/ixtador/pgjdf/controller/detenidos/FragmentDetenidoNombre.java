/*
 * Collects a detainee search by first name, paternal surname, maternal surname and age, and flags
 * invalid name fields as the user types. On search it builds a query string and fetches matching
 * records off the main thread. The query parts and the parsed list live in public static fields,
 * so other fragments read listDetenidos after this one navigates away. Task.doInBackground fills
 * the list and reports a code through publishProgress; onProgressUpdate then shows the results or
 * the no-results fragment. Confirming exit calls borrar to reset that shared state.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.ElementosDetenidos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedList;

public class FragmentDetenidoNombre extends Fragment implements View.OnClickListener{

	private EditText dtnNomEtNom;
	private EditText dtnNomEtApP;
	private EditText dtnNomEtApM;
	private EditText dtnNomEtEdad;
	
	/**
	 * Read by the results and map fragments, which index into it with the chosen position; it is
	 * null after borrar.
	 */
	public static LinkedList<ElementosDetenidos> listDetenidos;
	
	/**
	 * Query fragments built in doInBackground, each already carrying its key and any leading
	 * ampersand, for example "&ap=...".
	 */
	public static String nombre = "";
	public static String apPaterno = "";
	public static String apMaterno = "";
	public static String Edad = "";
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_detenido_nom, container, false);
	}
	
	@Override
	public void onStart(){
		initViews();
		// validacion uses the EditText fields that initViews assigns, so this order is required.
		validacion();
		super.onStart();
	}
	
	private void initViews(){
		StringBuilder eventName = new StringBuilder();
		eventName.append(getString(R.string.app_name));
		eventName.append("/Detenidos/NombreDetenido");
		
		MainActivity.tracker.send(MapBuilder.createEvent(eventName.toString(), eventName.toString(), null, null).build());
		// Desactiva el deslizamiento del menu lateral
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		ImageView dtnBsqIvSalir = (ImageView) getActivity().findViewById(R.id.dtnBsqIvSalir);
		ImageView dtnBsqIvBsq = (ImageView) getActivity().findViewById(R.id.dtnBsqIvBsq);
		
		//ASIGNAR EVENTOS CLICK
		dtnBsqIvSalir.setOnClickListener(this);
		dtnBsqIvBsq.setOnClickListener(this);
		
		//VARIABLES EDITTEXT
		this.dtnNomEtNom = (EditText) getActivity().findViewById(R.id.dtnNomEtNom);
		this.dtnNomEtApP = (EditText) getActivity().findViewById(R.id.dtnNomEtApP);
		this.dtnNomEtApM = (EditText) getActivity().findViewById(R.id.dtnNomEtApM);
		this.dtnNomEtEdad = (EditText) getActivity().findViewById(R.id.dtnNomEtEdad);
		
	}
	
	//Se validan los EditText para dar un error en caso de que sea incorrecto
	private void validacion(){
		this.dtnNomEtNom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field shows the field-specific "write" error, text that fails the
				// resource regex shows solo_letras, and a match clears the error.
				String tmp = dtnNomEtNom.getText().toString();
				if(tmp.length() > 0){
					if (tmp.matches(getString(R.string.matcher)))
						dtnNomEtNom.setError(null);
					else
						dtnNomEtNom.setError(getString(R.string.solo_letras));
				}else{
						dtnNomEtNom.setError(getString(R.string.escriba_nombre));
				}
			}
		});
		
		this.dtnNomEtApP.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dtnNomEtApP.getText().toString();
				if(tmp.length() > 0){
					if (tmp.matches(getString(R.string.matcher)))
						dtnNomEtApP.setError(null);
					else
						dtnNomEtApP.setError(getString(R.string.solo_letras));
				}else{
					dtnNomEtApP.setError(getString(R.string.escriba_paterno));
				}
			}
		});
		
		this.dtnNomEtApM.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dtnNomEtApM.getText().toString();
				if(tmp.length() > 0){
					if (tmp.matches(getString(R.string.matcher)))
						dtnNomEtApM.setError(null);
					else
						dtnNomEtApM.setError(getString(R.string.solo_letras));
				}else{
					dtnNomEtApM.setError(getString(R.string.escriba_materno));
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();
		switch(v.getId()){
		case R.id.dtnBsqIvSalir: 
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
			       .setTitle(R.string.SalirTittle)
			       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Salir receives the manager captured before the dialog; borrar then
			        	   // empties the shared query and results.
			        	   Constantes.Salir(fragmentManager);
			        	   FragmentDetenidoNombre.borrar();
			        	   dialog.dismiss();
			           }})
			   .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
			        	   dialog.dismiss();
				   }});
			   
			    AlertDialog dialog = builder.create();
			    dialog.show();
			break;
		case R.id.dtnBsqIvBsq:
			// The check trims, so at least one name field must contain a non-space character
			// before a search runs.
			if(((dtnNomEtNom.getText().toString().trim().length() == 0  && dtnNomEtApP.getText().toString().trim().length() == 0	&& dtnNomEtApM.getText().toString().trim().length() == 0))){
				// Age on its own is refused with its own message, because the query only appends
				// age behind a name part.
				if(dtnNomEtEdad.getText().toString().trim().length() != 0){
					Toast.makeText(this.getActivity(), getString(R.string.campo_aparte_edad), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this.getActivity(), getString(R.string.un_campo_min), Toast.LENGTH_LONG).show();
				}
			} else {
				Task task = new Task();
				task.execute();
			}
			break;
		}
	}
	
	/**
	 * The Integer parameters are unused; progress value 0 means results were found and 1 means
	 * none or a failure.
	 */
	private class Task extends AsyncTask<Integer, Integer, Void>{
		private ProgressDialog pd;
		
		@Override
		protected void onPreExecute(){
			// The non-cancelable dialog blocks input until onPostExecute dismisses it.
			pd = ProgressDialog.show(getActivity(), "", getString(R.string.enviando),true);
			pd.setCancelable(false);
			super.onPreExecute();			
		}
		
		//Quita los espacios repetidos entre palabras dejando uno solo
		private String contraEspacios(String text){
			StringBuilder cadena = new StringBuilder();
			LinkedList<String> palabras = new LinkedList<String>();
			
			// Text without a space is returned unchanged.
			if(text.contains(" ")){
				String temp = "";
				
				char [] cad = text.toCharArray();
				
				// Trace for "ab  cd": "ab" is stored at the first space, the second space finds
				// temp empty and adds nothing, and "cd" is stored at the last index, giving "ab
				// cd". A leading space is dropped the same way.
				for(int i = 0; i < text.length(); i++){
					if(cad[i] != ' '){
						temp += cad[i];
					}else{
						if( ( temp.equals(" ") ) || ( !temp.equals("") ) ){
							palabras.add(temp);
							temp = "";
						}
					}
					// The final word has no space after it, so it is flushed here on the last
					// character.
					if(i == text.length()-1){
						palabras.add(temp);
						temp = "";
					}
				} //FIN FOR
				// Stored words are joined back together with exactly one space between each pair.
				if(palabras.size() > 1){
					for(int j = 0; j < palabras.size(); j++){
						if(j == 0){
							cadena.append(palabras.get(j));
						}else{
							cadena.append(" ");
							cadena.append(palabras.get(j));
						}
					}
				}else{
					cadena.setLength(0);
					cadena.append(palabras.get(0));
				}
				
			}else{
				cadena.delete(0,cadena.length());
				cadena.append(text);
			}
			
			return cadena.toString();
		}
		
		@Override
		protected Void doInBackground(Integer... params) {		
			// Each search builds its query from the fields as they are now, not from an earlier one.
			nombre = apPaterno = apMaterno = Edad = "";
			if(!dtnNomEtNom.getText().toString().equals(""))
			{	
				nombre = "n="+Uri.encode(contraEspacios(dtnNomEtNom.getText().toString()));
			}

			if(!dtnNomEtApP.getText().toString().equals("")){
				String valorApP = Uri.encode(contraEspacios(dtnNomEtApP.getText().toString()));
				// An ampersand is only prefixed when an earlier part exists, so nombre "" and both
				// surnames set yields "ap=X&am=Y".
				if(nombre.equals("")){
					apPaterno = "ap="+valorApP;
				}else{
					apPaterno = "&ap="+valorApP;
				}
			}
			
			if(!dtnNomEtApM.getText().toString().equals("")){
				String valorApM = Uri.encode(contraEspacios(dtnNomEtApM.getText().toString()));
				apMaterno = "am="+valorApM;
				if(!nombre.equals("") || !apPaterno.equals("")){
					apMaterno = "&am="+valorApM;
				}else{
					apMaterno = "am="+valorApM;
				}
			}

			if(!dtnNomEtEdad.getText().toString().equals("")){
				// Age always takes a leading ampersand; onClick only starts a search with some
				// name field non-empty, so a name part always comes before it.
				Edad = "&e="+Uri.encode(contraEspacios(dtnNomEtEdad.getText().toString()));
			}
			
			XMLParser parser = new XMLParser("");
			
			try{
                SharedPreferences preferences = Tools.getSharedPreferences(getContext());
                String link;
				String query ="";

                // The base address comes from the stored mp_transparente preference, with fixed
                // parameters appended that end in "&", ready for the name parts.
                link = preferences.getString("mp_transparente","") + "?ac=2&di=5&";
				query = link+nombre+apPaterno+apMaterno+Edad;

				// The result is stored in the static list before any navigation, so the results
				// fragment can read it.
				listDetenidos = parser.parseDetenidos("http://www.backend.example/betas/get_content1.php?url=",query);

				// A null result throws NullPointerException here, which the catch below also turns
				// into the no-results screen.
				if(listDetenidos.size() > 0){
					this.publishProgress(0);
					
				}else{
					this.publishProgress(1);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				this.publishProgress(1);
				
			}
			
			return null;
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			
			// Runs on the main thread, so the fragment swap is done here rather than in
			// doInBackground.
			switch (values[0]) {
				case 0:
					fragmentTransaction.replace(R.id.MainFragmentManager, new FragmenDetenidoResBusqSi());
					fragmentTransaction.addToBackStack("pila");
					// commitAllowingStateLoss lets the swap go through even if the activity state
					// was already saved while the search ran.
					fragmentTransaction.commitAllowingStateLoss();
					break;
					
				case 1:
					fragmentTransaction.replace(R.id.MainFragmentManager, new FragmenDetenidoResBusqNo());
					fragmentTransaction.addToBackStack("pila");
					fragmentTransaction.commitAllowingStateLoss();
					break;
			}
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// publishProgress posts before doInBackground returns, so the navigation runs before
			// the dialog is dismissed.
			pd.dismiss();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Static so that the exit dialog and other screens can clear the search state without an
	 * instance.
	 */
	public static void borrar(){
		nombre = "";
		apPaterno = "";
		apMaterno = "";
		Edad = "";
		listDetenidos = null;
	}
}
