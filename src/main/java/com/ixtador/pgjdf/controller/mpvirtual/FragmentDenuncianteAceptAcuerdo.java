/*
 * Runs the last step of a report: the complainant gets a folio number and its barcode, picks an
 * agency to see its map, and confirms so the server sends an email. onStart wires the views and
 * starts a Download task in mode "0", gated by the static enviado flag. Choosing an agency in the
 * spinner starts mode "mapa", and the confirm button starts mode "confirmacion". Download does its
 * network work off the main thread and reports each outcome as a numeric progress code, which
 * onProgressUpdate turns into view updates, toasts or dialogs. The static listFiscalias is shared
 * by the task and the spinner listener, with index 0 holding the current choice.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ixtador.pgjdf.model.XmlMaker;
import com.ixtador.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One onClick serves every view that initViews registers, switching on the view id.
 */
public class FragmentDenuncianteAceptAcuerdo extends Fragment implements View.OnClickListener {
	private Button dteAceptAcuBtConf;
	private Spinner dteAceptAcuSpAgencia;
	private ImageView dteAceptAcuIvMapaAgen;
	private TextView dteAceptAcuTvFolio;
	private ImageView dteAceptAcuIvCodBarras;
	private ImageView dteAceptAcuIvEnvCor;
	private ImageView dteAceptAcuIvAcuAten;
	/**
	 * Static, so it outlives this fragment instance: once the initial load has started, later
	 * starts skip it until the server-failure dialog sets it back to false.
	 */
	public static Boolean enviado=false;
	/**
	 * Set by the save taps and replaced on each tap; a file with the same folio in its name is
	 * overwritten.
	 */
	private File imagenBarras,imagenMapa;
	/**
	 * Filled by the background task in mode "0" with a placeholder in front; index 0 is then
	 * replaced on each spinner choice, and the list is set to null when the server returned no
	 * agencies.
	 */
	private static LinkedList<Elementos> listFiscalias;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragmen_denunciante_acept_acuerdo, container, false);
	}

	/**
	 * Looks views up through the activity, so the fragment's layout must already be attached; it
	 * runs on every start, so listeners are attached again each time.
	 */
	private void initViews() {

		// The analytics event uses the same text, the app name plus "/MPVirtual/AceptaAcuerdo", as
		// both category and action.
		StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name));
		eventStr.append("/MPVirtual/AceptaAcuerdo");
		MainActivity.tracker.send(MapBuilder.
		createEvent(eventStr.toString(), eventStr.toString(), null, null).
		build());


		dteAceptAcuSpAgencia = (Spinner)getActivity().findViewById(R.id.dteAceptAcuSpAgencia);
		dteAceptAcuIvMapaAgen = (ImageView)getActivity().findViewById(R.id.dteAceptAcuIvMapaAgen);
		dteAceptAcuBtConf = (Button)getActivity().findViewById(R.id.dteAceptAcuBtConf);
		dteAceptAcuTvFolio = (TextView)getActivity().findViewById(R.id.dteAceptAcuTvFolio);	
		dteAceptAcuIvCodBarras = (ImageView)getActivity().findViewById(R.id.dteAceptAcuIvCodBarras);
		dteAceptAcuIvEnvCor = (ImageView)getActivity().findViewById(R.id.dteAceptAcuIvEnvCor);
		dteAceptAcuIvAcuAten = (ImageView)getActivity().findViewById(R.id.dteAceptAcuIvAcuAten);

		dteAceptAcuIvAcuAten.setOnClickListener(this);
		dteAceptAcuIvCodBarras.setOnClickListener(this);
		dteAceptAcuIvMapaAgen.setOnClickListener(this);
		// The map image and confirm button stay disabled until an agency other than the
		// placeholder is selected; a start that finds one selected keeps them enabled.
		dteAceptAcuIvMapaAgen.setEnabled(dteAceptAcuSpAgencia.getSelectedItemPosition() > 0);
		dteAceptAcuBtConf.setOnClickListener(this);
		dteAceptAcuBtConf.setEnabled(dteAceptAcuSpAgencia.getSelectedItemPosition() > 0);		
		dteAceptAcuIvEnvCor.setOnClickListener(this);

		dteAceptAcuSpAgencia.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			private Elementos e;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				e = new Elementos();
				e.setI(listFiscalias.get(position).getI());
				e.setD(listFiscalias.get(position).getD());
				listFiscalias.set(0, e);
				// "0" is the placeholder's id, so choosing it downloads nothing and leaves the
				// buttons as they were.
				if (!listFiscalias.getFirst().getI().equals("0")){
					Download download = new Download();
					download.execute("mapa");
					dteAceptAcuBtConf.setEnabled(true);
					dteAceptAcuIvMapaAgen.setEnabled(true);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});		
	}

	@Override
	public void onStart() {
		// Must run before the task starts, because the task's progress updates write into the
		// views found here.
		initViews();

		// The flag is set as soon as the task is started, not when it succeeds.
		if (!enviado) {
			Download download = new Download();
			download.execute("0");
			enviado=true;
		}

		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Declared final so the exit dialog's listener below can use it.
		final FragmentManager fragmentManager = getFragmentManager();

		switch (v.getId()) {
		case R.id.dteAceptAcuIvCodBarras:
			BitmapDrawable drawable = (BitmapDrawable) this.dteAceptAcuIvCodBarras.getDrawable();
			Bitmap mBitmap = drawable.getBitmap();

			File sdCardDirectory = Environment.getExternalStorageDirectory();

			// The name is built from the folio shown; e.g. folio "A1" gives
			// ActaEspecialCodigoBarrasBA1.png in the DCIM folder of external storage.
			StringBuilder nombreBarras = new StringBuilder();
			nombreBarras.append("ActaEspecialCodigoBarrasB");
			nombreBarras.append(dteAceptAcuTvFolio.getText().toString());
			nombreBarras.append(".png");
			imagenBarras = new File(sdCardDirectory+"/DCIM/", nombreBarras.toString());
			boolean succes = false;


			FileOutputStream outStream;
			try {
				outStream = new FileOutputStream(imagenBarras);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
				succes = true;
			} catch (Exception e) {;}

			// Any exception while opening, compressing or closing leaves the flag false, so the
			// image_notLoad toast is shown.
			if (succes) {
				Toast.makeText(getActivity(), getString(R.string.image_saved),
		                Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), getString(R.string.image_notLoad),
		                Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.dteAceptAcuIvMapaAgen:
			Bitmap bitmap=((BitmapDrawable) this.dteAceptAcuIvMapaAgen.getDrawable()).getBitmap();

			File sdCardDirectory1 = Environment.getExternalStorageDirectory();

			StringBuilder nombreMapa = new StringBuilder();
			// The same scheme as the barcode file; e.g. folio "A1" gives ActaEspecialMapaA1.png.
			nombreMapa.append("ActaEspecialMapa");
			nombreMapa.append(dteAceptAcuTvFolio.getText().toString());
			nombreMapa.append(".png");
			imagenMapa = new File(sdCardDirectory1+"/DCIM/", nombreMapa.toString());
			boolean succes1 = false;


			FileOutputStream outStream1;
			try {
				outStream1 = new FileOutputStream(imagenMapa);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream1);
				outStream1.flush();
				outStream1.close();
				succes1 = true;
			} catch (Exception e) {;}

			if (succes1) {
				Toast.makeText(getActivity(), getString(R.string.image_saved),
		                Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), getString(R.string.image_notLoad),
		                Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.dteAceptAcuBtConf:
			// The confirmation sends the folio, the selected agency at index 0 and the email
			// entered on an earlier screen.
			Download download = new Download();
			download.execute("confirmacion");

			break;
		case R.id.dteAceptAcuIvEnvCor:
			// Each bitmap is inserted into MediaStore to get a content URI an email app can
			// attach, the barcode first and then the map.
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			ByteArrayOutputStream bytes2 = new ByteArrayOutputStream();
			Bitmap mBitcod=((BitmapDrawable) this.dteAceptAcuIvCodBarras.getDrawable()).getBitmap();
			mBitcod.compress(Bitmap.CompressFormat.JPEG, 100, bytes2);
			String pathofBmp2 = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mBitcod,"Tittle", null);
			imageUris.add(Uri.parse(pathofBmp2));

			// Esta parte es para el envio de dos imagenes al mail.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Bitmap mBitmap2=((BitmapDrawable) this.dteAceptAcuIvMapaAgen.getDrawable()).getBitmap();
			mBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mBitmap2,"Tittle", null);
			imageUris.add(Uri.parse(pathofBmp));

			// ACTION_SEND_MULTIPLE with the EXTRA_STREAM list attaches both images, and the
			// message/rfc822 type limits the chooser to mail apps.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			intent.setData(Uri.parse("mailto"));
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"PGJ");
			// The body is the folio label, the folio, folio text, a blank line, then the thank-you
			// string.
			StringBuilder cuerpoCorreo = new StringBuilder();
			cuerpoCorreo.append(getString(R.string.num_foliobr));
			cuerpoCorreo.append(dteAceptAcuTvFolio.getText().toString());
			cuerpoCorreo.append(getString(R.string.FolioDenuncia));
			cuerpoCorreo.append("\n\n");
			cuerpoCorreo.append(getString(R.string.agrade_colaboracion));
			intent.putExtra(android.content.Intent.EXTRA_TEXT,cuerpoCorreo.toString());
			intent.setType("message/rfc822");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

			startActivity(Intent.createChooser(intent, "Email "));
			break;

		case R.id.dteAceptAcuIvAcuAten:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
			// Yes calls Constantes.Salir with the fragment manager captured above and closes the
			// dialog; No only closes it.
			builder1.setMessage(R.string.Folio).setTitle(R.string.SalirTittle).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Constantes.Salir(fragmentManager);
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder1.create();
			dialog.show();
			break;
		}
	}

	/**
	 * A new instance is made for every execute, with the mode passed in params[0]; results are
	 * kept in fields for onProgressUpdate, which runs on the main thread.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {
		private ProgressDialog progressDialog;
		private String[] respuestaXML;
		private boolean errorDescarga=false;
		private String RespuestaMail;
		private Bitmap bitmap;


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
			// Placeholder agency with id "0", put in front of the list only in mode "0".
			Elementos e=new Elementos();
			e.setD("--SELECIONAR--");
			e.setI("0");

			// The context comes from the progress dialog made in onPreExecute, which AsyncTask
			// runs on the main thread before this method.
			ConnectivityManager cm = (ConnectivityManager) progressDialog.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			SharedPreferences preferences = Tools.getSharedPreferences(progressDialog.getContext());
			
			// With no connection only code 0 is published and no request is made.
			if (netInfo != null && netInfo.isConnected()){

				if(params[0].equals("0")){
					XmlMaker xmlMaker = new XmlMaker();
					try {
						// respuestaXML[1] is the folio: empty publishes code 1 (error dialog),
						// otherwise code 2 shows it; any exception also publishes code 1.
						respuestaXML = xmlMaker.parse(preferences.getString("mp_virtual", "")+"?i=1&tavp=2&di=5");
						if (respuestaXML[1].equals("")){
							publishProgress(1);
						} else {

							publishProgress(2);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						publishProgress(1);
					}
					// An empty agency list sets errorDescarga, which makes onPostExecute show its
					// dialog; otherwise the placeholder goes first and code 3 fills the spinner.
					XMLParser parser = new XMLParser(preferences.getString("mp_virtual", "")+"?tavp=0&cat=fisc&i=1"); 
					listFiscalias=parser.parse("f");
					if (listFiscalias.isEmpty()){
						errorDescarga=true;
						listFiscalias=null;
					} else {
						errorDescarga=false;
						listFiscalias.addFirst(e);
						publishProgress(3);
					}
					try {
						// Runs whatever the earlier steps returned, using the folio as the c
						// parameter; a decoded image publishes code 5 and any exception code 4.
						URL url = new URL(preferences.getString("mp_virtual_barcode", "")+"?c="+respuestaXML[1]);
						HttpURLConnection conn= (HttpURLConnection)url.openConnection();
						conn.connect();
						bitmap = BitmapFactory.decodeStream(conn.getInputStream());
						publishProgress(5);
					} catch (Exception e1) {
						e1.printStackTrace();
						publishProgress(4);
					}						
				} else if (params[0].equals("mapa")){
					try {					
						// Fetches the map image for the agency id held at index 0 of the list.
						URL url = new URL(preferences.getString("mp_virtual", "")+"?tavp=0&img=fisc&cvefisc="+listFiscalias.getFirst().getI());
						HttpURLConnection conn= (HttpURLConnection)url.openConnection();
						conn.connect();
						// Each Download instance has its own bitmap field, so the map and barcode
						// tasks do not share it.
						bitmap = BitmapFactory.decodeStream(conn.getInputStream());
						publishProgress(7);
					} catch (Exception e1) {
						e1.printStackTrace();
						publishProgress(6);
					}

				} else if (params[0].equals("confirmacion")){
					try {
						URL url = new URL(preferences.getString("mp_virtual", "")+"?metodo=correo&folio="+dteAceptAcuTvFolio.getText().toString()+
								"&correo="+URLEncoder.encode(FragmentDenuncianteNombre.strMail, "UTF-8")+"&cvefisc="+listFiscalias.getFirst().getI()+"&tavp=2");

						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						// The reply is parsed as XML, and the root's "m" attribute is the text
						// shown by code 9; any failure publishes code 8.
						Document dom = db.parse(url.openConnection().getInputStream());
						Element root = dom.getDocumentElement();
						this.RespuestaMail = root.getAttribute("m");					
						publishProgress(9);

					} catch (Exception e1) {
						publishProgress(8);
					}

				}

			} else {
				publishProgress(0);					
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Nothing to show once the screen is gone, e.g. rotated while the download ran.
			if (!isAdded()) return;
			// Codes: 0 no network, 1 folio failed, 2 folio, 3 agencies, 4 and 5 barcode failed or
			// shown, 6 and 7 map failed or shown, 8 and 9 confirmation failed or its message.
			switch (values[0]) {
			case 0:
				alertDialog();
				break;
			case 1:
				// Cannot be cancelled; Aceptar pops the back stack and clears enviado, so the next
				// visit tries the initial load again.
				AlertDialog.Builder builder1= new AlertDialog.Builder(getActivity());
				builder1.setMessage(getString(R.string.servidor_failed))
				.setTitle("Error")
				.setCancelable(false)
				.setPositiveButton("Aceptar",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {					   
						FragmentManager fragmentManager= getFragmentManager();
						fragmentManager.popBackStack();
						enviado=false;
					}
				});
				AlertDialog alert = builder1.create();
				alert.show();
				break;
			case 2:
				dteAceptAcuTvFolio.setText(respuestaXML[1]);
				break;
			case 3:
				// The adapter is built over the shared list, with the placeholder at position 0.
				dteAceptAcuSpAgencia.setAdapter(new AdapterSpinner(getActivity(),R.layout.row_spinner, listFiscalias));
				break;
			case 4:
				Toast.makeText(getActivity(), getString(R.string.barcode_failed), Toast.LENGTH_LONG).show();
				break;	
			case 5:
				dteAceptAcuIvCodBarras.setImageBitmap(bitmap);
				break;
			case 6:
				Toast.makeText(getActivity(), getString(R.string.map_failed), Toast.LENGTH_LONG).show();
				break;	
			case 7:
				dteAceptAcuIvMapaAgen.setImageBitmap(bitmap);
				break;
			case 9:
				Toast.makeText(getActivity(), RespuestaMail, Toast.LENGTH_LONG).show();
				
				break;
			case 8:
				Toast.makeText(getActivity(), getString(R.string.confirm_failed), Toast.LENGTH_LONG).show();
				break;	
			}
			super.onProgressUpdate(values);
		}

		/**
		 * Shown only when there is no connection; both buttons finish the activity, and Aceptar
		 * first opens the Wi-Fi settings.
		 */
		private void alertDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog
			.setMessage(getString(R.string.ask_inalambricas))
			.setTitle("Advertencia")
			.setCancelable(false)
			.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					getActivity().finish();
				}
			})
			.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					Intent i =new Intent(Settings.ACTION_WIFI_SETTINGS);				
					startActivity(i);
					getActivity().finish();
				}
			});

			AlertDialog alert = alertDialog.create();
			alert.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing to show once the screen is gone, e.g. rotated while the download ran.
			if (!isAdded()) return;
			// Runs after the progress updates from doInBackground, so the dialog stays up until
			// the whole mode is done.
			progressDialog.dismiss();

			// Only mode "0" ever sets errorDescarga, so the other modes never show this dialog.
			if(errorDescarga){
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(getString(R.string.server_notconnected));
				alert.setTitle(getString(R.string.SalirTittle));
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

			super.onPostExecute(result);
		}
	}
}
