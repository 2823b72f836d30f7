/*
 * Spinner adapter that shows each ElementosGral by its getD() text. The closed spinner and its
 * drop-down list both use the row_spinner_den layout and text2 view, inflating a row only when no
 * convertView is supplied.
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

public class AdapterGral extends ArrayAdapter<ElementosGral> {

	private LayoutInflater inflater;
	/**
	 * The same list passed to super, so ArrayAdapter's count and positions match the elements read
	 * here.
	 */
	private LinkedList<ElementosGral> objects;
	
	public AdapterGral(Context context, int resource, LinkedList<ElementosGral> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ElementosGral currentElement = objects.get(position);

        if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_spinner_den, null);
        }
        
        TextView tv2 = (TextView) convertView.findViewById(R.id.text2);
        tv2.setText(currentElement.getD());
        
		return convertView;
	}
	
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		ElementosGral currentElement = objects.get(position);

        if (convertView == null) {
                // With a null parent the row's XML root layout parameters are not applied; the
                // drop-down binds exactly like getView.
                convertView = inflater.inflate(R.layout.row_spinner_den, null);
        }
        
        TextView tv2 = (TextView) convertView.findViewById(R.id.text2);
        tv2.setText(currentElement.getD());
        
        return convertView;
    }

}
