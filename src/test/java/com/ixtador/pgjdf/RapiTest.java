package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPIBsq;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.pgjdf.controller.rapi.FragmenRapiConsultaNo;
import com.ixtador.pgjdf.controller.rapi.FragmenRapiConsultaSi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Rapi;

@RunWith(RobolectricTestRunner.class)
public class RapiTest {

	/** Opens the section from the main list and accepts the terms. */
	private MainActivity abreBusqueda() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// Row 3 is the fourth entry, the same index StartTest's FIRST_SCREENS gives to
		// FragmenRAPITerminos.
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 3);
		Pantallas.screen(main, FragmenRAPITerminos.class);
		// The search fragment is reached only after accepting the terms, so every test goes
		// through this click first.
		Pantallas.click(main, R.id.ApiTermIvAcpt);
		Pantallas.screen(main, FragmenRAPIBsq.class);
		return main;
	}

	/**
	 * Sets the text before the click so the search reads the new value; the search kind must
	 * already be chosen, or the search is refused.
	 */
	private static void busca(MainActivity main, String valor) {
		((EditText) main.findViewById(R.id.apiBsqEtBsq)).setText(valor);
		Pantallas.click(main, R.id.apiBsqIvBsq);
	}

	@Test
	public void vehiculoEncontradoPorPlacaMuestraSuEstatus() throws Exception {
		MainActivity main = abreBusqueda();
		// The plate is typed in lower case; the recorded query below shows it sent as ABC1234.
		Pantallas.click(main, R.id.apiBsqRbPlaca);
		busca(main, "abc1234");
		Pantallas.screen(main, FragmenRapiConsultaSi.class);

		// Rapi.CONSULTAS is shared by all tests and only grows, so the last entry is this search's
		// query.
		Map<String, String> consulta = Rapi.CONSULTAS.get(Rapi.CONSULTAS.size() - 1);
		assertEquals("placa", consulta.get("metodo"));
		assertEquals("ABC1234", consulta.get("placa"));

		assertEquals("ABC1234", Pantallas.texto(main, R.id.apiBsqSiEtPlaca));
		assertEquals("NISSAN", Pantallas.texto(main, R.id.apiBsqSiEtMrk));
		assertEquals("TSURU", Pantallas.texto(main, R.id.apiBsqSiEtSbMrk));
		assertEquals("ROBADO", Pantallas.texto(main, R.id.apiBsqSiEtVCnsl));
		assertEquals("ROBO DE VEHICULO CON VIOLENCIA", Pantallas.texto(main, R.id.apiBsqSiEtVDelito));
		assertEquals("12/02/2014", Pantallas.texto(main, R.id.apiBsqSiEtFchRprBsqLc));
		// Status ROBADO comes with the active-report text and the rapi_robado_no advice; compare
		// the delivered case below.
		assertEquals(main.getString(R.string.reporte_vigente), Pantallas.texto(main, R.id.apiBsqSiTvRprBsqLc));
		assertEquals(main.getString(R.string.rapi_robado_no), Pantallas.texto(main, R.id.apiBsqSiTvRcmVr));

		// Back to the search: a vehicle found by its permit was delivered, and shows the delivery date.
		Pantallas.click(main, R.id.apiBsqSiIvVolver);
		Pantallas.screen(main, FragmenRAPIBsq.class);
		Pantallas.click(main, R.id.apiBsqRbNmPerm);
		busca(main, "P7788");
		// Checking that the view exists comes first, since the search screen has no plate field;
		// matching A12BCD tells the new result from the earlier ABC1234 one.
		Pantallas.until(() -> main.findViewById(R.id.apiBsqSiEtPlaca) != null
				&& Pantallas.texto(main, R.id.apiBsqSiEtPlaca).equals("A12BCD"));
		assertEquals("15/01/2014", Pantallas.texto(main, R.id.apiBsqSiEtFchRprBsqLc));
		// A delivered vehicle shows vehiculo_entregado and rapi_resultado_consulta instead of the
		// active-report and not-recovered texts.
		assertEquals(main.getString(R.string.vehiculo_entregado), Pantallas.texto(main, R.id.apiBsqSiTvRprBsqLc));
		assertEquals(main.getString(R.string.rapi_resultado_consulta), Pantallas.texto(main, R.id.apiBsqSiTvRcmVr));
	}

	@Test
	public void busquedasRechazadasYPlacaDesconocida() throws Exception {
		MainActivity main = abreBusqueda();
		int antes = Rapi.CONSULTAS.size();

		// No search kind is chosen yet, so the search is refused with the BsqT toast.
		busca(main, "ABC1234");
		assertEquals(main.getString(R.string.BsqT), ShadowToast.getTextOfLatestToast());

		Pantallas.click(main, R.id.apiBsqRbNip);
		// Choosing NIP relabels that radio with nip_desc; choosing plate puts rapiAp back.
		assertEquals(main.getString(R.string.nip_desc), Pantallas.texto(main, R.id.apiBsqRbNip));
		Pantallas.click(main, R.id.apiBsqRbPlaca);
		assertEquals(main.getString(R.string.rapiAp), Pantallas.texto(main, R.id.apiBsqRbNip));
		busca(main, "");
		assertEquals(main.getString(R.string.BsqP), ShadowToast.getTextOfLatestToast());

		// The hyphen is refused: a not_chars toast plus an error set on the field, and no query
		// sent.
		busca(main, "ABC-12");
		assertEquals(main.getString(R.string.not_chars), ShadowToast.getTextOfLatestToast());
		assertNotNull(((EditText) main.findViewById(R.id.apiBsqEtBsq)).getError());
		assertEquals(antes, Rapi.CONSULTAS.size());

		busca(main, "ZZZ999");
		Pantallas.screen(main, FragmenRapiConsultaNo.class);
		assertEquals("ZZZ999", Rapi.CONSULTAS.get(Rapi.CONSULTAS.size() - 1).get("placa"));
		assertEquals("ZZZ999", Pantallas.texto(main, R.id.apiBsqNoEtConsl));
		assertFalse(Pantallas.texto(main, R.id.apiBsqNoTvFecha).isEmpty());
		Pantallas.click(main, R.id.apiBsqNoIvRegresar);
		Pantallas.screen(main, FragmenRAPIBsq.class);
	}

	@Test
	public void busquedaQueTerminaConLaAppEnSegundoPlano() throws Exception {
		MainActivity main = abreBusqueda();
		Pantallas.click(main, R.id.apiBsqRbPlaca);
		((EditText) main.findViewById(R.id.apiBsqEtBsq)).setText("ZZZ999");
		// The click is made on the view itself, and the activity then leaves and comes back before
		// the result is checked; the not-found screen must still appear afterwards.
		main.findViewById(R.id.apiBsqIvBsq).performClick();

		Pantallas.saleYVuelve(main);
		Pantallas.screen(main, FragmenRapiConsultaNo.class);
		assertEquals("ZZZ999", Pantallas.texto(main, R.id.apiBsqNoEtConsl));
	}
}
