// Stand-in for the Google Maps renderer (not rebuilt): a marker's position.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
