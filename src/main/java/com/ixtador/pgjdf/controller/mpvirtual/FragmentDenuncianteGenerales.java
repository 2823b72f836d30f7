/*
 * Android fragment screen that collects a complainant's general personal data (nationality,
 * birthplace, birth date, derived age, schooling, occupation, religion, folio, civil status and
 * identity document). On every onStart it binds the views, restores text fields from the public
 * static fields, wires the four spinners and the date picker, and adds a watcher on the birthplace
 * field. Values live in static fields, so they outlast this fragment instance. The next button
 * requires an age of at least 18 and an identity document id other than "0". Only then does it
 * copy every value into the statics and replace the screen with FragmentDenuncianteTerminos2 on
 * the back stack.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

import java.util.Calendar;

public class FragmentDenuncianteGenerales extends Fragment implements
		View.OnClickListener {

	/**
	 * These views are found through getActivity().findViewById, so they can only be bound once the
	 * inflated layout is attached to the activity. That is why the binding happens in onStart and
	 * not in onCreateView.
	 */
	private DatePicker dteGralDpFecha;
	private ImageView dteGralIvSalir, dteGralIvSig;
	private Spinner dteGralSpNac, dteGralSpEsc, dteGralSpRelg, dteGralSpDocIde;
	private EditText dteGralEtLN, dteGralEtEdad, dteGralEtOcp, dteGralEtNFolio,
			dteGralEtECivil;
	private TextView dteGralTvEtiqueta;

	/**
	 * The form values are kept as statics shared by every instance. The four ID fields start at
	 * "0", and a DocIdentificacionID of "0" stops onClick from moving on to the next screen.
	 */
	public static String NacionalidadID = "0";
	public static String LugarNaciomiento = "";
	public static String FechaNAcimiento = "";
	public static String Edad = "";
	public static String EscolaridadID = "0";
	public static String Ocupacion = "";
	public static String ReligionID = "0";
	public static String NumFolio = "";
	public static String EstadoCivil = "";
	public static String DocIdentificacionID = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, and the fragment manager
		// adds it later.
		return inflater.inflate(R.layout.fragmen_denunciante_generales,
				container, false);
	}

	/**
	 * Sends an analytics event whose category and action are both the app name plus a fixed path.
	 * It then binds the buttons and text fields and picks the heading from
	 * FragmentMPVirtual.querella. Finally it refills the text fields from the statics, so
	 * returning through the back stack shows earlier input.
	 */
	private void initViews() {
		final StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name));
		eventStr.append("/MPVirtual/DatosGenerales");
		MainActivity.tracker.send(MapBuilder
				.createEvent(eventStr.toString(), eventStr.toString(),
						null, null).build());
		dteGralIvSalir = (ImageView) getActivity().findViewById(
				R.id.dteGralIvSalir);
		dteGralIvSig = (ImageView) getActivity().findViewById(R.id.dteGralIvSig);

		dteGralIvSalir.setOnClickListener(this);
		dteGralIvSig.setOnClickListener(this);

		dteGralEtLN = (EditText) getActivity().findViewById(R.id.dteGralEtLN);
		dteGralEtEdad = (EditText) getActivity().findViewById(R.id.dteGralEtEdad);
		// Age is not typed by the user; it is filled only by the date picker listener or restored
		// from Edad.
		dteGralEtEdad.setEnabled(false);
		dteGralEtOcp = (EditText) getActivity().findViewById(R.id.dteGralEtOcp);
		dteGralEtNFolio = (EditText) getActivity().findViewById(
				R.id.dteGralEtNFolio);
		dteGralEtECivil = (EditText) getActivity().findViewById(
				R.id.dteGralEtECivil);
		dteGralTvEtiqueta = (TextView) getActivity().findViewById(
				R.id.dteGralTvEtiqueta);

		if (FragmentMPVirtual.querella)
			dteGralTvEtiqueta.setText(getString(R.string.datos_querella));
		else
			dteGralTvEtiqueta.setText(getString(R.string.datos_especial));

		dteGralEtLN.setText(LugarNaciomiento);
		dteGralEtEdad.setText(Edad);
		dteGralEtOcp.setText(Ocupacion);
		dteGralEtNFolio.setText(NumFolio);
		dteGralEtECivil.setText(EstadoCivil);
	}

	/**
	 * Only the birthplace field writes through to its static on every edit. The other text fields
	 * reach their statics only when the next button passes validation.
	 */
	private void validadores() {
		dteGralEtLN.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				LugarNaciomiento = dteGralEtLN.getText().toString();
			}
		});
	}

	/**
	 * Each spinner's adapter is built from the Constantes array as it stands now, which earlier
	 * selections may have replaced.
	 */
	private void initSpinners() {
		dteGralSpNac = (Spinner) getActivity().findViewById(R.id.dteGralSpNac);
		dteGralSpNac.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.row_spinner, Constantes.NACIONALIDADES));
		dteGralSpNac
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The display array and the id array are both passed through
						// editStringArray with the same position. The selected id is then read
						// from index 0 of the returned id array, and onClick reads it the same
						// way.
						Constantes.NACIONALIDADES = Constantes.editStringArray(
								Constantes.NACIONALIDADES, position);
						Constantes.NACIONALIDADES_ID = Constantes
								.editStringArray(Constantes.NACIONALIDADES_ID,
										position);

						NacionalidadID = Constantes.NACIONALIDADES_ID[0];
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		dteGralSpEsc = (Spinner) getActivity().findViewById(R.id.dteGralSpEsc);
		dteGralSpEsc.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.row_spinner, Constantes.ESCOLARIDADES));
		dteGralSpEsc
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Constantes.ESCOLARIDADES = Constantes.editStringArray(
								Constantes.ESCOLARIDADES, position);
						Constantes.ESCOLARIDADES_ID = Constantes
								.editStringArray(Constantes.ESCOLARIDADES_ID,
										position);

						EscolaridadID = Constantes.ESCOLARIDADES_ID[0];
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		dteGralSpRelg = (Spinner) getActivity().findViewById(R.id.dteGralSpRelg);
		dteGralSpRelg.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.row_spinner, Constantes.RELIGIONES));
		dteGralSpRelg
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Constantes.RELIGIONES = Constantes.editStringArray(
								Constantes.RELIGIONES, position);
						Constantes.RELIGIONES_ID = Constantes.editStringArray(
								Constantes.RELIGIONES_ID, position);

						ReligionID = Constantes.RELIGIONES_ID[0];
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		dteGralSpDocIde = (Spinner) getActivity().findViewById(
				R.id.dteGralSpDocIde);
		dteGralSpDocIde.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.row_spinner, Constantes.DOC_IDENT));
		dteGralSpDocIde
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Constantes.DOC_IDENT = Constantes.editStringArray(
								Constantes.DOC_IDENT, position);
						Constantes.DOC_IDENT_ID = Constantes.editStringArray(
								Constantes.DOC_IDENT_ID, position);

						DocIdentificacionID = Constantes.DOC_IDENT_ID[0];
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Blocking descendant focus keeps the picker's inner fields from taking keyboard focus.
		// The maximum date of today, which blocks future births, is set only on API levels that
		// support setMaxDate.
		dteGralDpFecha = (DatePicker) getActivity().findViewById(
				R.id.dteGralDpFecha);
		dteGralDpFecha
				.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			dteGralDpFecha.setMaxDate(Calendar.getInstance().getTimeInMillis());

		// The picker starts at the static birth date fields, so it shows the last chosen date or
		// the class-load date if none was chosen.
		dteGralDpFecha.init(dteGralFechaNacYear, dteGralFechaNacMonth,
				dteGralFechaNacDay, new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker dteGralDpFecha,
							int year, int monthOfYear, int dayOfMonth) {
						dteGralFechaNacYear = year;
						dteGralFechaNacMonth = monthOfYear;
						dteGralFechaNacDay = dayOfMonth;
						// The age starts as the difference in calendar years and is lowered by one
						// when the birthday is still ahead. For example, a year difference of 30
						// with a birth month index later than the current month gives 29. The same
						// month with a later day also gives 29, and anything else stays 30.
						int anios = Calendar.getInstance().get(Calendar.YEAR)
								- year;

						// One year less if this year's birthday has not come yet
						if (monthOfYear > Calendar.getInstance().get(
								Calendar.MONTH))
							anios = anios - 1;
						else {
							if (monthOfYear == Calendar.getInstance().get(
									Calendar.MONTH))
								if (dayOfMonth > Calendar.getInstance().get(
										Calendar.DAY_OF_MONTH))
									anios = anios - 1;
						}

						Edad = Integer.toString(anios);
						dteGralEtEdad.setText(Edad);
					}
				});
	}

	/**
	 * These three fields hold the last picked birth date and start at the date when the class
	 * loaded. The month is zero-based, following Calendar.MONTH.
	 */
	private static int dteGralFechaNacYear = Calendar.getInstance().get(
			Calendar.YEAR);
	private static int dteGralFechaNacMonth = Calendar.getInstance().get(
			Calendar.MONTH);
	private static int dteGralFechaNacDay = Calendar.getInstance().get(
			Calendar.DAY_OF_MONTH);

	/**
	 * The order matters: initViews binds dteGralEtLN before validadores attaches its watcher.
	 * initSpinners binds dteGralDpFecha, which onClick later uses to request focus.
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
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dteGralIvSalir:
			// The exit button asks for confirmation; choosing yes hands the captured fragment
			// manager to Constantes.Salir, and choosing no just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Constantes.Salir(fragmentManager);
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
		case R.id.dteGralIvSig:
			// An empty age field means no birth date has been chosen yet, so focus moves to the
			// picker and the user is prompted to pick one.
			if (!dteGralEtEdad.getText().toString().equals(null)
					&& !dteGralEtEdad.getText().toString().equals("")) {
				// The field only ever holds numbers written by this class, so parseInt receives a
				// digit string here.
				if (Integer.parseInt(dteGralEtEdad.getText().toString()) < 18) {
					Toast.makeText(getActivity(),
							getString(R.string.debe_ser_mayor),
							Toast.LENGTH_LONG).show();
					dteGralDpFecha.requestFocus();
				} else {

					NacionalidadID = Constantes.NACIONALIDADES_ID[0];
					LugarNaciomiento = dteGralEtLN.getText().toString();
					// The month is shifted from zero-based to one-based: day 5, month index 0 and
					// year Y give "5-1-Y".
					FechaNAcimiento = dteGralFechaNacDay + "-"
							+ (dteGralFechaNacMonth + 1) + "-"
							+ dteGralFechaNacYear;
					Edad = dteGralEtEdad.getText().toString();
					EscolaridadID = Constantes.ESCOLARIDADES_ID[0];
					Ocupacion = dteGralEtOcp.getText().toString();
					ReligionID = Constantes.RELIGIONES_ID[0];
					NumFolio = dteGralEtNFolio.getText().toString();
					EstadoCivil = dteGralEtECivil.getText().toString();
					DocIdentificacionID = Constantes.DOC_IDENT_ID[0];

					// Moving on requires an identity document id other than "0"; otherwise a
					// message asks for the document. The values above are saved to the statics
					// either way.
					if (!DocIdentificacionID.equals("0")) {
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter,
								R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						fragmentTransaction
								.replace(R.id.MainFragmentManager,
										new FragmentDenuncianteTerminos2());
						// Adding to the back stack lets back return here, where onStart restores
						// the saved values.
						fragmentTransaction.addToBackStack("pila");
						fragmentTransaction.commit();
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.documento_identificacion),
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				dteGralDpFecha.requestFocus();
				Toast.makeText(getActivity(),
						getString(R.string.choose_birthdate),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
