/*
 * Shows the directory entries held in FragmenDirectorioBsq.listDir and, when one is tapped,
 * fetches that entry's sub-listing from the server in the background. The tap stores the entry's
 * name and address in the static fields nombre and direc, and Task parses the reply into the
 * static listArea. FragmentDirectorioDatoBsq reads nombre and listArea, so both must be set before
 * that fragment is shown. When the reply has rows, Task swaps in FragmentDirectorioDatoBsq;
 * otherwise it shows a toast, and with no network it also offers to open the Wi-Fi settings.
 */
package com.ixtador.pgjdf.controller.directorio;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterDirectorio;
import com.ixtador.pgjdf.model.ElementosDirectorio;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentDirectorioArea extends Fragment {

	private ListView dirAreaLvListArea;
	protected int posicionBsqDir;
	/**
	 * Set by the list's click handler before the request starts; nombre becomes the heading of
	 * FragmentDirectorioDatoBsq.
	 */
	public static String direc, nombre;
	/**
	 * Filled by Task with the parsed reply, and FragmentDirectorioDatoBsq lists it, so it is
	 * assigned before publishProgress(2) swaps that fragment in.
	 */
	public static LinkedList<ElementosDirectorio> listArea;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_directorio_area,
				container, false);
	}

	@Override
	public void onStart() {
		// Runs on every start, so coming back through the back stack sends the analytics event
		// again and rebinds the list and its listener.
		initViews();
		super.onStart();
	}

	private void initViews() {

		MainActivity.tracker.send(MapBuilder.createEvent(
				getString(R.string.app_name) + "/Directorio/BusquedaPorArea",
				getString(R.string.app_name) + "/Directorio/BusquedaPorArea",
				null, null).build());

		getActivity().findViewById(R.id.MainIvHeaderIzq)
				.setVisibility(View.INVISIBLE);

		// Turns off swipe-to-open of the sliding menu while this screen is shown.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		dirAreaLvListArea = (ListView) getActivity().findViewById(
				R.id.dirAreaLvListArea);
		dirAreaLvListArea.setAdapter(new AdapterDirectorio(getActivity(),
				R.layout.row_directorio, FragmenDirectorioBsq.listDir));

		dirAreaLvListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				nombre = FragmenDirectorioBsq.listDir.get(position).getN();
				System.out.println("NOMBRE COORDINACION------" + nombre);
				direc = FragmenDirectorioBsq.listDir.get(position).getD();
				System.out
						.println("NOMBRE DIRECCION COOR------" + direc);
				Task task = new Task();
				// The id text must be a plain integer or parseInt throws NumberFormatException on
				// the UI thread; a value such as "007" reaches the URL as "7".
				task.execute(Integer.parseInt(FragmenDirectorioBsq.listDir.get(
						position).getI()));
			}
		});
	}

	private class Task extends AsyncTask<Integer, Integer, Void> {

		/**
		 * valido ends true only when the parse returned rows; conex marks that no connected
		 * network was found.
		 */
		private Boolean valido = false;
		private Boolean conex = false;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(getActivity(), "",
					getString(R.string.busqueda), true);
			// Not cancelable, so the user cannot act while the request runs; onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {

			XMLParser parser;

			ConnectivityManager connect = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connect.getActiveNetworkInfo();

			SharedPreferences myPrefs = Tools
					.getSharedPreferences(getContext());

			// With no active or connected network no request is made, conex is set and valido
			// stays false.
			if (info != null && info.isConnected()) {
				try {

					String currentUrl = myPrefs.getString("directorio", "");
					String id = String.valueOf(params[0]);

					// The query is appended to the stored base URL; for id 12 it ends in
					// "?di=5&a=12". An empty preference leaves only the query string.
					parser = new XMLParser(currentUrl + "?di=5&a=" + id);

					listArea = parser.parseDir("f");

					// An empty result keeps valido false so onPostExecute shows the toast; a
					// parser exception is handled the same way by the catch.
					if (listArea.size() == 0)
						valido = false;
					else {
						valido = true;
						// The fragment change has to happen on the UI thread, so it is routed
						// through onProgressUpdate rather than done here.
						publishProgress(2);
					}

				} catch (Exception e) {

					e.printStackTrace();
					valido = false;
				}
			} else
				conex = true;
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			FragmentManager fm;
			FragmentTransaction ft;

			switch (progress[0]) {

			case 2:

				fm = getFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				ft.replace(R.id.MainFragmentManager,
						new FragmentDirectorioDatoBsq());
				ft.addToBackStack("pila");
				// commitAllowingStateLoss lets the transaction go through even after the activity
				// has saved its state, at the cost that the change can be lost on restore.
				ft.commitAllowingStateLoss();
				valido = true;
				break;
			}

			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Void result) {

			pd.dismiss();

			// When offline, valido is still false, so this toast appears together with the Wi-Fi
			// dialog.
			if (valido != true) {
				Toast.makeText(getActivity(),
						getString(R.string.toast_inconveniente),
						Toast.LENGTH_LONG).show();
			}

			if (conex == true)
				alertDialog();

			super.onPostExecute(result);
		}

		private void alertDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String alert = getString(R.string.ask_inalambricas);
			String title = getString(R.string.advertencia);

			// Both buttons finish the hosting activity; the positive one first opens the system
			// Wi-Fi settings.
			builder.setMessage(alert)
					.setTitle(title)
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
			AlertDialog alertBuilder = builder.create();
			alertBuilder.show();
		}
	}
}
