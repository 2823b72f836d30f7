/*
 * Robolectric tests that drive the CompraSegura appointment flow: the general buyer form, the
 * vehicle form, the date and slot screen and the success screen. They then check what the server
 * side recorded in CompraSegura's REGISTROS, CITAS and CORREOS maps, which are keyed by folio.
 * Helpers open the form from the main list, fill fields and wait for postal-code lookups, and each
 * test starts from a fresh MainActivity. Other cases hold a background send across an activity
 * recreate, check that a focused postal-code field leaves no loading dialog, and check that
 * validation errors keep anything from being sent.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFecha;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraVehiculo;
import com.ixtador.pgjdf.model.ElementosCP;
import com.ixtador.pgjdf.model.ElementosGral;
import com.ixtador.pgjdf.model.ElementosHorarios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.CompraSegura;

@RunWith(RobolectricTestRunner.class)
public class CompraSeguraTest {

	/** Opens the section from its main-screen entry and goes on to the general form. */
	private static MainActivity abreFormulario() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// Row 7 of the main list opens FragmentCompraSegura, and the agenda icon then leads to the
		// general form, so every test begins on FragmentCompraSeguraFormGral.
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 7);
		Pantallas.screen(main, FragmentCompraSegura.class);
		Pantallas.click(main, R.id.comseg_agendaIv);
		Pantallas.screen(main, FragmentCompraSeguraFormGral.class);
		return main;
	}

	private static EditText campo(MainActivity main, int id, String texto) {
		EditText e = (EditText) main.findViewById(id);
		// setText fires no editor action and moves no focus, so lookups and on-leave checks run
		// only when a test triggers them explicitly.
		e.setText(texto);
		return e;
	}

	/** Fills the buyer's names and both mail fields. */
	private static void comprador(MainActivity main, String nombre, String paterno, String materno, String correo) {
		campo(main, R.id.cpraSegGralEdTxtName, nombre);
		campo(main, R.id.cpraSegGralEdTxtLname, paterno);
		campo(main, R.id.cpraSegGralEdTxtSlname, materno);
		campo(main, R.id.cpraSegGralEdTxtEmail, correo);
		// The same address goes into both mail fields so the equality check passes. The rejection
		// test types two different ones to make it fail.
		campo(main, R.id.cpraSegGralEdTxtCfrmEmail, correo);
	}

	/** Types a postal code and presses the keyboard's search key, then waits for the lookup. */
	private static Spinner buscaCodigoPostal(MainActivity main, String cp) throws Exception {
		final Spinner colonias = (Spinner) main.findViewById(R.id.cpraSegGralSpinColonia);
		// The lookup is started by the keyboard's search key, not by typing; onEditorAction
		// simulates that press.
		campo(main, R.id.cpraSegGralEdTxtCP, cp).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits until the spinner is enabled and has an adapter, which the test takes as a
		// finished lookup. An unknown code still ends this wait, as the last test shows.
		Pantallas.until(() -> colonias.isEnabled() && colonias.getAdapter() != null);
		return colonias;
	}

	private static void elige(Spinner spinner, int position) {
		// With animate set to false, the position changes at once. Idling the main looper then
		// runs the queued selection callback, which fills the fields that depend on the choice.
		spinner.setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void agendaUnaCitaDesdeLaPantallaPrincipalHastaElExito() throws Exception {
		MainActivity main = abreFormulario();
		comprador(main, "mariana", "Ortega", "Ruiz", "mariana.ortega@correo.example");
		Spinner colonias = buscaCodigoPostal(main, "06700");
		// There are two rows: the prompt at position 0 and the only colonia for 06700 at position
		// 1, so position 1 is the one chosen.
		assertEquals(2, colonias.getAdapter().getCount());
		assertEquals("Roma Norte", ((ElementosCP) colonias.getAdapter().getItem(1)).getColonia());
		elige(colonias, 1);
		// Choosing the colonia fills the municipality and state fields from that row.
		assertEquals("Cuauhtémoc", Pantallas.texto(main, R.id.cpraSegGralEdTxtDelegacion));
		assertEquals("Ciudad de México", Pantallas.texto(main, R.id.cpraSegGralEdTxtState));
		campo(main, R.id.cpraSegGralEdTxtStreet, "Colima");
		campo(main, R.id.cpraSegGralEdTxtNumExt, "145");
		campo(main, R.id.cpraSegGralEdTxtNumInt, "3");
		campo(main, R.id.cpraSegGralEdTxtPhone, "5552081234");
		Pantallas.click(main, R.id.cpraSegGralImgVNext);

		Pantallas.screen(main, FragmentCompraSeguraVehiculo.class);
		final Spinner marcas = (Spinner) main.findViewById(R.id.cpraSegVhloSpinMarca);
		final Spinner submarcas = (Spinner) main.findViewById(R.id.cpraSegVhloSpinSubMarca);
		Spinner colores = (Spinner) main.findViewById(R.id.cpraSegVhloSpinColor);
		// Marcas and submarcas arrive by download, so both adapters must exist before anything is
		// chosen.
		Pantallas.until(() -> marcas.getAdapter() != null && submarcas.getAdapter() != null);
		assertEquals("VOLKSWAGEN", ((ElementosGral) marcas.getAdapter().getItem(2)).getD());
		elige(marcas, 2);
		// Choosing marca 2 replaces the submarcas list. The wait ends only when the new list of
		// two, with JETTA first, is in place, so an old list cannot be picked from.
		Pantallas.until(() -> submarcas.getAdapter().getCount() == 2
				&& ((ElementosGral) submarcas.getAdapter().getItem(0)).getD().equals("JETTA"));
		elige(submarcas, 1);
		assertEquals("the first submarca stays in the list", "JETTA", ((ElementosGral) submarcas.getAdapter().getItem(0)).getD());
		assertEquals("ROJO", ((ElementosGral) colores.getAdapter().getItem(3)).getD());
		elige(colores, 3);
		campo(main, R.id.cpraSegVhloEdTxtPlacas, "MXP4521");
		campo(main, R.id.cpraSegVhloEdTxtModelo, "2015");
		campo(main, R.id.cpraSegVhloEdTxtNumSerie, "3VWRV49M05M612345");
		Pantallas.click(main, R.id.cpraSegVhloImgVNext);

		Pantallas.screen(main, FragmentCompraSeguraFecha.class);
		Spinner horarios = (Spinner) main.findViewById(R.id.spinHorarios);
		// Ten slots are offered. Position 2 is the third one, 11:00-12:00, and it is recorded
		// below with id 3, so ids here count from 1.
		assertEquals(10, horarios.getAdapter().getCount());
		elige(horarios, 2);
		assertEquals("11:00-12:00", ((ElementosHorarios) horarios.getSelectedItem()).getDescription());
		assertEquals("the first slot stays in the list", "09:00-10:00", ((ElementosHorarios) horarios.getAdapter().getItem(0)).getDescription());
		Pantallas.click(main, R.id.cpraSegFechaImgVSend);
		Pantallas.screen(main, FragmentCompraSeguraExito.class);

		String folio = null;
		// The folio is found by scanning the registrations for the buyer's mail rather than read
		// from the screen. If the mail matched more than once, the loop would keep the last entry
		// it visits.
		for (Map.Entry<String, Map<String, String>> r : CompraSegura.REGISTROS.entrySet()) {
			if (r.getValue().get("CorreoElectronico").equals("mariana.ortega@correo.example")) {
				folio = r.getKey();
			}
		}
		assertNotNull("the stand-in keeps the registration", folio);
		assertTrue(folio.matches("[0-9]+-[0-9]+"));
		Map<String, String> registro = CompraSegura.REGISTROS.get(folio);
		// The name was typed as "mariana" and is stored as "Mariana", so the first letter is
		// capitalized before sending.
		assertEquals("Mariana", registro.get("Nombre"));
		assertEquals("Ortega", registro.get("Paterno"));
		assertEquals("06700", registro.get("CodigoPostal"));
		// The colonia chosen for 06700 sends state key 9 and municipality key 15.
		assertEquals("9", registro.get("CveEstado"));
		assertEquals("15", registro.get("CveDelegacion"));
		assertEquals("MXP4521", registro.get("Vehiculo.Placas"));
		// Marca and submarca are sent as text in the Otra fields: VOLKSWAGEN, and SEDAN, which is
		// the row at position 1. The color goes as its id, 3, the same as its position in the
		// colores list.
		assertEquals("VOLKSWAGEN", registro.get("Vehiculo.OtraMarca"));
		assertEquals("SEDAN", registro.get("Vehiculo.OtraSubmarca"));
		assertEquals("3", registro.get("Vehiculo.CveColor"));
		// The registration carries the day it was sent.
		assertTrue(registro.get("Fechafolio").startsWith(LocalDate.now().toString()));
		assertTrue(registro.get("Vehiculo.HoraRegistro").startsWith(LocalDate.now().toString()));
		Map<String, String> cita = CompraSegura.CITAS.get(folio);
		assertNotNull("the slot is booked for the folio", cita);
		assertEquals("3", cita.get("IdHorario"));
		assertEquals("11:00-12:00", cita.get("Horario"));
		// FechaInicio is a day at midnight. The day part accepts one or two digits, so an unpadded
		// day also matches.
		assertTrue(cita.get("FechaInicio"), cita.get("FechaInicio").matches("[0-9]{4}-[0-9]{2}-[0-9]{1,2}T00:00:00"));
		Map<String, String> correo = CompraSegura.CORREOS.get(folio);
		assertNotNull("the mail request is kept for the folio", correo);
		assertEquals("mariana.ortega@correo.example", correo.get("Para"));

		// Back from the success screen returns to the main screen, where Back offers to close the app.
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
		main.onBackPressed();
		// Idling lets the close dialog show before confirmar presses its positive button.
		shadowOf(Looper.getMainLooper()).idle();
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void girarLaPantallaMientrasSeEnviaNoPierdeLaCita() throws Exception {
		MainActivity main = abreFormulario();
		comprador(main, "Laura", "Vega", "Luna", "laura.vega@correo.example");
		elige(buscaCodigoPostal(main, "06700"), 1);
		campo(main, R.id.cpraSegGralEdTxtStreet, "Durango");
		campo(main, R.id.cpraSegGralEdTxtNumExt, "20");
		Pantallas.click(main, R.id.cpraSegGralImgVNext);
		Pantallas.screen(main, FragmentCompraSeguraVehiculo.class);
		// Waits until no loading dialog is shown, so the click below reaches a vehicle screen that
		// has finished loading.
		Pantallas.until(Pantallas::sinCarga);
		// Only the plates are filled. Marca, submarca and color stay at their first rows, and the
		// screen still moves on to the date screen.
		campo(main, R.id.cpraSegVhloEdTxtPlacas, "NLK2040");
		Pantallas.click(main, R.id.cpraSegVhloImgVNext);
		Pantallas.screen(main, FragmentCompraSeguraFecha.class);

		// The send is held until the screen has turned, which recreates the activity.
		final List<Runnable> envio = new ArrayList<Runnable>();
		// Every AsyncTask started while this executor is set is queued in envio instead of
		// running. Passing null right after the click drops the override, so later tasks run
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(envio::add);
		Pantallas.click(main, R.id.cpraSegFechaImgVSend);
		ShadowPausedAsyncTask.overrideExecutor(null);
		// recreate destroys and rebuilds the activity, as a rotation does, while main still refers
		// to the old instance.
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The held send runs on its own thread and the test joins it. Idling the main looper
		// afterwards delivers its result to whichever screen is current.
		Thread hilo = new Thread(envio.get(0));
		hilo.start();
		hilo.join();
		shadowOf(Looper.getMainLooper()).idle();

		String folio = null;
		for (Map.Entry<String, Map<String, String>> r : CompraSegura.REGISTROS.entrySet()) {
			if (r.getValue().get("CorreoElectronico").equals("laura.vega@correo.example")) {
				folio = r.getKey();
			}
		}
		assertNotNull("the registration is sent", folio);
		assertNotNull("the slot is booked for the folio", CompraSegura.CITAS.get(folio));
		assertNotNull("the mail request is kept for the folio", CompraSegura.CORREOS.get(folio));
	}

	@Test
	public void siguienteConElCodigoPostalEnfocadoNoDejaElDialogoDeCarga() throws Exception {
		MainActivity main = abreFormulario();
		comprador(main, "Sofia", "Mora", "Paz", "sofia.mora@correo.example");
		campo(main, R.id.cpraSegGralEdTxtStreet, "Allende");
		campo(main, R.id.cpraSegGralEdTxtNumExt, "12");
		// Focus is placed on the postal-code field before the lookup, so the field is still
		// focused when the form is left.
		main.findViewById(R.id.cpraSegGralEdTxtCP).requestFocus();
		elige(buscaCodigoPostal(main, "04100"), 1);

		// On a device the postal code field keeps the focus, so leaving the form starts its lookup again.
		assertTrue(main.findViewById(R.id.cpraSegGralEdTxtCP).requestFocus());
		Pantallas.click(main, R.id.cpraSegGralImgVNext);
		Pantallas.screen(main, FragmentCompraSeguraVehiculo.class);
		final Spinner marcas = (Spinner) main.findViewById(R.id.cpraSegVhloSpinMarca);
		final Spinner submarcas = (Spinner) main.findViewById(R.id.cpraSegVhloSpinSubMarca);
		// Downloads run one after another, and the lookup was started before the submarcas', so
		// it has ended once they are in.
		Pantallas.until(() -> marcas.getAdapter() != null && submarcas.getAdapter() != null);
		// sinCarga must already be true once the downloads are in. A loading dialog opened by the
		// second lookup and never dismissed would fail this check.
		assertTrue("no loading dialog is left over the vehicle screen", Pantallas.sinCarga());
	}

	@Test
	public void rechazaCodigoPostalCortoCorreosDistintosYCamposFaltantes() throws Exception {
		MainActivity main = abreFormulario();
		// The registration count is taken first so the last assertion can prove that nothing was
		// sent.
		int registros = CompraSegura.REGISTROS.size();

		// A postal code of fewer than five digits: no lookup, an error when the field is left.
		EditText cp = campo(main, R.id.cpraSegGralEdTxtCP, "0670");
		// Focus must enter the field and then leave it, because the length check runs when the
		// field loses focus. Idling lets the posted focus work run.
		cp.requestFocus();
		main.findViewById(R.id.cpraSegGralEdTxtName).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.length_5_numbers), String.valueOf(cp.getError()));
		// No lookup ran, so the colonias spinner stays disabled.
		assertFalse(main.findViewById(R.id.cpraSegGralSpinColonia).isEnabled());

		// Empty required fields and two different mails.
		EditText correo = campo(main, R.id.cpraSegGralEdTxtEmail, "luis@correo.example");
		EditText confirma = campo(main, R.id.cpraSegGralEdTxtCfrmEmail, "luis@otro.example");
		// A single click reports every failure at once: required-field errors on four fields, the
		// mismatch error on both mail fields, and two toasts. The colonia toast comes first, and
		// toast_notvalid is the latest.
		Pantallas.click(main, R.id.cpraSegGralImgVNext);
		String obligatorio = main.getString(R.string.field_necesary);
		assertEquals(obligatorio, String.valueOf(((EditText) main.findViewById(R.id.cpraSegGralEdTxtName)).getError()));
		assertEquals(obligatorio, String.valueOf(((EditText) main.findViewById(R.id.cpraSegGralEdTxtLname)).getError()));
		assertEquals(obligatorio, String.valueOf(((EditText) main.findViewById(R.id.cpraSegGralEdTxtStreet)).getError()));
		assertEquals(obligatorio, String.valueOf(((EditText) main.findViewById(R.id.cpraSegGralEdTxtNumExt)).getError()));
		assertEquals(main.getString(R.string.email_notequals), String.valueOf(correo.getError()));
		assertEquals(main.getString(R.string.email_notequals), String.valueOf(confirma.getError()));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.colonia_notselected)));
		assertEquals(main.getString(R.string.toast_notvalid), ShadowToast.getTextOfLatestToast());
		Pantallas.screen(main, FragmentCompraSeguraFormGral.class);

		// A paternal surname with digits is flagged when the field is left.
		EditText paterno = campo(main, R.id.cpraSegGralEdTxtLname, "Ort3ga");
		// The error left by the failed send is cleared first, so the only_chars error asserted
		// below can come only from the focus change.
		paterno.setError(null);
		paterno.requestFocus();
		main.findViewById(R.id.cpraSegGralEdTxtSlname).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.only_chars), String.valueOf(paterno.getError()));
		assertEquals(registros, CompraSegura.REGISTROS.size());
	}

	@Test
	public void codigoPostalDesconocidoNoDaColoniasYSalirVuelveAlMenu() throws Exception {
		MainActivity main = abreFormulario();
		// 99999 is unknown, so the spinner holds only the prompt, whose delegación is null, and
		// the derived fields stay empty.
		Spinner colonias = buscaCodigoPostal(main, "99999");
		assertEquals("only the prompt row", 1, colonias.getAdapter().getCount());
		assertNull(((ElementosCP) colonias.getAdapter().getItem(0)).getDelegacion());
		assertEquals("", Pantallas.texto(main, R.id.cpraSegGralEdTxtDelegacion));
		assertEquals("", Pantallas.texto(main, R.id.cpraSegGralEdTxtState));

		// Salir, confirmed, returns to the main screen; there Back offers to close the app.
		Pantallas.click(main, R.id.cpraSegGralImgVExit);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Pantallas.screen(main, FragmentMain.class);
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// This confirms the second dialog, the one that closes the app. isFinishing shows that the
		// activity was asked to finish.
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
