/*
 * List adapter that shows each ElementosDetenidos as a name, an age with " años", and a status
 * coloured by getC(). Before display, quitaEspacios normalizes the name and writes it back into
 * the element.
 */
package com.ixtador.pgjdf.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class AdapterDetenidos extends ArrayAdapter<ElementosDetenidos> {

	private LayoutInflater inflater;
	private LinkedList<ElementosDetenidos> objects;


	public AdapterDetenidos(Context context, int resource, LinkedList<ElementosDetenidos> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ElementosDetenidos currentElement = objects.get(position);

		if (convertView == null) {
			// A reused convertView still carries the previous row's texts and colour, so every
			// field below is set on each call.
			convertView = inflater.inflate(R.layout.row_detenidos, null);
		}

		TextView tvNombre = (TextView) convertView.findViewById(R.id.rowDtnNombre);
		TextView tvEdad = (TextView) convertView.findViewById(R.id.rowDtnEdad);
		TextView tvEstatus = (TextView) convertView.findViewById(R.id.rowDtnEstatus);

		// The normalized name is stored back in the element, so the backing data changes on first
		// display; running it again gives the same result, e.g. "  A   B " becomes "A B".
		currentElement.setN(quitaEspacios(currentElement.getN()));
		tvNombre.setText(currentElement.getN());
		tvEdad.setText(currentElement.getE() + " a\u00f1os");
		tvEstatus.setText(currentElement.getS());

		// These three values set a colour. Any other value shows the age's plain colour, so a
		// recycled row keeps none of its earlier colour.
		if (currentElement.getC().equals("Verde")){
			tvEstatus.setTextColor(Color.rgb(77, 135, 0));
		}
		else if (currentElement.getC().equals("Amarillo")){
			tvEstatus.setTextColor(Color.rgb(242, 189, 0));
		}
		else if (currentElement.getC().equals("Naranja")){
			tvEstatus.setTextColor(Color.rgb(255, 107, 0));
		}
		else {
			// Copies the age view's ColorStateList so the status matches the row's default text
			// colour.
			tvEstatus.setTextColor(tvEdad.getTextColors());
		}

		return convertView;
	}

	/**
	 * Collapses runs of whitespace into single spaces and trims the result.
	 */
	private String quitaEspacios(String string) {

		// Each token gets a leading space, which trim() removes; StringTokenizer splits on space,
		// tab, newline, carriage return and form feed, and empty or whitespace-only input returns
		// "".
		String nombre = "";

		StringTokenizer tokens = new StringTokenizer(string);

		while (tokens.hasMoreTokens())
			nombre += " " + tokens.nextToken();

		return nombre.trim();

	}

}
