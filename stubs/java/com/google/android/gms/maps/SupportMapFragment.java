// Stand-in for the Google Maps renderer (not rebuilt): a support Fragment with a plain view that
// hands its GoogleMap to getMapAsync's callback once the view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();
	private final List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>();
	private boolean ready;

	public void getMapAsync(OnMapReadyCallback callback) {
		if (ready) {
			callback.onMapReady(map);
		} else {
			callbacks.add(callback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(200, 220, 190));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ready = true;
		for (OnMapReadyCallback callback : callbacks) {
			callback.onMapReady(map);
		}
		callbacks.clear();
	}
}
