/*
 * Shows the home screen: a list of the eight app sections where a tap swaps the chosen section's
 * fragment into the main container. The list content comes from MainActivity.llenadoDeSecciones
 * and is rebound on every onStart. Each onStart also turns off swipe-opening of the shared static
 * MainActivity.menu, so MainActivity.onCreate must have created that menu first. Each tap pushes
 * the new fragment on top of the current back stack, so the home screen stays beneath it.
 */
package com.ixtador.pgjdf.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.acerca.FragmentAcerca;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.detenidos.FragmentDetenidoInstruciones;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.ixtador.pgjdf.model.AdapterMenu;
import com.ixtador.pgjdf.model.Elementos;

import java.util.LinkedList;

/**
 * Fragment creado para desplegar la vista principal de la aplicación
 * **/
public class FragmentMain extends Fragment implements AdapterView.OnItemClickListener {

	private ListView mainListView;
	private LinkedList<Elementos> linkedList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vista = inflater.inflate(R.layout.fragmen_main, container, false);

		return vista;
	}

	/**
	 * Looks up MainLv through the activity rather than the inflated view, so it only works once
	 * this fragment's view is attached, which holds by onStart; swipe-opening of the side menu is
	 * disabled while home is shown.
	 */
	private void initViews() {
		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		mainListView = (ListView) getActivity().findViewById(R.id.MainLv);
		linkedList = MainActivity.llenadoDeSecciones(getActivity());
		mainListView.setAdapter(new AdapterMenu(getActivity(),
				R.layout.row_menu, 0, linkedList));
		mainListView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		// Runs on every start, so coming back to this fragment from the back stack rebuilds the
		// list and its adapter.
		initViews();
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> lista, View view, int position,
			long id) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		// Positions follow the order of the list built by llenadoDeSecciones (0 denuncia through 7
		// compra segura); reordering that list means editing this switch and the one in
		// MainActivity.onItemClick together.
		switch (position) {
		case 0:

			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentDenunciaDenc());

			break;
		case 1:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentMPVirtual());

			break;
		case 2:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentDetenidoInstruciones());

			break;
		case 3:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmenRAPITerminos());

			break;
		case 4:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmenDirectorioBsq());

			break;
		case 5:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentFiscalia());
			break;
		case 6:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentAcerca());
			break;
		case 7:
			fragmentTransaction.replace(R.id.MainFragmentManager,
					new FragmentCompraSegura());
			break;
			

		}
		// Unlike the side menu, this path does not clear the stack first, so after a tap the stack
		// holds home plus the section.
		fragmentTransaction.addToBackStack("pila");
		fragmentTransaction.commit();
	}
}
