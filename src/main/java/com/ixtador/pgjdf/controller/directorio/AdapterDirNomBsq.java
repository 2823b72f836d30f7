/*
 * Renders directory entries as list rows, putting each entry's getN() value and getC() value into
 * the two text views of row_dir_nom_bsq and reusing the recycled row view when the list supplies
 * one.
 */
package com.ixtador.pgjdf.controller.directorio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.model.ElementosDirectorio;

import java.util.LinkedList;

public class AdapterDirNomBsq extends ArrayAdapter<ElementosDirectorio> {

	private LayoutInflater inflater;
	private LinkedList<ElementosDirectorio> objects;
	
	public AdapterDirNomBsq(Context context, int resource,
			LinkedList<ElementosDirectorio> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        // The entry comes from the same LinkedList instance handed to the constructor, so changes
        // to that list show on the next redraw. LinkedList.get walks the nodes, so each lookup
        // costs time in proportion to the position.
        final ElementosDirectorio currentElement = objects.get(position);
        if (v == null) {
            v = inflater.inflate(R.layout.row_dir_nom_bsq, null);
        }
        TextView nombre = (TextView) v.findViewById(R.id.rowNomBsqTvNom);
        nombre.setText(currentElement.getN());
        TextView coord = (TextView) v.findViewById(R.id.rowNomBsqTvDir);
        coord.setText(currentElement.getC());
        return v;
	}

}
