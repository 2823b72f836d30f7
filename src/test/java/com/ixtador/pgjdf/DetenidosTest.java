/*
 * Robolectric tests that drive the detainee search through the app's real screens. Each test opens
 * the search with abreBusqueda, fills the name form, and checks two things: the query recorded in
 * Detenidos.CONSULTAS, and what the result, detail and map screens then show. Every screen check
 * names the fragment expected in front before any view is read. CONSULTAS is read only by its last
 * entry or compared by size, so a test relies only on the queries it sent itself and not on what
 * earlier tests recorded.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.detenidos.FragmenDetenidoResBusqNo;
import com.ixtador.pgjdf.controller.detenidos.FragmenDetenidoResBusqSi;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoDatoDtn;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoMapa;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoNombre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Detenidos;

@RunWith(RobolectricTestRunner.class)
public class DetenidosTest {

	/** Opens the section from the main list and goes on to the name screen. */
	private MainActivity abreBusqueda() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// Row 2 of the main list opens the section at its instructions fragment, and the menu icon
		// there leads on to the name form.
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 2);
		Pantallas.screen(main, FragmentDetenidoInstruciones.class);
		Pantallas.click(main, R.id.dtnBsqIvMenu);
		Pantallas.screen(main, FragmentDetenidoNombre.class);
		return main;
	}

	@Test
	public void detenidoEncontradoPorNombreYEdadSeVeEnElMapa() throws Exception {
		MainActivity main = abreBusqueda();
		// The doubled space between the two names is collapsed before the query is sent, since the
		// recorded n value below is expected with a single space.
		Pantallas.escribe(main, R.id.dtnNomEtNom, "Juan  Carlos");
		Pantallas.escribe(main, R.id.dtnNomEtApP, "Ramirez");
		Pantallas.escribe(main, R.id.dtnNomEtEdad, "34");
		Pantallas.click(main, R.id.dtnBsqIvBsq);
		Pantallas.screen(main, FragmenDetenidoResBusqSi.class);

		// The newest recorded query is the one this search sent; am is missing from it because the
		// maternal surname field was never filled.
		Map<String, String> consulta = Detenidos.CONSULTAS.get(Detenidos.CONSULTAS.size() - 1);
		assertEquals("Juan Carlos", consulta.get("n"));
		assertEquals("Ramirez", consulta.get("ap"));
		assertEquals("34", consulta.get("e"));
		assertFalse(consulta.containsKey("am"));

		// The results header is the sent name and surname joined by single spaces.
		assertEquals("Juan Carlos Ramirez", Pantallas.texto(main, R.id.dtnBsqSEtRsBus));
		ListView lista = (ListView) main.findViewById(R.id.dtnBsqSListView);
		assertEquals(1, lista.getAdapter().getCount());
		// getView with no recycled view builds row 0 afresh, so its status text and colour come
		// straight from the adapter's data.
		TextView estatus = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.rowDtnEstatus);
		assertEquals("A disposición del Ministerio Público", estatus.getText().toString());
		assertEquals(Color.rgb(242, 189, 0), estatus.getCurrentTextColor());

		Pantallas.clickRow(lista, 0);
		Pantallas.screen(main, FragmentDetenidoDatoDtn.class);
		assertEquals("Juan Carlos Ramírez Soto", Pantallas.texto(main, R.id.dtnDtTvNmDt));
		assertEquals("34 años", Pantallas.texto(main, R.id.dtnDtTvEdad));
		assertEquals("Agencia CUH-1", Pantallas.texto(main, R.id.dtnDtTvDtAgen));
		assertEquals("Lic. Martha Elena Quiroz Díaz", Pantallas.texto(main, R.id.dtnDtTvDtNomFis));
		assertEquals("55 5345 1000, 55 5345 1009", Pantallas.texto(main, R.id.dtnDtTvTelAgn));

		Pantallas.click(main, R.id.dtnDtIvMail);
		// The mail icon starts a chooser, and the mail itself travels in the chooser's
		// EXTRA_INTENT, whose body is checked for an official's name.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent correo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Lic. Arturo Nava Rentería"));

		Pantallas.click(main, R.id.dtnDtIvMapa);
		Pantallas.screen(main, FragmentDetenidoMapa.class);
		// The map fragment and its GoogleMap arrive asynchronously: wait for the fragment, hand
		// getMapAsync a one-slot array (a lambda can only write through an effectively final
		// reference), then wait until the map holds markers.
		Pantallas.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.dtnMapMapa) != null);
		SupportMapFragment mapa = (SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.dtnMapMapa);
		GoogleMap[] map = new GoogleMap[1];
		mapa.getMapAsync(m -> map[0] = m);
		Pantallas.until(() -> map[0] != null && !map[0].markers.isEmpty());
		Marker marca = map[0].markers.get(0);
		// The single marker must sit at 19.4452, -99.1530 within 1e-9, and the camera target must
		// be on the same latitude.
		assertEquals(19.4452, marca.getPosition().latitude, 1e-9);
		assertEquals(-99.1530, marca.getPosition().longitude, 1e-9);
		assertEquals("Agencia CUH-1", marca.getTitle());
		assertEquals(19.4452, map[0].cameraTarget.latitude, 1e-9);
		assertTrue(Pantallas.texto(main, R.id.dtnMapTvDirAgn).startsWith("Av. Insurgentes Norte 35"));

		// The satellite icon toggles: the first click switches to satellite, the second back to
		// normal.
		Pantallas.click(main, R.id.dtnMapIvSate);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].mapType);
		Pantallas.click(main, R.id.dtnMapIvSate);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].mapType);
	}

	@Test
	public void busquedaSinCoincidenciaYCamposVaciosRechazados() throws Exception {
		MainActivity main = abreBusqueda();
		int antes = Detenidos.CONSULTAS.size();

		// With every field empty the search is refused with un_campo_min, and with only an age it
		// is refused with campo_aparte_edad; the unchanged CONSULTAS size shows neither attempt
		// sent a query.
		Pantallas.click(main, R.id.dtnBsqIvBsq);
		assertEquals(main.getString(R.string.un_campo_min), ShadowToast.getTextOfLatestToast());
		Pantallas.escribe(main, R.id.dtnNomEtEdad, "30");
		Pantallas.click(main, R.id.dtnBsqIvBsq);
		assertEquals(main.getString(R.string.campo_aparte_edad), ShadowToast.getTextOfLatestToast());
		assertEquals(antes, Detenidos.CONSULTAS.size());

		// A first search with a surname and an age finds two people with the same surnames.
		Pantallas.escribe(main, R.id.dtnNomEtApP, "Ramírez");
		Pantallas.escribe(main, R.id.dtnNomEtApM, "Soto");
		Pantallas.escribe(main, R.id.dtnNomEtEdad, "");
		Pantallas.click(main, R.id.dtnBsqIvBsq);
		Pantallas.screen(main, FragmenDetenidoResBusqSi.class);
		assertEquals(2, ((ListView) main.findViewById(R.id.dtnBsqSListView)).getAdapter().getCount());

		// Back to the form: with the maternal surname cleared, the next query no longer carries it.
		main.onBackPressed();
		// Running the main looper lets the back-stack pop finish before the name form is looked
		// for.
		shadowOf(Looper.getMainLooper()).idle();
		Pantallas.screen(main, FragmentDetenidoNombre.class);
		Pantallas.escribe(main, R.id.dtnNomEtApP, "Zamudio Peña");
		Pantallas.escribe(main, R.id.dtnNomEtApM, "");
		Pantallas.click(main, R.id.dtnBsqIvBsq);
		Pantallas.screen(main, FragmenDetenidoResBusqNo.class);
		Map<String, String> consulta = Detenidos.CONSULTAS.get(Detenidos.CONSULTAS.size() - 1);
		assertEquals("Zamudio Peña", consulta.get("ap"));
		assertFalse(consulta.containsKey("am"));
		// With the name field empty, the no-result header keeps a leading space before the
		// surname.
		assertEquals(" Zamudio Peña", Pantallas.texto(main, R.id.dtnBsqNEtRsBus));

		// New search leads back to the name form.
		Pantallas.click(main, R.id.dtnBsqNIvNuevaBusqueda);
		assertNotNull(Pantallas.screen(main, FragmentDetenidoNombre.class));
	}

	@Test
	public void busquedaQueTerminaConLaAppEnSegundoPlano() throws Exception {
		MainActivity main = abreBusqueda();
		Pantallas.escribe(main, R.id.dtnNomEtApP, "Zamudio");
		// The click goes straight to the view, and the activity leaves and returns before the
		// result screen is checked, so the answer has to land while the app is in the background.
		main.findViewById(R.id.dtnBsqIvBsq).performClick();

		Pantallas.saleYVuelve(main);
		Pantallas.screen(main, FragmenDetenidoResBusqNo.class);
		assertEquals(" Zamudio", Pantallas.texto(main, R.id.dtnBsqNEtRsBus));
	}
}
