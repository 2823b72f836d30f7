/*
 * Searches the directory by name. The typed text is checked as it changes, and tapping the search
 * icon runs Task, which encodes the text into the static query nombre, fetches and parses the
 * reply into the static listNom, and rebinds the results list. Because listNom is static,
 * initViews shows the earlier results again when the fragment restarts, as long as the first entry
 * has a non-empty name. Tapping a result stores its index in the static posBsqDir and opens
 * FragmentDirResBsq on the back stack.
 */
package com.ixtador.pgjdf.controller.directorio;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.ElementosDirectorio;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentDirectorioNombre extends Fragment implements
		View.OnClickListener {

	private EditText dirNomBsqEtBsqNom;
	private ImageView dirNomBsqIvBsq;
	private ListView dirNomBsqLvRs;
	/**
	 * Rebuilt after each search; no adapter is set until a search has run or earlier results are
	 * kept.
	 */
	private AdapterDirNomBsq adapter;
	private TextWatcher textWatcher;
	public static int posBsqDir;
	/**
	 * Outlives the fragment's views; after a search with no rows it becomes an empty list rather
	 * than null.
	 */
	public static LinkedList<ElementosDirectorio> listNom;
	/**
	 * Holds the whole query pair, such as "n=Ana", not just the name; it keeps its last value when
	 * the field is empty.
	 */
	public static String nombre = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragmen_directorio_nombre,
				container, false);
	}

	@Override
	public void onStart() {
		initViews();
		// validacion must follow initViews, which assigns dirNomBsqEtBsqNom.
		validacion();
		super.onStart();
	}

	private void initViews() {

		MainActivity.tracker.send(MapBuilder.createEvent(
				getString(R.string.app_name) + "/Directorio/Nombre",
				getString(R.string.app_name) + "/Directorio/Nombre",
				null, null).build());

		MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		dirNomBsqEtBsqNom = (EditText) getActivity().findViewById(
				R.id.dirNomBsqEtBsqNom);
		dirNomBsqLvRs = (ListView) getActivity().findViewById(
				R.id.dirNomBsqLvRs);
		dirNomBsqIvBsq = (ImageView) getActivity()
				.findViewById(R.id.dirNomBsqIvBsq);
		dirNomBsqIvBsq.setOnClickListener(this);

		// The checks run left to right, so getFirst is reached only for a non-null, non-empty
		// list; the empty list stored after a search with no rows therefore shows nothing.
		if (listNom != null && !listNom.isEmpty() && !listNom.getFirst().getN().equals("")) {
			adapter = new AdapterDirNomBsq(getActivity(),
					R.layout.row_dir_nom_bsq, listNom);

			dirNomBsqLvRs.setAdapter(adapter);
			dirNomBsqLvRs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {

					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					ft.replace(R.id.MainFragmentManager, new FragmentDirResBsq());
					posBsqDir = position;
					ft.addToBackStack("pila");
					ft.commit();
				}
			});
		}
	}

	private void validacion() {
		System.out.println("SI ENTRA A LA VALIDACION");
		// Removing the previous watcher first keeps repeated onStart calls from stacking several
		// watchers on the same field.
		dirNomBsqEtBsqNom.removeTextChangedListener(textWatcher);
		dirNomBsqEtBsqNom.addTextChangedListener(textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String tmp = dirNomBsqEtBsqNom.getText().toString();

				// An empty field is reported first, then text not matching the R.string.matcher
				// pattern; these errors only mark the field and do not block onClick.
				if (tmp.length() <= 0)
					dirNomBsqEtBsqNom
							.setError(getString(R.string.escriba_nombre));
				else if (!tmp.matches(getString(R.string.matcher)))
					dirNomBsqEtBsqNom
							.setError(getString(R.string.solo_letras));

				else
					dirNomBsqEtBsqNom.setError(null);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Text of only spaces counts as empty, so no request is made; any other text is sent even
		// if the field shows a validation error.
		if (dirNomBsqEtBsqNom.getText().toString().trim().length() == 0) {
			Toast.makeText(getActivity(),
					getString(R.string.un_parametro_busqueda),
					Toast.LENGTH_LONG).show();
		} else {

			Task task = new Task();
			task.execute();
		}
	}

	private class Task extends AsyncTask<Integer, Integer, Void> {

		private ProgressDialog pd;
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(getActivity(), "",
					getString(R.string.busqueda), true);
			pd.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... parms) {

			// Reads the field from the background thread; onClick has already ensured the trimmed
			// text is not empty.
			if (!dirNomBsqEtBsqNom.getText().toString().equals("")) {
				// Encoded for the URL: for "Ana López" the request ends in "?di=5&n=Ana%20L%C3%B3pez".
				nombre = "n=" + Uri.encode(dirNomBsqEtBsqNom.getText().toString());
			}
			
			XMLParser parser;
			
			try {
				
				SharedPreferences myPrefs = Tools
						.getSharedPreferences(getContext());
				
				String currentUrl =  myPrefs.getString("directorio", "") + "?di=5&";
				
				// Joins the stored base URL, the fixed "?di=5&" and nombre; an empty preference
				// leaves only the query string.
				parser = new XMLParser(currentUrl + nombre);
				
				listNom = parser.parseDir("f");
				
			} catch (Exception e) {
				// If the parser throws before the assignment, listNom keeps the previous search's
				// rows, and onPostExecute shows them again after the retry toast.
				e.printStackTrace();
				// the toast is shown on the UI thread in onPostExecute
				error = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			pd.dismiss();

			if (error) {
				Toast.makeText(getActivity(),
						getString(R.string.image_tryagain), Toast.LENGTH_LONG)
						.show();
			}

			// Null and empty both show the no-match toast; storing an empty list gives the adapter
			// a list and makes the check in initViews skip it later.
			if (listNom == null || listNom.size() == 0) {
				Toast.makeText(getActivity(),
						getString(R.string.no_coincidencias),
						Toast.LENGTH_LONG).show();
				listNom = new LinkedList<ElementosDirectorio>();
				adapter = new AdapterDirNomBsq(getActivity(), R.layout.row_dir_nom_bsq,
						listNom);
				// No click listener is set in this branch, since the list has no rows to tap.
				dirNomBsqLvRs.setAdapter(adapter);
			} else {
				adapter = new AdapterDirNomBsq(getActivity(), R.layout.row_dir_nom_bsq,
						listNom);
				dirNomBsqLvRs.setAdapter(adapter);
				dirNomBsqLvRs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {

						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						ft.replace(R.id.MainFragmentManager,
								new FragmentDirResBsq());
						// Same static index as the one set in initViews; it is set before commit,
						// which only schedules the transaction.
						posBsqDir = position;
						ft.addToBackStack("pila");
						ft.commit();
					}
				});

			}
			super.onPostExecute(result);
		}
	}
}
