/*
 * Collects the suspect's physical description (age, height, glasses, nickname, free text and eight
 * list choices) as one step of a report flow, and keeps every value in public static fields so it
 * survives when the fragment is replaced and can be read by other classes. Each onStart sends an
 * analytics event, looks up the views, restores the saved text, rebuilds the spinners and attaches
 * listeners that copy user input back into the statics. Each spinner pick reorders that list so
 * the pick comes first and maps it to an ID through the matching Constantes arrays. The Next
 * button moves on to the weapons step when FragmentDenuncianteLugarHechos.NumDenunciados is 2, and
 * otherwise asks whether to add witnesses or send the request.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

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

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both image buttons use this fragment as their click listener, and onClick tells them apart by
 * view id.
 */
public class FragmentDenuncianteMediaFiliacionIndiciado extends Fragment implements View.OnClickListener {
	
	private ImageView dteMedFilIvSalir;
	private ImageView dteMedFilIvSig;
	private EditText dteMedFilEtEdad;
	private EditText dteMedFilEtAltura;
	private EditText dteMedFilEtLent;
	private EditText dteMedFilEtApd;
	private EditText dteMedFilEtDsc;
	private Spinner dteMedFilSpSexo;
	private Spinner dteMedFilSpColPiel;
	private Spinner dteMedFilSpCab;
	private Spinner dteMedFilSpLgCab;
	private Spinner dteMedFilSpColCab;
	private Spinner dteMedFilSpBarba;
	private Spinner dteMedFilSpAcnt;
	private Spinner dteMedFilSpColOjos;
	
	/**
	 * These start out pointing at the Constantes arrays, but each spinner selection replaces them
	 * with a reordered copy, so the Constantes arrays keep their original order for the ID
	 * lookups.
	 */
	public static String[] SEXO=Constantes.SEXO;
	public static String[] COLOR_PIEL=Constantes.COLOR_PIEL;
	public static String[] CABELLO=Constantes.CABELLO;
	public static String[] LARGO_CABELLO=Constantes.LARGO_CABELLO;
	public static String[] COLOR_CABELLO=Constantes.COLOR_CABELLO;
	public static String[] BARBA=Constantes.BARBA;
	public static String[] ACENTO=Constantes.ACENTO;
	public static String[] OJOS=Constantes.OJOS;
	
	/**
	 * Text fields start empty and the ID strings start at "0" until the matching spinner reports a
	 * selection; being static, they outlive any single fragment instance.
	 */
	public static String Edad="";
	public static String Altura="";
	public static String Lentes="";
	public static String Apodo="";
	public static String Descripcion="";
	public static String SexoID="0";
	public static String ColorPielID="0";
	public static String CabelloID="0";
	public static String LargoCabelloID="0";
	public static String ColorCabelloID="0";
	public static String BarbaID="0";
	public static String AcentoID="0";
	public static String OjosID="0";
	/**
	 * Set only by the witness dialog in onClick: true when the user chose to add a witness, false
	 * when they chose to send the request.
	 */
	public static Boolean Testigos=false;
	
	public FragmentDenuncianteMediaFiliacionIndiciado() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragmen_denunciante_media_filiacion_indiciado, container, false);
	}
	
	/**
	 * Called from onStart, so it runs every time the fragment starts, not only on first creation.
	 */
	private void initViews() {
		//GA
		StringBuilder event=new StringBuilder();
		event.append(getString(R.string.app_name));
		event.append("/"+"MPVirtual/MediaFiliacion0");
		// The same path string is used as both category and action, and the event is sent on every
		// onStart.
		MainActivity.tracker.send(MapBuilder
			    	.createEvent(event.toString(), // Event category (required)
			    	             event.toString(),  // Event action (required)
			    	             null,   // Event label
			    	             null)            // Event value
			    	    .build());
		
		// Views are looked up in the activity's hierarchy, which works because onStart runs after
		// onCreateView has placed this layout in the activity.
		dteMedFilIvSalir=(ImageView)getActivity().findViewById(R.id.dteMedFilIvSalir);
		dteMedFilIvSig=(ImageView)getActivity().findViewById(R.id.dteMedFilIvSig);

		dteMedFilIvSalir.setOnClickListener(this);
		dteMedFilIvSig.setOnClickListener(this);

		dteMedFilEtEdad=(EditText)getActivity().findViewById(R.id.dteMedFilEtEdad);
		dteMedFilEtAltura=(EditText)getActivity().findViewById(R.id.dteMedFilEtAltura);
		dteMedFilEtLent=(EditText)getActivity().findViewById(R.id.dteMedFilEtLent);
		dteMedFilEtApd=(EditText)getActivity().findViewById(R.id.dteMedFilEtApd);
		dteMedFilEtDsc=(EditText)getActivity().findViewById(R.id.dteMedFilEtDsc);
		// Refills the fields from the statics; this runs before validadores adds its watchers, so
		// restoring the text does not run them.
		dteMedFilEtEdad.setText(Edad);
		dteMedFilEtAltura.setText(Altura);
		dteMedFilEtLent.setText(Lentes);
		dteMedFilEtApd.setText(Apodo);
		dteMedFilEtDsc.setText(Descripcion);
	}
	
	/**
	 * Every adapter is built from the current static array, so a list reordered by an earlier
	 * selection opens with that earlier pick at position 0.
	 */
	private void initSpinners(){
		dteMedFilSpSexo=(Spinner)getActivity().findViewById(R.id.dteMedFilSpSexo);
		dteMedFilSpColPiel=(Spinner)getActivity().findViewById(R.id.dteMedFilSpColPiel);
		dteMedFilSpCab=(Spinner)getActivity().findViewById(R.id.dteMedFilSpCab);
		dteMedFilSpLgCab=(Spinner)getActivity().findViewById(R.id.dteMedFilSpLgCab);
		dteMedFilSpColCab=(Spinner)getActivity().findViewById(R.id.dteMedFilSpColCab);
		dteMedFilSpBarba=(Spinner)getActivity().findViewById(R.id.dteMedFilSpBarba);
		dteMedFilSpAcnt=(Spinner)getActivity().findViewById(R.id.dteMedFilSpAcnt);
		dteMedFilSpColOjos=(Spinner)getActivity().findViewById(R.id.dteMedFilSpColOjos);
		
		dteMedFilSpSexo.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,SEXO));
		dteMedFilSpColPiel.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,COLOR_PIEL));
		dteMedFilSpCab.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,CABELLO));
		dteMedFilSpLgCab.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,LARGO_CABELLO));
		dteMedFilSpColCab.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,COLOR_CABELLO));
		dteMedFilSpBarba.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,BARBA));
		dteMedFilSpAcnt.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,ACENTO));
		dteMedFilSpColOjos.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.row_spinner,OJOS));
		
		
		dteMedFilSpSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked label is looked up in SEXO, and its ID by its place in Constantes.SEXO.
				// The adapter keeps the array it was built with, so the reordered copy only shows
				// up the next time initSpinners runs.
				SEXO=editStringArray(SEXO,Arrays.asList(SEXO).indexOf(parent.getItemAtPosition(position)));
				SexoID=Constantes.SEXO_ID[Arrays.asList(Constantes.SEXO).indexOf(SEXO[0])]; 
			}
		});
		
		dteMedFilSpColPiel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with COLOR_PIEL as {"X","Y","Z"} and the user picking "Y",
				// editStringArray returns {"Y","X","Z"}, COLOR_PIEL[0] is "Y", and ColorPielID
				// becomes the COLOR_PIEL_ID entry at the index "Y" has in Constantes.COLOR_PIEL.
				COLOR_PIEL=editStringArray(COLOR_PIEL,Arrays.asList(COLOR_PIEL).indexOf(parent.getItemAtPosition(position)));
				ColorPielID=Constantes.COLOR_PIEL_ID[Arrays.asList(Constantes.COLOR_PIEL).indexOf(COLOR_PIEL[0])];
			}
		});
		
		dteMedFilSpCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The pick is found by value rather than by position because the adapter's array
				// and the static array can be in different orders after an earlier selection.
				CABELLO=editStringArray(CABELLO,Arrays.asList(CABELLO).indexOf(parent.getItemAtPosition(position)));
				CabelloID=Constantes.CABELLO_ID[Arrays.asList(Constantes.CABELLO).indexOf(CABELLO[0])];
			}
		});	
		dteMedFilSpLgCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LARGO_CABELLO=editStringArray(LARGO_CABELLO,Arrays.asList(LARGO_CABELLO).indexOf(parent.getItemAtPosition(position)));
				LargoCabelloID=Constantes.LARGO_CABELLO_ID[Arrays.asList(Constantes.LARGO_CABELLO).indexOf(LARGO_CABELLO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		dteMedFilSpColCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				COLOR_CABELLO=editStringArray(COLOR_CABELLO,Arrays.asList(COLOR_CABELLO).indexOf(parent.getItemAtPosition(position)));
				ColorCabelloID=Constantes.COLOR_CABELLO_ID[Arrays.asList(Constantes.COLOR_CABELLO).indexOf(COLOR_CABELLO[0])];
			}
		});

		dteMedFilSpBarba.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BARBA=editStringArray(BARBA,Arrays.asList(BARBA).indexOf(parent.getItemAtPosition(position)));
				BarbaID=Constantes.BARBA_ID[Arrays.asList(Constantes.BARBA).indexOf(BARBA[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		dteMedFilSpAcnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ACENTO=editStringArray(ACENTO,Arrays.asList(ACENTO).indexOf(parent.getItemAtPosition(position)));
				AcentoID=Constantes.ACENTO_ID[Arrays.asList(Constantes.ACENTO).indexOf(ACENTO[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		dteMedFilSpColOjos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				OJOS=editStringArray(OJOS,Arrays.asList(OJOS).indexOf(parent.getItemAtPosition(position)));
				OjosID=Constantes.OJOS_ID[Arrays.asList(Constantes.OJOS).indexOf(OJOS[0])];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
	}
	
	
	/**
	 * Adds a TextWatcher to each text field that copies its contents into the matching static
	 * field; age and height are also checked against a pattern. It needs the fields that initViews
	 * sets.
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
				String tmp=dteMedFilEtEdad.getText().toString();
				// The pattern comes from a string resource; a failed match only shows an error on
				// the field.
				if(!tmp.matches(getString(R.string.digits_matcher))){
					dteMedFilEtEdad.setError(getString(R.string.solo_numeros));
				}else{
					dteMedFilEtEdad.setError(null);
				}
				// The value is stored whether or not it matched, and onClick does not check the
				// error, so non-matching text can still reach the next step.
				Edad=tmp;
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
				String tmp=dteMedFilEtAltura.getText().toString();
				if(!tmp.matches(getString(R.string.digits_matcher))){
					dteMedFilEtAltura.setError(getString(R.string.solo_numeros));
				}else{
					dteMedFilEtAltura.setError(null);
				}
				Altura=tmp;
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
				// Glasses, nickname and description are stored as typed, with no check.
				Lentes=dteMedFilEtLent.getText().toString();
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
				Apodo=dteMedFilEtApd.getText().toString();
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
				Descripcion=dteMedFilEtDsc.getText().toString();
			}
		});
		
	}
	
	@Override
	public void onStart() {
		initViews();
		initSpinners();
		validadores();
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		// Kept final so the dialog callbacks below can use it after onClick returns.
		final FragmentManager fragmentManager= getFragmentManager();   
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch (v.getId()) {
			case R.id.dteMedFilIvSalir:
				// Nothing happens until the user confirms; Yes hands the fragment manager to
				// Constantes.Salir and No just closes the dialog.
				builder.setMessage(R.string.SalirMessage)
				.setTitle(R.string.SalirTittle)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Constantes.Salir(fragmentManager);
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
				
			case R.id.dteMedFilIvSig:
				// Copies the final text into the statics so initViews can restore it if the user
				// comes back to this step.
				Edad=dteMedFilEtEdad.getText().toString();
				Altura=dteMedFilEtAltura.getText().toString();
				Lentes=dteMedFilEtLent.getText().toString();
				Apodo=dteMedFilEtApd.getText().toString();
				Descripcion=dteMedFilEtDsc.getText().toString();
				// One transaction is built here and committed later by whichever path the user
				// takes, either right away or inside a dialog callback.
				final FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
				
				// With exactly 2 denunciados the flow goes straight to the weapons step; any other
				// count first shows the witness dialog.
				if(FragmentDenuncianteLugarHechos.NumDenunciados==2){
					fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenuncianteArmas1());
					fragmentTransaction.addToBackStack("pila");				
					fragmentTransaction.commit();
				}else{
					builder.setMessage(getString(R.string.agregar_testigos))
					.setNegativeButton(getString(R.string.enviar_solicitud), 
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Sending without witnesses asks for a second confirmation, and the
							// transaction is committed only if the user answers Yes there.
							Testigos=false;
							AlertDialog.Builder aviso=new AlertDialog.Builder(getActivity());
							aviso.setMessage(getString(R.string.AvisoEnviarDatos));
							aviso.setTitle(getString(R.string.atencion));
							// The notice cannot be dismissed with Back or by tapping outside, so
							// the user must answer Yes or No.
							aviso.setCancelable(false); 
							aviso.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Added to the back stack under "pila" so Back returns to this
									// fragment, which then restores its fields from the statics.
									fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDEnuncianteTerminosQuerella());
									fragmentTransaction.addToBackStack("pila");				
									fragmentTransaction.commit();
								}
							});
							aviso.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							aviso.show();
						}
					})
					.setPositiveButton(getString(R.string.add_testigo),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Marks that witnesses will be added and moves to the witness form,
							// also on the back stack.
							Testigos=true;
							fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteTestigo());
							fragmentTransaction.addToBackStack("pila");				
							fragmentTransaction.commit();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
	
			default:
				break;
		}
	}
	
	
	// Moves the selected entry to the front so the spinner shows it first next time
	private String[] editStringArray(String[] arrays, int posicion) {
		// The result has the same entries as the input. For {"A","B","C"} and posicion 2 it
		// returns {"C","A","B"}. posicion must be within the bounds of arrays, or remove or the
		// index lookup throws.
		final List<String> items = Arrays.asList(arrays);
		ArrayList<String> arrayAsArrayList = new ArrayList<String>(items);
		// Removes by index rather than by value, so only the entry at posicion moves to the front
		// even if the array holds duplicate strings.
		arrayAsArrayList.remove(posicion); 
		arrayAsArrayList.add(0, arrays[posicion]);
		// The ArrayList is a copy, so the input array, possibly a Constantes array, is left
		// unchanged.
		return arrayAsArrayList.toArray(new String[items.size()]);
	}
}
