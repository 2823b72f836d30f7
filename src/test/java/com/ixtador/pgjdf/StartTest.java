package com.ixtador.pgjdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsThroughVersionCheckAndFeedToMainScreen() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		ListView list = (ListView) main.findViewById(R.id.MainLv);
		assertEquals(7, list.getAdapter().getCount());
		assertTrue(com.ixtador.tools.Tools.getSharedPreferences(main).getString("rapi", "").endsWith("/rapi"));
	}
}
