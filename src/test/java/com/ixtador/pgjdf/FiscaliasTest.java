/*
 * Robolectric tests for the fiscalías section, which shows its coordinations both as a list and as
 * markers on a map. The @Before method clears two static caches, fiscaliasList and
 * delegacionesSelected, so each test loads from the server again and starts with the default
 * filter. It then opens row 5 of the main list and waits for the list adapter. The tests move
 * between the list, the map's info windows, the filter screen and the resources screen of one
 * coordination, using mapa() to reach the markers and radio() to read the filter rows.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscaliasFiltro;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscaliasRecursos;
import com.ixtador.tools.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FiscaliasTest {

	/**
	 * Titles in the order both the list rows and the map markers are expected to follow.
	 */
	private static final String[] COORDINACIONES = { "Coordinación Territorial CUH-1",
			"Coordinación Territorial CUH-2", "Coordinación Territorial COY-1", "Coordinación Territorial AZC-1" };

	private MainActivity main;
	private ListView lista;

	@Before
	public void abreFiscalias() throws Exception {
		FragmentFiscalia.fiscaliasList = null;
		FragmentFiscaliasFiltro.delegacionesSelected = null;
		main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 5);
		Pantallas.screen(main, FragmentFiscalia.class);
		lista = (ListView) main.findViewById(R.id.fiskLvDel);
		Pantallas.until(() -> lista.getAdapter() != null);
	}

	@Test
	public void mapaYListaPorCoordinacionAbrenSusRecursos() throws Exception {
		assertEquals(4, lista.getAdapter().getCount());
		GoogleMap mapa = mapa();
		assertEquals(4, mapa.markers.size());
		// Marker i and list row i must carry the same title, so both are built from the same
		// ordered data.
		for (int i = 0; i < 4; i++) {
			assertEquals(COORDINACIONES[i], mapa.markers.get(i).getTitle());
			View fila = lista.getAdapter().getView(i, null, lista);
			assertEquals(COORDINACIONES[i], ((TextView) fila.findViewById(R.id.rowCoorTvCoordinacion)).getText().toString());
		}
		// The camera target latitude 19.4326 matches the first coordination, as its directions
		// link further down shows.
		assertEquals(19.4840, mapa.markers.get(3).getPosition().latitude, 1e-9);
		assertEquals(19.4326, mapa.cameraTarget.latitude, 1e-9);

		// The enlarge icon grows the map area and must itself stay visible on screen. A second
		// click sets the height back to 151 dp in pixels, round(151 × density), which is 151 at
		// density 1.0.
		View area = main.findViewById(R.id.fiscaliasMapa);
		int alto = area.getHeight();
		Pantallas.click(main, R.id.fiskIvAmpMapa);
		assertTrue(area.getHeight() > alto);
		assertTrue(main.findViewById(R.id.fiskIvAmpMapa).getGlobalVisibleRect(new Rect()));
		Pantallas.click(main, R.id.fiskIvAmpMapa);
		assertEquals(Math.round(151 * main.getResources().getDisplayMetrics().density), area.getHeight());

		// The info window listener is called directly with the fourth marker, which opens that
		// coordination's resources.
		mapa.infoWindowClickListener.onInfoWindowClick(mapa.markers.get(3));
		Pantallas.screen(main, FragmentFiscaliasRecursos.class);
		assertEquals("Lic. Jorge Lima Paz", Pantallas.texto(main, R.id.fiskRsTvRpNm));
		main.onBackPressed();
		Pantallas.screen(main, FragmentFiscalia.class);

		// After going back the list view is rebuilt, so it is looked up again and waited for.
		ListView vuelta = (ListView) main.findViewById(R.id.fiskLvDel);
		Pantallas.until(() -> vuelta.getAdapter() != null);
		Pantallas.clickRow(vuelta, 0);
		Pantallas.screen(main, FragmentFiscaliasRecursos.class);
		assertEquals(COORDINACIONES[0], Pantallas.texto(main, R.id.fiskRsTvCoor));
		assertEquals("Lic. Laura Méndez Ortiz", Pantallas.texto(main, R.id.fiskRsTvRpNm));
		assertEquals("Calle Ejemplo 10, Col. Centro, C.P. 06000", Pantallas.texto(main, R.id.fiskRsTvDmCrd));
		// Each phone is followed by a newline, the last one included.
		assertEquals("5550001001\n5550001002\n", Pantallas.texto(main, R.id.fiskRsTvTels));

		Pantallas.click(main, R.id.fiskRsIvEnDtMail);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		String cuerpo = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(cuerpo, cuerpo.contains("Fiscalía en Cuauhtémoc") && cuerpo.contains("5550001002"));
		// The map icon starts an activity whose URI ends with daddr and the coordination's
		// latitude and longitude.
		Pantallas.click(main, R.id.fiskRsIvMapa);
		assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("daddr=19.4326,-99.1332"));

		// A coordination without phones lists none, not those of the entry before it.
		main.onBackPressed();
		Pantallas.screen(main, FragmentFiscalia.class);
		ListView otra = (ListView) main.findViewById(R.id.fiskLvDel);
		Pantallas.until(() -> otra.getAdapter() != null);
		Pantallas.clickRow(otra, 2);
		Pantallas.screen(main, FragmentFiscaliasRecursos.class);
		assertEquals(COORDINACIONES[2], Pantallas.texto(main, R.id.fiskRsTvCoor));
		assertEquals("", Pantallas.texto(main, R.id.fiskRsTvTels));
	}

	@Test
	public void filtroDejaUnaFiscalia() throws Exception {
		Pantallas.click(main, R.id.fiskIvFiltro);
		Pantallas.screen(main, FragmentFiscaliasFiltro.class);
		ListView fiscalias = (ListView) main.findViewById(R.id.fiskFilLvFsk);
		// Three fiscalías are listed, and the third starts checked.
		assertEquals(3, fiscalias.getAdapter().getCount());
		assertTrue(radio(fiscalias, 2).isChecked());

		// fiskFilIvSelDec clears the check; pressing OK with nothing chosen is refused with
		// choose_delegacion.
		Pantallas.click(main, R.id.fiskFilIvSelDec);
		assertFalse(radio(fiscalias, 2).isChecked());
		Pantallas.click(main, R.id.fiskFilIvOk);
		assertEquals(main.getString(R.string.choose_delegacion), ShadowToast.getTextOfLatestToast());

		// Checking the second fiscalía leaves one coordination, the third of the full list, in
		// both the list and the map.
		radio(fiscalias, 1).performClick();
		Pantallas.click(main, R.id.fiskFilIvOk);
		Pantallas.screen(main, FragmentFiscalia.class);
		ListView filtrada = (ListView) main.findViewById(R.id.fiskLvDel);
		Pantallas.until(() -> filtrada.getAdapter() != null);
		assertEquals(1, filtrada.getAdapter().getCount());
		GoogleMap mapa = mapa();
		assertEquals(1, mapa.markers.size());
		assertEquals(COORDINACIONES[2], mapa.markers.get(0).getTitle());
	}

	@Test
	public void sinConexionOServidorCaidoLoDiceYAlVolverCarga() throws Exception {
		// Back on the main list with no list loaded yet, as on a first launch, and no connection.
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
		// Cleared so that opening the section must load again rather than reuse the list loaded in
		// @Before.
		FragmentFiscalia.fiscaliasList = null;
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored; setting it to null makes the device
		// look offline.
		NetworkInfo red = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 5);
		Pantallas.screen(main, FragmentFiscalia.class);
		Pantallas.until(() -> main.getString(R.string.toast_inconveniente).equals(ShadowToast.getTextOfLatestToast()));

		// Connected, but the server fails: the same message, and the next start asks again.
		shadowOf(cm).setActiveNetworkInfo(red);
		// The service address is kept in shared preferences under fiscalias. Pointing it at BASE
		// plus /caido makes the load fail, and the old value is saved so it can be put back.
		String servicio = Tools.getSharedPreferences(main).getString("fiscalias", "");
		Tools.getSharedPreferences(main).edit().putString("fiscalias", StandInServer.BASE + "/caido").commit();
		// Resetting toasts means the wait below needs a new toast, not the one left by the offline
		// attempt.
		ShadowToast.reset();
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 5);
		Pantallas.screen(main, FragmentFiscalia.class);
		Pantallas.until(() -> main.getString(R.string.toast_inconveniente).equals(ShadowToast.getTextOfLatestToast()));

		// With the address restored, opening the section again loads all four coordinations.
		Tools.getSharedPreferences(main).edit().putString("fiscalias", servicio).commit();
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 5);
		Pantallas.screen(main, FragmentFiscalia.class);
		ListView otra = (ListView) main.findViewById(R.id.fiskLvDel);
		Pantallas.until(() -> otra.getAdapter() != null);
		assertEquals(4, otra.getAdapter().getCount());
	}

	/**
	 * Waits for the map fragment, fetches its GoogleMap into a one-slot array through getMapAsync,
	 * then waits until the map has markers.
	 */
	private GoogleMap mapa() throws InterruptedException {
		GoogleMap[] mapa = new GoogleMap[1];
		Pantallas.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.fiscaliasMapa) != null);
		((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fiscaliasMapa))
				.getMapAsync(m -> mapa[0] = m);
		Pantallas.until(() -> mapa[0] != null && !mapa[0].markers.isEmpty());
		return mapa[0];
	}

	/**
	 * Builds the row afresh with getView, so the radio shows the adapter's state for that
	 * position.
	 */
	private RadioButton radio(ListView list, int position) {
		return (RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.fiskFilRbFis);
	}

}
