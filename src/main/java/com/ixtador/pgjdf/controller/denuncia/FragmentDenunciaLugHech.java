/*
 * A form for the place and time of an anonymous report. The user chooses a delegation, then a
 * colonia, and the postal code fills in from the server. Each level is loaded by a Download task,
 * whose progress codes hand the parsed list back to the UI thread. That fills the next spinner or
 * the postal-code field. Typed text and picked date and time are mirrored into static fields, so
 * they survive when the fragment is recreated. The next button checks that the moment is not in
 * the future and that a street and postal code are present, then replaces this fragment with
 * FragmentDenunciaNarra.
 */
package com.ixtador.pgjdf.controller.denuncia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterSpinner;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * One click handler serves both the exit and the next image buttons, told apart by view id in
 * onClick.
 */
public class FragmentDenunciaLugHech extends Fragment implements
		View.OnClickListener {

	/**
	 * These are public and static, so the values outlive any instance and can be read from outside
	 * the fragment. onClick writes them all before moving on to the next screen.
	 */
	public static String Referencia = "";
	public static String EntreCalle = "";
	public static String YCalle = "";
	public static String Numero = "";
	public static String Calle = "";
	public static String Fecha = "";
	public static String Hora = "";
	public static String CP = "";
	public static String Cp_Id = "";
	/**
	 * Set once, when the class loads, to the current moment. From then on the picker listeners
	 * overwrite them, so a later visit restores the last picked date and time instead of the
	 * current one.
	 */
	private static int denAnoLugHechFechaYear = Calendar.getInstance().get(
			Calendar.YEAR);
	private static int denAnoLugHechFechaMonth = Calendar.getInstance().get(
			Calendar.MONTH);
	private static int denAnoLugHechFechaDay = Calendar.getInstance().get(
			Calendar.DATE);
	private static int denAnoLugHechHora = Calendar.getInstance().get(
			Calendar.HOUR_OF_DAY);
	private static int denAnoLugHechMinuto = Calendar.getInstance().get(
			Calendar.MINUTE);
	private DatePicker denAnoLugHechDtFecha;
	private Spinner denAnoLugHechSpEstado, denAnoLugHechSpDelg,
			denAnoLugHechSpCol;
	private ImageView denAnoLugHechIvSalir, denAnoLugHechIvSigui;
	private EditText denAnoLugHechEtCP, denAnoLugHechETCalle,
			denAnoLugHechEtNum, denAnoLugHechEtEntCalle, denAnoLugHechEtYCalle,
			denAnoLugHechEtRef;
	private TimePicker denAnoLugHechTpHr;

	/**
	 * Static caches of parsed server lists. Slot 0 starts as the placeholder added in Download,
	 * and the spinner listeners later overwrite it with a copy of the chosen item. Code that calls
	 * getFirst() therefore reads the current choice.
	 */
	public static LinkedList<Elementos> listDlgMun, listColonia, listCP;

	/**
	 * The delegation id and colonia id that listColonia and listCP were last requested for. They
	 * are compared before each request to decide whether the cached list can be reused.
	 */
	public static String Dlgmun = "", Colonia = "";

	/**
	 * The only state offered. The spinner holding it is disabled in initViews.
	 */
	private static String[] Estados = new String[] { "DISTRITO FEDERAL" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are looked up later, in initViews from onStart, through the activity, so they must
		// already be attached when onStart runs.
		return inflater.inflate(R.layout.fragmen_den_anonima_lughech, container,
				false);
	}

	/**
	 * Runs on every onStart: it looks up the views, restores the static values into them, wires
	 * the listeners and starts the delegation load.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		MainActivity.tracker
				.send(MapBuilder
						.createEvent(
								getString(R.string.app_name)
										+ "/DenunciaAnonima/LugarHechos",
								getString(R.string.app_name)
										+ "/DenunciaAnonima/LugarHechos", null,
								null).build());
		// Touch on the content area no longer opens the sliding menu while this form is shown.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		denAnoLugHechDtFecha = (DatePicker) getActivity().findViewById(
				R.id.denAnoLugHechDtFecha);
		denAnoLugHechTpHr = (TimePicker) getActivity().findViewById(
				R.id.denAnoLugHechTpHra);
		denAnoLugHechSpEstado = (Spinner) getActivity().findViewById(
				R.id.denAnoLugHechSpEstado);
		denAnoLugHechSpDelg = (Spinner) getActivity().findViewById(
				R.id.denAnoLugHechSpDelg);
		denAnoLugHechSpCol = (Spinner) getActivity().findViewById(
				R.id.denAnoLugHechSpCol);
		denAnoLugHechEtCP = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechEtCP);
		denAnoLugHechETCalle = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechETCalle);
		denAnoLugHechEtNum = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechEtNum);
		denAnoLugHechEtEntCalle = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechEtEntCalle);
		denAnoLugHechEtYCalle = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechEtYCalle);
		denAnoLugHechEtRef = (EditText) getActivity().findViewById(
				R.id.denAnoLugHechEtRef);
		denAnoLugHechIvSalir = (ImageView) getActivity().findViewById(
				R.id.denAnoLugHechIvSalir);
		denAnoLugHechIvSigui = (ImageView) getActivity().findViewById(
				R.id.denAnoLugHechIvSigui);

		// setMaxDate exists only from Honeycomb on. On older devices only the checks in onClick
		// stop a future date.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			denAnoLugHechDtFecha.setMaxDate(Calendar.getInstance()
					.getTimeInMillis());
		}

		// Starts the picker at the saved static date. The listener writes each change back, so
		// onClick validates exactly what is shown.
		denAnoLugHechDtFecha.init(denAnoLugHechFechaYear,
				denAnoLugHechFechaMonth, denAnoLugHechFechaDay,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						denAnoLugHechFechaYear = year;
						denAnoLugHechFechaMonth = monthOfYear;
						denAnoLugHechFechaDay = dayOfMonth;
					}
				});

		denAnoLugHechTpHr.setCurrentHour(denAnoLugHechHora);
		denAnoLugHechTpHr.setCurrentMinute(denAnoLugHechMinuto);

		// On the first onStart these run before validadores attaches the watchers, so the restored
		// text triggers no validation.
		denAnoLugHechETCalle.setText(Calle);
		denAnoLugHechEtEntCalle.setText(EntreCalle);
		denAnoLugHechEtYCalle.setText(YCalle);
		denAnoLugHechEtNum.setText(Numero);
		denAnoLugHechEtRef.setText(Referencia);

		// Keeps focus off the pickers' inner text fields.
		denAnoLugHechDtFecha
				.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		denAnoLugHechTpHr
				.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

		denAnoLugHechTpHr
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {

						denAnoLugHechHora = hourOfDay;
						denAnoLugHechMinuto = minute;

					}
				});

		denAnoLugHechSpEstado.setAdapter(new ArrayAdapter<String>(
				getActivity(), R.layout.row_spinner, Estados));

		// The colonia spinner is enabled only after a real delegation is chosen. The postal-code
		// field is never editable and is filled only by editTextCP.
		denAnoLugHechSpEstado.setEnabled(false);
		denAnoLugHechSpCol.setEnabled(false);
		denAnoLugHechEtCP.setEnabled(false);

		denAnoLugHechIvSalir.setOnClickListener(this);
		denAnoLugHechIvSigui.setOnClickListener(this);

		loadDataSpinnerDlgMun();

	}

	/**
	 * Downloads the delegation list once per process. After that the static listDlgMun is reused
	 * and only the adapter is rebuilt.
	 */
	private void loadDataSpinnerDlgMun() {
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());

		// The base address comes from shared preferences under service_info. If it is missing, the
		// URL is just the query string.
		String url = prefs.getString("service_info", "") + "?tavp=1&e=9&m=0";

		String sectionXML = "m";

		if (listDlgMun == null) {
			Download download = new Download();

			download.execute(new String[] { url, sectionXML });
		} else {
			spinnerAdapterDlgMun();
		}
	}

	/**
	 * Binds listDlgMun to the delegation spinner. Choosing a real entry cascades into
	 * loadDataSpinnersColonia.
	 */
	private void spinnerAdapterDlgMun() {

		denAnoLugHechSpDelg.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listDlgMun));

		denAnoLugHechSpDelg
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Focus is dropped once a choice is made. onClick turns it back on only to
						// point the user at a missing selection.
						denAnoLugHechSpDelg.setFocusable(false);
						denAnoLugHechSpDelg.setFocusableInTouchMode(false);

						// The chosen item is copied into slot 0, so later calls to getFirst()
						// return the selection.
						Elementos e = new Elementos();
						e.setI(listDlgMun.get(position).getI());
						e.setD(listDlgMun.get(position).getD());

						listDlgMun.set(0, e);

						// The placeholder carries the literal id "null". Selecting it, including
						// the spinner's initial selection of position 0, enables nothing and loads
						// nothing.
						if (!listDlgMun.getFirst().getI().equals("null")) {
							denAnoLugHechSpCol.setEnabled(true);
							loadDataSpinnersColonia();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Requests the colonias of the delegation now in slot 0 of listDlgMun.
	 */
	protected void loadDataSpinnersColonia() {

		SharedPreferences prefs = Tools.getSharedPreferences(getContext());

		String url = prefs.getString("service_info", "") + "?tavp=1&e=9&a=0&m="
				+ listDlgMun.getFirst().getI();

		String sectionXML = "a";

		// Refetches when nothing is cached or the delegation differs from the one last fetched.
		// Otherwise the cached list is rebound.
		if (listColonia == null
				|| !listDlgMun.getFirst().getI().equals(Dlgmun)) {
			Download download = new Download();
			download.execute(new String[] { url, sectionXML });

			// The id is recorded when the request starts, not when it succeeds.
			Dlgmun = listDlgMun.getFirst().getI();
			// Colonia ids repeat across delegations, so the next colonia pick fetches its postal
			// code anew.
			Colonia = "";

		} else {
			spinnerAdapterColonia();
		}
	}

	/**
	 * Binds listColonia to its spinner. A real colonia choice goes on to loadDataEditTextCP,
	 * following the same slot-0 copying as the delegation spinner.
	 */
	private void spinnerAdapterColonia() {
		denAnoLugHechSpCol.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listColonia));

		denAnoLugHechSpCol
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						denAnoLugHechSpCol.setFocusable(false);
						denAnoLugHechSpCol.setFocusableInTouchMode(false);

						Elementos e = new Elementos();
						e.setI(listColonia.get(position).getI());
						e.setD(listColonia.get(position).getD());

						listColonia.set(0, e);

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
	 * Requests the postal code for the chosen delegation and colonia pair, both read from slot 0
	 * of their lists.
	 */
	protected void loadDataEditTextCP() {
		SharedPreferences prefs = Tools.getSharedPreferences(getContext());

		String url = prefs.getString("service_info", "")
				+ "?tavp=1&e=9&m="
				+ listDlgMun.getFirst().getI()
				+ "&a="
				+ listColonia.getFirst().getI();

		String sectionXML = "cp";

		// Skips the request when the same colonia id as last time is chosen again.
		// loadDataSpinnersColonia clears Colonia so this reuse never crosses delegations.
		if (listCP == null
				|| !listColonia.getFirst().getI().equals(Colonia)) {
			Download download = new Download();
			download.execute(new String[] { url, sectionXML });

			Colonia = listColonia.getFirst().getI();

		} else {
			editTextCP();
		}

	}

	/**
	 * Shows the postal code of the first parsed element. A download that returns nothing leaves
	 * listCP null, so this is reached only when at least one element came back.
	 */
	private void editTextCP() {
		denAnoLugHechEtCP.setText(listCP.getFirst().getC());

	}

	/**
	 * initViews must come first, because validadores attaches watchers to the views it looks up.
	 */
	@Override
	public void onStart() {
		initViews();
		validadores();
		super.onStart();
	}

	/**
	 * Attaches watchers that copy each field into its static string on every change. Only the
	 * street field is also validated.
	 */
	private void validadores() {

		denAnoLugHechETCalle.addTextChangedListener(new TextWatcher() {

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

				String tmp = denAnoLugHechETCalle.getText().toString();

				// An empty street sets an error, so the check in onClick on getError() fails for
				// it.
				if (tmp.length() <= 0) {
					denAnoLugHechETCalle.setError("Escriba la calle");
				} else {
					// Accepts letters (with accented vowels, ñ and ü), digits, underscore, space and
					// dot. Any other character sets an error.
					if (!tmp.matches("[a-zA-Z_0-9_\\\u00e1_\\\u00e9_\\ _\\._\\\u00ed_\\\u00f3_\\\u00fa_\\\u00f1_\\\u00d1_\\\u00c1_\\\u00c9_\\\u00cd_\\\u00d3_\\\u00da_\\\u00fc_]+")) {
						denAnoLugHechETCalle.setError("Solo caracteres alfanumericos");
					} else {
						denAnoLugHechETCalle.setError(null);
					}
				}

				// The text is saved even when invalid. The error, not the stored value, blocks
				// moving on.
				Calle = tmp;

			}
		});

		denAnoLugHechEtNum.addTextChangedListener(new TextWatcher() {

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

				Numero = denAnoLugHechEtNum.getText().toString();
			}
		});

		denAnoLugHechEtEntCalle.addTextChangedListener(new TextWatcher() {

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

				EntreCalle = denAnoLugHechEtEntCalle.getText().toString();

			}
		});

		denAnoLugHechEtYCalle.addTextChangedListener(new TextWatcher() {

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

				YCalle = denAnoLugHechEtYCalle.getText().toString();

			}
		});

		denAnoLugHechEtRef.addTextChangedListener(new TextWatcher() {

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

				Referencia = denAnoLugHechEtRef.getText().toString();

			}
		});

	}

	/**
	 * Exit asks for confirmation before Constantes.Salir. Next runs a chain of checks where the
	 * first failing one shows its message and stops.
	 */
	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();

		switch (v.getId()) {

		case R.id.denAnoLugHechIvSalir:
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

		case R.id.denAnoLugHechIvSigui:

			// The checks go from finest to coarsest against the current clock. At 14:30 today,
			// 14:45 fails on the minute and 15:10 fails on the hour. Tomorrow fails on the day, a
			// later month of this year on the month, and a later year on the year. Any past moment
			// passes every branch.
			if (denAnoLugHechFechaDay == Calendar.getInstance().get(
					Calendar.DATE)
					&& denAnoLugHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& denAnoLugHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)
					&& denAnoLugHechHora == Calendar.getInstance().get(
							Calendar.HOUR_OF_DAY)
					&& denAnoLugHechMinuto > Calendar.getInstance().get(
							Calendar.MINUTE)) {
				Toast.makeText(getActivity(), "Minuto invalido",
						Toast.LENGTH_LONG).show();

			} else if (denAnoLugHechFechaDay == Calendar.getInstance().get(
					Calendar.DATE)
					&& denAnoLugHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& denAnoLugHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)
					&& denAnoLugHechHora > Calendar.getInstance().get(
							Calendar.HOUR_OF_DAY)) {

				Toast.makeText(getActivity(), "Hora invalido",
						Toast.LENGTH_LONG).show();

			} else if (denAnoLugHechFechaDay > Calendar.getInstance().get(
					Calendar.DATE)
					&& denAnoLugHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& denAnoLugHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)) {

				Toast.makeText(getActivity(), "Día invalido",
						Toast.LENGTH_LONG).show();

			} else if (denAnoLugHechFechaMonth > Calendar.getInstance().get(
					Calendar.MONTH)
					&& denAnoLugHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)) {

				Toast.makeText(getActivity(), "Mes invalido",
						Toast.LENGTH_LONG).show();

			} else if (denAnoLugHechFechaYear > Calendar.getInstance().get(
					Calendar.YEAR)) {

				Toast.makeText(getActivity(), "Año invalido",
						Toast.LENGTH_LONG).show();

			} else if (denAnoLugHechEtCP.getText().toString().equals("")) {

				// An empty postal code means a choice is missing. While the colonia spinner is
				// still disabled no delegation was chosen; otherwise the colonia is missing. Focus
				// is re-enabled on the spinner that needs it.
				if (!denAnoLugHechSpCol.isEnabled()) {
					Toast.makeText(getActivity(),
							"Favor de elegir un Municipio o Delegación",
							Toast.LENGTH_LONG).show();
					denAnoLugHechSpDelg.setFocusable(true);
					denAnoLugHechSpDelg.setFocusableInTouchMode(true);
					denAnoLugHechSpDelg.requestFocus();
				} else {
					Toast.makeText(getActivity(), "Favor de elegir una Colonia",
							Toast.LENGTH_LONG).show();
					denAnoLugHechSpCol.setFocusable(true);
					denAnoLugHechSpCol.setFocusableInTouchMode(true);
					denAnoLugHechSpCol.requestFocus();
				}

			} else if (denAnoLugHechETCalle.getError() == null
					&& !denAnoLugHechETCalle.getText().toString().equals("")) {

				// The fields are read again here, so the stored values match the screen even if a
				// watcher missed a change.
				Referencia = denAnoLugHechEtRef.getText().toString();
				EntreCalle = denAnoLugHechEtEntCalle.getText().toString();
				YCalle = denAnoLugHechEtYCalle.getText().toString();
				Numero = denAnoLugHechEtNum.getText().toString();
				Calle = denAnoLugHechETCalle.getText().toString();

				// DatePicker months are zero-based, hence the +1. Day and month are not
				// zero-padded.
				Fecha = denAnoLugHechFechaDay + "-"
						+ String.valueOf(denAnoLugHechFechaMonth + 1) + "-"
						+ denAnoLugHechFechaYear;

				// Hours from 12 on are PM, and hours 0 and 12 read 12. 15:07 gives "3:7 PM", because
				// minutes are not zero-padded; 9:05 gives "9:5 AM" and 0:30 gives "12:30 AM".
				if (denAnoLugHechHora >= 12) {
					Hora = Integer.toString((denAnoLugHechHora + 11) % 12 + 1) + ":"
							+ denAnoLugHechMinuto + " PM";
				} else {
					Hora = Integer.toString((denAnoLugHechHora + 11) % 12 + 1) + ":"
							+ denAnoLugHechMinuto + " AM";
				}

				CP = denAnoLugHechEtCP.getText().toString();
				// The colonia id from slot 0 is stored alongside the postal code text.
				Cp_Id = listColonia.getFirst().getI();

				// Added to the back stack under "pila", so back returns to this form with its
				// static values intact.
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction
						.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
				fragmentTransaction.replace(R.id.MainFragmentManager,
						new FragmentDenunciaNarra());
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();

			} else {
				// Reached when the street is empty or has an error. Focus moves there so its error
				// is shown.
				denAnoLugHechETCalle.requestFocus();
			}

			break;

		}

	}

	/**
	 * Background loader. params[0] is the URL and params[1] is the section tag. The tag selects
	 * which static list to fill and also goes to the parser. Results reach the UI only through
	 * publishProgress codes 1 to 4.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private ProgressDialog progressDialog;
		
		/**
		 * Set when the server returns no delegations or no postal code, and read in onPostExecute
		 * to show the server-failure dialog.
		 */
		private Boolean errordescarga = false;
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the form stays blocked until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			// The placeholder put at the head of the delegation and colonia lists. Its "null" id
			// is the marker the spinner listeners test for.
			Elementos e = new Elementos();
			e.setD("--SELECCIONAR--");
			e.setI("null");

			// Connectivity is checked before any request. Without an active connection, nothing is
			// parsed and code 4 asks about network settings.
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnected()) {
		
				if (params[1].equals("m")) {

					XMLParser parserDlgMun = new XMLParser(params[0]);

					listDlgMun = parserDlgMun.parse(params[1]);

					if(listDlgMun.isEmpty()){
						errordescarga = true;
						listDlgMun = null;
					} else {
						listDlgMun.addFirst(e);

						// The spinner may only be touched on the UI thread, so the list is handed
						// over through onProgressUpdate.
						publishProgress(1);
						
						errordescarga = false;

					}
				} else if (params[1].equals("a")) {

					XMLParser parserColonia = new XMLParser(params[0]);

					listColonia = parserColonia.parse(params[1]);

					// The colonia list gets the placeholder even when the parse returns nothing,
					// so the spinner then offers only "--SELECCIONAR--".
					listColonia.addFirst(e);

					publishProgress(2);

				} else if (params[1].equals("cp")) {

					XMLParser parserCP = new XMLParser(params[0]);

					listCP = parserCP.parse(params[1]);

					// No postal code is a server failure, as for the delegations above.
					if (listCP.isEmpty()) {
						errordescarga = true;
						listCP = null;
					} else {
						publishProgress(3);
					}

				}

			} else {
				// Code 4 opens the network-settings dialog on the UI thread.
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
			// 1 binds delegations, 2 binds colonias, 3 shows the postal code and 4 reports no
			// network.
			switch (values[0]) {
			case 1:

				spinnerAdapterDlgMun();
				// A new delegation or colonia list makes any shown postal code stale, so it is
				// cleared. This also makes onClick treat the form as missing a choice.
				denAnoLugHechEtCP.setText("");

				break;

			case 2:

				spinnerAdapterColonia();
				denAnoLugHechEtCP.setText("");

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
		 * Both buttons finish the activity. "Aceptar" first opens the Wi-Fi settings screen.
		 */
		private void alertDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			builder.setMessage("¿Desea ir a configuración de redes inalámbricas?")
					.setTitle("Advertencia")
					.setCancelable(false)
					.setNegativeButton("Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									getActivity().finish();
								}
							})
					.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
									startActivity(i);
									getActivity().finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog went with the window of a destroyed activity, and no dialog can be built
			// without one.
			if (!isAdded()) {
				return;
			}
			// After a failed download the only button pops the back stack, leaving this form.
			if(errordescarga){
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				alert.setMessage("No se pudo conectar con el servidor");
				alert.setTitle("Atención");
				alert.setCancelable(false);
				alert.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FragmentManager fm = getFragmentManager();
						fm.popBackStack();
					}
				});

				alert.show();
			}
			
			// Runs on every path past the isAdded() check, so the progress dialog closes after
			// both success and failure.
			progressDialog.dismiss();
			
			super.onPostExecute(result);
		}

	}
}
