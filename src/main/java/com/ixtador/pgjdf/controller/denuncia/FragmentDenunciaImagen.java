/*
 * Drives the report send and an optional single photo upload through one AsyncTask class,
 * Download, run with the command "denuncia" or "imagen". The static flags and the static respuesta
 * and foto live beyond any one fragment instance, so a trip to the photo picker and back keeps the
 * folio and the picture. initViews drops respuesta and foto whenever their flag is false. Download
 * works off the main thread and reports a numbered outcome through publishProgress, which
 * onProgressUpdate turns into dialogs, toasts and flag changes on the main thread. The photo
 * upload needs respuesta set first, since it reads the folio from it.
 */
package com.ixtador.pgjdf.controller.denuncia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.XmlMaker;
import com.ixtador.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Last screen of the anonymous report. On start it sends the report and shows the server's
 * message and folio; then the user may choose one photo and send it with that folio.
 */
public class FragmentDenunciaImagen extends Fragment implements View.OnClickListener {

	/**
	 * Request code that onActivityResult checks to accept only the chooser's answer.
	 */
	private static final int ELEGIR_FOTO = 1;

	/** True once the report is sent, so that Back asks before leaving. */
	public static boolean enviado = false;
	/** True once a photo was chosen. */
	public static boolean ImagenCargada = false;
	/** How many times the photo was sent with the folio. */
	public static int contadorEnviosImagen = 0;

	/** The server's answer to the report: message and folio. */
	private static String[] respuesta;
	/** The chosen photo's bytes, as read from the device. */
	private static byte[] foto;

	/**
	 * Looked up in initViews through the activity, after the layout is attached.
	 */
	private TextView denAnoImgTvMensaje, denAnoImgTvFolio;
	private ImageView denAnoImgIvFoto, denAnoImgIvElegir, denAnoImgIvEnviar, denAnoImgIvSalir;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_den_anonima_imagen, container, false);
	}

	private void initViews() {
		MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
				+ "/DenunciaAnonima/Imagen", getString(R.string.app_name)
				+ "/DenunciaAnonima/Imagen", null, null).build());

		denAnoImgTvMensaje = (TextView) getActivity().findViewById(R.id.denAnoImgTvMensaje);
		denAnoImgTvFolio = (TextView) getActivity().findViewById(R.id.denAnoImgTvFolio);
		denAnoImgIvFoto = (ImageView) getActivity().findViewById(R.id.denAnoImgIvFoto);
		denAnoImgIvElegir = (ImageView) getActivity().findViewById(R.id.denAnoImgIvElegir);
		denAnoImgIvEnviar = (ImageView) getActivity().findViewById(R.id.denAnoImgIvEnviar);
		denAnoImgIvSalir = (ImageView) getActivity().findViewById(R.id.denAnoImgIvSalir);
		denAnoImgIvElegir.setOnClickListener(this);
		denAnoImgIvEnviar.setOnClickListener(this);
		denAnoImgIvSalir.setOnClickListener(this);

		// Constantes.Borrar clears the flags; what a previous report left here goes with them.
		if (!enviado) {
			respuesta = null;
		}
		if (!ImagenCargada) {
			foto = null;
		}
		// Does nothing while respuesta is null, so the layout's own texts stay until Download
		// reports outcome 2.
		mostrarRespuesta();
		// The null check keeps decodeByteArray from ever getting a missing array.
		if (ImagenCargada && foto != null) {
			mostrarFoto();
		}
	}

	@Override
	public void onStart() {
		initViews();
		// The report is sent once; coming back from the photo picker does not send it again.
		if (!enviado) {
			new Download().execute("denuncia");
		}
		super.onStart();
	}

	/**
	 * Index 0 is the message shown as is; index 1 is the folio, formatted into the folio_denuncia
	 * string.
	 */
	private void mostrarRespuesta() {
		if (respuesta != null) {
			denAnoImgTvMensaje.setText(respuesta[0]);
			denAnoImgTvFolio.setText(getString(R.string.folio_denuncia, respuesta[1]));
		}
	}

	/**
	 * decodeByteArray returns null when the bytes are not a decodable image; then the view keeps
	 * whatever it showed before.
	 */
	private void mostrarFoto() {
		Bitmap bitmap = BitmapFactory.decodeByteArray(foto, 0, foto.length);
		if (bitmap != null) {
			denAnoImgIvFoto.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.denAnoImgIvElegir:
			// A count above zero means a photo already went out, so the picker stays closed and at
			// most one photo is sent per report.
			if (contadorEnviosImagen > 0) {
				Toast.makeText(getActivity(), getString(R.string.foto_enviada), Toast.LENGTH_LONG).show();
			} else {
				// ACTION_PICK over the device's external images; the chooser lets the user pick
				// the app, and the answer comes back in onActivityResult under ELEGIR_FOTO.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intent, getString(R.string.elegir_foto)), ELEGIR_FOTO);
			}
			break;
		case R.id.denAnoImgIvEnviar:
			// Before the report is sent this tries the report again; afterwards it sends the photo.
			if (!enviado) {
				new Download().execute("denuncia");
			} else if (contadorEnviosImagen > 0) {
				Toast.makeText(getActivity(), getString(R.string.foto_enviada), Toast.LENGTH_LONG).show();
			} else if (!ImagenCargada) {
				Toast.makeText(getActivity(), getString(R.string.foto_primero), Toast.LENGTH_LONG).show();
			} else {
				new Download().execute("imagen");
			}
			break;
		case R.id.denAnoImgIvSalir:
			// fragmentManager is final so the dialog's listener can pass it to Constantes.Salir.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Constantes.Salir(fragmentManager);
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancel, or a result with no URI leaves the current photo and
		// flags as they are.
		if (requestCode != ELEGIR_FOTO || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read reports end of stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole read has succeeded by now, so a later pick replaces the stored photo and
			// the latest one is what gets sent.
			foto = out.toByteArray();
			ImagenCargada = true;
			mostrarFoto();
		} catch (Exception e) {
			// Any failure while opening or reading lands here before foto or ImagenCargada change,
			// so an earlier photo stays.
			Toast.makeText(getActivity(), getString(R.string.foto_no_leida), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * An AsyncTask runs only once, so every send and every retry creates a new Download.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Written in doInBackground before publishProgress(4), and read by onProgressUpdate for
		 * that outcome.
		 */
		private String mensajeFoto;

		@Override
		protected void onPreExecute() {
			// Not cancelable, so it stays over the screen and keeps the buttons from being pressed
			// again until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			SharedPreferences preferences = Tools.getSharedPreferences(getContext());
			// The same stored address serves both the report and the photo upload.
			String url = preferences.getString("denuncia_anonima", "");

			// With no connected network no request is made. The outcome is failure for the given
			// command: 1 for "denuncia", 3 for "imagen".
			if (netInfo == null || !netInfo.isConnected()) {
				publishProgress(params[0].equals("denuncia") ? 1 : 3);
			} else if (params[0].equals("denuncia")) {
				try {
					String[] r = new XmlMaker().parseDenuncia(url);
					// An empty folio counts as failure. For example, a reply {message, ""} gives
					// outcome 1 and leaves respuesta as it was.
					if (r[1].equals("")) {
						publishProgress(1);
					} else {
						// Set before publishing 2, so mostrarRespuesta finds the new answer on the
						// main thread.
						respuesta = r;
						publishProgress(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					publishProgress(1);
				}
			} else if (params[0].equals("imagen")) {
				try {
					// The folio goes in the query string. setDoOutput makes this a POST with the
					// photo bytes as its body, and the XML reply's root attribute mensaje becomes
					// the toast text.
					HttpURLConnection conn = (HttpURLConnection) new URL(url + "?folio="
							+ respuesta[1]).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "image/jpeg");
					OutputStream out = conn.getOutputStream();
					out.write(foto);
					out.close();
					Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(conn.getInputStream());
					mensajeFoto = dom.getDocumentElement().getAttribute("mensaje");
					publishProgress(4);
				} catch (Exception e) {
					e.printStackTrace();
					publishProgress(3);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 1 report failed, 2 report sent, 3 photo failed, 4 photo sent.
			switch (values[0]) {
			// Reintentar starts a fresh task. Cancelar only closes the dialog, leaving enviado
			// false.
			case 1:
				AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
				aviso.setMessage(getString(R.string.server_notconnected));
				aviso.setTitle(getString(R.string.atencion));
				aviso.setCancelable(false);
				aviso.setPositiveButton(getString(R.string.reintentar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Download().execute("denuncia");
					}
				});
				aviso.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aviso.show();
				break;
			case 2:
				// The only place enviado turns true, and it happens after respuesta is set;
				// onStart then stops resending.
				enviado = true;
				mostrarRespuesta();
				break;
			case 3:
				Toast.makeText(getActivity(), getString(R.string.foto_no_enviada), Toast.LENGTH_LONG).show();
				break;
			case 4:
				// Raised only on a successful upload; from then on both the pick and send buttons
				// refuse another photo.
				contadorEnviosImagen++;
				Toast.makeText(getActivity(), mensajeFoto, Toast.LENGTH_LONG).show();
				break;
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reached after every outcome, since the request handlers catch their exceptions
			// instead of letting them escape doInBackground.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}
}
