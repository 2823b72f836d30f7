/*
 * Shows the offices in a list beside a map that has one marker per office. Tapping a row or a
 * marker's info window opens that office's details screen. On start it uses the filter screen's
 * selection if there is one; otherwise it uses the shared static list, downloading it first when
 * it is still null. The chosen list sits in the static fiscaliasList, which feeds both the markers
 * and the row adapter, so row positions and marker titles both resolve against it. Before
 * navigating, the tapped office's fields are copied into public static fields that
 * FragmentFiscaliasRecursos reads when it starts.
 */
package com.ixtador.pgjdf.controller.fiscalias;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.pgjdf.model.AdpaterFiscaliasCoordinaciones;
import com.ixtador.pgjdf.model.ElementosFiscalias;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

/**
 * Acts as its own listener for the two header images, the office rows and the map's info windows.
 */
public class FragmentFiscalia extends Fragment implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener {

	private ImageView fiskIvAmpMapa, fiskIvFiltro;
	private View fiscaliaMapa;
	private ImageView mainIvHeaderIzq;

	/**
	 * Set true in onCreateView, next to the other screens' flags it clears, and set false when
	 * this fragment navigates away.
	 */
	public static Boolean PantallaActiva = false;

	/**
	 * Whether the map container currently fills the screen; the enlarge button toggles it.
	 */
	private boolean maximize = false;
	private ListView coordinaciones;
	private GoogleMap mapa = null;
	/**
	 * Static so the inflated layout outlives a single instance, which is why it must be detached
	 * from its old parent before reuse.
	 */
	private static View view;

	/**
	 * Offices shown on the map and in the list. The filter selection replaces it when one exists,
	 * and it is reset to null when a download yields none.
	 */
	public static LinkedList<ElementosFiscalias> fiscaliasList;

	/**
	 * Details of the last tapped office, written just before navigating to
	 * FragmentFiscaliasRecursos, which reads them in its initViews.
	 */
	public static String coordinacion, responsable, domicilio, latitud,
			longitud, nombre;
	public static LinkedList<String> telefonos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		FragmentDenunciaDenc.PantallaActiva = false;
		FragmentMPVirtual.PantallaActiva = false;
		FragmentDetenidoInstruciones.PantallaActiva = false;
		FragmenRAPITerminos.PantallaActiva = false;
		FragmenDirectorioBsq.PantallaActiva = false;
		FragmentCompraSegura.PantallaActiva = false;
		PantallaActiva = true;
		FragmentCompraSegura.PantallaActiva = false;
		FragmentCompraSeguraFormGral.PantallaActiva = false;
		FragmentCompraSeguraExito.PantallaActiva = false;

		// Re-adding a view that still has a parent throws IllegalStateException, so the old layout
		// is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// If inflation throws, view keeps the earlier layout, and that detached layout is returned
		// instead.
		try {
			view = inflater.inflate(R.layout.fragmen_fiscalia, container,
					false);
		} catch (InflateException ex) {

		}
		return view;
	}

	@Override
	public void onStart() {

		// Views are found through the activity, so this runs in onStart, once the fragment's
		// layout is attached.
		initViews();

		super.onStart();
	}

	private void initViews() {

		StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name)).append("/Fiscalias/FiscaliaMapa");

		// Sends one analytics event per start, using the same path string as both category and
		// action.
		MainActivity.tracker.send(MapBuilder.createEvent(eventStr.toString(),
				eventStr.toString(), null, null).build());

		// Margin mode lets the sliding menu open only from the screen edge, leaving other drags to
		// the map.
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		fiskIvAmpMapa = (ImageView) getActivity().findViewById(
				R.id.fiskIvAmpMapa);
		fiskIvFiltro = (ImageView) getActivity()
				.findViewById(R.id.fiskIvFiltro);
		fiscaliaMapa = getActivity().findViewById(R.id.fiscaliasMapa);
		mainIvHeaderIzq = (ImageView) getActivity().findViewById(
				R.id.MainIvHeaderIzq);
		mainIvHeaderIzq.setVisibility(ImageView.VISIBLE);

		coordinaciones = (ListView) getActivity().findViewById(R.id.fiskLvDel);

		fiskIvAmpMapa.setOnClickListener(this);
		fiskIvFiltro.setOnClickListener(this);
		coordinaciones.setOnItemClickListener(this);
		// mapa is still null on the first start; in that case onMapReady attaches the listener.
		if (mapa != null)
			mapa.setOnInfoWindowClickListener(this);

		// A non-null filter selection wins and stays in force on every later start, since nothing
		// here clears it.
		if (FragmentFiscaliasFiltro.delegacionesSelected == null) {

			if (fiscaliasList == null) {
				// The base address is read from shared preferences and the query is appended. When
				// the download finishes it calls createMapView itself, so nothing else is built
				// here until then.
				String url = Tools.getSharedPreferences(getContext()).getString(
						"fiscalias", "")
						+ "?di=5";
				Download download = new Download();
				download.execute(url);

			} else
				createMapView();

		} else {

			fiscaliasList = FragmentFiscaliasFiltro.delegacionesSelected;
			createMapView();
		}

	}

	private void createMapView() {

		// Without usable Play services no map is created, but the row list is still filled below.
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) {

			// A fresh map fragment is made on each call and swapped into the map container without
			// a back-stack entry, so Back never steps through old maps.
			SupportMapFragment fragmentTipoMapa = new SupportMapFragment();
			fragmentTipoMapa
					.getMapAsync(new OnMapReadyCallback() {

						@Override
						public void onMapReady(GoogleMap googleMap) {

							mapa = googleMap;
							// Each new map needs the listener, or its info windows open nothing.
							mapa.setOnInfoWindowClickListener(FragmentFiscalia.this);
							// The camera centres on the first office, so the list must hold at
							// least one entry. The download turns an empty result into null, and
							// the filter refuses an empty selection.
							LatLng coordenadas = new LatLng(Double
									.parseDouble(fiscaliasList.get(0)
											.getLatitude()), Double
									.parseDouble(fiscaliasList.get(0)
											.getLongitude()));
							CameraUpdate cameraUpdate = CameraUpdateFactory
									.newLatLng(coordenadas);
							mapa.moveCamera(cameraUpdate);
							// Zoom level 10 is applied as a second camera move, after centring.
							cameraUpdate = CameraUpdateFactory.zoomTo(10);
							mapa.moveCamera(cameraUpdate);

							// Each marker's title is the office's coordinacion, the key
							// onInfoWindowClick matches on; latitude and longitude must be numeric
							// text to parse.
							for (int contador = 0; contador < fiscaliasList
									.size(); contador++) {

								mapa.addMarker(
										new MarkerOptions().position(new LatLng(
												Double.parseDouble(fiscaliasList
														.get(contador)
														.getLatitude()),
												Double.parseDouble(fiscaliasList
														.get(contador)
														.getLongitude()))))
										.setTitle(
												fiscaliasList.get(contador)
														.getCoordinacion());
							}

						}
					});

			Tools.fragmentChooserWithoutAddToBackStack(R.id.fiscaliasMapa,
					fragmentTipoMapa, getFragmentManager());

		} else {
			Toast.makeText(getActivity(), getString(R.string.maps_alert),
					Toast.LENGTH_LONG).show();
			// Disables the enlarge button, since there is no map to enlarge.
			fiskIvAmpMapa.setClickable(false);

		}

		// The adapter is given fiscaliasList itself, so a row position indexes the same list in
		// onItemClick.
		coordinaciones.setAdapter(new AdpaterFiscaliasCoordinaciones(
				getActivity(), R.layout.row_coordinaciones, fiscaliasList));
	}

	/**
	 * Replaces the main container with the given screen, hides the header's left icon and marks
	 * this screen inactive. The back-stack entry lets Back, or the filter's popBackStack, return
	 * here.
	 */
	public void fragmentChooser(Fragment fragmentSiguiente) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		fragmentTransaction.replace(R.id.MainFragmentManager,
				fragmentSiguiente);
		mainIvHeaderIzq.setVisibility(ImageView.INVISIBLE);
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
		PantallaActiva = false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fiskIvAmpMapa:

			// Enlarging fills both dimensions and turns off the sliding menu's swipe, so drags go
			// to the map.
			if (!maximize) {

				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				fiscaliaMapa.setLayoutParams(parms);
				maximize = true;

				MainActivity.menu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

			} else {

				MainActivity.menu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);

				float logicalDensity = dm.density;
				// Converts 151 dp to pixels, rounding to nearest. At density 2.0, 151*2.0+0.5 =
				// 302.5, which truncates to 302; at 1.5 the result is 227.
				int px = (int) (151 * logicalDensity + 0.5);

				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, px);
				fiscaliaMapa.setLayoutParams(parms);

				maximize = false;
			}

			break;
		case R.id.fiskIvFiltro:
			fragmentChooser(new FragmentFiscaliasFiltro());
			// Markers are removed on leaving; the map is rebuilt with the new list when this
			// screen starts again.
			if (mapa != null)
				mapa.clear();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position indexes fiscaliasList directly, matching the adapter set in createMapView.
		coordinacion = fiscaliasList.get(position).getCoordinacion();
		responsable = fiscaliasList.get(position).getResponsable();
		domicilio = fiscaliasList.get(position).getDomicilio();
		latitud = fiscaliasList.get(position).getLatitude();
		longitud = fiscaliasList.get(position).getLongitude();
		telefonos = fiscaliasList.get(position).getTelefonos();
		nombre = fiscaliasList.get(position).getName();

		fragmentChooser(new FragmentFiscaliasRecursos());

	}

	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// True only when the state equals MEDIA_MOUNTED; any other state, read-only included,
		// gives false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		// Linear search on the marker title. If two offices share a coordinacion, the first in the
		// list wins; with no match, nothing happens.
		for (int contador = 0; contador < fiscaliasList.size(); contador++) {

			if (marker.getTitle()
					.equals(fiscaliasList.get(contador).getCoordinacion())) {

				coordinacion = fiscaliasList.get(contador).getCoordinacion();
				responsable = fiscaliasList.get(contador).getResponsable();
				domicilio = fiscaliasList.get(contador).getDomicilio();
				latitud = fiscaliasList.get(contador).getLatitude();
				longitud = fiscaliasList.get(contador).getLongitude();
				telefonos = fiscaliasList.get(contador).getTelefonos();
				nombre = fiscaliasList.get(contador).getName();

				fragmentChooser(new FragmentFiscaliasRecursos());
				break;
			}
		}

	}

	/**
	 * Fetches and parses the offices off the main thread, then builds the map on the main thread.
	 */
	private class Download extends AsyncTask<String, Integer, Void> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// The user cannot dismiss the dialog, so it covers the screen until onPostExecute
			// hides it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... urls) {

			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Without an active connection nothing is fetched and fiscaliasList stays null, which
			// onPostExecute reports with a toast.
			if (netInfo != null && netInfo.isConnected()) {

				XMLParser parser = new XMLParser(urls[0]);
				// Written on a worker thread; AsyncTask makes the write visible to onPostExecute,
				// which reads it on the main thread.
				fiscaliasList = parser.parserFiscalias(urls[0]);
				// A failed answer gives no offices; it is kept as none, so the next start asks again.
				if (fiscaliasList.isEmpty())
					fiscaliasList = null;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Non-null here means the parse produced at least one office.
			if (fiscaliasList != null)
				createMapView();
			else
				Toast.makeText(getActivity(), getString(R.string.toast_inconveniente),
						Toast.LENGTH_LONG).show();
			progressDialog.hide();
			super.onPostExecute(result);
		}

	}
}
