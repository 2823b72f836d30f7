/*
 * Offers two ways to search the directory, by area or by name, and records the chosen way in the
 * static sec for the result screen to read later. The name button sets sec to 0 and swaps straight
 * to FragmentDirectorioNombre. The area button sets sec to 1 and runs Task. Task loads the area
 * list into the static listDir off the main thread and swaps to FragmentDirectorioArea only when
 * the list is not empty. Otherwise it shows a failure toast, and when there is no network it also
 * offers the Wi-Fi settings.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.pgjdf.model.ElementosDirectorio;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmenDirectorioBsq extends Fragment implements View.OnClickListener {
	/**
	 * Marks this screen as the one on display: onCreateView sets it to true, and both navigation
	 * paths set it back to false once they leave.
	 */
	public static Boolean PantallaActiva = false;
	private ImageView dirBsqIVBsqXArea, dirBsqIvBsqXNom,mainIvHeaderIzq;
	/**
	 * Search mode read by FragmentDirResBsq: 0 means the entry comes from
	 * FragmentDirectorioNombre.listNom, and 1 means it comes from FragmentDirectorioArea.listArea.
	 */
	public static int sec=0;
	/**
	 * Filled by Task from parseDir("a"). Being static, it keeps the loaded list after this
	 * fragment is replaced.
	 */
	public static LinkedList<ElementosDirectorio> listDir;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Clears the on-screen flags of the other sections before raising this one's.
		FragmentDenunciaDenc.PantallaActiva = false;
		FragmentMPVirtual.PantallaActiva = false;
		FragmentDetenidoInstruciones.PantallaActiva = false;
		FragmenRAPITerminos.PantallaActiva = false;
		FragmentFiscalia.PantallaActiva = false;
		FragmentCompraSegura.PantallaActiva = false;
		PantallaActiva = true;
		FragmentCompraSegura.PantallaActiva = false;
		FragmentCompraSeguraFormGral.PantallaActiva = false;
		FragmentCompraSeguraExito.PantallaActiva = false;
		
		return inflater.inflate(R.layout.fragmen_directorio_busqd, container, false);
	}

	@Override
	public void onStart() {
		// Views are looked up through the activity, so initViews must run once this fragment's
		// layout is attached, which holds by onStart.
		initViews();
		super.onStart();
	};

	@SuppressWarnings("deprecation")
	private void initViews() {
		MainActivity.tracker.send(MapBuilder
			    .createEvent(getString(R.string.app_name)+"/Directorio/OpcionBusquedaAreaONombre",
			    		getString(R.string.app_name)+"/Directorio/OpcionBusquedaAreaONombre",
			                   null,
			                   null)
			        .build()
			    );
		// Full-screen touch mode lets a swipe anywhere on this screen open the sliding menu.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		dirBsqIVBsqXArea = (ImageView) getActivity().findViewById(R.id.dirBsqIVBsqXArea);
		dirBsqIVBsqXArea.setOnClickListener(this);
		dirBsqIvBsqXNom = (ImageView) getActivity().findViewById(R.id.dirBsqIvBsqXNom);
		dirBsqIvBsqXNom.setOnClickListener(this);
		mainIvHeaderIzq = (ImageView) getActivity().findViewById(R.id.MainIvHeaderIzq);
		// The left header icon is shown here, and the name path hides it again before leaving.
		mainIvHeaderIzq.setVisibility(View.VISIBLE);
	};

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.dirBsqIVBsqXArea:
			// sec is set before the task starts, so the detail screen reached through the area
			// list reads 1.
			sec=1;
			Task task = new Task();
			task.execute();
			break;
		case R.id.dirBsqIvBsqXNom:
			sec = 0;
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDirectorioNombre());
			// Adding the swap to the back stack lets the back button return to this choice screen.
			fragmentTransaction.addToBackStack("pila");
			fragmentTransaction.commit();
			PantallaActiva = false;
			break;
		default:
			break;
		}
	}

	/**
	 * The Integer parameters go unused. Task is started with no arguments and reports its result
	 * through the valido and conex flags.
	 */
	private class Task extends AsyncTask<Integer, Integer, Void> {
		private ProgressDialog pd;
		private Boolean valido = false;
		private Boolean conex = false;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, which blocks input until onPostExecute dismisses it.
			pd = ProgressDialog.show(getActivity(), "", getString(R.string.busqueda), true);
			pd.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {

			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			SharedPreferences preferences = Tools.getSharedPreferences(getContext());

			// Without an active connection, only conex is set and valido stays false, so
			// onPostExecute shows both the toast and the Wi-Fi dialog.
			if (netInfo != null && netInfo.isConnected()) {
				
				try {
					// The request URL is the base address stored under "directorio" in shared
					// preferences, followed by the fixed query "?di=5&a=0".
					String uri = preferences.getString("directorio","") + "?di=5&a=0";
					XMLParser myparser = new XMLParser(uri);
					listDir = myparser.parseDir("a");
					// An empty result counts as a failure in the same way a thrown exception does,
					// so neither one navigates.
					if (listDir.size() == 0) {
						valido = false;
					}else{
						valido = true;
						// Fragment transactions have to run on the main thread, so navigation is
						// routed through onProgressUpdate with the code 2.
						publishProgress(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					valido = false;
				}
			} else {
				conex = true;
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			switch (values[0]) {
			case 2:
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDirectorioArea());
				fragmentTransaction.addToBackStack("pila");
				// commitAllowingStateLoss does not throw if the activity has already saved its
				// state by the time the download finishes. The cost is that the swap can be lost
				// when that state is restored.
				fragmentTransaction.commitAllowingStateLoss();
				PantallaActiva = false;
				valido = true;
				break;
			default:
				break;
			}
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is dismissed before any message appears, in all cases.
			pd.dismiss();
			if (valido == false) {
				Toast.makeText(getActivity(), getString(R.string.toast_inconveniente), Toast.LENGTH_LONG).show();
			}
			if (conex == true) {
				alertDialog();
			}

			super.onPostExecute(result);
		}

		/**
		 * Both buttons finish the activity. Accept first opens the system Wi-Fi settings, so the
		 * user comes back to a fresh start after connecting.
		 */
		private void alertDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage(getString(R.string.ask_inalambricas)).setTitle(getString(R.string.advertencia)).setCancelable(false)
					.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							getActivity().finish();
						}
					}).setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(i);
							getActivity().finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}
}
