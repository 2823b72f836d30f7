/*
 * Collects the vehicle part of an anonymous report: the plate and model typed by the user, plus a
 * brand, sub-brand and color picked from spinners. The spinner choices are downloaded as XML from
 * the address stored under "service_info". onStart finds the views, fills the brand and color
 * spinners (downloading them only when the static lists are still null) and attaches text
 * watchers. Picking a brand other than the placeholder enables the sub-brand spinner and fetches
 * its list. Each spinner's current pick is copied into slot 0 of its static list, which the send
 * button reads into the public static fields before, after confirmation, replacing this fragment
 * with FragmentDenunciaImagen.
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
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterSpinner;
import com.ixtador.pgjdf.model.Elementos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentDenunciaVehiculo extends Fragment {
	/**
	 * These lists are static, so once downloaded they outlive any one instance and are reused
	 * instead of downloaded again. Slot 0 starts as the placeholder and is then overwritten by
	 * each selection.
	 */
	private static LinkedList<Elementos> listMarca;
	private static LinkedList<Elementos> listColor;
	private static LinkedList<Elementos> listSubMarca;
	/**
	 * Holds the getI value of the brand whose sub-brands were last requested; a different selected
	 * brand triggers a new download.
	 */
	private static String Marca;

	/**
	 * Form results, set by the text watchers and the send button; being static, they keep their
	 * last values after this fragment is gone.
	 */
	public static String Placas = "";
	public static String Modelo = "";
	public static String MarcaId = "";
	public static String ColorId = "";
	public static String SubMarcaId = "";

	private ImageView denAnoVhIvEnvDn;
	private EditText denAnoVhEtPlacas;
	private EditText denAnoVhEtModelo;
	private Spinner denAnoVhSpMarca;
	private Spinner denAnoVhSpSbmrk;
	private Spinner denAnoVhSpColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_den_anonima_vehiculo,
				container, false);
	}

	// Buscar los id
	private void initViews() {

		// Google Analytics
		MainActivity.tracker.send(MapBuilder
				.createEvent(
						getString(R.string.app_name) + "/DenunciaAnonima/Vehiculo", // category
						getString(R.string.app_name) + "/DenunciaAnonima/Vehiculo", // action
						null, // label
						null) // value
						.build());

		denAnoVhEtPlacas = (EditText) getActivity().findViewById(
				R.id.denAnoVhEtPlacas);
		denAnoVhEtModelo = (EditText) getActivity().findViewById(
				R.id.denAnoVhEtModelo);
		denAnoVhSpMarca = (Spinner) getActivity().findViewById(
				R.id.denAnoVhSpMarca);
		denAnoVhSpSbmrk = (Spinner) getActivity().findViewById(
				R.id.denAnoVhSpSbmrk);
		denAnoVhSpColor = (Spinner) getActivity().findViewById(
				R.id.denAnoVhSpColor);
		denAnoVhIvEnvDn = (ImageView) getActivity().findViewById(
				R.id.denAnoVhIvEnvDn);

		// The sub-brand list depends on the brand, so this spinner stays off until a brand other
		// than the placeholder is chosen.
		denAnoVhSpSbmrk.setEnabled(false);

		// Listener del boton IR siguiente fragment
		denAnoVhIvEnvDn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text check covers the start, when no edit has run the watcher yet and the
				// error is still null.
				if (denAnoVhEtPlacas.getError() == null
								&& !denAnoVhEtPlacas.getText().toString()
										.equals("")) {
							Placas = denAnoVhEtPlacas.getText()
									.toString();
							Modelo = denAnoVhEtModelo.getText()
									.toString();
							// getFirst reads slot 0, which the spinner listeners overwrite with
							// the current choice; if only the placeholder was ever selected, this
							// gives "0".
							MarcaId = listMarca.getFirst()
									.getI();
							ColorId = listColor.getFirst()
									.getI();
							
							// The list is null when no brand was picked or the sub-brand download
							// came back empty; "0" matches the placeholder's value.
							if(listSubMarca == null){
								SubMarcaId = "0";
							}else{
								SubMarcaId = listSubMarca.getFirst()
										.getI();
							}

							// The transaction is prepared now but only committed if the user
							// answers "Si" in the dialog.
							final FragmentManager fragmentManager = getFragmentManager();
							final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

							AlertDialog.Builder aviso = new AlertDialog.Builder(
									getActivity());

							aviso.setMessage(getString(R.string.AvisoEnviarDatos));
							aviso.setTitle(getString(R.string.atencion));
							aviso.setCancelable(false);
							aviso.setPositiveButton("Si",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaImagen());
											fragmentTransaction.addToBackStack("pila");
											fragmentTransaction.commit();
										}
									});

							aviso.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							aviso.show();

				} else {
					denAnoVhEtPlacas.requestFocus();
					Toast.makeText(getActivity(),
							getString(R.string.agregar_placas),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Task code "1" downloads brands and colors together, and runs when either list is missing;
	 * otherwise the existing lists are bound directly, for example on returning to this screen.
	 */
	private void loadDataSpinners() {

		if (listMarca == null || listColor == null) {

			Download download = new Download();
			download.execute("1");

		} else {
			spinnerAdapter();
		}
	}

	// Cargar los spinners de listMarca y listColor
	private void spinnerAdapter() {

		denAnoVhSpMarca.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listMarca));
		denAnoVhSpColor.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listColor));

		denAnoVhSpMarca
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						denAnoVhSpMarca.setFocusable(false);
						denAnoVhSpMarca.setFocusableInTouchMode(false);

						// The chosen item is copied into slot 0, replacing the placeholder. For
						// example, picking position 3 of [placeholder, A, B, C] leaves [C, A, B,
						// C], so getFirst now returns C.
						Elementos e = new Elementos();
						e.setI(listMarca.get(position).getI());
						e.setD(listMarca.get(position).getD());

						listMarca.set(0, e);

						// A value of "0" means the placeholder is selected, so no sub-brand lookup
						// is made; the sub-brand spinner is not turned off again here.
						if(!listMarca.getFirst().getI().equals("0")){
							denAnoVhSpSbmrk.setEnabled(true);
							loadDataSpinnersSubMarca();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		denAnoVhSpColor
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						denAnoVhSpColor.setFocusable(false);
						denAnoVhSpColor.setFocusableInTouchMode(false);

						Elementos e = new Elementos();
						e.setI(listColor.get(position).getI());
						e.setD(listColor.get(position).getD());

						listColor.set(0, e);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	private void loadDataSpinnersSubMarca() {

		// Marca is updated right after execute, before the background work ends; doInBackground
		// reads the brand from slot 0 of listMarca itself, not from Marca.
		if (listSubMarca == null
				|| !listMarca.getFirst().getI().equals(Marca)) {
			Download download = new Download();
			download.execute("2");
			Marca = listMarca.getFirst().getI();
		} else {
			spinnerAdapterSubMarca();
		}
	}

	private void spinnerAdapterSubMarca() {
		denAnoVhSpSbmrk.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listSubMarca));

		denAnoVhSpSbmrk
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						denAnoVhSpSbmrk.setFocusable(false);
						denAnoVhSpSbmrk.setFocusableInTouchMode(false);

						// Uses the same slot-0 scheme as the brand and color spinners, which
						// SubMarcaId is read from on send.
						Elementos e = new Elementos();
						e.setI(listSubMarca.get(position).getI());
						e.setD(listSubMarca.get(position).getD());

						listSubMarca.set(0, e);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	private void validadores() {
		denAnoVhEtPlacas.addTextChangedListener(new TextWatcher() {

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
				String tmp = denAnoVhEtPlacas.getText().toString();

				// An empty field gets an error, which also makes the send button refuse to
				// continue.
				if (tmp.length() <= 0) {
					denAnoVhEtPlacas.setError("Escriba las placas");
				} else {
					denAnoVhEtPlacas.setError(null);
				}
				// Placas follows every edit, not only the value captured when sending.
				Placas = tmp;
			}
		});

		denAnoVhEtModelo.addTextChangedListener(new TextWatcher() {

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
				Modelo = denAnoVhEtModelo.getText().toString();
			}
		});

	}

	@Override
	public void onStart() {
		// Order matters: the views must be found before loadDataSpinners binds them and
		// validadores attaches watchers. All three run on every start of the fragment.
		initViews();
		loadDataSpinners();
		validadores();
		super.onStart();
	}

	/**
	 * Task code "1" fetches brands and then colors, and "2" fetches sub-brands for the brand in
	 * slot 0 of listMarca. Results go straight into the static lists from the background thread;
	 * spinner binding and dialogs happen in onProgressUpdate and onPostExecute on the UI thread.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Only set on the download paths; it stays false when there is no connection, so that case
		 * shows only the Wi-Fi dialog.
		 */
		private Boolean errorDescarga = false;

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
			
			// One placeholder object is put at the front of each downloaded list; its "0" is what
			// the brand listener and the send button treat as no choice.
			Elementos e = new Elementos();
			e.setD("--SELECCIONAR--");
			e.setI("0");
			
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			SharedPreferences preferences = Tools
					.getSharedPreferences(getContext());

			if (netInfo != null && netInfo.isConnected()) {
				if (params[0].equals("1")) {
					String direccion = preferences.getString("service_info", "")
							+ "?i=1&tavp=4&cat=mar";
					XMLParser parser = new XMLParser(direccion);
					listMarca = parser.parse("m");

					
					// An empty brand list stops before colors are requested, and setting it to
					// null makes the next loadDataSpinners try again.
					if (listMarca.isEmpty()) {
						errorDescarga = true;
						listMarca = null;
					} else {
						listMarca.addFirst(e);
						errorDescarga = false;
						
						
						direccion = preferences.getString("service_info", "")
								+ "?i=1&tavp=4&cat=colorv";
						parser = new XMLParser(direccion);
						listColor = parser.parse("c");

						if (listColor.isEmpty()) {
							errorDescarga = true;
							listColor = null;
						} else {
							listColor.addFirst(e);
							// Progress 1 is posted only after both lists are filled, so both
							// spinners are bound together.
							publishProgress(1);
							errorDescarga = false;
						}	
					}
					
				} else if (params[0].equals("2")) {
					// The query appends the brand held in slot 0, that is, the current selection.
					String direccion = preferences.getString("service_info", "")
							+ "?i=1&tavp=4&cat=submar&mar="
							+ listMarca.getFirst().getI();
					XMLParser parser = new XMLParser(direccion);
					listSubMarca = parser.parse("s");

					if (listSubMarca.isEmpty()) {
						listSubMarca = null;
						errorDescarga = true;
					} else {
						listSubMarca.addFirst(e);
						publishProgress(2);
						errorDescarga = false;
					}
				}
			} else {
				// With no network no request is made, and errorDescarga stays false.
				publishProgress(4);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// A fragment no longer added (its activity was rotated away) has no views to fill.
			if (!isAdded()) {
				return;
			}
			switch (values[0]) {
			case 1:
				spinnerAdapter();
				// Keeps the sub-brand spinner off after the brand list is rebound, until the brand
				// listener enables it again.
				denAnoVhSpSbmrk.setEnabled(false);
				break;
			case 2:
				spinnerAdapterSubMarca();
				break;
			case 4:
				alertDialog();
				break;
			}

			super.onProgressUpdate(values);
		}

		private void alertDialog() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(
					getString(R.string.ask_inalambricas))
					.setTitle(getString(R.string.advertencia))
					.setCancelable(false)
					.setNegativeButton(getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
									// Either button ends the host activity; accepting first opens
									// the Wi-Fi settings.
									getActivity().finish();
								}
							})
					.setPositiveButton(getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									Intent i = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									startActivity(i);
									getActivity().finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {

			// The dialog went with the window of a destroyed activity, and no dialog can be built
			// without one.
			if (!isAdded()) {
				return;
			}
			// Once past the isAdded check, the progress dialog is closed whether or not the
			// download failed.
			progressDialog.dismiss();

			if (errorDescarga) {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());

				alert.setMessage(getString(R.string.server_notconnected));
				alert.setTitle(getString(R.string.SalirTittle));
				alert.setCancelable(false);

				alert.setNeutralButton(getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								
								// Returns to the previous screen, since this form cannot be filled
								// without its lists.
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
