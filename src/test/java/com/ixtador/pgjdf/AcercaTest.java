/*
 * Robolectric test that reaches the about screen from the main list and checks that each of its
 * two buttons opens FragmentAcercaText showing the matching string resource.
 */
package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.acerca.FragmentAcerca;
import com.ixtador.pgjdf.controller.acerca.FragmentAcercaText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcercaTest {

	@Test
	public void muestraPoliticasYTerminos() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		// Row 6 of the main list is the entry expected to open FragmentAcerca, so reordering that
		// list means changing this index.
		Pantallas.clickRow((ListView) main.findViewById(R.id.MainLv), 6);
		Pantallas.screen(main, FragmentAcerca.class);

		Pantallas.click(main, R.id.acercaDePoliticas);
		Pantallas.screen(main, FragmentAcercaText.class);
		assertEquals(main.getString(R.string.acerca_de_politicas),
				((TextView) main.findViewById(R.id.aboutText)).getText().toString());

		// Back must return to FragmentAcerca rather than to the main screen, so the second button
		// is pressed from the same starting point as the first.
		main.onBackPressed();
		Pantallas.screen(main, FragmentAcerca.class);
		Pantallas.click(main, R.id.acercaDeTerminos);
		Pantallas.screen(main, FragmentAcercaText.class);
		assertEquals(main.getString(R.string.acerca_de_terminos),
				((TextView) main.findViewById(R.id.aboutText)).getText().toString());
	}
}
