/*
 * List adapter that shows each ElementosDirectorio's getN() text in a row_directorio row, reusing
 * convertView when it is supplied.
 */
package com.ixtador.pgjdf.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

import java.util.LinkedList;

public class AdapterDirectorio extends ArrayAdapter<ElementosDirectorio> {

	private LayoutInflater inflater;
	private LinkedList<ElementosDirectorio> objects;


	public AdapterDirectorio(Context context, int resource, LinkedList<ElementosDirectorio> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ElementosDirectorio currentElement = objects.get(position);

		if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_directorio, null);
        }
		
		// The id rowDtnNombre is looked up inside row_directorio, not row_detenidos.
		TextView nombre = (TextView) convertView.findViewById(R.id.rowDtnNombre);
		nombre.setText(currentElement.getN());

		return convertView;
	}

}
