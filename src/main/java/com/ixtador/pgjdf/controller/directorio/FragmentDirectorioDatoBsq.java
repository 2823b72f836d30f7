/*
 * Shows the entries fetched by FragmentDirectorioArea, with its static nombre as the heading and
 * its static listArea in the list. Both are read in onStart, so that fragment's Task must have set
 * them already. Tapping a row records its index in the static posBsqDir and replaces this screen
 * with FragmentDirResBsq, keeping this one on the back stack.
 */
package com.ixtador.pgjdf.controller.directorio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;

public class FragmentDirectorioDatoBsq extends Fragment{

	private TextView dirAreaDptTvSelect;
	private ListView dirAreaDptLvListArea;
	/**
	 * Index of the tapped row in FragmentDirectorioArea.listArea; separate from
	 * FragmentDirectorioNombre.posBsqDir, which has the same name.
	 */
	public static int posBsqDir;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragmen_directorio_dept,
				container, false);
	}

	@Override
	public void onStart() {
		// Called on each start, so returning from FragmentDirResBsq rebuilds the adapter from the
		// current static list.
		initViews();
		super.onStart();
	}

	private void initViews() {
		
		MainActivity.tracker.send(MapBuilder.createEvent(
				getString(R.string.app_name) + "/Directorio/ResultadoBusqueda", 
				getString(R.string.app_name) + "/Directorio/ResultadoBusqueda", 
				null, null).build());

		dirAreaDptTvSelect = (TextView) getActivity().findViewById(R.id.dirAreaDptTvSelect);
		dirAreaDptTvSelect.setText(FragmentDirectorioArea.nombre);

		dirAreaDptLvListArea = (ListView) getActivity().findViewById(R.id.dirAreaDptLvListArea);
		dirAreaDptLvListArea.setAdapter(new AdapterDirNomBsq(getActivity(), R.layout.row_dir_nom_bsq,
				FragmentDirectorioArea.listArea));

		dirAreaDptLvListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				ft.replace(R.id.MainFragmentManager, new FragmentDirResBsq());
				// Stored before commit, which only schedules the transaction.
				posBsqDir = position;
				// The back-stack entry lets Back return to this list.
				ft.addToBackStack("pila");
				ft.commit();
			}
		});
	}

}
