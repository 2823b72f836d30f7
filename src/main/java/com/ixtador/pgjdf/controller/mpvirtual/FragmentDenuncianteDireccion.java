/*
 * Collects the complainant's address through a chain of spinners (state, then municipality, then
 * colony), whose final choice fills the postal-code field, plus free-text street, numbers and
 * phone. Each list is fetched by the inner Download task from the base address stored under
 * "mp_virtual" in shared preferences, parsed by XMLParser under a short tag, and passed back to
 * the UI thread through publishProgress codes. The lists and entered values live in static fields,
 * so they survive leaving and re-entering this screen. Each loader skips the request when its
 * cached list belongs to the current upstream id. The Next button checks the chain and the street,
 * copies the values to the statics and opens FragmentDenuncianteGenerales.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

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
import android.telephony.PhoneNumberFormattingTextWatcher;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterSpinner;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentDenuncianteDireccion extends Fragment implements View.OnClickListener {
	private EditText dteDirEtCP, dteDirEtCalle, dteDirEtNExt, dteDirEtNInt, dteDirEtTel;
	private ImageView dteDirIvSalir, dteDirIvSig;
	private Spinner dteDirSpEdo, dteDirSpDlgMun, dteDirSpCol;
	private TextView dteDirTvEtiqueta;
	/**
	 * Shared by every Download task this fragment starts, so it holds the outcome of whichever
	 * parse finished last; onPostExecute reads it to decide whether to show the server error.
	 */
	private boolean errorDescarga = false;
	/**
	 * Static caches that outlive the fragment. For the three spinner lists, index 0 starts as a
	 * placeholder with id "null" and is overwritten with a copy of each chosen entry, so
	 * getFirst() always reads the current selection.
	 */
	public static LinkedList<Elementos> listEstados = null, listDlgMun = null, listColonia = null, listCP = null;
	/**
	 * Estado, Dlgmun and Colonia hold the upstream id for which the municipality, colony and
	 * postal-code lists were last requested, and the loaders use them as cache keys. The remaining
	 * strings keep the typed and confirmed values between visits.
	 */
	public static String Estado = "", Dlgmun = "", Colonia = "", CpId = "", CP = "", Calle = "", NumExterior = "",NumInterior = "", Telefono = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_direccion,container, false);
	}
	
	@Override
	public void onStart() {
		// initViews must run first because the listener, loader and watcher setup all use the view
		// fields it assigns.
		initViews();
		initListeners();
		loadDataSpinnersEstado();
		this.validadores();
		super.onStart();
	}

	private void initViews() {
		StringBuilder datoStr = new StringBuilder();
		datoStr.append(getString(R.string.app_name));
		datoStr.append("/MPVirtual/DenuncianteDireccion");
		// Reports the screen path as both the category and the action of an analytics event.
		MainActivity.tracker.send(MapBuilder
				.createEvent(datoStr.toString(), datoStr.toString(), null, null)
				.build());

		dteDirIvSalir = (ImageView) getActivity().findViewById(R.id.dteDirIvSalir);
		dteDirIvSig = (ImageView) getActivity().findViewById(R.id.dteDirIvSig);

		dteDirSpEdo = (Spinner) getActivity().findViewById(R.id.dteDirSpEdo);
		dteDirSpDlgMun = (Spinner) getActivity().findViewById(R.id.dteDirSpDlgMun);
		dteDirSpCol = (Spinner) getActivity().findViewById(R.id.dteDirSpCol);
		dteDirEtCP = (EditText) getActivity().findViewById(R.id.dteDirEtCP);
		dteDirSpDlgMun.setEnabled(false);
		dteDirSpCol.setEnabled(false);
		dteDirEtCP.setEnabled(false);
		dteDirEtCalle = (EditText) getActivity().findViewById(R.id.dteDirEtCalle);
		dteDirEtNExt = (EditText) getActivity().findViewById(R.id.dteDirEtNExt);
		dteDirEtNInt = (EditText) getActivity().findViewById(R.id.dteDirEtNInt);
		dteDirEtTel = (EditText) getActivity().findViewById(R.id.dteDirEtTel);

		dteDirTvEtiqueta = (TextView) getActivity().findViewById(R.id.dteDirTvEtiqueta);
		if (FragmentMPVirtual.querella)
			dteDirTvEtiqueta.setText("Datos del denunciante / querella");
		else
			dteDirTvEtiqueta.setText("Datos del denunciante / Acta Especial");

		// These fields are filled before validadores attaches its watchers, so restoring them
		// neither runs the street check nor rewrites the statics.
		dteDirEtCalle.setText(Calle);
		dteDirEtNExt.setText(NumExterior);
		dteDirEtNInt.setText(NumInterior);
		dteDirEtTel.setText(Telefono);
	}

	private void validadores() {
		dteDirEtCalle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			/**
			 * Realiza la validación de la calle en cada cambio
			 */
			@Override
			public void afterTextChanged(Editable s){
				// An empty street and one failing the R.string.matcher pattern get different error
				// messages. Calle is updated even when the text is invalid, so the static can hold
				// text that Next would reject.
				String tmp = FragmentDenuncianteDireccion.this.dteDirEtCalle.getText().toString();
				if (tmp.length() <= 0) {
					FragmentDenuncianteDireccion.this.dteDirEtCalle.setError("Escriba su calle");
				} else if (!tmp.matches(getString(R.string.matcher))) {
					FragmentDenuncianteDireccion.this.dteDirEtCalle.setError("Solo caracteres alfanumericos");
				} else {
					FragmentDenuncianteDireccion.this.dteDirEtCalle.setError(null);
				}
				Calle = tmp;
			}
		});
		dteDirEtNExt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				NumExterior = FragmentDenuncianteDireccion.this.dteDirEtNExt.getText().toString();
			}
		});
		dteDirEtNInt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				NumInterior = FragmentDenuncianteDireccion.this.dteDirEtNInt.getText().toString();
			}
		});
		// Formats the number and keeps Telefono in step with the field, like the fields above.
		dteDirEtTel.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
			@Override
			public synchronized void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				Telefono = FragmentDenuncianteDireccion.this.dteDirEtTel.getText().toString();
			}
		});
	}
	
	private void initListeners() {
		
		dteDirIvSalir.setOnClickListener(this);
		dteDirIvSig.setOnClickListener(this);
		
	}

	private void loadDataSpinnersEstado() {
		/*
		 * Valores para realizar conexion estados
		 */
		StringBuilder url = new StringBuilder();
		// This tag selects the branch in Download.doInBackground and is also passed to
		// XMLParser.parse.
		String sXML = "e";
		SharedPreferences prefs =  Tools.getSharedPreferences(this.getContext());
		try {
			url.append(prefs.getString("mp_virtual", "") + "?tavp=1&e=0");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Once the states are cached, no request is made and the spinner is rebound at once; a
		// failed or empty download leaves the list null, so the next visit retries.
		if (listEstados == null) { // Validación de envio de peticion estados
			Download download = new Download();
			download.execute(url.toString(), sXML);
		} else {
			spinnerAdapterEstados(); // Envio de datos a spinner
		}

	}
	
	private void loadDataSpinnersDlgMun() {
		/*
		 * Valores para realizar conexion de DelgMun
		 */
		StringBuilder url = new StringBuilder();
		String sXML = "m";
		SharedPreferences prefs = Tools.getSharedPreferences(this.getContext());
		try {
			url.append(prefs.getString("mp_virtual",""));
			// Built from slot 0 of the state list, so the URL always carries the state the user
			// has just chosen.
			url.append("?tavp=1&e="+ listEstados.getFirst().getI() + "&m=0");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: the user picks a state with id "15", so the request carries e=15 and Estado
		// becomes "15". On a later visit, listDlgMun is cached and slot 0 still holds "15", so the
		// spinner is rebound with no download.
		if (listDlgMun != null && listEstados.getFirst().getI().equals(Estado)) {
			spinnerAdapterDlgMun();
		} else {
			Download download = new Download();
			download.execute(url.toString(), sXML);
			// Recorded as soon as the request starts, not when it finishes. The cached colonies
			// belong to the old state, so their municipality no longer applies.
			Estado = listEstados.getFirst().getI();
			Dlgmun = "";

			// Puts the placeholder back into the colony slot and disables that spinner. Otherwise
			// a colony from the old state would still look chosen, and Next would not report the
			// missing municipality.
			if (listColonia != null) {
				Elementos e = new Elementos();
				e.setI("null");
				e.setD(getString(R.string.elige_opcion));
				listColonia.set(0, e);
				dteDirSpCol.setEnabled(false);
				spinnerAdapterColonia();
			}
		}

	}
	
	private void loadDataSpinnersColonia() {
		/*
		 * Valores para realizar conexion de colonia
		 */
		StringBuilder url = new StringBuilder();
		String sXML = "a";
		SharedPreferences prefs =  Tools.getSharedPreferences(this.getContext());
		try {
			url.append(prefs.getString("mp_virtual", ""));
			url.append("?tavp=1&e=");
			url.append(listEstados.getFirst().getI());
			url.append("&m=");
			url.append(listDlgMun.getFirst().getI());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The cached colonies are reused only when they were requested for the municipality now in
		// slot 0 of listDlgMun.
		if (listColonia != null && listDlgMun.getFirst().getI().equals(Dlgmun)) {
            spinnerAdapterColonia();
		} else {
			Download dw = new Download();
			dw.execute(url.toString(), sXML);
			Dlgmun = listDlgMun.getFirst().getI();
			// New colonies: the cached postal code's colony id no longer applies.
			Colonia = "";
		}
	}
	
	private void loadDataEditTextCP() {
		/*
		 * Valores para realizar conexion de codigo postal
		 */
		StringBuilder url = new StringBuilder();
		String sXML = "cp";
		SharedPreferences prefs =  Tools.getSharedPreferences(this.getContext());
		try {
			url.append(prefs.getString("mp_virtual", ""));
			url.append("?tavp=1&e=");
			url.append(listEstados.getFirst().getI());
			url.append("&m=");
			url.append(listDlgMun.getFirst().getI());
			url.append("&a=");
			url.append(listColonia.getFirst().getI());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The postal code is cached against the colony id, so choosing the same colony again
		// refills the field without a request.
		if (listCP != null && listColonia.getFirst().getI().equals(Colonia)) {
			editTextCP();
		} else {
		    Download dw = new Download();
			dw.execute(url.toString(), sXML);
			Colonia = listColonia.getFirst().getI();
		}
	}

	private void editTextCP() {
		// The postal-code list gets no placeholder in Download, so its first entry is the real
		// result.
		dteDirEtCP.setText(listCP.getFirst().getC());
	}

	private void spinnerAdapterColonia() {
        dteDirSpCol.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner_den,listColonia));

        dteDirSpCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // Focus is turned off after a choice and back on only when onClick points the user
                // at this spinner, which makes requestFocus work there.
                dteDirSpCol.setFocusable(false);
                dteDirSpCol.setFocusableInTouchMode(false);
                Elementos e = new Elementos();
                // Copying into slot 0 makes it the current selection. Picking position 0 copies
                // the slot onto itself, so an earlier choice kept in slot 0 stays in effect.
                e.setI(listColonia.get(position).getI());
                e.setD(listColonia.get(position).getD());
                listColonia.set(0, e);
                // The placeholder id "null" means no real choice, so no postal code is requested.
                if (!listColonia.getFirst().getI().equals("null")) {
                    loadDataEditTextCP();
                }
            }

            @Override
			public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}
	
	private void spinnerAdapterDlgMun() {
        dteDirSpDlgMun.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner_den,listDlgMun));

        dteDirSpDlgMun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                dteDirSpDlgMun.setFocusable(false);
                dteDirSpDlgMun.setFocusableInTouchMode(false);
                Elementos e = new Elementos();
                e.setI(listDlgMun.get(position).getI());
                e.setD(listDlgMun.get(position).getD());
                listDlgMun.set(0, e);
                if (!listDlgMun.getFirst().getI().equals("null")) {
                    // The enabled state of the colony spinner is what onClick uses to tell whether
                    // a municipality has been chosen.
                    dteDirSpCol.setEnabled(true);
                    loadDataSpinnersColonia();
                }
            }

            @Override
			public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}
	
	private void spinnerAdapterEstados() {
        dteDirSpEdo.setAdapter(new AdapterSpinner(getActivity(), R.layout.row_spinner_den,listEstados));

        dteDirSpEdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                dteDirSpEdo.setFocusable(false);
                dteDirSpEdo.setFocusableInTouchMode(false);
                Elementos e = new Elementos();
                e.setI(listEstados.get(position).getI());
                e.setD(listEstados.get(position).getD());
                listEstados.set(0, e);
                if (!listEstados.getFirst().getI().equals("null")) {
                    // Enabling the municipality spinner marks the state step as done for the
                    // checks in onClick.
                    dteDirSpDlgMun.setEnabled(true);
                    loadDataSpinnersDlgMun();
                }
            }

            @Override
			public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}
	
	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {

		case R.id.dteDirIvSalir:
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.SalirMessage).setTitle(R.string.SalirTittle)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
					public void onClick(DialogInterface dialog, int which) {
                            // Called only when the user confirms the exit dialog; the negative
                            // button just closes it.
                            Constantes.Salir(fragmentManager);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
					public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
			break;

		case R.id.dteDirIvSig:
			// An empty postal code means the chain has not finished. The enabled states of the
			// downstream spinners show which step is missing: a disabled municipality spinner
			// means no state, and a disabled colony spinner means no municipality.
			if (dteDirEtCP.getText().toString().equals("")) {
				if (!dteDirSpDlgMun.isEnabled()) {
                    Toast.makeText(getActivity(), "Favor de elegir un Estado", Toast.LENGTH_LONG).show();
					dteDirSpEdo.setFocusable(true);
					dteDirSpEdo.setFocusableInTouchMode(true);
					dteDirSpEdo.requestFocus();
				} else if (!dteDirSpCol.isEnabled()) {
					Toast.makeText(getActivity(),getString(R.string.elegir_municipio), Toast.LENGTH_LONG).show();
					dteDirSpDlgMun.setFocusable(true);
					dteDirSpDlgMun.setFocusableInTouchMode(true);
					dteDirSpDlgMun.requestFocus();
				} else {
					Toast.makeText(getActivity(),"Favor de elegir una Colonia", Toast.LENGTH_LONG).show();
					dteDirSpCol.setFocusable(true);
					dteDirSpCol.setFocusableInTouchMode(true);
					dteDirSpCol.requestFocus();
				}
			} else {
				// getError is non-null while the street watcher's last check failed; restored text has
				// no error set, so the text is checked against the pattern too.
				if (dteDirEtCalle.getError() != null|| !dteDirEtCalle.getText().toString().matches(getString(R.string.matcher))) {
					dteDirEtCalle.requestFocus();
				} else {
					// Slot 0 of the colony list is the chosen colony, because the postal code is
					// filled only after such a choice.
					CpId = listColonia.getFirst().getI();
					CP = dteDirEtCP.getText().toString();

					Telefono = dteDirEtTel.getText().toString();
					Calle = dteDirEtCalle.getText().toString();
					NumExterior = dteDirEtNExt.getText().toString();
					NumInterior = dteDirEtNInt.getText().toString();

					// The exterior number is the only numeric field required; the interior number
					// and phone may be empty.
					if (NumExterior.length() > 0) {
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteGenerales());
						// Added to the back stack so that Back returns here, where the static
						// values refill the form.
						fragmentTransaction.addToBackStack("pila");
						fragmentTransaction.commit();
					} else {
                        Toast.makeText(getActivity(), getString(R.string.elegir_num_ext), Toast.LENGTH_LONG).show();
						dteDirEtNExt.requestFocus();
					}
				}
			}
			break;
		}
	}

	/**
	 * Runs one request per execute call. params[0] is the URL and params[1] the tag ("e", "m", "a"
	 * or "cp") that picks the target list. Results reach the UI through publishProgress codes 0 to
	 * 3, and code 4 means no network.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {
		
		/**
		 * Created in onPreExecute and not cancelable, so the user waits for each request; it is
		 * dismissed in onPostExecute only while the fragment is still added.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			Elementos e = new Elementos();
			e.setD("--SELECIONAR--");
			e.setI("null");
			// Uses the progress dialog's context, which onPreExecute created on the UI thread
			// before this method runs.
			ConnectivityManager connectivityManager = (ConnectivityManager) progressDialog.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected()) {
	        	if (params[1].equals("e")) {

	        		XMLParser parser = new XMLParser(params[0]);
	        		listEstados = parser.parse(params[1]);
					if (listEstados.isEmpty()) {
						errorDescarga = true;
						// Set to null rather than left empty, so the null checks in the loaders
						// force a new request next time.
						listEstados = null;
	        		} else {
	        			errorDescarga = false;
	        			// The placeholder goes in front so that index 0 is the selection slot the
	        			// spinner listeners overwrite.
	        			listEstados.addFirst(e);
	        			publishProgress(0);
	        		}

	        	} else if (params[1].equals("m")) {

	        		XMLParser parser = new XMLParser(params[0]);
	        		listDlgMun= parser.parse(params[1]);
					if (listDlgMun.isEmpty()) {
						errorDescarga = true;
						listDlgMun = null;
					} else {
						errorDescarga = false;
						listDlgMun.addFirst(e);
						publishProgress(1);
					}

	        	} else if (params[1].equals("a")) {

	        		XMLParser parser = new XMLParser(params[0]);
	        		listColonia = parser.parse(params[1]);
					if (listColonia.isEmpty()) {
						errorDescarga = true;
						listColonia = null;
					} else {
						errorDescarga = false;
						listColonia.addFirst(e);
						publishProgress(2);
					}

	        	} else if (params[1].equals("cp")) {

	        		XMLParser parser = new XMLParser(params[0]);
	        		listCP = parser.parse(params[1]);
					if (listCP.isEmpty()) {
						errorDescarga = true;
						listCP = null;
					} else {
						errorDescarga = false;
						// No placeholder here, because editTextCP shows the first entry directly.
						publishProgress(3);
					}
	        	}
	        	
	        } else {
	        	// With no network no list changes and errorDescarga keeps its previous value. The ids
	        	// recorded for the requests that did not happen are cleared, so no cache matches them.
	        	Estado = Dlgmun = Colonia = "";
	        	publishProgress(4);
	        }
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Nothing to show once the screen is gone, e.g. rotated while the download ran.
			if (!isAdded()) return;
			// Codes 0 to 2 rebind the state, municipality or colony spinner, code 3 fills the
			// postal code, and code 4 asks the user to turn on Wi-Fi.
			switch (values[0]) {
			case 0:
				spinnerAdapterEstados();
				// A new upstream list makes the shown postal code stale, and Next relies on an
				// empty field to know that the chain is incomplete.
				FragmentDenuncianteDireccion.this.dteDirEtCP.setText("");
				break;

			case 1:
				spinnerAdapterDlgMun();
				FragmentDenuncianteDireccion.this.dteDirEtCP.setText("");
				break;

			case 2:
				spinnerAdapterColonia();
				FragmentDenuncianteDireccion.this.dteDirEtCP.setText("");
				break;

			case 3:
				editTextCP();
				break;
			case 4:
				alertDialog();
				break;
			}
			super.onProgressUpdate(values);
		}

		/**
		 * Both buttons finish the activity; Aceptar first opens the system Wi-Fi settings.
		 */
		private void alertDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.ask_inalambricas))
					.setTitle("Advertencia")
					.setCancelable(false)
					.setNegativeButton("Cancelar",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, final int id) {
									dialog.cancel();
									getActivity().finish();
								}
							})
					.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
									Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
									startActivity(i);// intent starts the WIFI settings
									getActivity().finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing to show once the screen is gone, e.g. rotated while the download ran.
			if (!isAdded()) return;

			progressDialog.dismiss();
			// Set by the last empty parse. Closing this dialog pops the back stack, which leaves
			// the address screen.
			if (errorDescarga) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage("No se pudo conectar con el servidor");
				alert.setTitle(getString(R.string.SalirTittle));
				alert.setCancelable(false);
				alert.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,@SuppressWarnings("unused") final int which) {

						FragmentManager fm = getFragmentManager();
						fm.popBackStack();
					}
				});
				alert.show();
			}
			super.onPostExecute(result);
		}

	}

}
