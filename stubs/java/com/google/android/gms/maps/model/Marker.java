// Stand-in for the Google Maps renderer (not rebuilt): a marker with its position and title.
package com.google.android.gms.maps.model;

public class Marker {
	private final LatLng position;
	private String title;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
