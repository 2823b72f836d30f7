/*
 * Spinner adapter that shows each ElementosCP by its getColonia() text. The closed spinner and its
 * drop-down list use the same row_spinner_den layout and text2 view, and both reuse convertView
 * when it is supplied.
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

public class AdapterColonias extends ArrayAdapter<ElementosCP>{

	private LayoutInflater inflater;
	/**
	 * Holds the same list given to super, so a position counted by ArrayAdapter indexes the same
	 * element; get(position) on a LinkedList walks the list.
	 */
	private LinkedList<ElementosCP> objects;


	public AdapterColonias(Context context, int resource, LinkedList<ElementosCP> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ElementosCP currentElement = objects.get(position);

        if (convertView == null) {
            // With a null parent, the layout parameters of the row's XML root are not applied.
            convertView = inflater.inflate(R.layout.row_spinner_den, null);
        }

        TextView tv2 = (TextView) convertView.findViewById(R.id.text2);
        tv2.setText(currentElement.getColonia());

		return convertView;
	}

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ElementosCP currentElement = objects.get(position);

        if (convertView == null) {
            // Same binding as getView, so the open list shows the same text as the closed spinner.
            convertView = inflater.inflate(R.layout.row_spinner_den, null);
        }

        TextView tv2 = (TextView) convertView.findViewById(R.id.text2);
        tv2.setText(currentElement.getColonia());

        return convertView;
    }
}
