/*
 * Lets the user pick a date and an hourly slot, then submits them. Each time the fragment starts,
 * initViews wires a date picker that cannot go before tomorrow, a spinner of ten hourly slots, and
 * exit and send buttons. Send stores the chosen date, the slot and a capture timestamp in the
 * "compraSegura" preferences, then runs the Send task. That task calls XmlMaker to save the
 * registration and, when the reply has the expected form, the appointment and the email; it then
 * opens the success fragment or shows an error toast. Exit asks for confirmation, blanks the
 * stored personal and vehicle fields and leaves through Constantes.Salir.
 */
package com.ixtador.pgjdf.controller.compra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.model.AdapterHorarios;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.ElementosHorarios;
import com.ixtador.pgjdf.model.XmlMaker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class FragmentCompraSeguraFecha extends Fragment implements View.OnClickListener{

	private DatePicker fechaDtPkr;
	private Spinner horariosSpin;
	private ImageView exitImgV, sendImgV;
	private SharedPreferences sharedPrefs;
	
	private int dateYear,
				dateMonth,
				dateDay,
				dateHour,
				dateMinute;
	/**
	 * Backs the spinner adapter and holds the ElementosHorarios slots; horariosSpinner clears it
	 * first, so repeated onStart calls do not add duplicate slots.
	 */
	private LinkedList<ElementosHorarios> list = new LinkedList<ElementosHorarios>();
	private String dayOfWeek = ""; 
	private boolean weekend = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The one preferences file that sendValues writes into and destroyValues clears.
		sharedPrefs = getActivity().getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
		return inflater.inflate(R.layout.fragmen_compra_segura_fecha, container, false);
	}
	@Override
	public void onStart() {
		// Runs on every onStart, so the picker is reset to today and all listeners are attached
		// again each time the fragment becomes visible.
		initViews();
		super.onStart();
	}
	
	private void initViews(){
		Activity current = getActivity();
		Calendar cal = Calendar.getInstance();
		fechaDtPkr = (DatePicker) current.findViewById(R.id.cpraSegFechaDtPkrFecha);
		// The change listener fires only when the user changes the date, so the date fields stay
		// at their defaults until then; sendValues reads the picker directly instead.
		fechaDtPkr.init(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					
					@Override
					public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						dateYear = year;
						dateMonth = monthOfYear+1;
						dateDay = dayOfMonth;
						String dateString = String.format("%d-%d-%d", dateYear, dateMonth, dateDay);
						Date d;
						try {
							// Parsing the unpadded string and formatting it with "EEEE" turns the
							// selection into an English weekday name such as "Tuesday".
							d = new SimpleDateFormat("yyyy-M-d",Locale.US).parse(dateString);
							dayOfWeek = new SimpleDateFormat("EEEE",Locale.ENGLISH).format(d);
							
						} catch (ParseException e) {
							e.printStackTrace();
						}	
					}
				});
		// Earliest selectable date is one day from now
		fechaDtPkr.setMinDate(cal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
		
		horariosSpin = (Spinner)current.findViewById(R.id.spinHorarios);
		
		exitImgV = (ImageView)current.findViewById(R.id.cpraSegFechaImgVExit);
		sendImgV = (ImageView)current.findViewById(R.id.cpraSegFechaImgVSend);
		
		exitImgV.setOnClickListener(this);
		sendImgV.setOnClickListener(this);
		
		horariosSpinner();
		// Text views inside the picker are disabled, so the date can only be changed through the
		// picker controls and not typed in.
		setDisabledTextViews(fechaDtPkr);
	}
	
	private void horariosSpinner(){
		// Together with the loop this gives slot ids 1 to 10: i=1 yields "09:00-10:00" and i=10,
		// with hour 18, yields "18:00-19:00".
		int hour = 9;
		
		StringBuilder sb = new StringBuilder();
		
		list.clear();
		// Hourly slots from 09:00-10:00 to 18:00-19:00
		for (int i = 1; i < 11; i++) {
			// Only the start hour needs a leading zero, because the end hour is never below 10.
			if(hour<10){
				sb.append("0");
			}
			sb.append(hour);
			sb.append(":00-");
			sb.append(hour+1);
			sb.append(":00");
			list.add(new ElementosHorarios(i, sb.toString()));
			hour++;
			// Empties the builder so the next slot text starts fresh.
			sb.setLength(0);
		}
		
		horariosSpin.setAdapter(new AdapterHorarios(getActivity(), R.layout.row_spinner, list));
		
		horariosSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adptr, View view,int pos, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
	}
	
	// Recursively disables every TextView inside the given group
	private void setDisabledTextViews(ViewGroup vg){
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = vg.getChildAt(i);
			if (view instanceof TextView) 
				view.setEnabled(false);
			else if (view instanceof ViewGroup)
				setDisabledTextViews((ViewGroup)view);
		}
	}

	private void sendValues(){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("compraSeguraFecha", "1");
		
		StringBuilder date = new StringBuilder();
		// DatePicker months are zero-based, hence the +1. The month is zero-padded but the day is
		// not, so month 3 and day 5 give "...-03-5T00:00:00".
		int month = fechaDtPkr.getMonth()+1;
		
		date.append(fechaDtPkr.getYear());
		date.append("-");
		if(month<10)date.append('0');
		date.append(month);
		date.append("-");
		date.append(fechaDtPkr.getDayOfMonth());
		date.append("T00:00:00");
		
		editor.putString("cpraSegFechaDate", date.toString());
		
		// The spinner always holds ten items, so it has a selection by default. The numeric id is
		// stored as a string next to its slot text.
		ElementosHorarios selected = (ElementosHorarios) horariosSpin.getSelectedItem();
		editor.putString("cpraSegFechaIdHorario", String.valueOf(selected.getId()));
		editor.putString("cpraSegFechaHorario", selected.getDescription());
		
		// The capture timestamp pads only the hour and always writes zero minutes and seconds, so
		// 9:47 becomes "T09:00:00". The month and day are not padded.
		Calendar now = Calendar.getInstance();
		date.setLength(0);
		date.append(now.get(Calendar.YEAR));  
		date.append("-");
		date.append(now.get(Calendar.MONTH)+1);
		date.append("-");
		date.append(now.get(Calendar.DAY_OF_MONTH));
		date.append("T");
		if(now.get(Calendar.HOUR_OF_DAY)<10)date.append("0");
		date.append(now.get(Calendar.HOUR_OF_DAY));		
		date.append(":00:00");
		editor.putString("cpraSegFechaCaptura", date.toString());
		
		// commit writes synchronously, so every value is saved before the background task starts.
		editor.commit();
		Send send = new Send();
		send.execute();
	}
	
	/**
	 * Sets the general and vehicle flags to "0" and blanks the personal, address, phone and
	 * vehicle fields. The date and slot keys written by sendValues are left in place.
	 */
	private void destroyValues(){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("compraSeguraGral", "0");
		editor.putString("cpraSegName", "");
		editor.putString("cpraSegLName", "");
		editor.putString("cpraSegSLName", "");
		editor.putString("cpraSegEmail", "");
		editor.putString("cpraSegCEmail", "");
		
		editor.putString("cpraSegStreet", "");
		editor.putString("cpraSegZip", "");
		editor.putString("cpraSegCveState", "");
		editor.putString("cpraSegCveDelegacion", "");
		editor.putString("cpraSegNumExt", "");
		editor.putString("cpraSegNumInt", "");
		
		editor.putString("cpraSegPhone", "");
		editor.putString("cpraSegCel", "");
		editor.putString("compraSeguraVhcl", "0");
		editor.putString("cpraSegPlacas", "");
		editor.putString("cpraSegModel", "");
		editor.putString("cpraSegNumMotor", "");
		editor.putString("cpraSegNumSerie", "");
		editor.putString("cpraSegMarca", "");
		editor.putString("cpraSegSubMarca", "");
		editor.putString("cpraSegColor", "");
		editor.commit();	
	}
	

	@Override
	public void onClick(View v) {
		// Declared final so the dialog's positive-button listener can use it.
		final FragmentManager fragmentManager = getFragmentManager();	
		
		switch (v.getId()) {
		case R.id.cpraSegFechaImgVExit:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	       		
    		builder.setMessage(R.string.SalirMessage).setTitle(R.string.SalirTittle)	
    	       	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    	    		@Override
    	    		public void onClick(DialogInterface dialog, int which) {
    	    			// The stored data is cleared before Constantes.Salir runs.
    	    			destroyValues();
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
		case R.id.cpraSegFechaImgVSend:
			sendValues();
			break;

		default:
			break;
		}
		
		
		super.onStart();
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground makes the XmlMaker calls off
	 * it, and onProgressUpdate acts on the result on the UI thread: code 1 means success and 3
	 * means failure.
	 */
	private class Send extends AsyncTask<Void, Integer, Void>{
		
		private ProgressDialog progressDialog;
		private Context context;

		@Override
		protected void onPreExecute() {
			// Kept for doInBackground, which outlives this fragment when the activity is recreated.
			context = getActivity().getApplicationContext();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			// The dialog cannot be cancelled; it is dismissed only in onProgressUpdate.
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			XmlMaker sender = new XmlMaker();	
			try {
				
				String result = sender.parseGuardarRegistro(context);
				
				
				// The registration reply must be digits, a hyphen and digits, for example
				// "12-345". That whole string is then passed to the appointment and email calls.
				// Their replies are only printed and do not change the success code.
				if(result.matches("[0-9]+-[0-9]+")){
					String guardarCitaAns = sender.parseGuardarCita(context, result);
					String enviarCorreoAns = sender.parseEnviarCorreo(context, result);
					
					System.out.println(result);
					System.out.println(guardarCitaAns);
					System.out.println(enviarCorreoAns);
					
					publishProgress(1);
				}else{
					
					publishProgress(3);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a null registration reply that fails at matches, is
				// reported as failure code 3.
				publishProgress(3);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			FragmentTransaction fragmentTransaction;
			// A fragment left by a recreated activity has no screen to update.
			if (!isAdded()) return;
			// Codes other than 1 and 3 are ignored.
			switch (values[0]) {
			case 1:
				progressDialog.dismiss();
				
				fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				// Replaces the main container with the success screen and puts the transaction on
				// the "pila" back stack, so going back returns here.
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentCompraSeguraExito());
				fragmentTransaction.addToBackStack("pila");
				fragmentTransaction.commit();
				break;
			case 3:
				progressDialog.dismiss();
				Toast.makeText(getActivity(), getString(R.string.error_sending), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.onProgressUpdate(values[0]);
		}
	}
}
