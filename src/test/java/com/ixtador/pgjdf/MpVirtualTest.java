/*
 * Robolectric tests that walk the MpVirtual complaint flow screen by screen, as a querella or an
 * acta especial. The path runs from the terms through name, address, personal data, place and
 * description of the facts, and the accused and witnesses, to the folio. Private helpers at the
 * end chain the screens (hastaNombre, hastaGenerales, hastaRobOPer) and fill each one with fixed
 * data. Tests check either the XML report recorded for a folio, read through MpVirtual.reporte, or
 * the screens' own refusals. The @Before method resets static state that would outlive a test:
 * Constantes.Borrar and two flags on the terms screens.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.mpvirtual.*;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.MpVirtual;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MpVirtualTest {

	private MainActivity main;

	@Before
	public void abre() throws Exception {
		main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// The menu runs Borrar when a section is opened from it; the main list does not.
		Constantes.Borrar();
		// enviado and Solicita are static and would otherwise keep an earlier test's state on the
		// terms screens.
		FragmentDEnuncianteTerminosQuerella.enviado = false;
		FragmentDenuncianteTerminos.Solicita = false;
	}

	@Test
	public void actaEspecialHastaFolioAgenciaConfirmadaYCodigoDeBarras() throws Exception {
		// false picks the acta especial path, with matching mail and confirmation.
		hastaGenerales(false, "lucia@correo.mx", "lucia@correo.mx");
		// Document position 6 is reported as is. The month 4 comes out as 5 in fechanacimiento,
		// since DatePicker months count from zero.
		generales(1985, 4, 10, 6);
		Pantallas.screen(main, FragmentDenuncianteLugarHechos.class);
		lugarHechos(R.id.dteHechRbCero);
		descripcion("Perdí mi cartera en el metro Insurgentes al bajar del vagón.");
		Pantallas.screen(main, FragmentDenuncianteRobOPer.class);
		// Perd marks a loss, reported as perdida 1, and the confirm dialog's positive button moves
		// on.
		Pantallas.click(main, R.id.dteRoboPerRbPerd);
		Pantallas.escribe(main, R.id.dteRoboPerEtObj, "Cartera");
		Pantallas.escribe(main, R.id.dteRoboPerEtDescrp, "Cartera café con credencial de elector");
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		Pantallas.screen(main, FragmentDenuncianteAceptAcuerdo.class);
		TextView folio = (TextView) main.findViewById(R.id.dteAceptAcuTvFolio);
		ImageView barras = (ImageView) main.findViewById(R.id.dteAceptAcuIvCodBarras);
		Spinner agencias = (Spinner) main.findViewById(R.id.dteAceptAcuSpAgencia);
		// Folio, barcode and agency list load asynchronously, so the wait needs both the barcode
		// bitmap and the spinner adapter.
		Pantallas.until(() -> barras.getDrawable() instanceof BitmapDrawable && agencias.getAdapter() != null);
		String numFolio = folio.getText().toString();
		Document reporte = MpVirtual.reporte(numFolio);
		// An acta especial is tipodenuncia 2 (the querella below is 1), and with no accused the
		// report has no indiciados element.
		assertEquals("2", valor(reporte.getDocumentElement(), "tipodenuncia"));
		Element denunciante = (Element) reporte.getElementsByTagName("denunciante").item(0);
		assertEquals("Lucia", valor(denunciante, "nombre"));
		assertEquals("06700", ((Element) denunciante.getElementsByTagName("codigopostal").item(0)).getAttribute("cp"));
		assertEquals("6", valor(denunciante, "documentoidentificacion"));
		assertEquals("10-5-1985", valor(denunciante, "fechanacimiento"));
		Element hechos = (Element) reporte.getElementsByTagName("hechos").item(0);
		assertEquals("06000", ((Element) hechos.getElementsByTagName("codigopostal").item(0)).getAttribute("cp"));
		assertTrue(valor(hechos, "narracionhechos").startsWith("Perdí mi cartera"));
		assertEquals("1", valor(reporte.getDocumentElement(), "perdida"));
		assertEquals(0, reporte.getElementsByTagName("indiciados").getLength());

		// Agency 102 (index 2 after the placeholder): its picture, then the confirmation by mail.
		ImageView mapa = (ImageView) main.findViewById(R.id.dteAceptAcuIvMapaAgen);
		agencias.setSelection(2);
		Pantallas.until(() -> mapa.getDrawable() instanceof BitmapDrawable);
		Pantallas.click(main, R.id.dteAceptAcuBtConf);
		// Each confirmation is recorded as folio, mail and agency; the test waits for this folio's
		// entry, then for the toast the confirmation shows.
		Pantallas.until(() -> MpVirtual.CONFIRMACIONES.stream().anyMatch(c -> c[0].equals(numFolio)));
		String[] conf = MpVirtual.CONFIRMACIONES.stream().filter(c -> c[0].equals(numFolio)).findFirst().get();
		assertEquals("lucia@correo.mx", conf[1]);
		assertEquals("102", conf[2]);
		Pantallas.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Gabriel Mancera"));
	}

	@Test
	public void querellaConDosIndiciadosYUnTestigoHastaFolioYCita() throws Exception {
		// Dos on the facts screen means two accused, so after RobOPer the Armas and MediaFiliacion
		// screens come for each accused in turn.
		hastaRobOPer(true, R.id.dteHechRbDos);
		Pantallas.escribe(main, R.id.dteRoboPerEtObj, "Celular");
		Pantallas.click(main, R.id.dteRoboPerIvSig);

		Pantallas.screen(main, FragmentDenuncianteArmas.class);
		Pantallas.elige(main, R.id.dteArmasSpEdo, "Ciudad de México");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Coyoacán");
		Pantallas.elige(main, R.id.dteArmasSpCol, "Del Carmen");
		// The postal code fills in after the colonia is picked and is reported as 04100.
		EditText cp = (EditText) main.findViewById(R.id.dteArmasEtCP);
		Pantallas.until(() -> cp.getText().length() > 0);
		Pantallas.escribe(main, R.id.dteArmasEtNumArmas, "1");
		Pantallas.escribe(main, R.id.dteArmasEtDesArmas, "Navaja");
		Pantallas.escribe(main, R.id.dteArmasEtNomIndi, "Raul");
		Pantallas.escribe(main, R.id.dteArmasEtApllPa, "Mendoza");
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		// Sex position 1 for the first accused.
		elige(R.id.dteMedFilSpSexo, 1);
		Pantallas.escribe(main, R.id.dteMedFilEtEdad, "30");
		Pantallas.escribe(main, R.id.dteMedFilEtApd, "El Flaco");
		Pantallas.click(main, R.id.dteMedFilIvSig);

		// Two accused: the second one's screens follow without a question.
		Pantallas.screen(main, FragmentDenuncianteArmas1.class);
		Pantallas.escribe(main, R.id.dteArmasEtNomIndi, "Jorge");
		Pantallas.escribe(main, R.id.dteArmasEtApllPa, "Salas");
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado1.class);
		elige(R.id.dteMedFilSpSexo, 2);
		Pantallas.escribe(main, R.id.dteMedFilEtEdad, "25");
		Pantallas.click(main, R.id.dteMedFilIvSig);
		// After the second accused's MediaFiliacion the dialog asks about witnesses, and yes leads
		// to the witness list.
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		Pantallas.screen(main, FragmentDenuncianteTestigo.class);
		// Adding a witness inserts a row, whose fields are filled in the row view itself once it
		// is laid out.
		Pantallas.click(main, R.id.dteTestigoBtAgre);
		ListView testigos = (ListView) main.findViewById(R.id.dteTestigoLvTestigo);
		Pantallas.until(() -> testigos.getChildCount() == 1);
		android.view.View fila = testigos.getChildAt(0);
		((EditText) fila.findViewById(R.id.dteTstNEtNom)).setText("Marta");
		((EditText) fila.findViewById(R.id.dteTstNEtApPa)).setText("Olvera");
		((EditText) fila.findViewById(R.id.dteTstNetTel)).setText("5587654321");
		Pantallas.click(main, R.id.dteTestigoIvSig);
		// Confirming sends the querella.
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		String numFolio = folioQuerella();
		assertTrue(((TextView) main.findViewById(R.id.dteActQTvAcep)).getText().toString().startsWith("Lucia Hernandez"));
		// The third appointment option is recorded in CITAS as 2 once its barcode shows.
		Pantallas.click(main, R.id.dteActQRbTres);
		ImageView barras = (ImageView) main.findViewById(R.id.dteActQIvBarras);
		Pantallas.until(() -> barras.getDrawable() instanceof BitmapDrawable);
		assertEquals(Integer.valueOf(2), MpVirtual.CITAS.get(numFolio));

		Document reporte = MpVirtual.reporte(numFolio);
		assertEquals("1", valor(reporte.getDocumentElement(), "tipodenuncia"));
		assertEquals("true", valor(reporte.getDocumentElement(), "aplicaracuerdo"));
		// getElementsByTagName searches in document order, so the first nombre, descripcion and
		// apodoalias under indiciados belong to the first accused; the second accused sits in the
		// nested indiciado element.
		Element indiciados = (Element) reporte.getElementsByTagName("indiciados").item(0);
		assertEquals("Raul", ((Element) indiciados.getElementsByTagName("nombre").item(0)).getAttribute("value"));
		assertEquals("Navaja", valor(indiciados, "descripcion"));
		assertEquals("04100", ((Element) indiciados.getElementsByTagName("codigopostal").item(0)).getAttribute("cp"));
		assertEquals("El Flaco", valor(indiciados, "apodoalias"));
		Element segundo = (Element) indiciados.getElementsByTagName("indiciado").item(0);
		assertEquals("Jorge", valor(segundo, "nombre"));
		assertEquals("2", valor(segundo, "sexo"));
		assertEquals("25", valor(segundo, "edad"));
		Element testigo = (Element) reporte.getElementsByTagName("testigo").item(0);
		assertEquals("Marta", valor(testigo, "nombre"));
		assertEquals("Olvera", valor(testigo, "apellidopaterno"));
		assertEquals("5587654321", valor(testigo, "telefono"));
		// Exactly one testigo element, for the single row that was added.
		assertEquals(1, reporte.getElementsByTagName("testigo").getLength());
	}

	@Test
	public void numeroDeIndiciadosYTestigosEligenLaSiguientePantalla() throws Exception {
		// No accused: RobOPer asks about witnesses; adding one opens the witness list.
		hastaRobOPer(true, R.id.dteHechRbCero);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Pantallas.screen(main, FragmentDenuncianteTestigo.class);
		// Leaving from the witness list, confirmed, returns to the main list, so the next walk
		// starts from there.
		Pantallas.click(main, R.id.dteTestigoIvSalir);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Pantallas.screen(main, FragmentMain.class);

		// One accused: Armas and MediaFiliacion, then the question; sending skips the witnesses.
		hastaRobOPer(true, R.id.dteHechRbUno);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas.class);
		Pantallas.escribe(main, R.id.dteArmasEtNomIndi, "Raul");
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		Pantallas.click(main, R.id.dteMedFilIvSig);
		// No to witnesses, then yes to send.
		Pantallas.confirmar(DialogInterface.BUTTON_NEGATIVE);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Document reporte = MpVirtual.reporte(folioQuerella());
		// One accused gives an indiciados element with no nested indiciado, and the report has no
		// testigos element.
		assertEquals(1, reporte.getElementsByTagName("indiciados").getLength());
		assertEquals(0, reporte.getElementsByTagName("indiciado").getLength());
		assertEquals(0, reporte.getElementsByTagName("testigos").getLength());
	}

	@Test
	public void rechazaCorreoDistintoMenorDeEdadYSinDocumento() throws Exception {
		hastaNombre(true);
		nombre("pedro@correo.mx", "pedro@otro.mx");
		Pantallas.click(main, R.id.dteBsqIvSig);
		// A mismatched confirmation puts an error on that field, shows confirmar_correo and stays
		// on the name screen.
		assertEquals("No concuerda correo", ((EditText) main.findViewById(R.id.dteNomEtConfMail)).getError().toString());
		assertEquals(main.getString(R.string.confirmar_correo), ShadowToast.getTextOfLatestToast());
		Pantallas.screen(main, FragmentDenuncianteNombre.class);
		Pantallas.escribe(main, R.id.dteNomEtConfMail, "pedro@correo.mx");
		Pantallas.escribe(main, R.id.dteNomEtNom, "Pedro");
		Pantallas.click(main, R.id.dteBsqIvSig);
		direccion();

		Pantallas.screen(main, FragmentDenuncianteGenerales.class);
		Calendar hoy = Calendar.getInstance();
		// A birth on the first day of the year sixteen years back is under age and is refused with
		// debe_ser_mayor.
		fecha(R.id.dteGralDpFecha, hoy.get(Calendar.YEAR) - 16, 0, 1);
		Pantallas.click(main, R.id.dteGralIvSig);
		assertEquals(main.getString(R.string.debe_ser_mayor), ShadowToast.getTextOfLatestToast());
		// An adult date passes the age check, but with no document chosen the screen stays put
		// with documento_identificacion.
		fecha(R.id.dteGralDpFecha, 1990, 2, 3);
		Pantallas.click(main, R.id.dteGralIvSig);
		assertEquals(main.getString(R.string.documento_identificacion), ShadowToast.getTextOfLatestToast());
		Pantallas.screen(main, FragmentDenuncianteGenerales.class);
	}

	@Test
	public void otroEstadoTraeSusColoniasYSuCodigoPostalEnAmbosIndiciados() throws Exception {
		hastaRobOPer(true, R.id.dteHechRbDos);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas.class);
		// Both accused screens must load another state's colonias and postal code.
		azcapotzalcoYLuegoMorelos();
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		Pantallas.click(main, R.id.dteMedFilIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas1.class);
		azcapotzalcoYLuegoMorelos();
	}

	@Test
	public void mediaFiliacionConservaLoElegidoAlVolverAAmbasPantallas() throws Exception {
		hastaRobOPer(true, R.id.dteHechRbDos);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas.class);
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		// Position 2 is Femenino on the first visit and is reported as sexo 2.
		elige(R.id.dteMedFilSpSexo, 2);
		// Verdes, then back to the prompt in the same visit.
		elige(R.id.dteMedFilSpColOjos, 3);
		elige(R.id.dteMedFilSpColOjos, 0);
		Pantallas.click(main, R.id.dteMedFilIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas1.class);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the screen, the saved choice is listed first, ahead of the prompt, and is
		// selected. The eye colour that was picked and then undone stays on the prompt and is
		// reported as 0.
		assertEquals(Arrays.asList("Femenino", "-- SELECCIONAR --", "Masculino"), opciones(R.id.dteMedFilSpSexo));
		assertEquals("Femenino", ((Spinner) main.findViewById(R.id.dteMedFilSpSexo)).getSelectedItem());
		assertEquals("-- SELECCIONAR --", ((Spinner) main.findViewById(R.id.dteMedFilSpColOjos)).getSelectedItem());
		Pantallas.click(main, R.id.dteMedFilIvSig);

		Pantallas.screen(main, FragmentDenuncianteArmas1.class);
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado1.class);
		// Position 1 on the second accused's screen is Masculino, reported as 1 in the nested
		// indiciado.
		elige(R.id.dteMedFilSpSexo, 1);
		Pantallas.click(main, R.id.dteMedFilIvSig);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Pantallas.screen(main, FragmentDenuncianteTestigo.class);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado1.class);
		// Idling lets the restored selection be applied before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Masculino", ((Spinner) main.findViewById(R.id.dteMedFilSpSexo)).getSelectedItem());
		Pantallas.click(main, R.id.dteMedFilIvSig);
		// No witnesses, then send.
		Pantallas.confirmar(DialogInterface.BUTTON_NEGATIVE);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		Document reporte = MpVirtual.reporte(folioQuerella());
		assertEquals("2", valor(reporte.getDocumentElement(), "sexo"));
		assertEquals("0", valor(reporte.getDocumentElement(), "colorojos"));
		Element segundo = (Element) reporte.getElementsByTagName("indiciado").item(0);
		assertEquals("1", valor(segundo, "sexo"));
	}

	@Test
	public void girarLaPantallaMientrasDescargaNoCierraLaApp() throws Exception {
		hastaRobOPer(true, R.id.dteHechRbDos);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas.class);
		Pantallas.until(Pantallas::sinCarga);
		Pantallas.click(main, R.id.dteArmasIvSig);
		Pantallas.screen(main, FragmentDenuncianteMediaFiliacionIndiciado.class);
		// The states list of the second accused is held back until the screen has turned.
		List<Runnable> descargas = new ArrayList<Runnable>();
		// AsyncTasks are queued in descargas instead of running, so exactly one download is
		// pending when Armas1 appears.
		ShadowPausedAsyncTask.overrideExecutor(descargas::add);
		Pantallas.click(main, R.id.dteMedFilIvSig);
		Pantallas.screen(main, FragmentDenuncianteArmas1.class);
		assertEquals(1, descargas.size());
		// The activity is recreated, as on a rotation, before the held download runs; running it
		// afterwards must still let loading end.
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < descargas.size(); i++) {
			descargas.get(i).run();
		}
		Pantallas.until(Pantallas::sinCarga);
	}

	@Test
	public void nombreAceptaElCorreoDeVueltaYConservaLosDatosSiNoSale() throws Exception {
		hastaNombre(true);
		nombre("lucia@correo.mx", "lucia@correo.mx");
		Pantallas.click(main, R.id.dteBsqIvSig);
		Pantallas.screen(main, FragmentDenuncianteDireccion.class);
		Pantallas.until(Pantallas::sinCarga);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenuncianteNombre.class);
		// Back on the screen, the restored mail goes on without typing it again.
		Pantallas.click(main, R.id.dteBsqIvSig);
		Pantallas.screen(main, FragmentDenuncianteDireccion.class);
		Pantallas.until(Pantallas::sinCarga);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenuncianteNombre.class);

		// Exit, then No: the data is still there after leaving the app and coming back.
		Pantallas.click(main, R.id.dteBsqIvSalir);
		// No keeps the user on the name screen; vuelve then stops and restarts the activity, and
		// the fields must still hold what was typed.
		Pantallas.confirmar(DialogInterface.BUTTON_NEGATIVE);
		vuelve();
		assertEquals("lucia@correo.mx", Pantallas.texto(main, R.id.dteNomEtMail));
		assertEquals("Lucia", Pantallas.texto(main, R.id.dteNomEtNom));
		assertEquals("Ruiz", Pantallas.texto(main, R.id.dteNomEtApllMa));
	}

	@Test
	public void direccionConservaElTelefonoYRechazaLaCalleInvalidaDeVuelta() throws Exception {
		hastaNombre(true);
		nombre("lucia@correo.mx", "lucia@correo.mx");
		Pantallas.click(main, R.id.dteBsqIvSig);
		romaNorte();
		// The street now contains a digit, which the screen refuses later.
		Pantallas.escribe(main, R.id.dteDirEtCalle, "Orizaba 25");
		Pantallas.escribe(main, R.id.dteDirEtNExt, "25");
		Pantallas.escribe(main, R.id.dteDirEtTel, "5512345678");
		vuelve();
		Pantallas.until(Pantallas::sinCarga);
		// Only the digits are compared, so any formatting the field adds does not matter.
		assertEquals("5512345678", Pantallas.texto(main, R.id.dteDirEtTel).replaceAll("\\D", ""));

		// Back and on again: the restored street, with a digit, still stops Sig.
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenuncianteNombre.class);
		Pantallas.click(main, R.id.dteBsqIvSig);
		Pantallas.screen(main, FragmentDenuncianteDireccion.class);
		EditText cp = (EditText) main.findViewById(R.id.dteDirEtCP);
		// Wait for the postal code to be restored and loading to end before pressing Sig.
		Pantallas.until(() -> cp.getText().length() > 0 && Pantallas.sinCarga());
		assertEquals("Orizaba 25", Pantallas.texto(main, R.id.dteDirEtCalle));
		Pantallas.click(main, R.id.dteDirIvSig);
		// The fragment in MainFragmentManager is still the address screen, so Sig did not move on.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.MainFragmentManager) instanceof FragmentDenuncianteDireccion);
	}

	@Test
	public void otroEstadoTraeSusColoniasYSuCodigoPostal() throws Exception {
		hastaNombre(true);
		nombre("lucia@correo.mx", "lucia@correo.mx");
		Pantallas.click(main, R.id.dteBsqIvSig);
		EditText cp = romaNorte();

		// Atlautla (México) has Cuauhtémoc's municipality id, 15, and its colonia Roma Norte's, 152.
		Pantallas.elige(main, R.id.dteDirSpEdo, "México");
		Pantallas.elige(main, R.id.dteDirSpDlgMun, "Atlautla");
		Spinner colonias = (Spinner) main.findViewById(R.id.dteDirSpCol);
		// Item 1 of the colonias adapter must be Atlautla's colonia rather than Roma Norte, even
		// though the ids match; getD gives its text.
		assertEquals("San Juan Tehuixtitlán", ((Elementos) colonias.getAdapter().getItem(1)).getD());
		Pantallas.elige(main, R.id.dteDirSpCol, "San Juan Tehuixtitlán");
		Pantallas.until(() -> cp.getText().length() > 0);
		assertEquals("56970", cp.getText().toString());
	}

	@Test
	public void querellaGuardaLaHoraDeLosHechosYLaCitaAlVolverALaApp() throws Exception {
		hastaGenerales(true, "lucia@correo.mx", "lucia@correo.mx");
		generales(1985, 4, 10, 6);
		Pantallas.screen(main, FragmentDenuncianteLugarHechos.class);
		TimePicker hora = (TimePicker) main.findViewById(R.id.dteHechTpHora);
		// 12:05 is reported as 12:05 PM in horahechos.
		hora.setCurrentHour(12);
		hora.setCurrentMinute(5);
		lugarHechos(R.id.dteHechRbCero);
		descripcion("Me quitaron el celular en la calle Madero.");
		Pantallas.screen(main, FragmentDenuncianteRobOPer.class);
		Pantallas.click(main, R.id.dteRoboPerIvSig);
		// No witnesses, then send.
		Pantallas.confirmar(DialogInterface.BUTTON_NEGATIVE);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		String numFolio = folioQuerella();
		Element hechos = (Element) MpVirtual.reporte(numFolio).getElementsByTagName("hechos").item(0);
		assertEquals("12:05 PM", valor(hechos, "horahechos"));
		Pantallas.click(main, R.id.dteActQRbTres);
		ImageView barras = (ImageView) main.findViewById(R.id.dteActQIvBarras);
		Pantallas.until(() -> barras.getDrawable() instanceof BitmapDrawable);

		// Back from another app: the chosen appointment is not sent again as 0.
		vuelve();
		Pantallas.until(Pantallas::sinCarga);
		// CITAS still holds 2 for this folio, and the last toast is not the appointment error.
		assertEquals(Integer.valueOf(2), MpVirtual.CITAS.get(numFolio));
		assertNotEquals("Error, no se pudo asignar cita. Favor de intentarlo m\u00e1s tarde.", ShadowToast.getTextOfLatestToast());

		// The side menu starts over: Back in the new section no longer asks to leave the querella.
		Pantallas.click(main, R.id.MainIvHeaderIzq);
		Pantallas.clickRow((ListView) main.findViewById(R.id.menuLv), 1);
		Pantallas.screen(main, FragmentMPVirtual.class);
		main.onBackPressed();
		Pantallas.screen(main, FragmentMain.class);
	}

	// ---- steps through the screens ----

	private void hastaNombre(boolean querella) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.MainLv);
		// Row 1 of the main list opens the section; querella chooses between the two complaint
		// types, and the Solicita checkbox is ticked before Sig.
		Pantallas.clickRow(list, 1);
		Pantallas.screen(main, FragmentMPVirtual.class);
		Pantallas.click(main, querella ? R.id.dteMpVIvQuere : R.id.dteMpVIvActEsp);
		Pantallas.screen(main, FragmentDenuncianteTerminos.class);
		Pantallas.click(main, R.id.dteTermCbSolicita);
		Pantallas.click(main, R.id.dteTermIvSig);
		Pantallas.screen(main, FragmentDenuncianteNombre.class);
	}

	private void hastaGenerales(boolean querella, String correo, String confirmacion) throws Exception {
		hastaNombre(querella);
		nombre(correo, confirmacion);
		Pantallas.click(main, R.id.dteBsqIvSig);
		direccion();
		Pantallas.screen(main, FragmentDenuncianteGenerales.class);
	}

	private void hastaRobOPer(boolean querella, int denunciados) throws Exception {
		// The applicant data is fixed; denunciados is the radio button id for the number of
		// accused, which decides the screens that follow RobOPer.
		hastaGenerales(querella, "lucia@correo.mx", "lucia@correo.mx");
		generales(1985, 4, 10, 6);
		Pantallas.screen(main, FragmentDenuncianteLugarHechos.class);
		lugarHechos(denunciados);
		descripcion("Me quitaron el celular en la calle Madero.");
		Pantallas.screen(main, FragmentDenuncianteRobOPer.class);
	}

	private void nombre(String correo, String confirmacion) {
		Pantallas.escribe(main, R.id.dteNomEtMail, correo);
		Pantallas.escribe(main, R.id.dteNomEtConfMail, confirmacion);
		Pantallas.escribe(main, R.id.dteNomEtNom, "Lucia");
		Pantallas.escribe(main, R.id.dteNomEtApllPa, "Hernandez");
		Pantallas.escribe(main, R.id.dteNomEtApllMa, "Ruiz");
	}

	/** Ciudad de México, Cuauhtémoc, Roma Norte (06700), Orizaba 25. */
	private void direccion() throws Exception {
		romaNorte();
		// A street without digits, which the address screen accepts.
		Pantallas.escribe(main, R.id.dteDirEtCalle, "Orizaba");
		Pantallas.escribe(main, R.id.dteDirEtNExt, "25");
		Pantallas.escribe(main, R.id.dteDirEtTel, "5512345678");
		Pantallas.click(main, R.id.dteDirIvSig);
	}

	/** On the address screen, picks Ciudad de México, Cuauhtémoc, Roma Norte and waits for its postal code. */
	private EditText romaNorte() throws Exception {
		Pantallas.screen(main, FragmentDenuncianteDireccion.class);
		Pantallas.elige(main, R.id.dteDirSpEdo, "Ciudad de México");
		Pantallas.elige(main, R.id.dteDirSpDlgMun, "Cuauhtémoc");
		Pantallas.elige(main, R.id.dteDirSpCol, "Roma Norte");
		// The postal code fills in asynchronously after the colonia, and waiting for it keeps the
		// next step from reading an empty field.
		EditText cp = (EditText) main.findViewById(R.id.dteDirEtCP);
		Pantallas.until(() -> cp.getText().length() > 0);
		assertEquals("06700", cp.getText().toString());
		return cp;
	}

	private void generales(int anio, int mes, int dia, int documento) throws Exception {
		// mes is zero-based, as DatePicker expects, and documento is a spinner position.
		fecha(R.id.dteGralDpFecha, anio, mes, dia);
		elige(R.id.dteGralSpDocIde, documento);
		Pantallas.escribe(main, R.id.dteGralEtNFolio, "HERL850510");
		Pantallas.click(main, R.id.dteGralIvSig);
		Pantallas.screen(main, FragmentDenuncianteTerminos2.class);
		Pantallas.click(main, R.id.dteTerm2IvSig);
	}

	/** Cuauhtémoc, Centro (06000), Madero, a past date; the radio button gives the number of accused. */
	private void lugarHechos(int denunciados) throws Exception {
		// Only the municipality and colonia are picked here, with no state; the postal code then
		// fills in asynchronously.
		Pantallas.elige(main, R.id.dteHechSpDlgMun, "Cuauhtémoc");
		Pantallas.elige(main, R.id.dteHechSpCol, "Centro");
		EditText cp = (EditText) main.findViewById(R.id.dteHechEtCP);
		Pantallas.until(() -> cp.getText().length() > 0);
		Pantallas.escribe(main, R.id.dteHechEtCalle, "Madero");
		Pantallas.escribe(main, R.id.dteHechEtNum, "10");
		// Month 6 is the seventh month, since DatePicker months count from zero.
		fecha(R.id.dteHechTpFecha, 2023, 6, 14);
		Pantallas.click(main, denunciados);
		Pantallas.click(main, R.id.dteHechIvSig);
	}

	private void descripcion(String hechos) throws Exception {
		Pantallas.screen(main, FragmentDenuncianteDescripcionHechos.class);
		Pantallas.escribe(main, R.id.dteDescHechEtHechos, hechos);
		Pantallas.click(main, R.id.dteDescHechIvSig);
	}

	/** Ciudad de México, Azcapotzalco (2), then Morelos, whose municipality 2 has colonias and postal codes of its own. */
	private void azcapotzalcoYLuegoMorelos() throws Exception {
		Pantallas.elige(main, R.id.dteArmasSpEdo, "Ciudad de México");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Azcapotzalco");
		Pantallas.elige(main, R.id.dteArmasSpCol, "Centro de Azcapotzalco");
		assertEquals("02000", Pantallas.texto(main, R.id.dteArmasEtCP));
		Pantallas.elige(main, R.id.dteArmasSpEdo, "Morelos");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Atlatlahucan");
		Spinner colonias = (Spinner) main.findViewById(R.id.dteArmasSpCol);
		assertEquals("Atlatlahucan Centro", ((Elementos) colonias.getAdapter().getItem(1)).getD());
		Pantallas.elige(main, R.id.dteArmasSpCol, "Atlatlahucan Centro");
		assertEquals("62840", Pantallas.texto(main, R.id.dteArmasEtCP));
	}

	/** The entries a spinner offers, in order. */
	private List<String> opciones(int id) {
		Spinner s = (Spinner) main.findViewById(id);
		List<String> opciones = new ArrayList<String>();
		// Each item is cast to String, so this suits spinners whose adapter holds strings, not
		// Elementos.
		for (int i = 0; i < s.getCount(); i++) {
			opciones.add((String) s.getItemAtPosition(i));
		}
		return opciones;
	}

	/** Picks a position once the spinner's list has come. */
	private void elige(int id, int posicion) throws Exception {
		Spinner s = (Spinner) main.findViewById(id);
		// Waits until the adapter exists, has more than posicion entries and loading has ended;
		// after the selection it waits again for whatever the selection started.
		Pantallas.until(() -> s.getAdapter() != null && s.getAdapter().getCount() > posicion && Pantallas.sinCarga());
		s.setSelection(posicion);
		Pantallas.until(Pantallas::sinCarga);
	}

	/** Moves the picker away first, so that its listener fires even when the date is the same. */
	private void fecha(int id, int anio, int mes, int dia) {
		DatePicker dp = (DatePicker) main.findViewById(id);
		dp.updateDate(anio - 1, mes, dia);
		dp.updateDate(anio, mes, dia);
		// Idling runs the listeners the two updates posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user switches to another app and comes back: the activity stops and starts again. */
	/** Waits on the querella screen for the folio that the server gave and returns it. */
	private String folioQuerella() throws InterruptedException {
		Pantallas.screen(main, FragmentDEnuncianteTerminosQuerella.class);
		TextView folio = (TextView) main.findViewById(R.id.dtnInstTvNt);
		// The folio TextView fills in when the server answers, and an empty text means the test is
		// still waiting.
		Pantallas.until(() -> folio.getText().length() > 0);
		return folio.getText().toString();
	}

	private void vuelve() {
		// Pause, stop, restart, start and resume, in that order, is the lifecycle of leaving the
		// app and coming back; idling afterwards runs the work it posted.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnRestart(main);
		instrumentation.callActivityOnStart(main);
		instrumentation.callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String valor(Element parent, String tag) {
		// Takes the first element with the tag, in document order, and returns its value
		// attribute. A missing tag makes item(0) null and the call fails, so the tests check
		// absence with getLength instead.
		return ((Element) parent.getElementsByTagName(tag).item(0)).getAttribute("value");
	}
}
