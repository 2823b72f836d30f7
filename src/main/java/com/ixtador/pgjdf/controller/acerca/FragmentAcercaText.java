/*
 * Shows the text chosen on the about screen: the policies when "acercaDeSelected" is "p", and the
 * terms otherwise.
 */
package com.ixtador.pgjdf.controller.acerca;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtador.pgjdf.R;

public class FragmentAcercaText extends Fragment{
	private TextView textTxtV;
	private SharedPreferences sh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sh=getActivity().getSharedPreferences("acercaDe", Context.MODE_PRIVATE);
		return inflater.inflate(R.layout.fragmen_acercade_text, container, false);
	}
	@Override
	public void onStart() {
		initViews();
		super.onStart();
	}

	private void initViews() {
		textTxtV=(TextView)getActivity().findViewById(R.id.aboutText);
		// Any value other than "p", including the empty default, shows the terms.
		if(sh.getString("acercaDeSelected", "").equals("p"))
			textTxtV.setText(getString(R.string.acerca_de_politicas));
		else
			textTxtV.setText(getString(R.string.acerca_de_terminos));
	}
}
