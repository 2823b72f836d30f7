/*
 * Lets the user choose which offices the map screen shows and hands the choice back through a
 * public static list. On start it parses a locally stored file into every office and into a list
 * of name entries, each with a selected flag, and shows the names. One button flips all flags at
 * once. Accepting collects each office whose name matches a selected entry into
 * delegacionesSelected and pops the back stack, so FragmentFiscalia picks up the selection on its
 * next start.
 */
package com.ixtador.pgjdf.controller.fiscalias;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterFiscaliasFiltros;
import com.ixtador.pgjdf.model.ElementosFiscalias;
import com.ixtador.pgjdf.model.XMLParser;

import java.io.File;
import java.util.LinkedList;

public class FragmentFiscaliasFiltro extends Fragment implements
		View.OnClickListener {

	/**
	 * delegaciones holds every office; delegacionesNames holds the selectable entries whose flags
	 * the adapter shows.
	 */
	private LinkedList<ElementosFiscalias> delegaciones, delegacionesNames;

	private ListView delegacionesList;
	private ImageView btnLimpiar;
	/**
	 * False means the next press clears every flag; true means it sets every flag.
	 */
	private boolean limpio = false;

	public static LinkedList<ElementosFiscalias> delegacionesSelected;

	/**
	 * Static for reuse across instances; detached from its old parent before each inflate.
	 */
	private static View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.fragmen_fiscalia_filtro,
					container, false);
		} catch (InflateException ex) {

		}
		return view;
	}

	@Override
	public void onStart() {

		initViews();

		super.onStart();
	}

	private void initViews() {

		StringBuilder eventStr = new StringBuilder();
		eventStr.append(getString(R.string.app_name)).append("/Fiscalias/Filtro");
		MainActivity.tracker
				.send(MapBuilder.createEvent(eventStr.toString(), eventStr.toString(), null,
						null).build());

		// Swiping open the sliding menu is turned off on this screen.
		MainActivity.menu
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		btnLimpiar = (ImageView) getActivity().findViewById(R.id.fiskFilIvSelDec);
		ImageView btnAceptar = (ImageView) getActivity()
				.findViewById(R.id.fiskFilIvOk);
		delegacionesList = (ListView) getActivity().findViewById(
				R.id.fiskFilLvFsk);

		// The file path comes from the private "PGJDF" preferences under "FiscaliasURL".
		String filePath = getActivity().getSharedPreferences("PGJDF", Context.MODE_PRIVATE)
				.getString("FiscaliasURL", "");
		File file = new File(filePath);

		XMLParser parse = new XMLParser(getActivity());

		delegaciones = parse.parserFiscalias(file);
		// Read from the same parser, only after parserFiscalias has run on it.
		delegacionesNames = parse.getFiscaliasList();

		btnAceptar.setOnClickListener(this);
		btnLimpiar.setOnClickListener(this);

		delegacionesList.setAdapter(new AdapterFiscaliasFiltros(getActivity(),
				R.layout.fragmen_fiscalia_filtro, delegacionesNames));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fiskFilIvSelDec:

			if (!limpio) {

				for (ElementosFiscalias name : delegacionesNames) {

					name.setFiscaliaSelected(false);

				}
				limpio = true;
				btnLimpiar.setImageResource(R.drawable.btn_seleccionartodos);
			} else {
				for (ElementosFiscalias name : delegacionesNames) {

					name.setFiscaliaSelected(true);
				}
				limpio = false;
				btnLimpiar.setImageResource(R.drawable.btn_deseleccionartodos);
			}
			// A new adapter is set so the list redraws with the changed flags.
			delegacionesList.setAdapter(new AdapterFiscaliasFiltros(
					getActivity(), R.layout.fragmen_fiscalia_filtro,
					delegacionesNames));
			break;
		case R.id.fiskFilIvOk:

			// The nested loop adds offices in name order, then in office order; a name entry
			// listed twice would add its offices twice.
			delegacionesSelected = new LinkedList<ElementosFiscalias>();

			for (ElementosFiscalias name : delegacionesNames) {

				for (ElementosFiscalias delegacion : delegaciones) {

					if (delegacion.getName().equals(name.getName())
							&& name.isFiscaliaSelected())
						delegacionesSelected.add(delegacion);
				}
			}

			// An empty choice keeps the user here, so FragmentFiscalia never receives an empty
			// list and centring on its first office still works.
			if (delegacionesSelected.isEmpty()) {

				Toast.makeText(getActivity(),
						getString(R.string.choose_delegacion),
						Toast.LENGTH_LONG).show();

			} else {

				FragmentManager fm = getFragmentManager();
				// Returns to the map screen, whose onStart takes the new selection.
				fm.popBackStack();

			}
		}

	}
}
