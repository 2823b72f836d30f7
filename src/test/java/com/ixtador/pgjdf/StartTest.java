/*
 * Robolectric tests of start-up and navigation. They cover the update dialog SplashActivity shows
 * from the versions in StandInServer.VERSIONS. They cover what the start leaves stored: the rapi
 * URL plus the fiscalías version and file. They check that every main-list row and the side menu
 * open the right section. With the pair {2.0, 1.0} under key 74 the update can be skipped; with
 * {2.0, 1.5} it cannot. The @After restores the entry, so one test's dialog does not reach the
 * next.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.SplashActivity;
import com.ixtador.pgjdf.controller.acerca.FragmentAcerca;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.tools.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Index i is the fragment that main-list row i opens; the first test also checks that the list
	 * has exactly this many rows.
	 */
	private static final List<Class<? extends Fragment>> FIRST_SCREENS = Arrays.asList( FragmentDenunciaDenc.class, FragmentMPVirtual.class,
			FragmentDetenidoInstruciones.class, FragmenRAPITerminos.class, FragmenDirectorioBsq.class,
			FragmentFiscalia.class, FragmentAcerca.class, FragmentCompraSegura.class);

	@After
	public void currentVersion() {
		// VERSIONS is static and the update tests change it, so it is put back after every test.
		StandInServer.VERSIONS.put("74", new String[] { "1.0", "1.0" });
	}

	@Test
	public void startsThroughVersionCheckAndFeedToMainScreen() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		ListView list = (ListView) main.findViewById(R.id.MainLv);
		assertEquals(FIRST_SCREENS.size(), list.getAdapter().getCount());
		assertEquals("http://127.0.0.1:18089/rapi", Tools.getSharedPreferences(main).getString("rapi", ""));
		// The fiscalías data came with the start: parsed, its version kept and its file stored.
		assertEquals("3", main.getSharedPreferences("PGJDF", 0).getString("FiscaliasVersion", ""));
		// FiscaliasURL holds a local file path; the test checks that a file exists there.
		assertTrue(new File(main.getSharedPreferences("PGJDF", 0).getString("FiscaliasURL", "")).isFile());
	}

	@Test
	public void recommendedUpdateAsksAndGoesOnToMainScreen() throws Exception {
		// These tests build SplashActivity themselves, so the server is started and VERSIONS set
		// before setup() runs the check.
		StandInServer.start();
		StandInServer.VERSIONS.put("74", new String[] { "2.0", "1.0" });
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = dialog();
		assertEquals("Hay una nueva versión 2.0 disponible.", shadowOf(dialog).getMessage());
		// Skipping the recommended update still leads the splash on to MainActivity, checked by
		// the intent it starts next.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Pantallas.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mandatoryUpdateOffersOnlyTheLinkOrClosing() throws Exception {
		StandInServer.start();
		StandInServer.VERSIONS.put("74", new String[] { "2.0", "1.5" });
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = dialog();
		// A mandatory update dialog cannot be dismissed; only its two buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		// Positive opens BASE + /descargas/app74 as an ACTION_VIEW intent and finishes the splash.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pantallas.until(() -> splash.isFinishing());
		Intent link = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(StandInServer.BASE + "/descargas/app74", link.getDataString());
		assertTrue(splash.isFinishing());

		// A second splash with the same versions: negative finishes it without starting any
		// activity.
		SplashActivity closed = Robolectric.buildActivity(SplashActivity.class).setup().get();
		dialog = dialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Pantallas.until(() -> closed.isFinishing());
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void entriesOpenEachSectionsFirstScreenFromListAndMenu() throws Exception {
		MainActivity main = Pantallas.start();
		for (int position = 0; position < FIRST_SCREENS.size(); position++) {
			Pantallas.screen(main, FragmentMain.class);
			Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), position);
			Pantallas.screen(main, FIRST_SCREENS.get(position));
			// Back returns to the main list before the next row is clicked.
			main.onBackPressed();
		}
		// A section's header icon opens the side menu, whose entries open the sections too.
		Pantallas.screen(main, FragmentMain.class);
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 3);
		Pantallas.screen(main, FragmenRAPITerminos.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.MainIvHeaderIzq).getVisibility());
		// The left header icon opens the side menu, reached through the static MainActivity.menu.
		Pantallas.click(main, R.id.MainIvHeaderIzq);
		assertTrue(MainActivity.menu.isMenuShowing());
		// Side-menu row 4 opens FragmenDirectorioBsq, as main-list row 4 does; choosing it also
		// closes the menu.
		Pantallas.clickRow((ListView) main.findViewById(R.id.menuLv), 4);
		assertFalse(MainActivity.menu.isMenuShowing());
		Pantallas.screen(main, FragmenDirectorioBsq.class);
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
	}

	/**
	 * Waits until the newest AlertDialog is both present and showing; it is null until the splash
	 * shows one.
	 */
	private static AlertDialog dialog() throws InterruptedException {
		Pantallas.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
