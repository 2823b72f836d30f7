/*
 * Collects the weapons, suspect-name and street details of a complaint, plus a cascading state →
 * municipality → colonia → postal-code choice whose lists are fetched from a server as XML. Every
 * form value and downloaded list is kept in static fields, so they survive leaving and re-creating
 * the screen, and onStart copies them back into fresh views before attaching listeners and
 * starting the first list load. Each spinner listener writes the picked entry into index 0 of its
 * list, and the next level's URL reads its parent's id from there. The Download task parses one
 * list per run, prepends a placeholder, and posts a code 0–3 telling the UI thread which widget to
 * refresh. On failure it shows an alert that pops the back stack.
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

public class FragmentDenuncianteArmas extends Fragment implements
		View.OnClickListener {

	private Spinner dteArmasSpCol;
	private EditText dteArmasEtCP;
	private Spinner dteArmasSpDelg;
	private Spinner dteArmasSpEdo;
	private ToggleButton dteArmasTbDsiArmas;
	private EditText dteArmasEtNumArmas;
	private EditText dteArmasEtDesArmas;
	private EditText dteArmasEtNomIndi;
	private EditText dteArmasEtApllPa;
	private EditText dteArmasEtApllMa;
	private EditText dteArmasEtDirCalle;
	private ImageView dteArmasIvSig;
	private ImageView dteArmasIvSalir;
	/**
	 * Most recently started download, assigned in its onPreExecute and not cleared afterwards;
	 * onDestroy uses it to reach that task's progress dialog.
	 */
	private Download descarga;

	/**
	 * Null means not loaded yet or the last download was empty. Index 0 starts as a placeholder
	 * whose id is the string "null" and is later overwritten with the current selection. listCP is
	 * the exception: it gets no placeholder.
	 */
	public static LinkedList<Elementos> listEstados = null;
	public static LinkedList<Elementos> listDlgMun = null;
	public static LinkedList<Elementos> listColonia = null;
	public static LinkedList<Elementos> listCP = null;

	/**
	 * Id of the parent entry for which the child list was last requested. The load methods compare
	 * it with the parent list's index 0 to decide whether the cached child list can be reused.
	 */
	public static String Estado = "";
	public static String Dlgmun = "";
	public static String Colonia = "";

	/**
	 * Form values kept across visits: written by the text watchers and the toggle, reread in full
	 * by the next button, and copied back into the fields by initViews.
	 */
	public static Boolean Armas = true;
	public static String NumArmas = "";
	public static String DesArmas = "";
	public static String Cp = "";
	/**
	 * Despite sitting beside Cp, this holds the selected colonia's id taken from listColonia index
	 * 0. It is "" when no colonias were ever loaded and "null" while the placeholder is selected.
	 */
	public static String CpId = "";
	public static String NomIndi = "";
	public static String ApllPa = "";
	public static String ApllMa = "";
	public static String DirCalle = "";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Only inflates the layout. Views are looked up later in onStart through the activity, so
		// the lookups only work once this layout is attached to the activity.
		return inflater.inflate(R.layout.fragmen_denunciante_armas, container,
				false);

	}

	/**
	 * Sends an analytics event named after the app plus a fixed path, binds both image buttons to
	 * this fragment's onClick, looks up the form views, and restores them from the static fields.
	 */
	private void initViews() {
		StringBuilder screenName=new StringBuilder();
		screenName.append(getString(R.string.app_name));
		screenName.append("/MPVirtual/Armas0");
		MainActivity.tracker.send(MapBuilder.createEvent(screenName.toString(), screenName.toString(), null,
				null).build());
		dteArmasIvSalir = (ImageView) getActivity().findViewById(
				R.id.dteArmasIvSalir);
		dteArmasIvSig = (ImageView) getActivity().findViewById(
				R.id.dteArmasIvSig);
		dteArmasIvSalir.setOnClickListener(this);
		dteArmasIvSig.setOnClickListener(this);

		dteArmasSpEdo = (Spinner) getActivity()
				.findViewById(R.id.dteArmasSpEdo);
		dteArmasSpDelg = (Spinner) getActivity().findViewById(
				R.id.dteArmasSpDelg);
		dteArmasSpCol = (Spinner) getActivity().findViewById(
				R.id.dteArmasSpCol);
		dteArmasEtCP = (EditText) getActivity()
				.findViewById(R.id.dteArmasEtCP);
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

		// The municipality and colonia spinners stay disabled until their parent spinner gets a
		// non-placeholder choice. The postal-code field is never enabled here: it is only filled
		// from the download.
		dteArmasSpDelg.setEnabled(false);
		dteArmasSpCol.setEnabled(false);
		dteArmasEtCP.setEnabled(false);

		// This must run before validadores, which reads the weapon fields' enabled state to decide
		// whether to attach their watchers.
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

	private void validadores() {

		// Toggling only flips Armas and the two fields' enabled state. Text already typed stays in
		// the fields and in the statics until the next button rereads them.
		dteArmasTbDsiArmas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// The enabled state is read only once, when listeners are attached. Toggling later neither
		// adds nor removes these watchers. When the field is disabled, the stored value and the
		// field's text are cleared instead.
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
					NumArmas = dteArmasEtNumArmas.getText().toString();
				}
			});
		} else {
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
		} else {
			DesArmas = "";
			dteArmasEtDesArmas.setText(DesArmas);
		}

		// The name and street watchers are attached unconditionally, and each edit overwrites its
		// static field with the full current text.
		dteArmasEtNomIndi.addTextChangedListener(new TextWatcher() {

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
				NomIndi = dteArmasEtNomIndi.getText().toString();
			}
		});
		dteArmasEtApllPa.addTextChangedListener(new TextWatcher() {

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
				ApllPa = dteArmasEtApllPa.getText().toString();
			}
		});
		dteArmasEtApllMa.addTextChangedListener(new TextWatcher() {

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
				ApllMa = dteArmasEtApllMa.getText().toString();
			}
		});
		dteArmasEtDirCalle.addTextChangedListener(new TextWatcher() {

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
				DirCalle = dteArmasEtDirCalle.getText().toString();
			}
		});

	}

	/**
	 * The order matters: views must be found and their enabled state set from Armas before
	 * validadores inspects them. The state list is loaded last because a cached list binds its
	 * adapter at once.
	 */
	@Override
	public void onStart() {
		initViews();
		validadores();
		loadDataSpinnersEstado();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// A download still running takes its dialog down with the screen, before the window goes.
		if (descarga != null) {
			descarga.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The base address comes from the shared preference "mp_virtual"; e=0 asks for the state list.
	 * The network is only hit when listEstados is null.
	 */
	private void loadDataSpinnersEstado() {
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());
		String url = prefs.getString("mp_virtual", "") + "?tavp=1&e=0";

		// The section name both selects the XML element to parse and tells doInBackground which
		// static list to fill.
		String sectionXML = "e";

		if (listEstados == null) {
			Download download = new Download();
			download.execute(url, sectionXML);
		} else {
			spinnerAdapterEstados();
		}
	}

	/**
	 * Builds the municipality URL from the state id held in listEstados index 0. For example,
	 * picking state id 9 twice in a row reuses listDlgMun, while switching to 15 downloads again
	 * and sets Estado to 15.
	 */
	private void loadDataSpinnersDlgMun() {
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());
		StringBuilder url = new StringBuilder();
		url.append(prefs.getString("mp_virtual", "") + "?tavp=1&e=");
		url.append(listEstados.getFirst().getI());
		url.append("&m=0");
		String sectionXML = "m";

		if (listDlgMun != null
				&& listEstados.getFirst().getI().equals(Estado)) {
			spinnerAdapterDlgMun();
		} else {
			Download download = new Download();
			download.execute(url.toString(), sectionXML);
			// Estado is recorded before the download finishes. If that download comes back empty,
			// listDlgMun is nulled, so the null check forces a fresh download next time.
			Estado = listEstados.getFirst().getI();
			// Municipality ids repeat across states, so the cached colonias no longer apply.
			Dlgmun = "";
			// Any earlier colonia list is rebound with a placeholder at index 0 and its spinner
			// disabled, so the colonia listener sees the "null" id and requests no postal code.
			if (listColonia != null) {
				Elementos e = new Elementos();
				e.setI("null");
				e.setD(getString(R.string.elige_opcion));
				listColonia.set(0, e);
				dteArmasSpCol.setEnabled(false);
				spinnerAdapterColonia();
			}
		}
	}

	/**
	 * Same caching pattern one level down: the URL carries both the selected state id and the
	 * selected municipality id, and Dlgmun is the cache key.
	 */
	private void loadDataSpinnersColonia() {
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());
		StringBuilder url = new StringBuilder();
		url.append(prefs.getString("mp_virtual", "") + "?tavp=1&e=");
		url.append(listEstados.getFirst().getI());
		url.append("&m=");
		url.append(listDlgMun.getFirst().getI());
		String sectionXML = "a";

		if (listColonia != null
				&& listDlgMun.getFirst().getI().equals(Dlgmun)) {
			spinnerAdapterColonia();
		} else {
			Download download = new Download();
			download.execute(url.toString(), sectionXML);
			Dlgmun = listDlgMun.getFirst().getI();
			// Clearing Colonia keeps a postal code cached for the previous municipality's colonia
			// from being matched again.
			Colonia = "";
		}

	}

	/**
	 * The URL carries all three selected ids. A cached postal code is reused only while the
	 * selected colonia id equals Colonia.
	 */
	private void loadDataEditTextCP() {
		StringBuilder url = new StringBuilder();
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());
		url.append(prefs.getString("mp_virtual", "") + "?tavp=1&e=");
		url.append(listEstados.getFirst().getI());
		url.append("&m=");
		url.append(listDlgMun.getFirst().getI());
		url.append("&a=");
		url.append(listColonia.getFirst().getI());
		String sectionXML = "cp";

		if (listCP != null && listColonia.getFirst().getI().equals(Colonia)) {
			editTextCP();

		} else {
			Download download = new Download();
			download.execute(url.toString(), sectionXML);
			Colonia = listColonia.getFirst().getI();
		}

	}

	private void editTextCP() {
		// The first parsed entry is shown directly, because no placeholder is prepended to listCP.
		dteArmasEtCP.setText(listCP.getFirst().getC());

	}

	/**
	 * Each call installs a new adapter and listener over the current listColonia. Example: picking
	 * position 3 copies item 3 into index 0, so the first row then repeats that label and the
	 * placeholder row is gone.
	 */
	private void spinnerAdapterColonia() {

		AdapterSpinner adapterSpinner;
		adapterSpinner = new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listColonia);
		dteArmasSpCol.setAdapter(adapterSpinner);
		dteArmasSpCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View spinner,
					int posicion, long id) {
				// El primer elemento de la lista guarda la selección actual
				Elementos e = new Elementos();
				e.setI(listColonia.get(posicion).getI());
				e.setD(listColonia.get(posicion).getD());
				listColonia.set(0, e);
				// The "null" id marks the placeholder, so choosing it requests nothing.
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
	 * Municipality spinner binding. A real choice also enables the colonia spinner and loads its
	 * list.
	 */
	private void spinnerAdapterDlgMun() {

		AdapterSpinner adapterSpinner;
		adapterSpinner = new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listDlgMun);
		dteArmasSpDelg.setAdapter(adapterSpinner);
		dteArmasSpDelg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View spinner,
					int posicion, long id) {
				// El primer elemento de la lista guarda la selección actual
				Elementos e = new Elementos();
				e.setI(listDlgMun.get(posicion).getI());
				e.setD(listDlgMun.get(posicion).getD());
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
	 * State spinner binding. A real choice enables the municipality spinner and loads its list.
	 */
	private void spinnerAdapterEstados() {

		AdapterSpinner adapterSpinner;
		adapterSpinner = new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listEstados);
		dteArmasSpEdo.setAdapter(adapterSpinner);
		dteArmasSpEdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View spinner,
					int posicion, long id) {
				// El primer elemento de la lista guarda la selección actual
				Elementos e = new Elementos();
				e.setI(listEstados.get(posicion).getI());
				e.setD(listEstados.get(posicion).getD());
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
		// The manager is captured as final so the exit dialog's button callback can use it later.
		final FragmentManager fragmentManager = getFragmentManager();

		switch (v.getId()) { // Acciones para los diferentes botones

		case R.id.dteArmasIvSalir:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Exit asks for confirmation first. Only the positive button calls Constantes.Salir,
			// and either button closes the dialog.
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									Constantes
											.Salir(fragmentManager);
									dialog.dismiss();
								}
							}).setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;

		case R.id.dteArmasIvSig:

			// Every field is reread here rather than trusted from the watchers. The weapon fields
			// get no watcher when they start disabled, so their statics could otherwise be stale.
			Armas = dteArmasTbDsiArmas.isChecked();
			NumArmas = dteArmasEtNumArmas.getText().toString();
			DesArmas = dteArmasEtDesArmas.getText().toString();
			Cp = dteArmasEtCP.getText().toString();

			if (listColonia == null) {
				CpId = "";
			} else {
				// Reads the id held in listColonia index 0, which the colonia listener overwrites
				// with each choice.
				CpId = listColonia.getFirst().getI();
			}
			NomIndi = dteArmasEtNomIndi.getText().toString();
			ApllPa = dteArmasEtApllPa.getText().toString();
			ApllMa = dteArmasEtApllMa.getText().toString();
			DirCalle = dteArmasEtDirCalle.getText().toString();

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter,
					R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			// Adding to the back stack lets the back button return here, and onStart then restores
			// the form from the statics.
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentDenuncianteMediaFiliacionIndiciado());
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();
			break;

		default:
			break;
		}

	}

	/**
	 * Takes the URL in params[0] and the section name in params[1]. It fills exactly one static
	 * list per run, and the run's outcome decides between refreshing a widget and showing the
	 * error alert.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private boolean errorDescarga = false;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			// Non-cancelable, so the user cannot change selections until onPostExecute dismisses
			// it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			descarga = this;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			// Shared placeholder for this run, prepended to the state, municipality and colonia
			// lists but not to the postal-code list.
			Elementos e = new Elementos();
			e.setD("--SELECIONAR--");
			e.setI("null");
			// Each branch assigns the static list from the background thread. An empty result
			// nulls the list and flags the error, so neither the cache checks nor the spinners use
			// it.
			if (params[1].equals("e")) {
				XMLParser parser = new XMLParser(params[0]);
				listEstados = parser.parse(params[1]);

				if (listEstados.isEmpty()) {

					errorDescarga = true;
					listEstados = null;

				} else {
					listEstados.addFirst(e);
					// Hands the widget refresh to the UI thread: code 0 is states, 1
					// municipalities, 2 colonias, 3 postal code.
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
			if (!isAdded()) {
				return;
			}
			// Cases 0 to 2 also blank the postal code, since any new list above it invalidates the
			// shown value.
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
			// The dialog is dismissed before the isAdded check, so it closes even when the screen
			// is already gone.
			progressDialog.dismiss();
			if (!isAdded()) {
				return;
			}

			// Any empty result shows a non-cancelable alert whose only button pops the back stack,
			// leaving this screen.
			if (errorDescarga) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setMessage(getString(R.string.server_notconnected));
				alert.setTitle(getString(R.string.SalirTittle));
				alert.setCancelable(false);
				alert.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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
