/*
 * List adapter for menu entries: each Elementos shows the image from its getResImage() resource id
 * and its getSection() text in a row_menu row, reusing convertView when it is supplied.
 */
package com.ixtador.pgjdf.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

import java.util.LinkedList;

public class AdapterMenu extends ArrayAdapter<Elementos> {
	
	LayoutInflater inflater;
	LinkedList<Elementos> objects;

	public AdapterMenu(Context context, int resource, int textViewResourceId,
			LinkedList<Elementos> objects) {
		// textViewResourceId is passed to super, but getView never uses it because it inflates and
		// binds row_menu itself.
		super(context, resource, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Elementos currentElement = objects.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_menu, null);
		}

		ImageView imgImage = (ImageView) convertView.findViewById(R.id.menuIvImage);
		TextView tvSection = (TextView) convertView.findViewById(R.id.menuTvText);
		// getResImage() must return a valid drawable resource id, or setImageResource cannot load
		// an image.
		imgImage.setImageResource(currentElement.getResImage());
		tvSection.setText(currentElement.getSection());

		return convertView;
	}

}
