package com.ixtador.pgjdf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixtador.pgjdf.controller.FragmentMain;
import com.ixtador.pgjdf.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here (README): the stand-in server, then SplashActivity under Robolectric,
 * the app's host, until MainActivity shows; prints the main screen's entries and writes
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = Pantallas.start();
		Pantallas.screen(main, FragmentMain.class);
		ListView list = (ListView) main.findViewById(R.id.MainLv);
		System.out.println("Main screen entries:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menuTvText);
			System.out.println("  " + i + ": " + text.getText());
		}
		Pantallas.png(main, "target/main-screen.png");
		System.out.println("Screen written to target/main-screen.png");
	}
}
