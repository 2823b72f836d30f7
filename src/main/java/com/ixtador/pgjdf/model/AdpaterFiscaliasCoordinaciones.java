package com.ixtador.pgjdf.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

import java.util.LinkedList;

/**
 * Rows of the fiscalías screen: one per coordinación, in the list's order, with its fiscalía
 * below. Row positions index the same list FragmentFiscalia reads on a click.
 */
public class AdpaterFiscaliasCoordinaciones extends ArrayAdapter<ElementosFiscalias> {

	private LayoutInflater inflater;
	private LinkedList<ElementosFiscalias> objects;
	private int layout;

	public AdpaterFiscaliasCoordinaciones(Activity activity, int layout, LinkedList<ElementosFiscalias> list) {
		super(activity, layout, list);
		inflater = LayoutInflater.from(activity);
		this.objects = list;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ElementosFiscalias currentElement = objects.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}

		TextView coordinacion = (TextView) convertView.findViewById(R.id.rowCoorTvCoordinacion);
		coordinacion.setText(currentElement.getCoordinacion());
		TextView fiscalia = (TextView) convertView.findViewById(R.id.rowCoorTvFiscalia);
		fiscalia.setText(currentElement.getName());

		return convertView;
	}

}
