/*
 * Hosts every screen of the app in one container, MainFragmentManager, and drives navigation
 * between them through a left sliding menu and the Back key. onCreate records an analytics app
 * view, builds the menu, binds the section list, and pushes the home fragment as the first
 * back-stack entry. Menu choices clear the back stack and push one section. Back reads static
 * flags held by the section fragment classes, in a fixed priority order, to decide whether to
 * confirm leaving a submitted flow, return to a fresh home screen, pop one entry or offer to close
 * the app. The menu and tracker are static so fragments can reach them.
 */
package com.ixtador.pgjdf.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.acerca.FragmentAcerca;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaImagen;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDEnuncianteTerminosQuerella;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteAceptAcuerdo;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.pgjdf.model.AdapterMenu;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.Elementos;

import java.util.LinkedList;

/**
 * Actividad principal de la aplicación en la que se lleva a cabo el manejo de los fragmentos.
 * 
 * */

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Header image that acts as the menu button; the handlers here keep it invisible.
	 */
	private ImageView mainIvHeaderIzq;
	/**
	 * Shared with FragmentMain, which reads it in onStart; it is null until SlidingMenuCreator
	 * runs in onCreate.
	 */
	public static SlidingMenu menu;
	private ListView menuListView;
	private LinkedList<Elementos> linkedList;
	private int anchoPantalla;
	/**
	 * Set once in onCreate and used by onItemClick to send section-selection events.
	 */
	public static Tracker tracker;

	private String Analytics = "UA-00000000-0";

	/**
	 * Checks the flags top to bottom and acts only on the first one that is set, so their order is
	 * the priority; a flag that stays true keeps capturing Back until one of these branches clears
	 * it. An open menu is closed first, but the press still falls through to the checks.
	 */
	@Override
	public void onBackPressed() {

		final FragmentManager fm = getSupportFragmentManager();

		// Counted before any branch runs; onCreate's initial push makes it 1 when only the home
		// screen is on the stack.
		int numero = fm.getBackStackEntryCount();

		if (menu.isMenuShowing()) {
			menu.toggle();
		}

		// Submitted flows ask before leaving: on Yes the whole stack is dropped, the flag is reset
		// and Constantes.Salir gets the manager, while No leaves everything as it was.
		if (FragmentDenuncianteAceptAcuerdo.enviado) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									limpiaPilaFragments();

									FragmentDenuncianteAceptAcuerdo.enviado = false;
									Constantes.Salir(fm);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();

		} else if (FragmentDEnuncianteTerminosQuerella.enviado) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									limpiaPilaFragments();

									FragmentDEnuncianteTerminosQuerella.enviado = false;

									Constantes.Salir(fm);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (FragmentDenunciaImagen.enviado) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									limpiaPilaFragments();

									Constantes.Salir(fm);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		else if (FragmentDenunciaDenc.PantallaActiva) {

			// Sections opened from the side menu have no home entry beneath them, so instead of
			// popping, the stack is cleared and a new FragmentMain is pushed, leaving one entry;
			// the same steps repeat for each section flag below.
			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());

			FragmentDenunciaDenc.PantallaActiva = false;
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		} else if (FragmentMPVirtual.PantallaActiva) {

			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());

			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			FragmentMPVirtual.PantallaActiva = false;

		} else if (FragmentDetenidoInstruciones.PantallaActiva) {

			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());

			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			FragmentDetenidoInstruciones.PantallaActiva = false;

		} else if (FragmenRAPITerminos.PantallaActiva) {

			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());
			FragmenRAPITerminos.PantallaActiva = false;

			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		} else if (FragmenDirectorioBsq.PantallaActiva) {

			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());
			FragmenDirectorioBsq.PantallaActiva = false;

			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		} else if (FragmentFiscalia.PantallaActiva) {
			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			FragmentFiscalia.PantallaActiva = false;
		}

		else if (FragmentCompraSegura.PantallaActiva) {

			limpiaPilaFragments();
			fragmentChooser(new FragmentMain());

			FragmentCompraSegura.PantallaActiva = false;
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		}

		else if (FragmentCompraSeguraFormGral.PantallaActiva) {
			// The purchase form also confirms, and on Yes clears stored preferences through
			// FragmentCompraSeguraExito before dropping the stack.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									FragmentCompraSeguraExito
											.clearPreferences(MainActivity.this);
									FragmentCompraSeguraFormGral.PantallaActiva = false;

									limpiaPilaFragments();
									Constantes.Salir(fm);
									dialog.dismiss();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();

		} else if (FragmentCompraSeguraExito.PantallaActiva) {

			// The success screen leaves without asking.
			FragmentCompraSeguraExito.PantallaActiva = false;
			limpiaPilaFragments();
			Constantes.Salir(fm);

		}

		else if (numero == 1) {

			// One entry left, as on the home screen pushed by onCreate: hide the menu button, turn
			// off swipe, then offer to close the activity; No keeps the app where it is.
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.SalirMessage)
					.setTitle(R.string.SalirTittle)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();

		} else if (numero > 1) {

			// Deeper stacks, such as a section opened from FragmentMain over home, pop one entry.
			// With an empty stack and no flag set, no branch matches and the press does nothing.
			fm.popBackStack();
			mainIvHeaderIzq.setVisibility(View.INVISIBLE);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	/**
	 * Pops every entry including the first; the pop is queued like other fragment transactions, so
	 * a fragmentChooser call made right after still runs after it and ends up as the only entry.
	 */
	public void limpiaPilaFragments() {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Constantes.Borrar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before SlidingMenuCreator attaches the menu to the activity, and
		// the menu must exist before initViews and before FragmentMain starts and reads
		// MainActivity.menu.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tracker = GoogleAnalytics.getInstance(this.getApplication())
				.getTracker(Analytics);
		// The &cd field sets the screen name on the tracker to the app name, so the app-view hit
		// and later hits carry it.
		tracker.set("&cd", getString(R.string.app_name));
		tracker.send(MapBuilder.createAppView().build());

		SlidingMenuCreator();
		initViews();
		// This first push becomes back-stack entry 1, the count that onBackPressed treats as the
		// home screen.
		fragmentChooser(new FragmentMain());
	}

	private void initViews() {
		mainIvHeaderIzq = (ImageView) findViewById(R.id.MainIvHeaderIzq);
		mainIvHeaderIzq.setOnClickListener(this);
		mainIvHeaderIzq.setVisibility(View.INVISIBLE);

		// The side menu shows the same eight sections as the home list, and onItemClick maps
		// positions to fragments in the same order.
		linkedList = llenadoDeSecciones(this);
		menuListView = (ListView) findViewById(R.id.menuLv);
		menuListView.setAdapter(new AdapterMenu(this, R.layout.row_menu, 0,
				linkedList));
		menuListView.setOnItemClickListener(this);
	}

	/**
	 * Builds a new list on each call, one entry per section with its title string and icon; the
	 * order fixes the positions used by both item-click switches. It is static and takes a Context
	 * so FragmentMain can call it with its own activity.
	 */
	public static LinkedList<Elementos> llenadoDeSecciones(Context context) {
		LinkedList<Elementos> elementos = new LinkedList<Elementos>();

		Elementos e = new Elementos();
		e.setSection(context.getString(R.string.rapiAv));
		e.setResImage(R.drawable.section_denuncia);
		elementos.add(e);

		Elementos e1 = new Elementos();
		e1.setSection(context.getString(R.string.rapiMP));
		e1.setResImage(R.drawable.section_mpvirtual);
		elementos.add(e1);

		Elementos e2 = new Elementos();
		e2.setSection(context.getString(R.string.DetA));
		e2.setResImage(R.drawable.section_detenidos);
		elementos.add(e2);

		Elementos e3 = new Elementos();
		e3.setSection(context.getString(R.string.main_rapi));
		e3.setResImage(R.drawable.section_rapi);
		elementos.add(e3);

		Elementos e4 = new Elementos();
		e4.setSection(context.getString(R.string.main_directorio));
		e4.setResImage(R.drawable.section_directorio);
		elementos.add(e4);

		Elementos e5 = new Elementos();
		e5.setSection(context.getString(R.string.main_fiscalias));
		e5.setResImage(R.drawable.section_fiscalias);
		elementos.add(e5);

		Elementos e6 = new Elementos();
		e6.setSection(context.getString(R.string.main_acerca_de));
		e6.setResImage(R.drawable.section_8);
		elementos.add(e6);

		Elementos e7 = new Elementos();
		e7.setSection(context.getString(R.string.main_compra_segura));
		e7.setResImage(R.drawable.section_compra);
		elementos.add(e7);

		return elementos;
	}

	/**
	 * The behind offset is the strip of content left visible when the menu opens: in portrait a
	 * 1080 px wide screen keeps 270 px, so the menu gets 810 px; in landscape a 1920 px screen
	 * keeps 960 px. Width and orientation are read once here, and swipe starts disabled.
	 */
	private void SlidingMenuCreator() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		anchoPantalla = getResources().getDisplayMetrics().widthPixels;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			menu.setBehindOffset((int) (anchoPantalla * .25F));
		else
			menu.setBehindOffset((int) (anchoPantalla * .5F));
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	public void fragmentChooser(Fragment fragmentSiguiente) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		// Every call adds a "pila" entry, so the back-stack count grows by one per screen shown
		// through here.
		fragmentTransaction.replace(R.id.MainFragmentManager, fragmentSiguiente);
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.MainIvHeaderIzq:
			// The button only toggles when swipe is enabled, so screens that set TOUCHMODE_NONE
			// also block opening the menu this way.
			if (menu.getTouchModeAbove() != SlidingMenu.TOUCHMODE_NONE) {
				menu.toggle();
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> lista, View view, int position,
			long id) {

		// toggle() flips the state, so this closes the menu the user just tapped in; it is skipped
		// when touch mode is NONE.
		if (menu.getTouchModeAbove() != SlidingMenu.TOUCHMODE_NONE) {
			menu.toggle();
		}
		// Clearing first makes the chosen section the single back-stack entry, which is why Back
		// from a section rebuilds home.
		limpiaPilaFragments();

		// The event name is the app name plus a section path; for example, position 3 gives the
		// app name followed by "/Seccion/RAPI", and a position with no case sends just the app
		// name.
		StringBuilder builder = new StringBuilder();
		builder.append(getString(R.string.app_name));

		switch (position) {
		case 0:
			fragmentChooser(new FragmentDenunciaDenc());
			builder.append("/Seccion/DenunciaAnonima");
			break;
		case 1:
			fragmentChooser(new FragmentMPVirtual());
			builder.append("/Seccion/MPVirtual");
			break;
		case 2:
			fragmentChooser(new FragmentDetenidoInstruciones());
			builder.append("/Seccion/Detenidos");
			break;
		case 3:
			fragmentChooser(new FragmenRAPITerminos());
			builder.append("/Seccion/RAPI");
			break;
		case 4:
			fragmentChooser(new FragmenDirectorioBsq());
			builder.append("/Seccion/Directorio");
			break;
		case 5:
			fragmentChooser(new FragmentFiscalia());
			builder.append("/Seccion/Fiscalias");
			break;
		case 6:
			fragmentChooser(new FragmentAcerca());
			builder.append("/Seccion/Acerca");
			break;
		case 7:
			fragmentChooser(new FragmentCompraSegura());
			builder.append("/Seccion/CompraSegura");
			break;
		}
		// The same string is used for both category and action, with no label or value.
		tracker.send(MapBuilder.createEvent(builder.toString(),
				builder.toString(), null, null).build());

	}
}
