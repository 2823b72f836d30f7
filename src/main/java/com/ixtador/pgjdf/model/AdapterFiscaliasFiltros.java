/*
 * List adapter that gives each ElementosFiscalias a row with its name and a radio button. The
 * button's checked state mirrors the element's selected flag. Clicking toggles both the button and
 * the flag, so the backing list records the user's choices. A ViewHolder stored in the row's tag
 * avoids repeated findViewById calls on reused rows.
 */
package com.ixtador.pgjdf.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

import java.util.LinkedList;

public class AdapterFiscaliasFiltros extends ArrayAdapter<ElementosFiscalias> {

	private LayoutInflater inflater;
	private LinkedList<ElementosFiscalias> objects;


	public AdapterFiscaliasFiltros(Context context, int resource, LinkedList<ElementosFiscalias> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ElementosFiscalias currentElement;

		currentElement = objects.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_fiscalias, null);
            holder = new ViewHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.fiskFilRbFis);
            holder.tvFiscaliaName = (TextView) convertView.findViewById(R.id.fiskFilTvNomFsk);
            // The holder is stored in the tag so later getView calls with this convertView can
            // reuse its two views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		holder.tvFiscaliaName.setText(currentElement.getName());
        // The checked state is reset from the element on every bind, so a reused row does not keep
        // the previous row's check.
        holder.radioButton.setChecked(currentElement.isFiscaliaSelected());

        // Toggle the selection on each click
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentElement.isFiscaliaSelected()){
                    holder.radioButton.setChecked(false);
                    currentElement.setFiscaliaSelected(false);
                }
                else {
                    holder.radioButton.setChecked(true);
                    currentElement.setFiscaliaSelected(true);
                }
            }

        });

		return convertView;
	}
    
    /**
     * Static so it holds no reference to the adapter; it caches only the two views of one row.
     */
    static class ViewHolder{
        public RadioButton radioButton;
        public TextView tvFiscaliaName;
   }

}
