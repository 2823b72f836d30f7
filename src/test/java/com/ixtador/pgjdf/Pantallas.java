package com.ixtador.pgjdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.SplashActivity;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: starts the stand-in server and the app as a person would, and waits for screens. */
public class Pantallas {

	/** Starts the stand-in server and SplashActivity, and returns MainActivity once it is opened. */
	public static MainActivity start() throws Exception {
		StandInServer.start();
		nuevoProceso();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		final SplashActivity activity = splash.get();
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** The app's static screen flags start off, as in a new process; tests share one JVM. */
	private static void nuevoProceso() throws Exception {
		for (String name : new String[] { "denuncia.FragmentDenunciaDenc", "denuncia.FragmentDenunciaImagen",
				"mpvirtual.FragmentMPVirtual", "mpvirtual.FragmentDenuncianteAceptAcuerdo",
				"mpvirtual.FragmentDEnuncianteTerminosQuerella", "detenidos.FragmentDetenidoInstruciones",
				"rapi.FragmenRAPITerminos", "directorio.FragmenDirectorioBsq", "fiscalias.FragmentFiscalia",
				"compra.FragmentCompraSegura", "compra.FragmentCompraSeguraFormGral", "compra.FragmentCompraSeguraExito" }) {
			Class<?> type = Class.forName("com.ixtador.pgjdf.controller." + name);
			for (String flag : new String[] { "PantallaActiva", "enviado" }) {
				try {
					type.getField(flag).set(null, false);
				} catch (NoSuchFieldException e) {
					// this screen has only the other flag
				}
			}
		}
		Constantes.Borrar();
	}

	/** Runs the main looper, with the background work it waits for, until the condition holds. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the fragment on screen in the main container is of the given class. */
	public static <T extends Fragment> T screen(MainActivity activity, Class<T> type) throws InterruptedException {
		until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.MainFragmentManager)));
		return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.MainFragmentManager));
	}

	/** Writes a PNG of the activity's screen (the test class needs @GraphicsMode(NATIVE)). */
	public static void png(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Clicks a view and lets the app react. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on screen");
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a text into an EditText and lets the app react. */
	public static void escribe(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a TextView or EditText shows. */
	public static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks a spinner's entry by its text, once its list has come and the spinner is enabled. */
	public static void elige(Activity activity, int id, String texto) throws InterruptedException {
		Spinner spinner = (Spinner) activity.findViewById(id);
		until(() -> posicion(spinner, texto) > 0 && spinner.isEnabled() && sinCarga());
		spinner.setSelection(posicion(spinner, texto));
		until(Pantallas::sinCarga);
	}

	/** No "Cargando" dialog is showing: the downloads a choice starts have come. */
	public static boolean sinCarga() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return false;
			}
		}
		return true;
	}

	private static int posicion(Spinner spinner, String texto) {
		for (int i = 1; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			Object item = spinner.getAdapter().getItem(i);
			if (texto.equals(item instanceof Elementos ? ((Elementos) item).getD() : item.toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The user leaves the app while a search runs, its answer comes while the app is stopped, and the user comes back. */
	public static void saleYVuelve(Activity activity) throws InterruptedException {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnSaveInstanceState(activity, new Bundle());
		until(Pantallas::sinCarga);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
	}

	/** Clicks a list's row. */
	public static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses this button of the latest dialog and lets the main thread run. */
	public static void confirmar(int boton) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
