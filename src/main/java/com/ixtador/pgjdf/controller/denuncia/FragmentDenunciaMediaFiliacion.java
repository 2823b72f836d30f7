/*
 * Collects a physical description of the person being reported (age, height, glasses, nickname,
 * free text and eight dropdown traits) and keeps every value in public static fields, so the data
 * outlives this fragment and other screens can read it. Each onStart looks up the views through
 * the activity, refills the text fields from the statics, builds the spinners from the static
 * arrays and attaches listeners that write changes back. Spinner listeners move the chosen label
 * to the front of its array and store the matching ID from Constantes. The next button goes to the
 * vehicle screen or, after a confirmation dialog, to the image screen, depending on
 * FragmentDenunciaNarra.Vehiculos.
 */
package com.ixtador.pgjdf.controller.denuncia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for both image buttons; onClick tells them apart by view id.
 */
public class FragmentDenunciaMediaFiliacion extends Fragment implements View.OnClickListener {

	//ARREGLOS ESTATICOS
	private static String [] SEXO				=	Constantes.SEXO;
	/**
	 * These arrays and SEXO above start as the Constantes arrays themselves, but the listeners
	 * only ever replace them with reordered copies, so the Constantes arrays keep their original
	 * order, which the ID lookups rely on.
	 */
	private static String [] COLOR_PIEL			=	Constantes.COLOR_PIEL;
	private static String [] CABELLO			=	Constantes.CABELLO;
	private static String [] LARGO_CABELLO		=	Constantes.LARGO_CABELLO;
	private static String [] COLOR_CABELLO		=	Constantes.COLOR_CABELLO;
	private static String [] BARBA				=	Constantes.BARBA;
	private static String [] ACENTO				=	Constantes.ACENTO;
	private static String [] OJOS				=	Constantes.OJOS;

	//ELEMENTOS EN MEMORIA RAM
	public static String Edad			=	"";
	/**
	 * Static, so whatever was typed stays set after this fragment is replaced and is put back into
	 * the fields when a new instance starts.
	 */
	public static String Altura			=	"";
	public static String Lentes			=	"";
	public static String Apodo			=	"";
	public static String Descripcion	=	"";

	/**
	 * Each ID stays "0" until its spinner's listener runs and replaces it with the ID matching the
	 * selected label.
	 */
	public static String SexoID			=	"0";
	public static String ColorPielID	=	"0";
	public static String CabelloID		=	"0";
	public static String LargoCabelloID	=	"0";
	public static String ColorCabelloID	=	"0";
	public static String BarbaID		=	"0";
	public static String AcentoID		=	"0";
	public static String OjosID			=	"0";

	
	//EDIT TEXTS
	private EditText  dteMedFilEtEdad,
	dteMedFilEtAltura,
	dteMedFilEtLent,
	dteMedFilEtApd,
	dteMedFilEtDsc;

	/**
	 * Image views used as the exit and next buttons.
	 */
	private ImageView	dteMedFilIvSalir,
	dteMedFilIvSig;


	//SPINNERS
	private Spinner   dteMedFilSpSexo,
	dteMedFilSpColPiel,
	dteMedFilSpCab,
	dteMedFilSpLgCab,
	dteMedFilSpColCab,
	dteMedFilSpBarba,
	dteMedFilSpAcnt,
	dteMedFilSpColOjos;
	/**
	 * Header view owned by the activity layout; its text is overwritten on every start.
	 */
	private TextView denAnoDenTvDenAno;

	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container  , Bundle savedInstanceState){
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragmen_denunciante_media_filiacion_indiciado, container, false);
	}

	/**
	 * Views are found through getActivity().findViewById, so this only works once the fragment's
	 * view is in the activity's hierarchy, which holds by onStart. The analytics event is sent on
	 * every start, including a return through the back stack.
	 */
	private void initViews(){   
		MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name) + "/DenunciaAnonima/MediaFiliacion", getString(R.string.app_name) + "/DenunciaAnonima/MediaFiliacion", null, null).build());

		dteMedFilIvSalir = (ImageView) getActivity().findViewById(R.id.dteMedFilIvSalir);
		dteMedFilIvSig   = (ImageView) getActivity().findViewById(R.id.dteMedFilIvSig);

		dteMedFilIvSalir.setOnClickListener(this);
		dteMedFilIvSig.setOnClickListener(this);
		
		// Uses the same flag as onClick, so the button image matches where the next button
		// actually leads.
		if( FragmentDenunciaNarra.Vehiculos ){
			dteMedFilIvSig.setImageResource(R.drawable.btn_siguiente);
		}else{
			dteMedFilIvSig.setImageResource(R.drawable.btn_send);
		}
		
		dteMedFilEtEdad  = (EditText) getActivity().findViewById(R.id.dteMedFilEtEdad);
		dteMedFilEtAltura= (EditText) getActivity().findViewById(R.id.dteMedFilEtAltura);
		dteMedFilEtLent  = (EditText) getActivity().findViewById(R.id.dteMedFilEtLent);
		dteMedFilEtApd   = (EditText) getActivity().findViewById(R.id.dteMedFilEtApd);
		dteMedFilEtDsc   = (EditText) getActivity().findViewById(R.id.dteMedFilEtDsc);

		denAnoDenTvDenAno = (TextView) getActivity().findViewById(R.id.denAnoDenTvDenAno);
		denAnoDenTvDenAno.setText("Datos del responsable");
		// onStart calls this before validadores, so on a view with no watchers yet these restores
		// do not set the numeric error marks.
		dteMedFilEtEdad.setText(Edad);
		dteMedFilEtAltura.setText(Altura);
		dteMedFilEtLent.setText(Lentes);
		dteMedFilEtApd.setText(Apodo);
		dteMedFilEtDsc.setText(Descripcion);

	}

	/**
	 * Adapters are built from the current static arrays, whose first entry is the last chosen
	 * label, so each spinner opens showing the previous choice at position 0 without a
	 * setSelection call.
	 */
	private void initSpinners(){
		dteMedFilSpSexo = (Spinner) getActivity().findViewById(R.id.dteMedFilSpSexo);
		dteMedFilSpColPiel = (Spinner) getActivity().findViewById(R.id.dteMedFilSpColPiel);
		dteMedFilSpCab  = (Spinner) getActivity().findViewById(R.id.dteMedFilSpCab);
		dteMedFilSpLgCab= (Spinner) getActivity().findViewById(R.id.dteMedFilSpLgCab);
		dteMedFilSpColCab= (Spinner) getActivity().findViewById(R.id.dteMedFilSpColCab);
		dteMedFilSpBarba= (Spinner) getActivity().findViewById(R.id.dteMedFilSpBarba);
		dteMedFilSpAcnt = (Spinner) getActivity().findViewById(R.id.dteMedFilSpAcnt);
		dteMedFilSpColOjos = (Spinner) getActivity().findViewById(R.id.dteMedFilSpColOjos);

		//ADAPTADORES DE LOS SPINNERS
		dteMedFilSpSexo.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, SEXO));
		dteMedFilSpColPiel.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, COLOR_PIEL));
		dteMedFilSpCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, CABELLO));
		dteMedFilSpLgCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, LARGO_CABELLO));
		dteMedFilSpColCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, COLOR_CABELLO));
		dteMedFilSpBarba.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, BARBA));
		dteMedFilSpAcnt.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, ACENTO));
		dteMedFilSpColOjos.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, OJOS));


		//oyentes 
		dteMedFilSpSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The static field is pointed at a new array with the chosen label first. The
				// adapter still holds the old one, so the label is looked up rather than its
				// position, and the reordered list only shows in adapters built on a later onStart.
				SEXO = editStringArray(SEXO, Arrays.asList(SEXO).indexOf(parent.getItemAtPosition(position)));
				// The ID is the one at the label's index in Constantes, whose *_ID arrays line up
				// index for index with its label arrays.
				SexoID = Constantes.SEXO_ID[Arrays.asList(Constantes.SEXO).indexOf(SEXO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpColPiel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same pattern as the sex spinner. With COLOR_PIEL ["A","B","C"] and "C" picked,
				// the array becomes ["C","A","B"] and ColorPielID becomes COLOR_PIEL_ID at the
				// index of "C" in Constantes.COLOR_PIEL.
				COLOR_PIEL = editStringArray(COLOR_PIEL, Arrays.asList(COLOR_PIEL).indexOf(parent.getItemAtPosition(position)));
				ColorPielID = Constantes.COLOR_PIEL_ID[Arrays.asList(Constantes.COLOR_PIEL).indexOf(COLOR_PIEL[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is always found by indexOf because every version of the array holds
				// the same entries, only in a different order.
				CABELLO = editStringArray(CABELLO, Arrays.asList(CABELLO).indexOf(parent.getItemAtPosition(position)));
				CabelloID = Constantes.CABELLO_ID[Arrays.asList(Constantes.CABELLO).indexOf(CABELLO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpLgCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reordering changes only the static array; the spinner keeps its current adapter
				// and selected position until the next start builds a new adapter.
				LARGO_CABELLO = editStringArray(LARGO_CABELLO, Arrays.asList(LARGO_CABELLO).indexOf(parent.getItemAtPosition(position)));
				LargoCabelloID = Constantes.LARGO_CABELLO_ID[Arrays.asList(Constantes.LARGO_CABELLO).indexOf(LARGO_CABELLO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpColCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				COLOR_CABELLO = editStringArray(COLOR_CABELLO, Arrays.asList(COLOR_CABELLO).indexOf(parent.getItemAtPosition(position)));
				ColorCabelloID = Constantes.COLOR_CABELLO_ID[Arrays.asList(Constantes.COLOR_CABELLO).indexOf(COLOR_CABELLO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpBarba.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BARBA = editStringArray(BARBA, Arrays.asList(BARBA).indexOf(parent.getItemAtPosition(position)));
				BarbaID = Constantes.BARBA_ID[Arrays.asList(Constantes.BARBA).indexOf(BARBA[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpAcnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ACENTO = editStringArray(ACENTO, Arrays.asList(ACENTO).indexOf(parent.getItemAtPosition(position)));
				AcentoID = Constantes.ACENTO_ID[Arrays.asList(Constantes.ACENTO).indexOf(ACENTO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dteMedFilSpColOjos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				OJOS = editStringArray(OJOS, Arrays.asList(OJOS).indexOf(parent.getItemAtPosition(position)));
				OjosID = Constantes.OJOS_ID[Arrays.asList(Constantes.OJOS).indexOf(OJOS[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	} 

	/**
	 * The watchers copy each field into its static on every edit, so the values are kept even if
	 * the user leaves with the back key instead of the next button.
	 */
	private void validadores(){

		dteMedFilEtEdad.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dteMedFilEtEdad.getText().toString();
				// The empty string fails this pattern and shows the error. "25" passes, and "2_5"
				// fails.
				if (!tmp.matches("[0-9]+")) {
					dteMedFilEtEdad.setError(getString(R.string.solo_numeros));
				}else{
					dteMedFilEtEdad.setError(null);
				}

				// The value is stored whether it passes the check or not; the error mark is only
				// visual and does not stop the next button.
				Edad = tmp;

			}
		});

		dteMedFilEtAltura.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dteMedFilEtAltura.getText().toString();
				// Same digits-only check as age, so "175" passes while "1.75" fails because the
				// dot is not a digit.
				if ( !tmp.matches("[0-9]+")) {
					dteMedFilEtAltura.setError(getString(R.string.solo_numeros));
				}else{
					dteMedFilEtAltura.setError(null);
				}
				Altura = tmp;
			}
		});

		dteMedFilEtLent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Glasses, nickname and description are copied with no check at all.
				Lentes = dteMedFilEtLent.getText().toString();
			}
		});

		dteMedFilEtApd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Apodo = dteMedFilEtApd.getText().toString();
			}
		});

		dteMedFilEtDsc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Descripcion = dteMedFilEtDsc.getText().toString();
			}
		});


	}

	/**
	 * The order matters: initViews must find the text fields before validadores adds watchers to
	 * them, and the fields are filled before any watcher exists.
	 */
	@Override
	public void onStart() {
		initViews();
		initSpinners();
		validadores();
		super.onStart();
	}

	@Override
	public void onClick(View v) {

		// Final so the dialog's button listeners can use it when they run later.
		final FragmentManager fragmentManager = getFragmentManager();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch( v.getId()){
		case R.id.dteMedFilIvSalir:
			builder.setMessage(R.string.SalirMessage).setTitle(R.string.SalirTittle).setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which)  
				{
					// Only the confirming button calls Constantes.Salir; the negative button just
					// closes the dialog and leaves the screen as it is.
					Constantes.Salir(fragmentManager);
					dialog.dismiss();
				}; 
			}) 

			.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}; 
			});
			AlertDialog dialog = builder.create();
			dialog.show();  
			break;
		case R.id.dteMedFilIvSig:
			// Rereads every field so the statics match what is on screen at the moment of leaving,
			// even if a watcher was not attached.
			Edad   		  = dteMedFilEtEdad.getText().toString();
			Altura 		  = dteMedFilEtAltura.getText().toString();
			Lentes 		  = dteMedFilEtLent.getText().toString();
			Apodo  		  = dteMedFilEtApd.getText().toString();
			Descripcion   = dteMedFilEtDsc.getText().toString();
			
			// Created before the dialog is shown; in the confirmation branch it is committed only
			// from the "Si" button, and "No" leaves it uncommitted.
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			
			if( FragmentDenunciaNarra.Vehiculos ){
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaVehiculo() );
				// Added to the back stack so the back key returns here, where initViews restores
				// the stored values.
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();
			}else{
				AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
				aviso.setMessage(getString(R.string.AvisoEnviarDatos));
				aviso.setTitle(getString(R.string.atencion));
				// Not cancelable, so the dialog closes only through "Si" or "No".
				aviso.setCancelable(false);
				aviso.setPositiveButton("Si", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which)  
					{
						fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaImagen());
						fragmentTransaction.addToBackStack("pila");
						fragmentTransaction.commit();
					}; 
				});

				aviso.setNegativeButton("No", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
					}; 
				});
				aviso.show();
			}

			break;

		}    
	} 

	// Devuelve una copia del arreglo con el elemento seleccionado en la primera posicion
	private String[] editStringArray(String lista[], int posicion){
		List<String> arreglo = new ArrayList<String>();
		// Worked example: ["A","B","C"] with posicion 2 gives ["C","A","B"]. The chosen entry
		// moves to index 0, the others keep their order, and the length stays the same.
		List<String> Arreglo_tmp = Arrays.asList(lista);
		// The copy into an ArrayList is needed because the list from Arrays.asList has a fixed
		// size, and remove on it would throw UnsupportedOperationException.
		arreglo = new ArrayList<String>(Arreglo_tmp);
		// posicion must lie between 0 and length minus one; an index of -1 from a failed indexOf
		// would throw here.
		arreglo.remove(posicion);
		arreglo.add(0, lista[posicion]);
		// The result array is sized to the original length, which is the same as the list's length
		// after one removal and one insertion.
		return arreglo.toArray(new String[Arreglo_tmp.size()]);
	}

}
