/*
 * Collects where and when the reported events happened, as one step of a multi-screen flow. Place
 * is chosen through a cascade: the municipality list is downloaded once, picking a municipality
 * downloads its colonias, and picking a colonia downloads postal codes that fill a read-only
 * field. Downloads run in the inner AsyncTask, which writes the shared static lists off the UI
 * thread and hands UI work back through numbered progress codes. Entered text and picker values
 * live in static fields, so they survive leaving and reopening the screen. The next icon checks
 * that the date and time are not in the future and that a place and street are set, then stores
 * the final values and moves to the description screen.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterSpinner;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Listens only for the exit and next icons, and onClick tells them apart by view id.
 */
public class FragmentDenuncianteLugarHechos extends Fragment implements
		View.OnClickListener {

	private Spinner dteHechSpEdo, dteHechSpDlgMun, dteHechSpCol;
	private EditText dteHechEtCP, dteHechEtCalle, dteHechEtNum,
			dteHechEtEnCalle, dteHechEtYCalle, dteHechEtODato;
	private ToggleButton dteHechTgbPerRobo;
	private TextView dteHechTvPerRobo, dteHechTvNDdo;
	private RadioGroup dteHechTgbNDdo;
	private DatePicker dteHechDpFecha;
	private TimePicker dteHechTpHora;
	private ImageView dteHechIvSig, dteHechIvSalir;

	/**
	 * Shared caches, null until a download succeeds or after one comes back empty. The head of the
	 * municipality and colonia lists starts as the "--SELECCIONAR--" placeholder and is then
	 * overwritten with the current selection, so other methods read getFirst() as "what is
	 * picked".
	 */
	public static LinkedList<Elementos> listDlgMun = null;
	public static LinkedList<Elementos> listColonia = null;
	public static LinkedList<Elementos> listCP = null;

	/**
	 * Record which municipality listColonia was fetched for and which colonia listCP was fetched
	 * for, so a cached list is reused only while the selection is unchanged.
	 */
	public static String Dlgmun = "";
	public static String Colonia = "";

	/**
	 * One fixed entry; the spinner showing it is disabled.
	 */
	private static String Estados[] = { "DISTRITO FEDERAL" };

	/**
	 * Set once when the class loads, so the defaults are the time of first load, not of each
	 * visit; the picker listeners then keep the last picked values here.
	 */
	private static int dteHechFechaYear = Calendar.getInstance().get(
			Calendar.YEAR);
	private static int dteHechFechaMonth = Calendar.getInstance().get(
			Calendar.MONTH);
	private static int dteHechFechaDay = Calendar.getInstance().get(
			Calendar.DAY_OF_MONTH);
	private static int dteHechHora = Calendar.getInstance().get(
			Calendar.HOUR_OF_DAY);
	private static int dteHechMinuto = Calendar.getInstance().get(
			Calendar.MINUTE);

	/**
	 * Results read by later screens; most are finally set when next passes validation, though the
	 * text watchers also keep Calle and the other text fields current while typing.
	 */
	public static String CpId = "";
	public static String CP = "";
	public static String Calle = "";
	public static String Numero = "";
	public static String EntreCalle = "";
	public static String YCalle = "";
	public static String Fecha = "";
	public static String Hora = "";
	public static String OtrosDatos = "";
	public static Boolean RoboOPerdida = true;
	public static int NumDenunciados = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_lugar_hechos,
				container, false);
	}

	/**
	 * Looks views up through the activity, which works because onStart calls this after the
	 * fragment's layout is attached; it also logs an analytics event on every start.
	 */
	private void initViews() {
		StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name));
		eventStr.append("/MPVirtual/LugarHechos");
		MainActivity.tracker.send(MapBuilder.createEvent(eventStr.toString(),
				eventStr.toString(), null, null).build());
		dteHechIvSalir = (ImageView) getActivity().findViewById(
				R.id.dteHechIvSalir);
		dteHechIvSig = (ImageView) getActivity().findViewById(R.id.dteHechIvSig);

		dteHechIvSalir.setOnClickListener(this);
		dteHechIvSig.setOnClickListener(this);

		dteHechEtCP = (EditText) getActivity().findViewById(R.id.dteHechEtCP);
		dteHechEtCP.setEnabled(false);

		dteHechEtCalle = (EditText) getActivity()
				.findViewById(R.id.dteHechEtCalle);
		dteHechEtNum = (EditText) getActivity().findViewById(R.id.dteHechEtNum);
		dteHechEtEnCalle = (EditText) getActivity().findViewById(
				R.id.dteHechEtEnCalle);
		dteHechEtYCalle = (EditText) getActivity().findViewById(
				R.id.dteHechEtYCalle);
		dteHechEtODato = (EditText) getActivity().findViewById(
				R.id.dteHechEtODato);

		// Restores earlier input before validadores attaches the watchers, so restoring does not
		// trigger them on a freshly inflated view.
		dteHechEtCalle.setText(Calle);
		dteHechEtNum.setText(Numero);
		dteHechEtEnCalle.setText(EntreCalle);
		dteHechEtYCalle.setText(YCalle);
		dteHechEtODato.setText(OtrosDatos);

		dteHechTgbPerRobo = (ToggleButton) getActivity().findViewById(
				R.id.dteHechTgbPerRobo);
		dteHechTgbNDdo = (RadioGroup) getActivity().findViewById(
				R.id.dteHechTgbNDdo);

		dteHechTvPerRobo = (TextView) getActivity().findViewById(
				R.id.dteHechTvPerRobo);
		dteHechTvNDdo = (TextView) getActivity().findViewById(
				R.id.dteHechTvNDdo);

		// Only when FragmentMPVirtual.querella is set can the user change the robbery toggle and
		// the radio group. Otherwise both are hidden and the toggle is forced on, so RoboOPerdida
		// ends up true at next.
		if (FragmentMPVirtual.querella) {

			dteHechTgbPerRobo.setEnabled(true);
			dteHechTgbNDdo.setEnabled(true);
			dteHechTgbPerRobo.setChecked(RoboOPerdida);

		} else {

			dteHechTgbPerRobo.setEnabled(false);
			dteHechTgbNDdo.setEnabled(false);
			dteHechTgbPerRobo.setVisibility(View.INVISIBLE);
			dteHechTvPerRobo.setVisibility(View.INVISIBLE);
			dteHechTgbPerRobo.setChecked(true);
			dteHechTgbNDdo.setVisibility(View.INVISIBLE);
			dteHechTvNDdo.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Every watcher copies its field into the matching static on each edit. Only the street field
	 * is validated.
	 */
	private void validadores() {

		dteHechEtCalle.addTextChangedListener(new TextWatcher() {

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
				// An empty street gets one error and text not matching the pattern in
				// R.string.matcher gets another. The text is stored either way, so invalid input
				// also persists, and next checks it again.
				String tmp = dteHechEtCalle.getText().toString();
				if (tmp.length() <= 0) {
					dteHechEtCalle
							.setError(getString(R.string.escriba_calle));
				} else {
					if (!tmp.matches(getString(R.string.matcher))) {
						dteHechEtCalle
								.setError(getString(R.string.solo_alfa));
					} else {
						dteHechEtCalle.setError(null);
					}
				}
				Calle = tmp;
			}
		});

		dteHechEtNum.addTextChangedListener(new TextWatcher() {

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
				Numero = dteHechEtNum.getText().toString();
			}
		});

		dteHechEtEnCalle.addTextChangedListener(new TextWatcher() {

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
				EntreCalle = dteHechEtEnCalle.getText().toString();
			}
		});

		dteHechEtYCalle.addTextChangedListener(new TextWatcher() {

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
				YCalle = dteHechEtYCalle.getText().toString();
			}
		});

		dteHechEtODato.addTextChangedListener(new TextWatcher() {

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
				OtrosDatos = dteHechEtODato.getText().toString();
			}
		});

	}

	/**
	 * State spinner is fixed and disabled. The colonia spinner stays disabled until a real
	 * municipality is picked. The pickers start from, and write back to, the static date and time
	 * fields.
	 */
	@SuppressLint("NewApi")
	private void initSpinners() {

		dteHechSpEdo = (Spinner) getActivity().findViewById(R.id.dteHechSpEdo);
		dteHechSpEdo.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.row_spinner, Estados));
		dteHechSpEdo.setEnabled(false);

		dteHechSpDlgMun = (Spinner) getActivity().findViewById(
				R.id.dteHechSpDlgMun);

		dteHechSpCol = (Spinner) getActivity().findViewById(R.id.dteHechSpCol);
		dteHechSpCol.setEnabled(false);

		dteHechDpFecha = (DatePicker) getActivity().findViewById(
				R.id.dteHechTpFecha);
		// setMaxDate needs API 11 or later; on older devices future dates are caught only by the
		// checks in onClick.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			dteHechDpFecha.setMaxDate(Calendar.getInstance().getTimeInMillis());
		}
		dteHechDpFecha.init(dteHechFechaYear, dteHechFechaMonth,
				dteHechFechaDay, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						dteHechFechaYear = year;
						dteHechFechaMonth = monthOfYear;
						dteHechFechaDay = dayOfMonth;
					}
				});

		dteHechTpHora = (TimePicker) getActivity()
				.findViewById(R.id.dteHechTpHora);
		dteHechTpHora.setCurrentHour(dteHechHora);
		dteHechTpHora.setCurrentMinute(dteHechMinuto);

		dteHechTpHora.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				dteHechHora = hourOfDay;
				dteHechMinuto = minute;
			}
		});

		// Stops the pickers' inner children from taking focus.
		dteHechTpHora
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		dteHechDpFecha
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		// Spinner DeleMuni
		loadDataSpinnersDlgMun();
	}

	/**
	 * Downloads the municipality list only when no cached copy exists. The base URL comes from the
	 * "mp_virtual" shared preference, empty if unset, with a query appended. A cached list is
	 * bound directly.
	 */
	private void loadDataSpinnersDlgMun() {

		String url = "";
		String sectionXML = "m";

		if (listDlgMun == null) {
			Download download = new Download();
			url = Tools.getSharedPreferences(getContext()).getString(
					"mp_virtual", "");

			url = url + "?tavp=1&e=9&m=0";

			download.execute(url, sectionXML);
		} else {
			spinnerAdapterDlgMun();
		}

	}

	/**
	 * Binds the municipality list. A selection copies the chosen entry over position 0, and a
	 * non-placeholder choice enables the colonia spinner and loads its colonias.
	 */
	private void spinnerAdapterDlgMun() {

		dteHechSpDlgMun.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listDlgMun));
		dteHechSpDlgMun
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Focus is switched off here and switched back on by next only to point
						// the user at a missing choice.
						dteHechSpDlgMun.setFocusable(false);
						dteHechSpDlgMun.setFocusableInTouchMode(false);

						Elementos e = new Elementos();
						e.setI(listDlgMun.get(position).getI());
						e.setD(listDlgMun.get(position).getD());

						listDlgMun.set(0, e);

						// The placeholder has I "null", so picking it leaves the colonia spinner
						// as it is and loads nothing.
						if (!listDlgMun.getFirst().getI().equals("null")) {

							dteHechSpCol.setEnabled(true);
							loadDataSpinnersColonia();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Refetches colonias when none are cached or the municipality differs from Dlgmun. Dlgmun is
	 * updated right after the task starts, which is safe because execute returns before the
	 * download runs.
	 */
	private void loadDataSpinnersColonia() {

		String url = "";
		url = Tools.getSharedPreferences(getContext()).getString("mp_virtual",
				"");
		url = url + "?tavp=1&e=9&m=" + listDlgMun.getFirst().getI();
		String sectionXML = "a";

		if (listColonia == null
				|| !listDlgMun.getFirst().getI().equals(Dlgmun)) {

			Download download = new Download();
			download.execute(url, sectionXML);
			Dlgmun = listDlgMun.getFirst().getI();
			// New colonias: the cached postal codes' colonia id no longer applies.
			Colonia = "";
		} else {
			spinnerAdapterColonia();
		}
	}

	/**
	 * listCP gets no placeholder, so its first entry is the downloaded one. getC of that entry
	 * fills the disabled postal code field, which only this method writes.
	 */
	private void editTextCP() {
		dteHechEtCP.setText(listCP.getFirst().getC());
	}

	/**
	 * Same pattern as the municipality spinner: the pick is copied to position 0, and a
	 * non-placeholder pick leads to the postal code lookup.
	 */
	private void spinnerAdapterColonia() {

		dteHechSpCol.setAdapter(new AdapterSpinner(getActivity(),
				R.layout.row_spinner, listColonia));
		dteHechSpCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				dteHechSpCol.setFocusable(false);
				dteHechSpCol.setFocusableInTouchMode(false);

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

	private void loadDataEditTextCP() {

		StringBuilder url = new StringBuilder();
		url.append(Tools.getSharedPreferences(getContext()).getString(
				"mp_virtual", "")).append("?tavp=1&e=9&m=")
				.append(listDlgMun.getFirst().getI()).append("&a=")
				.append(listColonia.getFirst().getI());
		String sectionXML = "cp";

		if (listCP == null || !listColonia.getFirst().getI().equals(Colonia)) {

			Download download = new Download();
			download.execute(url.toString(), sectionXML);
			Colonia = listColonia.getFirst().getI();
		} else {
			editTextCP();
		}
	}

	/**
	 * params[0] is the URL and params[1] the section name, which picks both the branch and the XML
	 * section to parse. A non-cancelable progress dialog blocks the screen from onPreExecute until
	 * onPostExecute.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Set true only when a parse comes back empty. A missing network leaves it false and shows
		 * the settings prompt instead.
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
			// A new placeholder per task; it is put at the head of the municipality and colonia
			// lists, not of the postal code list.
			Elementos e = new Elementos();
			e.setD("--SELECCIONAR--");
			e.setI("null");

			// The dialog's context, since getActivity() is null once the screen is gone.
			ConnectivityManager cm = (ConnectivityManager) progressDialog.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {

				if (params[1].equals("m")) {

					XMLParser parser = new XMLParser(params[0]);
					listDlgMun = parser.parse(params[1]);

					// An empty result resets the cache to null, so the next call downloads again
					// instead of binding an empty list.
					if (listDlgMun.isEmpty()) {
						errorDescarga = true;
						listDlgMun = null;
					}

					else {
						// publishProgress moves the adapter binding to the UI thread: code 1 for
						// municipalities, 2 for colonias, 3 for postal codes, 4 for no network.
						listDlgMun.addFirst(e);
						publishProgress(1);
						errorDescarga = false;

					}

				}

				else if (params[1].equals("a")) {
					XMLParser parser = new XMLParser(params[0]);

					listColonia = parser.parse(params[1]);

					if (listColonia.isEmpty()) {
						errorDescarga = true;
						listColonia = null;
					}

					else {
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
					}

					else {
						publishProgress(3);
						errorDescarga = false;
					}
				}
			}

			else {
				publishProgress(4);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Nothing to show once the screen is gone, e.g. rotated while the download ran.
			if (!isAdded()) return;

			// Binding a new municipality or colonia list clears the postal code field, so next
			// cannot accept a code left from an earlier choice.
			switch (values[0]) {
			case 1:
				spinnerAdapterDlgMun();
				dteHechEtCP.setText("");
				break;
			case 2:
				spinnerAdapterColonia();
				dteHechEtCP.setText("");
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
		 * Offers the wireless settings. Either button also finishes the activity, so the user
		 * leaves the flow in both cases.
		 */
		private void alertDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.ask_inalambricas))
					.setTitle(getString(R.string.advertencia))
					.setCancelable(false)
					.setNegativeButton(getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
									getActivity().finish();
								}
							})
					.setPositiveButton(getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									Intent i = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									startActivity(i);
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
			// The progress dialog is dismissed only here, after any progress update has run.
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
							public void onClick(DialogInterface dialog,
									int which) {
								// A failed download pops the back stack, leaving this screen
								// rather than showing empty spinners.
								FragmentManager fm = getFragmentManager();
								fm.popBackStack();
							}
						});
				alert.show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on every start, so the views are looked up again, the spinners rebound from cache and
	 * the watchers added again each time.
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

		// Final so the exit dialog's listener can use it after onClick returns.
		final FragmentManager fragmentManager = getFragmentManager();

		switch (v.getId()) {

		case R.id.dteHechIvSalir:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									Constantes.Salir(fragmentManager);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;

		case R.id.dteHechIvSig:

			// Checks from finest to coarsest against the current clock, and each check applies
			// only when the larger units match now. For example, if it is 10:20 today and 10:25 is
			// picked, the minute check fires. A day later than today in an earlier month passes,
			// because the day check requires the same month.
			if (dteHechFechaDay == Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH)
					&& dteHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& dteHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)
					&& dteHechHora == Calendar.getInstance().get(
							Calendar.HOUR_OF_DAY)
					&& dteHechMinuto > Calendar.getInstance().get(
							Calendar.MINUTE))

				Toast.makeText(getActivity(), getString(R.string.minuto_bad),
						Toast.LENGTH_LONG).show();

			else if (dteHechFechaDay == Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH)
					&& dteHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& dteHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR)
					&& dteHechHora > Calendar.getInstance().get(
							Calendar.HOUR_OF_DAY))

				Toast.makeText(getActivity(), getString(R.string.hora_bad),
						Toast.LENGTH_LONG).show();

			else if (dteHechFechaDay > Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH)
					&& dteHechFechaMonth == Calendar.getInstance().get(
							Calendar.MONTH)
					&& dteHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR))
				Toast.makeText(getActivity(), getString(R.string.dia_bad),
						Toast.LENGTH_LONG).show();
			else if (dteHechFechaMonth > Calendar.getInstance().get(
					Calendar.MONTH)
					&& dteHechFechaYear == Calendar.getInstance().get(
							Calendar.YEAR))

				Toast.makeText(getActivity(), getString(R.string.mes_bad),
						Toast.LENGTH_LONG).show();

			else if (dteHechFechaYear > Calendar.getInstance().get(
					Calendar.YEAR))

				Toast.makeText(getActivity(),
						getString(R.string.year_invalid), Toast.LENGTH_LONG)
						.show();
			else {

				// The postal code field is filled only by a colonia lookup, so an empty field
				// means a step of the cascade is missing. A disabled colonia spinner shows that no
				// municipality was chosen, otherwise the colonia is missing.
				if (dteHechEtCP.getText().toString().equals("")) {
					if (!dteHechSpCol.isEnabled()) {
						Toast.makeText(getActivity(),
								getString(R.string.elegir_municipio),
								Toast.LENGTH_LONG).show();
						dteHechSpDlgMun.setFocusable(true);
						dteHechSpDlgMun.setFocusableInTouchMode(true);
						dteHechSpDlgMun.requestFocus();

					}

					else {

						Toast.makeText(getActivity(),
								getString(R.string.colonia_notselected),
								Toast.LENGTH_LONG).show();

						dteHechSpCol.setFocusable(true);
						dteHechSpCol.setFocusableInTouchMode(true);
						dteHechSpCol.requestFocus();

					}
				} else if (dteHechEtCalle.getError() != null
						|| !dteHechEtCalle.getText().toString().matches(getString(R.string.matcher))) {

					// The watcher's error, or a pattern mismatch for text restored without a
					// watcher running, blocks moving on.
					dteHechEtCalle.requestFocus();
				} else {
					CpId = listColonia.getFirst().getI();
					CP = dteHechEtCP.getText().toString();
					Calle = dteHechEtCalle.getText().toString();
					Numero = dteHechEtNum.getText().toString();
					EntreCalle = dteHechEtEnCalle.getText().toString();
					YCalle = dteHechEtYCalle.getText().toString();
					// The picker's month is zero-based, so 1 is added; month index 0 is written as
					// 1.
					Fecha = dteHechFechaDay + "-" + (dteHechFechaMonth + 1)
							+ "-" + dteHechFechaYear;
					OtrosDatos = dteHechEtODato.getText().toString();

					// Hours from 12 on are tagged PM, on a 12-hour clock. For example, 15 and 5 give
					// "3:05 PM", 12 and 30 give "12:30 PM", and 0 and 30 give "12:30 AM".
					StringBuilder horaStr = new StringBuilder();
					if (dteHechHora >= 12) {
						horaStr.append((dteHechHora + 11) % 12 + 1).append(":")
								.append(dteHechMinuto < 10 ? "0" : "").append(dteHechMinuto).append(" PM");

					} else {
						horaStr.append((dteHechHora + 11) % 12 + 1).append(":")
								.append(dteHechMinuto < 10 ? "0" : "").append(dteHechMinuto).append(" AM");
					}

					Hora = horaStr.toString();

					RoboOPerdida = dteHechTgbPerRobo.isChecked();

					// Expects one radio button checked and its label to be a whole number. The
					// group is read even when hidden and disabled.
					RadioButton selectedRadio = (RadioButton) getActivity()
							.findViewById(
									dteHechTgbNDdo.getCheckedRadioButtonId());
					NumDenunciados = Integer.parseInt(selectedRadio
							.getText().toString());

					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.enter,
							R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					fragmentTransaction.replace(R.id.MainFragmentManager,
							new FragmentDenuncianteDescripcionHechos());
					// On the back stack, so back returns here and the static fields bring the
					// input back.
					fragmentTransaction.addToBackStack("pila");
					fragmentTransaction.commit();
				}
			}
			break;
		default:
			break;
		}
	}
}
