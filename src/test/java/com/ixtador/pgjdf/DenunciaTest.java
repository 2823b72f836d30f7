/*
 * Robolectric tests for the denuncia flow: the place of the events, the narrative, the weapons and
 * responsible-person screen, the physical description, the vehicle and the photo screen. They
 * check both the validation on screen and the XML each report sends, which is read back by folio
 * from DenunciaAnonima.DENUNCIAS with XPath. The @Before method opens the flow from main-list row
 * 0 and passes the intro screen, so every test starts on FragmentDenunciaLugHech. lugarDeLosHechos
 * fills that screen with fixed values. Some tests point a service URL in the preferences at a
 * /nada path to make that request fail, then restore it.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaArmas;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaImagen;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaLugHech;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaMediaFiliacion;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaNarra;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaVehiculo;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.tools.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.xml.xpath.XPathFactory;

import standin.DenunciaAnonima;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DenunciaTest {

	private MainActivity main;

	@Before
	public void abrirDenuncia() throws Exception {
		main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// Borrar is called before the flow opens. The flags checked later, PantallaActiva, Hora,
		// enviado and ImagenCargada, are static and outlive each activity.
		Constantes.Borrar();
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 0);
		Pantallas.screen(main, FragmentDenunciaDenc.class);
		// PantallaActiva is true while the intro screen shows and false once it has been left, as
		// the check after Next shows.
		assertTrue(FragmentDenunciaDenc.PantallaActiva);
		Pantallas.click(main, R.id.denAnoDencIvSigui);
		Pantallas.screen(main, FragmentDenunciaLugHech.class);
		assertTrue(!FragmentDenunciaDenc.PantallaActiva);
	}

	@Test
	public void denunciaConResponsableYVehiculoLlegaAlFolioYLaFoto() throws Exception {
		lugarDeLosHechos();

		Pantallas.escribe(main, R.id.denAnoNarrEtBrNarr, "Dos personas asaltaron una tienda y huyeron en un auto blanco.");
		Pantallas.click(main, R.id.denAnoNarrCbResp);
		Pantallas.click(main, R.id.denAnoNarrCbVehiq);
		// With both boxes ticked, the flow goes to the weapons and responsible-person screen and
		// later to the vehicle screen.
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);

		Pantallas.screen(main, FragmentDenunciaArmas.class);
		// Ids repeat across states and municipalities: each pick still brings its own colonias and
		// postal code.
		Pantallas.elige(main, R.id.dteArmasSpEdo, "Ciudad de México");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Cuauhtémoc");
		Pantallas.elige(main, R.id.dteArmasSpCol, "Roma Norte");
		// Each wait holds until the chosen colonia's postal code is shown, before the next state
		// is picked.
		Pantallas.until(() -> "06700".equals(Pantallas.texto(main, R.id.dteArmasEtCP)));
		Pantallas.elige(main, R.id.dteArmasSpEdo, "México");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Atlautla");
		Pantallas.elige(main, R.id.dteArmasSpCol, "San Juan Tehuixtitlán");
		Pantallas.until(() -> "56970".equals(Pantallas.texto(main, R.id.dteArmasEtCP)));
		Pantallas.elige(main, R.id.dteArmasSpEdo, "México");
		Pantallas.elige(main, R.id.dteArmasSpDelg, "Naucalpan de Juárez");
		Pantallas.elige(main, R.id.dteArmasSpCol, "El Mirador");
		// Only the last of the three picks, El Mirador with 53050, is the one sent, as the
		// indiciados postal code check below shows.
		Pantallas.until(() -> "53050".equals(Pantallas.texto(main, R.id.dteArmasEtCP)));
		Pantallas.escribe(main, R.id.dteArmasEtNumArmas, "1");
		Pantallas.escribe(main, R.id.dteArmasEtDesArmas, "Navaja");
		Pantallas.escribe(main, R.id.dteArmasEtNomIndi, "Juan");
		Pantallas.escribe(main, R.id.dteArmasEtApllPa, "Pérez");
		Pantallas.escribe(main, R.id.dteArmasEtApllMa, "López");
		Pantallas.escribe(main, R.id.dteArmasEtDirCalle, "Av. Juárez 12");
		Pantallas.click(main, R.id.dteArmasIvSig);

		Pantallas.screen(main, FragmentDenunciaMediaFiliacion.class);
		Pantallas.elige(main, R.id.dteMedFilSpSexo, "Masculino");
		Pantallas.escribe(main, R.id.dteMedFilEtEdad, "30");
		Pantallas.escribe(main, R.id.dteMedFilEtAltura, "170");
		Pantallas.escribe(main, R.id.dteMedFilEtApd, "El Güero");
		Pantallas.click(main, R.id.dteMedFilIvSig);

		// Back on the responsible person's screen, the chosen sex is still shown and sent, and
		// the prompt is still one of the options.
		Pantallas.screen(main, FragmentDenunciaVehiculo.class);
		// Waits for the vehicle screen to finish loading before going back, so no loading dialog
		// is left over the previous screen.
		Pantallas.until(Pantallas::sinCarga);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenunciaMediaFiliacion.class);
		Spinner sexo = (Spinner) main.findViewById(R.id.dteMedFilSpSexo);
		assertEquals("Masculino", sexo.getSelectedItem());
		assertEquals("-- SELECCIONAR --", sexo.getAdapter().getItem(1));
		Pantallas.click(main, R.id.dteMedFilIvSig);

		Pantallas.screen(main, FragmentDenunciaVehiculo.class);
		Pantallas.elige(main, R.id.denAnoVhSpMarca, "NISSAN");
		Pantallas.elige(main, R.id.denAnoVhSpSbmrk, "TSURU");
		Pantallas.elige(main, R.id.denAnoVhSpColor, "BLANCO");
		Pantallas.escribe(main, R.id.denAnoVhEtPlacas, "ABC1234");
		Pantallas.escribe(main, R.id.denAnoVhEtModelo, "2010");
		Pantallas.click(main, R.id.denAnoVhIvEnvDn);
		// Sending asks for confirmation. The positive button sends the report and moves to the
		// photo screen.
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);

		String folio = folio();
		assertTrue(FragmentDenunciaImagen.enviado);
		Document d = DenunciaAnonima.DENUNCIAS.get(folio);
		assertEquals("Añil", valor(d, "/denuncia/hechos/calle/@value"));
		assertEquals("06700", valor(d, "/denuncia/hechos/domicilio/codigopostal/@cp"));
		assertEquals("152", valor(d, "/denuncia/hechos/domicilio/codigopostal/@idasentamiento"));
		// The date picked as 2024, month 2, day 15 is sent as 15-3-2024, because DatePicker months
		// start at 0 and neither day nor month is zero-padded.
		assertEquals("15-3-2024", valor(d, "/denuncia/hechos/fecha/@value"));
		// 10:05 is sent as 10:5 AM: the minutes are not padded, and the 12-hour form is used.
		assertEquals("10:5 AM", valor(d, "/denuncia/hechos/horahechos/@value"));
		assertEquals("Juan", valor(d, "/denuncia/indiciados/nombre/@value"));
		assertEquals("53050", valor(d, "/denuncia/indiciados/domicilio/codigopostal/@cp"));
		assertEquals("Navaja", valor(d, "/denuncia/indiciados/armas/descripcion/@value"));
		// Masculino is sent as 1.
		assertEquals("1", valor(d, "/denuncia/indiciados/mediafiliacion/sexo/@value"));
		assertEquals("El Güero", valor(d, "/denuncia/indiciados/mediafiliacion/apodoalias/@value"));
		assertEquals("ABC1234", valor(d, "/denuncia/vehiculos/placas/@value"));
		// NISSAN is sent as marca 1, TSURU as submarca 11 and BLANCO as color 1.
		assertEquals("1", valor(d, "/denuncia/vehiculos/marca/@value"));
		assertEquals("11", valor(d, "/denuncia/vehiculos/submarca/@value"));
		assertEquals("1", valor(d, "/denuncia/vehiculos/color/@value"));

		// Sending before choosing asks for a photo; then one photo is picked and sent with the folio.
		Pantallas.click(main, R.id.denAnoImgIvEnviar);
		assertEquals(main.getString(R.string.foto_primero), ShadowToast.getTextOfLatestToast());
		// The bytes are arbitrary; the test only checks that they reach the server unchanged.
		byte[] foto = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4 };
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// registerInputStream makes the content URI readable through the activity's resolver, so
		// the picked photo loads without a media store.
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(foto));
		Pantallas.click(main, R.id.denAnoImgIvElegir);
		// Elegir starts a chooser for a result. The test answers it with RESULT_OK and the URI as
		// data.
		ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pedido.intent.getAction());
		shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Pantallas.until(() -> FragmentDenunciaImagen.ImagenCargada);
		Pantallas.click(main, R.id.denAnoImgIvEnviar);
		// contadorEnviosImagen counts the photos sent. Reaching 1 means this photo went, and the
		// stored bytes under the folio must match it.
		Pantallas.until(() -> FragmentDenunciaImagen.contadorEnviosImagen == 1);
		assertTrue(Arrays.equals(foto, DenunciaAnonima.FOTOS.get(folio).get(0)));
	}

	@Test
	public void lugarRechazaHoraFuturaYFaltaDeColoniaOCalle() throws Exception {
		// ahora is read before the zone is changed, so its fields are in the real zone, and the
		// offset below is built from them.
		Calendar ahora = Calendar.getInstance();
		// Example: with a run at 15:20, the new offset is the real offset plus (12 - 15) hours
		// minus 20 minutes, which is 3 h 20 min less. The default clock then reads 12:00 on the
		// same date, and a run at 00:10 is shifted forward to 12:00 the same way.
		TimeZone zona = TimeZone.getDefault();
		// The picker allows no later day, so the clock reads noon of the same day: an hour later
		// is a future moment today at any hour the test runs.
		TimeZone.setDefault(new SimpleTimeZone(zona.getOffset(ahora.getTimeInMillis())
				+ (12 - ahora.get(Calendar.HOUR_OF_DAY)) * 3600000 - ahora.get(Calendar.MINUTE) * 60000, "Mediodia"));
		DatePicker fecha = (DatePicker) main.findViewById(R.id.denAnoLugHechDtFecha);
		try {
			// The date is set to today in the real zone, which is also today on the shifted noon
			// clock.
			fecha.updateDate(ahora.get(Calendar.YEAR), ahora.get(Calendar.MONTH), ahora.get(Calendar.DATE));
			((TimePicker) main.findViewById(R.id.denAnoLugHechTpHra)).setHour(13);
			Pantallas.click(main, R.id.denAnoLugHechIvSigui);
			// 13:00 today is later than the noon clock, so the hour is rejected with this toast.
			assertEquals("Hora invalido", ShadowToast.getTextOfLatestToast());
		} finally {
			// The zone is restored in finally so a failed assertion cannot leave later tests on
			// the shifted clock.
			TimeZone.setDefault(zona);
		}

		// March 15, 2024 is month index 2 and lies in the past, so the hour no longer blocks the
		// later checks.
		fecha.updateDate(2024, 2, 15);
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		// The checks run in order. With no municipality chosen, the latest toast names the
		// municipality, and the colonia check is reached only after one is chosen.
		assertEquals("Favor de elegir un Municipio o Delegación", ShadowToast.getTextOfLatestToast());

		Pantallas.elige(main, R.id.denAnoLugHechSpDelg, "Coyoacán");
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		assertEquals("Favor de elegir una Colonia", ShadowToast.getTextOfLatestToast());

		Pantallas.elige(main, R.id.denAnoLugHechSpCol, "Del Carmen");
		Pantallas.until(() -> "04100".equals(Pantallas.texto(main, R.id.denAnoLugHechEtCP)));
		// The street is still empty, so the click leaves the screen where it is.
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		Pantallas.screen(main, FragmentDenunciaLugHech.class);
		Pantallas.escribe(main, R.id.denAnoLugHechETCalle, "Calle #5");
		// A # in the street puts an error on the field as soon as it is typed, and Next stays on
		// the screen.
		assertNotNull(((EditText) main.findViewById(R.id.denAnoLugHechETCalle)).getError());
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		Pantallas.screen(main, FragmentDenunciaLugHech.class);
		Pantallas.escribe(main, R.id.denAnoLugHechETCalle, "Peña Pobre");
		// Letters with accents pass the check, so the error clears.
		assertNull(((EditText) main.findViewById(R.id.denAnoLugHechETCalle)).getError());
		// Midnight and noon are 12 AM and 12 PM.
		((TimePicker) main.findViewById(R.id.denAnoLugHechTpHra)).setHour(0);
		((TimePicker) main.findViewById(R.id.denAnoLugHechTpHra)).setMinute(30);
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		Pantallas.screen(main, FragmentDenunciaNarra.class);
		assertEquals("12:30 AM", FragmentDenunciaLugHech.Hora);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenunciaLugHech.class);
		// Going back rebuilds the screen, which loads the postal code again. The wait keeps the
		// next click from arriving before it.
		Pantallas.until(() -> "04100".equals(Pantallas.texto(main, R.id.denAnoLugHechEtCP)));
		((TimePicker) main.findViewById(R.id.denAnoLugHechTpHra)).setHour(12);
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		Pantallas.screen(main, FragmentDenunciaNarra.class);
		assertEquals("12:30 PM", FragmentDenunciaLugHech.Hora);
	}

	@Test
	public void lugarSinCodigoPostalDelServidorAvisaYSale() throws Exception {
		Pantallas.elige(main, R.id.denAnoLugHechSpDelg, "Azcapotzalco");
		// service_info is the URL the postal-code request uses here. It is saved first and
		// restored in finally, so later tests use the working URL.
		String servicio = Tools.getSharedPreferences(main).getString("service_info", "");
		Tools.getSharedPreferences(main).edit().putString("service_info", StandInServer.BASE + "/nada").commit();
		try {
			// Choosing the colonia starts the request against the /nada URL. The restore
			// afterwards affects only later requests.
			Pantallas.elige(main, R.id.denAnoLugHechSpCol, "San Álvaro");
		} finally {
			Tools.getSharedPreferences(main).edit().putString("service_info", servicio).commit();
		}
		assertEquals("No se pudo conectar con el servidor",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The dialog's neutral button leaves the flow and returns to the intro screen.
		Pantallas.confirmar(DialogInterface.BUTTON_NEUTRAL);
		Pantallas.screen(main, FragmentDenunciaDenc.class);
	}

	@Test
	public void vehiculoGiradoMientrasDescargaNoSeCae() throws Exception {
		lugarDeLosHechos();
		Pantallas.escribe(main, R.id.denAnoNarrEtBrNarr, "Se llevaron un auto.");
		Pantallas.click(main, R.id.denAnoNarrCbVehiq);
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		Pantallas.screen(main, FragmentDenunciaVehiculo.class);
		Pantallas.elige(main, R.id.denAnoVhSpMarca, "NISSAN");

		// The sub-brands download is held until the screen has been turned, then answers.
		List<Runnable> descargas = new ArrayList<Runnable>();
		// Async tasks are queued instead of run, so the submarcas download for the second marca
		// waits while the activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(descargas::add);
		try {
			((Spinner) main.findViewById(R.id.denAnoVhSpMarca)).setSelection(2);
			shadowOf(Looper.getMainLooper()).idle();
			// The selection started exactly one task, the download.
			assertEquals(1, descargas.size());
			main.recreate();
			Thread descarga = new Thread(descargas.remove(0));
			descarga.start();
			descarga.join();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// The controller is read from the shadow's private field to reach the activity that
		// recreate built. A different instance shows that the recreate took place.
		ActivityController<?> girada = ReflectionHelpers.getField(shadowOf(main), "controller");
		assertTrue(girada.get() != main);
		// The new activity still has a fragment in its container after the late answer, so
		// handling the answer did not break it.
		assertNotNull(((MainActivity) girada.get()).getSupportFragmentManager().findFragmentById(R.id.MainFragmentManager));
	}

	@Test
	public void narracionEligeSiguientePantallaYElEnvioFallidoSeReintenta() throws Exception {
		lugarDeLosHechos();
		// With an empty narrative, the click puts an error on the field and stays on the screen.
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		EditText narracion = (EditText) main.findViewById(R.id.denAnoNarrEtBrNarr);
		assertEquals(main.getString(R.string.describa_hechos), narracion.getError().toString());
		Pantallas.escribe(main, R.id.denAnoNarrEtBrNarr, "Vi que robaron un auto estacionado.");

		Pantallas.click(main, R.id.denAnoNarrCbVehiq);
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		Pantallas.screen(main, FragmentDenunciaVehiculo.class);
		Pantallas.until(Pantallas::sinCarga);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenunciaNarra.class);
		// Each box is unticked again on return, so the next click is decided by the box ticked
		// after it.
		Pantallas.click(main, R.id.denAnoNarrCbVehiq);
		Pantallas.click(main, R.id.denAnoNarrCbResp);
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		Pantallas.screen(main, FragmentDenunciaArmas.class);
		Pantallas.until(Pantallas::sinCarga);
		main.onBackPressed();
		Pantallas.screen(main, FragmentDenunciaNarra.class);
		Pantallas.click(main, R.id.denAnoNarrCbResp);

		// No box: the confirmation; "No" stays, "Si" sends. The first send fails and is retried.
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		Pantallas.confirmar(DialogInterface.BUTTON_NEGATIVE);
		Pantallas.screen(main, FragmentDenunciaNarra.class);
		// denuncia_anonima is the URL the report is sent to. Pointing it at /nada makes the first
		// send fail.
		String servicio = Tools.getSharedPreferences(main).getString("denuncia_anonima", "");
		Tools.getSharedPreferences(main).edit().putString("denuncia_anonima", StandInServer.BASE + "/nada").commit();
		int antes = DenunciaAnonima.DENUNCIAS.size();
		Pantallas.click(main, R.id.denAnoNarrIvEnviar);
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		// The photo screen opens before the send result arrives. The wait ends when the
		// server_notconnected dialog shows.
		Pantallas.screen(main, FragmentDenunciaImagen.class);
		Pantallas.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
						.equals(main.getString(R.string.server_notconnected)));
		// After the failure enviado stays false.
		assertTrue(!FragmentDenunciaImagen.enviado);
		Tools.getSharedPreferences(main).edit().putString("denuncia_anonima", servicio).commit();
		// The URL is restored before the positive button retries, so the retry reaches the server
		// and adds exactly one report.
		Pantallas.confirmar(DialogInterface.BUTTON_POSITIVE);
		Document d = DenunciaAnonima.DENUNCIAS.get(folio());
		assertEquals(antes + 1, DenunciaAnonima.DENUNCIAS.size());
		assertEquals("Vi que robaron un auto estacionado.", valor(d, "/denuncia/hechos/narracionhechos/@value"));
		// count() of the union is 0: with neither box ticked, the XML has no indiciados or
		// vehiculos element.
		assertEquals("0", valor(d, "count(/denuncia/indiciados | /denuncia/vehiculos)"));
	}

	/** Fills the first screen with a past date and a street with an ñ, and goes on to the narrative. */
	private void lugarDeLosHechos() throws Exception {
		((DatePicker) main.findViewById(R.id.denAnoLugHechDtFecha)).updateDate(2024, 2, 15);
		TimePicker hora = (TimePicker) main.findViewById(R.id.denAnoLugHechTpHra);
		hora.setHour(10);
		hora.setMinute(5);
		Pantallas.elige(main, R.id.denAnoLugHechSpDelg, "Cuauhtémoc");
		Pantallas.elige(main, R.id.denAnoLugHechSpCol, "Roma Norte");
		// Waits for the postal code of Roma Norte before going on, so the place is complete when
		// Next is pressed.
		Pantallas.until(() -> "06700".equals(Pantallas.texto(main, R.id.denAnoLugHechEtCP)));
		// Añil checks that an ñ passes the street check and is sent as typed, as the first test
		// asserts.
		Pantallas.escribe(main, R.id.denAnoLugHechETCalle, "Añil");
		Pantallas.escribe(main, R.id.denAnoLugHechEtNum, "45");
		Pantallas.escribe(main, R.id.denAnoLugHechEtEntCalle, "Orizaba");
		Pantallas.escribe(main, R.id.denAnoLugHechEtYCalle, "Córdoba");
		Pantallas.escribe(main, R.id.denAnoLugHechEtRef, "Frente al parque");
		Pantallas.click(main, R.id.denAnoLugHechIvSigui);
		Pantallas.screen(main, FragmentDenunciaNarra.class);
	}

	/** Waits for the folio on the last screen and returns it. */
	private String folio() throws Exception {
		TextView folio = (TextView) main.findViewById(R.id.denAnoImgTvFolio);
		Pantallas.until(() -> folio.getText().length() > 0);
		// The label reads "Folio: " followed by the folio. Removing the prefix gives the key used
		// in DENUNCIAS.
		String f = folio.getText().toString().replace("Folio: ", "");
		assertTrue(DenunciaAnonima.DENUNCIAS.containsKey(f));
		return f;
	}

	/**
	 * Evaluates the XPath to a string: an attribute's value, or a count() result written as text,
	 * such as "0".
	 */
	private static String valor(Document d, String xpath) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(xpath, d);
	}
}
