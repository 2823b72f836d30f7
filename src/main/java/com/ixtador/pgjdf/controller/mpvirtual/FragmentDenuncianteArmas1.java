/*
 * Runs a form screen that collects weapon details, a suspect's name and street, and a location
 * chosen through three chained spinners (state, municipality, colonia) that fill a postal-code
 * field. onStart calls initViews, then validadores, then loadDataSpinnersEstado. Each list arrives
 * from the server through the Download task, whose progress callback attaches the matching
 * adapter. Choosing an entry then starts the load of the next level. All lists and form values
 * live in public static fields, so they outlive the fragment instance, and Next copies the widgets
 * into them before replacing this screen with FragmentDenuncianteMediaFiliacionIndiciado1.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

/**
 * Handles clicks on the exit and next images itself; other widgets get anonymous listeners in
 * validadores and in the spinner adapter methods.
 */
public class FragmentDenuncianteArmas1 extends Fragment implements
		View.OnClickListener {
	private ImageView dteArmasIvSalir;
	private ImageView dteArmasIvSig;

	private Spinner dteArmasSpEdo;
	private Spinner dteArmasSpDelg;
	private Spinner dteArmasSpCol;
	private EditText dteArmasEtCP;

	private ToggleButton dteArmasTbDsiArmas;
	private EditText dteArmasEtNumArmas;
	private EditText dteArmasEtDesArmas;

	private EditText dteArmasEtNomIndi;
	private EditText dteArmasEtApllPa;
	private EditText dteArmasEtApllMa;
	private EditText dteArmasEtDirCalle;

	private TextView dteArmasTvDtsIndi;
	/**
	 * Set to the most recent Download in its onPreExecute and never cleared, so onDestroy can
	 * reach that task's progress dialog.
	 */
	private Download descarga;

	/**
	 * Each list except listCP starts with a placeholder whose getI value is the string "null".
	 * Index 0 is overwritten with a copy of whatever the user selects, so getFirst() is read
	 * everywhere as the current choice.
	 */
	public static LinkedList<Elementos> listEstados = null;
	public static LinkedList<Elementos> listDlgMun = null;
	public static LinkedList<Elementos> listColonia = null;
	public static LinkedList<Elementos> listCP = null;
	/**
	 * Estado, Dlgmun and Colonia hold the getI value each dependent list was last requested for.
	 * The load methods compare against them to choose between the cached list and a new download,
	 * and emptying one forces the level below to reload.
	 */
	public static String Estado = "";
	public static String Dlgmun = "";
	public static String Colonia = "";
	/**
	 * Armas starts true, so on a first visit the weapon fields start enabled.
	 */
	public static Boolean Armas = true;
	public static String NumArmas = "";
	public static String DesArmas = "";
	/**
	 * Cp and CpId are written only when Next is pressed.
	 */
	public static String Cp = "";
	public static String CpId = "";

	public static String NomIndi = "";
	public static String ApllPa = "";
	public static String ApllMa = "";
	public static String DirCalle = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragmen_denunciante_armas,
				container, false);
	}

	/**
	 * Finds widgets through the activity rather than the fragment's own view, so it only works
	 * once the inflated layout is attached, which is why onStart calls it. The municipality and
	 * colonia spinners start disabled and are enabled by the selection listeners; nothing in this
	 * class enables the postal-code field, which only shows the downloaded value.
	 */
	private void initViews() {
		// Report this screen to analytics
		StringBuilder track = new StringBuilder();
		track.append(getString(R.string.app_name));
		track.append("/MPVirtual/Armas1");
		MainActivity.tracker.send(MapBuilder.createEvent(track.toString(),
				track.toString(), null, null).build());

		dteArmasIvSalir = (ImageView) getActivity().findViewById(
				R.id.dteArmasIvSalir);
		dteArmasIvSig = (ImageView) getActivity().findViewById(
				R.id.dteArmasIvSig);
		dteArmasIvSalir.setOnClickListener(this);
		dteArmasIvSig.setOnClickListener(this);

		dteArmasSpEdo = (Spinner) getActivity().findViewById(
				R.id.dteArmasSpEdo);
		dteArmasSpDelg = (Spinner) getActivity().findViewById(
				R.id.dteArmasSpDelg);
		dteArmasSpCol = (Spinner) getActivity().findViewById(R.id.dteArmasSpCol);
		dteArmasEtCP = (EditText) getActivity().findViewById(R.id.dteArmasEtCP);

		dteArmasTbDsiArmas = (ToggleButton) getActivity().findViewById(
				R.id.dteArmasTbDsiArmas);
		dteArmasEtNumArmas = (EditText) getActivity().findViewById(
				R.id.dteArmasEtNumArmas);
		dteArmasEtDesArmas = (EditText) getActivity().findViewById(
				R.id.dteArmasEtDesArmas);

		dteArmasEtNomIndi = (EditText) getActivity().findViewById(
				R.id.dteArmasEtNomIndi);
		dteArmasEtApllPa = (EditText) getActivity().findViewById(
				R.id.dteArmasEtApllPa);
		dteArmasEtApllMa = (EditText) getActivity().findViewById(
				R.id.dteArmasEtApllMa);
		dteArmasEtDirCalle = (EditText) getActivity().findViewById(
				R.id.dteArmasEtDirCalle);

		dteArmasTvDtsIndi = (TextView) getActivity().findViewById(
				R.id.dteArmasTvDtsIndi);

		dteArmasTvDtsIndi.setText("Datos del indiciado (2)");
		
		dteArmasSpDelg.setEnabled(false);
		dteArmasSpCol.setEnabled(false);
		dteArmasEtCP.setEnabled(false);
		
		// cargar campos dsi arma
		dteArmasTbDsiArmas.setChecked(Armas);
		// validadores reads this enabled state, so it must be set before validadores runs.
		dteArmasEtNumArmas.setEnabled(Armas);
		dteArmasEtDesArmas.setEnabled(Armas);
		dteArmasEtNumArmas.setText(NumArmas);
		dteArmasEtDesArmas.setText(DesArmas);

		// cargar datos indiciado
		dteArmasEtNomIndi.setText(NomIndi);
		dteArmasEtApllPa.setText(ApllPa);
		dteArmasEtApllMa.setText(ApllMa);
		dteArmasEtDirCalle.setText(DirCalle);

	}

	/**
	 * Wires the toggle and text watchers that mirror each edit into the static fields, so typed
	 * values are kept even if the user leaves without pressing Next.
	 */
	private void validadores() {
		dteArmasTbDsiArmas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the enabled state and Armas change here; text already typed stays in the
				// fields.
				if (dteArmasTbDsiArmas.isChecked()) {
					dteArmasEtNumArmas.setEnabled(true);
					dteArmasEtDesArmas.setEnabled(true);
					Armas = true;
				} else {
					Armas = false;
					dteArmasEtNumArmas.setEnabled(false);
					dteArmasEtDesArmas.setEnabled(false);
				}
			}
		});

		// Whether a watcher is added depends on the enabled state at this moment. If the field is
		// disabled, the stored value and the field's text are cleared instead.
		if (dteArmasEtNumArmas.isEnabled()) {
			dteArmasEtNumArmas.addTextChangedListener(new TextWatcher() {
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
					// Reads the widget rather than s; after the edit both hold the same text.
					NumArmas = dteArmasEtNumArmas.getText().toString();
				}
			});
		}
		else {
			// The stored count is wiped when the toggle was off at start, for example when Armas
			// is false from an earlier visit.
			NumArmas = "";
			dteArmasEtNumArmas.setText(NumArmas);
		}

		if (dteArmasEtDesArmas.isEnabled()) {
			dteArmasEtDesArmas.addTextChangedListener(new TextWatcher() {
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
					DesArmas = dteArmasEtDesArmas.getText().toString();
				}
			});
		}
		else {
			DesArmas = "";
			dteArmasEtDesArmas.setText(DesArmas);
		}

		dteArmasEtNomIndi.addTextChangedListener(new TextWatcher() {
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
				NomIndi = dteArmasEtNomIndi.getText().toString();
			}
		});

		dteArmasEtApllPa.addTextChangedListener(new TextWatcher() {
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
				ApllPa = dteArmasEtApllPa.getText().toString();
			}
		});

		dteArmasEtApllMa.addTextChangedListener(new TextWatcher() {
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
				ApllMa = dteArmasEtApllMa.getText().toString();
			}
		});

		dteArmasEtDirCalle.addTextChangedListener(new TextWatcher() {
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
				DirCalle = dteArmasEtDirCalle.getText().toString();
			}
		});
	}

	@Override
	public void onStart() {
		// Order matters: validadores depends on the enabled states set by initViews, and the
		// spinner load uses the spinner references initViews looks up.
		initViews();
		validadores();
		loadDataSpinnersEstado();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// A download still running takes its dialog down with the screen, before the window goes.
		if (descarga != null)
			descarga.progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * States are downloaded only while listEstados is null; later visits rebuild the adapter from
	 * the cached list, whose index 0 still holds the earlier choice.
	 */
	private void loadDataSpinnersEstado() {
		String url = "", identificador = "";
		SharedPreferences config = Tools.getSharedPreferences(getContext());
		// The base address comes from shared preferences under "mp_virtual", with an empty
		// default.
		url = config.getString("mp_virtual", "") + "?tavp=1&e=0";
		identificador = "e";
		if (listEstados == null) {
			Download download = new Download();
			// The task gets the URL and a tag; doInBackground branches on the tag and passes it to
			// parser.parse.
			download.execute(url, identificador);
		} else
			spinnerAdapterEstados();
	}

	/**
	 * Called from the state listener after index 0 holds the chosen state. Example: if listDlgMun
	 * is cached and Estado already equals the chosen getI value, the adapter is rebuilt with no
	 * request; a different state downloads and records the new value in Estado.
	 */
	private void loadDataSpinnersDlgMun() {
		String url = "", identificador = "";
		SharedPreferences config = Tools.getSharedPreferences(getContext());
		url = config.getString("mp_virtual", "") + "?tavp=1&e=";
		url += listEstados.getFirst().getI() + "&m=0";
		identificador = "m";

		if (listDlgMun != null
				&& listEstados.getFirst().getI().equals(Estado)) {
			spinnerAdapterDlgMun();
		} else {
			Download download = new Download();
			download.execute(url, identificador);
			Estado = listEstados.getFirst().getI();
			// Municipality ids repeat across states, so the cached colonias no longer apply.
			Dlgmun = "";
			// cargar --Elije opcion-- a las colonias
			if (listColonia != null) {
				Elementos e = new Elementos();
				e.setI("null");
				e.setD(getString(R.string.elige_opcion));
				listColonia.set(0, e);
				// The colonia spinner stays disabled until a municipality of the new state is
				// chosen.
				dteArmasSpCol.setEnabled(false);
				spinnerAdapterColonia();
			}
		}
	}

	/**
	 * Called from the municipality listener; the URL carries the selected state and municipality
	 * as e and m.
	 */
	private void loadDataSpinnersColonia() {
		String url = "", identificador = "";
		SharedPreferences config = Tools.getSharedPreferences(getContext());
		url = config.getString("mp_virtual", "") + "?tavp=1&e=";
		url += listEstados.getFirst().getI() + "&m="
				+ listDlgMun.getFirst().getI();
		identificador = "a";
		if (listColonia != null
				&& listDlgMun.getFirst().getI().equals(Dlgmun)) {
			spinnerAdapterColonia();
		} else {
			Download download = new Download();
			download.execute(url, identificador);
			Dlgmun = listDlgMun.getFirst().getI();
			// Emptying Colonia forces the postal code to be fetched again for the new
			// municipality, even if a colonia with the same getI value is chosen.
			Colonia = "";
		}
	}

	/**
	 * The URL carries all three selections as e, m and a; listCP is reused only when the chosen
	 * colonia matches the one it was fetched for.
	 */
	private void loadDataEditTextCP() {
		String url = "", identificador = "";
		SharedPreferences config = Tools.getSharedPreferences(getContext());
		url = config.getString("mp_virtual", "") + "?tavp=1&e=";
		url += listEstados.getFirst().getI() + "&m="
				+ listDlgMun.getFirst().getI();
		url += "&a=" + listColonia.getFirst().getI();
		identificador = "cp";
		if (listCP != null
				&& listColonia.getFirst().getI().equals(Colonia)) {
			editTextCP();
		} else {
			Download download = new Download();
			download.execute(url, identificador);
			Colonia = listColonia.getFirst().getI();
		}
	}

	private void editTextCP() {
		// listCP gets no placeholder, so its first entry is the downloaded one.
		dteArmasEtCP.setText(listCP.getFirst().getC());
	}

	/**
	 * Each selection copies the chosen entry into a new Elementos at index 0. Example: for
	 * [placeholder, A, B], choosing B gives [B, A, B]. While the placeholder (getI "null") is
	 * first and chosen, no postal-code request is made.
	 */
	private void spinnerAdapterColonia() {
		dteArmasSpCol.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listColonia));
		dteArmasSpCol
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Elementos e = new Elementos();
						e.setI(listColonia.get(position).getI());
						e.setD(listColonia.get(position).getD());
						listColonia.set(0, e);
						if (!listColonia.getFirst().getI().equals("null"))
							loadDataEditTextCP();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Same copy-to-index-0 scheme as the colonia spinner. A real choice also enables the colonia
	 * spinner before its list is requested.
	 */
	private void spinnerAdapterDlgMun() {
		dteArmasSpDelg.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listDlgMun));
		dteArmasSpDelg
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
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
	 * Setting the adapter makes the spinner report position 0. With a cached list whose index 0
	 * holds an earlier choice, that report re-runs the cascade and restores the lower levels.
	 */
	private void spinnerAdapterEstados() {
		dteArmasSpEdo.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listEstados));
		dteArmasSpEdo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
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

	@Override
	public void onClick(View v) {
		// The two images registered in initViews are told apart by view id.
		FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteArmasIvSalir:
			// Confirmation dialog; only the positive button calls Constantes.Salir with this
			// fragment's manager.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)

					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Constantes.Salir(fragmentManager);
									dialog.dismiss();
								}

							})

					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;

		case R.id.dteArmasIvSig:

			// cargar datos de dsi arma
			Armas = dteArmasTbDsiArmas.isChecked();
			NumArmas = dteArmasEtNumArmas.getText().toString();
			DesArmas = dteArmasEtDesArmas.getText().toString();
			Cp = dteArmasEtCP.getText().toString();
			// CpId is the selected colonia's getI value, or the string "null" while a placeholder
			// is still first; it is empty only if no colonia list exists.
			if(listColonia == null)
				CpId = "";
			else
				CpId = listColonia.getFirst().getI();

			// cargar datos indiciado
			NomIndi = dteArmasEtNomIndi.getText().toString();
			ApllPa = dteArmasEtApllPa.getText().toString();
			ApllMa = dteArmasEtApllMa.getText().toString();
			DirCalle = dteArmasEtDirCalle.getText().toString();

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
					R.anim.pop_enter, R.anim.pop_exit);
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentDenuncianteMediaFiliacionIndiciado1());
			// The back-stack entry lets back navigation return here, and onStart then refills the
			// form from the statics.
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Each task serves one request: the tag in params[1] selects which static list is filled and
	 * which progress code is published.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {
		private ProgressDialog progressDialog;
		private boolean errorDescarga = false;

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so it blocks the form until onPostExecute dismisses
			// it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();
			descarga = this;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Placeholder added to the front of each list; its getI value "null" is what the
			// selection listeners test to skip loading.
			Elementos e = new Elementos();
			e.setD("--SELECIONAR--");
			e.setI("null");
			if (params[1].equals("e")) {
				XMLParser parser = new XMLParser(params[0]);
				listEstados = parser.parse(params[1]);
				// An empty parse result counts as a failure. The list goes back to null, so the
				// next load call downloads again instead of reusing it, and onPostExecute shows
				// the error.
				if (listEstados.isEmpty()) {
					errorDescarga = true;
					listEstados = null;
				} else {
					listEstados.addFirst(e);
					// Progress codes 0 to 3 stand for states, municipalities, colonias and the
					// postal code in onProgressUpdate.
					publishProgress(0);
					errorDescarga = false;
				}
			} else if (params[1].equals("m")) {
				XMLParser parser = new XMLParser(params[0]);
				listDlgMun = parser.parse(params[1]);
				if (listDlgMun.isEmpty()) {
					errorDescarga = true;
					listDlgMun = null;
				} else {
					listDlgMun.addFirst(e);
					publishProgress(1);
					errorDescarga = false;
				}
			} else if (params[1].equals("a")) {
				XMLParser parser = new XMLParser(params[0]);
				listColonia = parser.parse(params[1]);
				if (listColonia.isEmpty()) {
					errorDescarga = true;
					listColonia = null;
				} else {
					listColonia.addFirst(e);
					publishProgress(2);
					errorDescarga = false;
				}
			} else if (params[1].equals("cp")) {
				XMLParser parser = new XMLParser(params[0]);
				// No placeholder is added because only the first entry of listCP is ever read.
				listCP = parser.parse(params[1]);
				if (listCP.isEmpty()) {
					listCP = null;
					errorDescarga = true;
				} else {
					errorDescarga = false;
					publishProgress(3);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// A screen destroyed meanwhile (a rotation) has no views or activity left to fill.
			if (!isAdded())
				return;

			// Every list refresh except the postal code itself clears the postal-code field, since
			// its value no longer matches the selection.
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
			default:
				break;
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the isAdded check, so it closes even after the
			// fragment has been removed.
			progressDialog.dismiss();
			if (!isAdded())
				return;
			if (errorDescarga) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(getString(R.string.server_notconnected));
				alert.setTitle(getString(R.string.SalirTittle));
				alert.setCancelable(false);
				// Accepting pops the back stack, so a failed download leaves this screen.
				alert.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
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
