package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @category Clase que captura los datos del denunciante
 *
 */
public class FragmentDenuncianteNombre extends Fragment implements
		View.OnClickListener {
	
	//--------------------------------------------------------------------
	
	private ImageView dteNomIvSalir,dteNomIvSig;

	private EditText dteNomEtConfMail,dteNomEtNom,dteNomEtApllPa,dteNomEtApllMa;
	//campos de texto para ingresar los datos del denunciante

	//--------------------------------------------------------------------
	
	public static String strMail = "", strNom = "", strApP = "",
			strCnM = "", strApM = "";
	//campos de texto necesarios para el registro del denunciante

	//--------------------------------------------------------------------
	
	private Pattern pattern; // objeto que contendra todo el patron de la expresion regular que se utilizara
	/**
	 * Static so it outlives this instance. It holds the state of the last mail typed, which
	 * onClick reads when Sig is pressed.
	 */
	private static Matcher matcher; // objeto tipo matcher para comparar el patron con una cadena en especifico
	public static String validEmails = "";
	
	/**
	 * Confirmation text. Only the confirmation watcher writes it; the name watcher and Sig compare
	 * it with the mail. It starts as "" and the exit button does not reset it.
	 */
	private static String confirmacionCorreo = "";
	
	//--------------------------------------------------------------------
	private TextView dteNomTvEtiqueta;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragmen_denunciante_nombre, container,
				false);
	}

	/**
	 * Runs on every onStart. It sends the analytics event again, rebuilds the pattern and views,
	 * and refills the fields from the static values, so the data survives going to the next screen
	 * and coming back.
	 */
	private void initViews() {

		MainActivity.tracker.send(MapBuilder
				.createEvent(
						getString(R.string.app_name) + "/MPVirtual"+ "/SolicitudMinisterio", // Event category (required)
						getString(R.string.app_name) + "/MPVirtual"+ "/SolicitudMinisterio", // Event action (required)
						null,   // Event label
						null)            // Event value
				.build()
		);	
		
		pattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"); //expresion regular para validar el correo
		// Starts on the restored mail, so Sig accepts a valid mail that was not typed again.
		matcher = pattern.matcher(strMail); //matcher inicial sobre el correo guardado

		
		dteNomIvSalir= (ImageView) getActivity().findViewById(R.id.dteBsqIvSalir);
		dteNomIvSig=(ImageView) getActivity().findViewById(R.id.dteBsqIvSig);
		dteNomIvSalir.setOnClickListener(this);
		dteNomIvSig.setOnClickListener(this);
		
		//--------------------------------------------------------------------
		
		dteNomEtMail = (EditText) getActivity().findViewById(R.id.dteNomEtMail);// contiene el correo del denunciante
		dteNomEtConfMail = (EditText) getActivity().findViewById(R.id.dteNomEtConfMail);// debe coincidir con dteNomEtMail
		dteNomEtNom = (EditText) getActivity().findViewById(R.id.dteNomEtNom);//contiene los datos del nombre del denunciante
		dteNomEtApllPa = (EditText) getActivity().findViewById(R.id.dteNomEtApllPa);//contiene los datos del Apellido del denunciante
		dteNomEtApllMa = (EditText) getActivity().findViewById(R.id.dteNomEtApllMa);//contiene los datosdel Apellido materno

		//--------------------------------------------------------------------
		
		dteNomTvEtiqueta = (TextView) getActivity().findViewById(R.id.dteNomTvEtiqueta);
		
		if(FragmentMPVirtual.querella)
			dteNomTvEtiqueta.setText("Datos del denunciante / querella");
		else
			dteNomTvEtiqueta.setText("Datos del denunciante / Acta Especial");
		
		// These calls run before validacion attaches the watchers, so the restored text does not
		// update confirmacionCorreo.
		dteNomEtMail.setText(strMail);
		dteNomEtConfMail.setText(strCnM);
		dteNomEtApllPa.setText(strApP);
		dteNomEtApllMa.setText(strApM);
		dteNomEtNom.setText(strNom);

	}

	@Override
	public void onStart() {
		initViews(); //carga los campos necesarios para los datos pedidos
		// Must come after initViews, which assigns the fields the watchers are attached to; before
		// that those fields are null.
		validacion(); // valida los campos del denunciante a razon de las expresiones regulares de campo.
		super.onStart();
	}

	private void validacion(){
		System.out.println("SI ENTRA A LA VALIDACION");
		dteNomEtMail
				.addTextChangedListener(new TextWatcher() { // escucha cada letra introducida al correo
					
					/**
					 * @category se actualiza el matcher con el correo escrito
					 * @category verifica el primer correo
					 */

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String tmp=dteNomEtMail.getText().toString();
						// A new matcher per keystroke. Its result is read later, in the
						// confirmation watcher and on Sig, not here.
						matcher = pattern.matcher(tmp);
						strMail=tmp;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		dteNomEtConfMail.addTextChangedListener(new TextWatcher() { // escucha cada letra
																// escrita
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					/**
					 * @category se verifica que el correo concuerde con el formato estipulado
					 * @category se guarda el segundo correo para compararlo con el primero
					 */
					
					@Override
					public void afterTextChanged(Editable s) {
						// The mail error is refreshed here, when the confirmation changes, not
						// while the mail itself is typed.
						if (matcher.matches()) {// el patron concuerda con nuestra
												// entrada de correo
							Log.i("Test", "--------Valid Email--------");
							dteNomEtMail.setError(null);
						} else {
							Log.i("Test", "--------Invalid Email------");
							dteNomEtMail.setError("Correo invalido");
						}
						confirmacionCorreo=dteNomEtConfMail.getText().toString();
						strCnM=confirmacionCorreo;
					}
				});
		dteNomEtNom.addTextChangedListener(new TextWatcher() { // escucha cuando escribimos
																// el nombre,
																// con las
																// condicones
																// siguentes
																// realizara su
																// respectiva
																// comparacion
																// y analisis
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The mail-confirmation mismatch is checked in the name watcher, so the
						// confirmation error only updates while the name is edited or on Sig.
						if(!confirmacionCorreo.equals(dteNomEtMail.getText().toString())){
							System.out.println("VERIFICACION DEL CORREO");
							dteNomEtConfMail.setError("No concuerda correo");
						}else{
							System.out.println("CORREO CORRECTO DE VERIFICACION");
							dteNomEtConfMail.setError(null);
						}
						String tmp = dteNomEtNom.getText().toString();
						// Empty input is reported before the pattern check. The pattern comes from
						// the string resource R.string.matcher, shared with both surname fields.
						if ((tmp.length() <= 0)) {
							dteNomEtNom.setError("Escriba su nombre");
							// Mensaje de error
						} else if (!tmp.matches(getString(R.string.matcher))) {
							dteNomEtNom.setError("Solo caracteres alfabeticos");

						} else {
							dteNomEtNom.setError(null);
						}
						strNom=tmp;
					}
				});
		dteNomEtApllPa.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dteNomEtApllPa
						.getText().toString();
				if ((tmp.length() <= 0)) {
					dteNomEtApllPa.setError("Escriba su apellido paterno");
				} else if (!tmp.matches(getString(R.string.matcher))) {
					dteNomEtApllPa.setError("Solo letras");
				} else {
					dteNomEtApllPa.setError(null);
				}
				strApP=tmp;
			}
		});

		dteNomEtApllMa.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tmp = dteNomEtApllMa
						.getText().toString();
				if ((tmp.length() <= 0)) {
					dteNomEtApllMa.setError("Escriba su apellido materno");
				} else if (!tmp.matches(getString(R.string.matcher))) {
					dteNomEtApllMa.setError("Solo caracteres alfanumericos");
				} else {
						dteNomEtApllMa.setError(null);
					}
				strApM=tmp;
				}
		});
	}
	

	private EditText dteNomEtMail;

	@Override
	public void onClick(View vw) {
		final FragmentManager fragmentManager = getFragmentManager();
		switch (vw.getId()) {
		case R.id.dteBsqIvSalir:



			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									strMail= "";
									strNom= "";
									strApP= "";
									strCnM="";
									strApM= "";
									Constantes.Salir(fragmentManager);
									dialog.dismiss();
								}

							})

					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			
			AlertDialog dialog = builder.create();
			dialog.show();
			
			
			break;
		case R.id.dteBsqIvSig:



			// Repeats the watcher checks so the errors reflect the current text even if the
			// confirmation or name was never edited.
			if (matcher.matches()) {// el patron concuerda con nuestra
									// entrada de correo
				Log.i("Test", "--------Valid Email--------");
				dteNomEtMail.setError(null);
			} else {
				Log.i("Test", "--------Invalid Email------");
				dteNomEtMail.setError("Correo invalido");
			}
			if(!confirmacionCorreo.equals(dteNomEtMail.getText().toString())){
				System.out.println("VERIFICACION DEL CORREO");
				dteNomEtConfMail.setError("No concuerda correo");
			}else{
				System.out.println("CORREO CORRECTO DE VERIFICACION");
				dteNomEtConfMail.setError(null);
			}
			// A field not edited since onStart has no error set, so its text is also checked against
			// the pattern. Checks run in screen order; the first failing field gets focus and a toast,
			// and later fields are not checked.
			if (dteNomEtMail.getError()==null && !dteNomEtMail.getText().toString().equals("")) {
				
				if (dteNomEtConfMail.getError()==null && !dteNomEtConfMail.getText().toString().equals("")) {

					if (dteNomEtNom.getError()==null && dteNomEtNom.getText().toString().matches(getString(R.string.matcher))) {

						if (dteNomEtApllPa.getError()==null && dteNomEtApllPa.getText().toString().matches(getString(R.string.matcher))) {
							
							
							
							if (dteNomEtApllMa.getError()==null && dteNomEtApllMa.getText().toString().matches(getString(R.string.matcher))) {
								//-------------------------------------------------------
							
				strMail=dteNomEtMail.getText().toString();
				strCnM=dteNomEtConfMail.getText().toString();
				strNom=dteNomEtNom.getText().toString();
				strApP=dteNomEtApllPa.getText().toString();
				strApM=dteNomEtApllMa.getText().toString();
				// creamos variable fragmen
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter,
						R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);				
				fragmentTransaction
						.replace(R.id.MainFragmentManager,
								new FragmentDenuncianteDireccion());// llamamos al nuevo fragment
				// Added to the back stack so Back returns here, where onStart refills the fields
				// from the static values.
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();// ejecuta los cambios establecidos
				
							} else {
								dteNomEtApllMa.requestFocus();
								Toast.makeText(getActivity(),
										"Favor de escribir su apellido materno",
										Toast.LENGTH_LONG).show();
							}

						} else {
							dteNomEtApllPa.requestFocus();
							Toast.makeText(getActivity(),
									"Favor de escribir su apellido paterno",
									Toast.LENGTH_LONG).show();
						}

					} else {
						dteNomEtNom.requestFocus();
						Toast.makeText(getActivity(),
								"Favor de escribir su nombre",
								Toast.LENGTH_LONG).show();
					}

				} else {
					dteNomEtConfMail.requestFocus();
					Toast.makeText(getActivity(), getString(R.string.confirmar_correo),
							Toast.LENGTH_LONG).show();
				}

			} else {
				dteNomEtMail.requestFocus();
				Toast.makeText(getActivity(), getString(R.string.ingress_correo),
						Toast.LENGTH_LONG).show();
			}
			
			
			
			break;
		}

	}

}
