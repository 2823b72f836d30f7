/*
 * Presents the witness list kept in FragmentDenuncianteTestigo.listTestigos as editable rows. The
 * adapter keeps no copy: its count and items are read from that static list each time the list
 * view asks. getView inflates a fresh row, numbers it from its position, and for each of five
 * fields calls campo. campo fills in the stored text and attaches a watcher that writes each edit
 * back through a Guarda callback into that row's witness object.
 */
package com.ixtador.pgjdf.model;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentDenuncianteTestigo;

/**
 * Filas de testigos de FragmentDenuncianteTestigo.listTestigos: cada fila tiene los campos que la
 * persona escribe, y lo escrito se guarda en su ElementosTestigos.
 */
public class AdapterTestigos extends ArrayAdapter<ElementosTestigos> {

	private LayoutInflater inflater;
	private int layout;

	public AdapterTestigos(Activity activity, int layout) {
		// No item array is passed, so ArrayAdapter's own storage stays empty; getCount and getItem
		// are overridden to read the static list instead.
		super(activity, layout);
		this.inflater = LayoutInflater.from(activity);
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return FragmentDenuncianteTestigo.listTestigos.size();
	}

	@Override
	public ElementosTestigos getItem(int position) {
		return FragmentDenuncianteTestigo.listTestigos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Una vista nueva por fila: cada campo queda unido a su testigo.
		View row = inflater.inflate(layout, parent, false);
		final ElementosTestigos t = getItem(position);
		((TextView) row.findViewById(R.id.dteTstNTvNum)).setText(getContext().getString(R.string.testigo_n, position + 1));
		campo(row, R.id.dteTstNEtNom, t.getStr_dteTstNEtNom(), new Guarda() {
			public void guarda(String s) { t.setStr_dteTstNEtNom(s); }
		});
		campo(row, R.id.dteTstNEtApPa, t.getStr_dteTstNEtApPa(), new Guarda() {
			public void guarda(String s) { t.setStr_dteTstNEtApPa(s); }
		});
		campo(row, R.id.dteTstNetApMa, t.getStr_dteTstNetApMa(), new Guarda() {
			public void guarda(String s) { t.setStr_dteTstNetApMa(s); }
		});
		campo(row, R.id.dteTstNetDom, t.getStr_dteTstNetDom(), new Guarda() {
			public void guarda(String s) { t.setStr_dteTstNetDom(s); }
		});
		campo(row, R.id.dteTstNetTel, t.getStr_dteTstNetTel(), new Guarda() {
			public void guarda(String s) { t.setStr_dteTstNetTel(s); }
		});
		return row;
	}

	/**
	 * One implementation per field, each calling that field's setter on the row's witness.
	 */
	private interface Guarda {
		void guarda(String s);
	}

	private static void campo(View row, int id, String valor, final Guarda guarda) {
		EditText et = (EditText) row.findViewById(id);
		// Filled before the watcher is added, so the initial text is not written back as an edit.
		et.setText(valor);
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				guarda.guarda(s.toString());
			}
		});
	}
}
