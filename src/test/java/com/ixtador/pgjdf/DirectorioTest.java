/*
 * Robolectric tests for the staff directory, searched either by area or by name. The @Before
 * method clears the static FragmentDirectorioNombre.listNom and opens the section from row 4 of
 * the main list. Each test then walks one search: sent requests are checked in Directorio.PEDIDOS,
 * results are read from the screens, and shared mails go through compartido, which unwraps the
 * chooser the screen starts.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.directorio.FragmentDirResBsq;
import com.ixtador.pgjdf.controller.directorio.FragmentDirectorioArea;
import com.ixtador.pgjdf.controller.directorio.FragmentDirectorioDatoBsq;
import com.ixtador.pgjdf.controller.directorio.FragmentDirectorioNombre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Directorio;

@RunWith(RobolectricTestRunner.class)
public class DirectorioTest {

	private MainActivity main;

	@Before
	public void abreDirectorio() throws Exception {
		// listNom is static and would otherwise carry a name list from an earlier test into this
		// one.
		FragmentDirectorioNombre.listNom = null;
		main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 4);
		Pantallas.screen(main, FragmenDirectorioBsq.class);
	}

	@Test
	public void personaPorAreaCompartePerfilConSuIdentificador() throws Exception {
		Pantallas.click(main, R.id.dirBsqIVBsqXArea);
		Pantallas.screen(main, FragmentDirectorioArea.class);
		ListView areas = (ListView) main.findViewById(R.id.dirAreaLvListArea);
		assertEquals(3, areas.getAdapter().getCount());
		// Row 1 is the second of the three areas and is expected to be requested as a=2.
		Pantallas.clickRow(areas, 1);

		Pantallas.screen(main, FragmentDirectorioDatoBsq.class);
		assertTrue(Directorio.PEDIDOS.contains("a=2"));
		assertEquals("Coordinación de Agentes del Ministerio Público", Pantallas.texto(main, R.id.dirAreaDptTvSelect));
		ListView personal = (ListView) main.findViewById(R.id.dirAreaDptLvListArea);
		assertEquals(3, personal.getAdapter().getCount());
		// Row 1 of the staff list is the person whose details and identifier are checked below.
		Pantallas.clickRow(personal, 1);

		Pantallas.screen(main, FragmentDirResBsq.class);
		assertEquals("Ana López Herrera", Pantallas.texto(main, R.id.dirAreaPrsTvNom));
		assertEquals("Subcoordinadora de Agentes", Pantallas.texto(main, R.id.dirAreaPrsTvDir));
		assertEquals("5550102002 ext. 14", Pantallas.texto(main, R.id.dirAreaPrsTvTel));
		assertEquals("Avenida Muestra 200, Col. Roma Norte, C.P. 06700", Pantallas.texto(main, R.id.dirAreaPrsTvDirAgn));
		// When the person is reached by area, the mail icon is shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.dirAreaPrsIvEnvMail).getVisibility());

		Pantallas.click(main, R.id.dirAreaPrsIvEnvMail);
		Intent correo = compartido();
		assertEquals("alopez@ejemplo.mx", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The shared profile must end with the identificador_unico text, a newline and the
		// person's identifier.
		Pantallas.click(main, R.id.dirAreaPrsIvEnvPerfil);
		String perfil = compartido().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(perfil, perfil.contains("Ana López Herrera"));
		assertTrue(perfil, perfil.endsWith(main.getString(R.string.identificador_unico) + "\nPGJ-1202"));
	}

	@Test
	public void personaPorNombreDeDosPalabras() throws Exception {
		Pantallas.click(main, R.id.dirBsqIvBsqXNom);
		Pantallas.screen(main, FragmentDirectorioNombre.class);
		((EditText) main.findViewById(R.id.dirNomBsqEtBsqNom)).setText("ana lópez");
		Pantallas.click(main, R.id.dirNomBsqIvBsq);
		ListView resultados = (ListView) main.findViewById(R.id.dirNomBsqLvRs);
		// The results adapter is set only once the answer arrives.
		Pantallas.until(() -> resultados.getAdapter() != null);
		assertTrue(Directorio.PEDIDOS.contains("n=ana lópez"));
		assertEquals(1, resultados.getAdapter().getCount());
		Pantallas.clickRow(resultados, 0);

		Pantallas.screen(main, FragmentDirResBsq.class);
		assertEquals("Ana López Herrera", Pantallas.texto(main, R.id.dirAreaPrsTvNom));
		// When the person is reached by name, dirAreaPrsTvDirAg is INVISIBLE, while the profile
		// still ends with the identifier.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.dirAreaPrsTvDirAg).getVisibility());
		Pantallas.click(main, R.id.dirAreaPrsIvEnvPerfil);
		assertTrue(compartido().getStringExtra(Intent.EXTRA_TEXT).endsWith("\nPGJ-1202"));
	}

	@Test
	public void nombreVacioSeRechazaYSinCoincidenciasLoDice() throws Exception {
		Pantallas.click(main, R.id.dirBsqIvBsqXNom);
		Pantallas.screen(main, FragmentDirectorioNombre.class);
		int pedidos = Directorio.PEDIDOS.size();
		((EditText) main.findViewById(R.id.dirNomBsqEtBsqNom)).setText("   ");
		Pantallas.click(main, R.id.dirNomBsqIvBsq);
		assertEquals(main.getString(R.string.un_parametro_busqueda), ShadowToast.getTextOfLatestToast());
		assertEquals(pedidos, Directorio.PEDIDOS.size());

		((EditText) main.findViewById(R.id.dirNomBsqEtBsqNom)).setText("Zacarías");
		Pantallas.click(main, R.id.dirNomBsqIvBsq);
		// A search with no match is signalled only by the no_coincidencias toast, so the test
		// waits for it; the list is then set with zero rows.
		Pantallas.until(() -> main.getString(R.string.no_coincidencias).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) main.findViewById(R.id.dirNomBsqLvRs)).getAdapter().getCount());
	}

	@Test
	public void busquedaPorAreaTerminaConLaAppEnSegundoPlano() throws Exception {
		// Each step is followed by saleYVuelve, so both the area list and the staff list must
		// arrive while the activity is away; the row click uses a view built by getView for
		// position 1.
		main.findViewById(R.id.dirBsqIVBsqXArea).performClick();
		Pantallas.saleYVuelve(main);
		Pantallas.screen(main, FragmentDirectorioArea.class);
		ListView areas = (ListView) main.findViewById(R.id.dirAreaLvListArea);
		areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
		Pantallas.saleYVuelve(main);
		Pantallas.screen(main, FragmentDirectorioDatoBsq.class);
		assertEquals("Coordinación de Agentes del Ministerio Público", Pantallas.texto(main, R.id.dirAreaDptTvSelect));
	}

	/** The mail the screen handed to the chooser. */
	private Intent compartido() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so consecutive calls
		// see consecutive shares.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
