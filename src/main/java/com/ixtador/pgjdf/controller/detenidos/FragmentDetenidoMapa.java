/*
 * Shows the selected detainee's location on a Google map, with a marker and the agency address,
 * and lets the user toggle satellite view or hand the coordinates to the maps app for a route.
 * Coordinates come from the static latitud and longitud strings of FragmentDetenidoDatoDtn. The
 * record comes from FragmentDetenidoNombre.listDetenidos at
 * FragmenDetenidoResBusqSi.posicionDetenido. The GoogleMap arrives asynchronously in onMapReady,
 * and mapa is null before that and after onDestroyView.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.tools.Tools;

/**
 * Clase para mostrar un mapa de Google con la ubicacion y la direccion de la
 * agencia del detenido seleccionado
 */

public class FragmentDetenidoMapa extends Fragment implements View.OnClickListener{

	private ImageView dtnMapIvSate;
	private ImageView dtnMapIvAcWeb;
	
	private TextView dtnMapTvDirAgn;
		
	private GoogleMap mapa = null;
	private Boolean isSatelite = false;

    /**
     * Shared by every instance, so a later onCreateView first detaches it from its old parent
     * before inflating again.
     */
    private static View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null)
                parent.removeView(view);
        }
        // An InflateException is swallowed, so the earlier view, or null on the first call, is
        // returned instead.
        try{
            view = inflater.inflate(R.layout.fragmen_detenido_mapa, container, false);
        }catch (InflateException e){}
        return view;
	}
	
	@Override
	public void onStart(){
		// initViews looks widgets up through the activity, so the layout must already be attached
		// when onStart runs.
		initViews();
		super.onStart();
	}
	
	private void initViews(){
		MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)+"/Detenidos/Mapa", getString(R.string.app_name)+"/Detenidos/Mapa", null, null).build());
		
		// A new map fragment is made on each onStart and swapped into the dtnMapMapa container;
		// its map only reaches mapa later, through the callback.
		SupportMapFragment fragmentTipoMapa = new SupportMapFragment();
        fragmentTipoMapa.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                CameraUpdate miUbicacion;
                // Double.parseDouble throws on null or non-numeric text, so both static strings
                // must hold decimal degrees before this runs.
                LatLng coordenadas = new LatLng(Double.parseDouble(FragmentDetenidoDatoDtn.latitud), Double.parseDouble(FragmentDetenidoDatoDtn.longitud));
                miUbicacion = CameraUpdateFactory.newLatLng(coordenadas);

                mapa = googleMap;
                // isSatelite outlives each onStart of this instance, so a map rebuilt on restart
                // keeps the user's satellite choice.
                if(isSatelite)
                    mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapa.moveCamera(miUbicacion);

                // The second move changes only the zoom, to level 12, and keeps the centre set by
                // the first move.
                miUbicacion = CameraUpdateFactory.zoomTo(12);

                mapa.moveCamera(miUbicacion);
                mapa.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(FragmentDetenidoDatoDtn.latitud), Double.parseDouble(FragmentDetenidoDatoDtn.longitud)))).setTitle(FragmentDetenidoNombre.listDetenidos.get(FragmenDetenidoResBusqSi.posicionDetenido).getNa());
            }
        });
        Tools.fragmentChooserWithoutAddToBackStack(R.id.dtnMapMapa,fragmentTipoMapa,getFragmentManager());
		
		dtnMapIvSate = (ImageView) getActivity().findViewById(R.id.dtnMapIvSate);
		dtnMapIvAcWeb = (ImageView) getActivity().findViewById(R.id.dtnMapIvAcWeb);
		
		dtnMapTvDirAgn = (TextView) getActivity().findViewById(R.id.dtnMapTvDirAgn);
		//ASIGNAR EVENTOS CLICK
		dtnMapIvSate.setOnClickListener(this);
		dtnMapIvAcWeb.setOnClickListener(this);
		//ASIGNA DATOS AL TEXTVIEW
		dtnMapTvDirAgn.setText(FragmentDetenidoNombre.listDetenidos.get(FragmenDetenidoResBusqSi.posicionDetenido).getD());		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dtnMapIvSate:
				// Taps that arrive before onMapReady or after onDestroyView are ignored.
				if(mapa == null)
					break;
				// In normal mode this switches to satellite and shows the map icon as the way
				// back; otherwise it returns to normal and shows the satellite icon. Both branches
				// invert isSatelite.
				if(!isSatelite){
					mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					dtnMapIvSate.setImageResource(R.drawable.btn_mapa); 
					isSatelite = isSatelite ? false : true;
				}else{
					mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					dtnMapIvSate.setImageResource(R.drawable.btn_satelite);
					isSatelite = isSatelite ? false : true;
				}
				break;
					
			case R.id.dtnMapIvAcWeb:
				// daddr makes the detainee's coordinates the route destination; the explicit class
				// name set below sends the intent only to that component of the Google Maps
				// package.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+FragmentDetenidoDatoDtn.latitud+","+FragmentDetenidoDatoDtn.longitud));
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
				break;
        }
	}

    @Override
    public void onDestroyView(){
        // El mapa puede no haberse cargado aun
        if(mapa != null)
            mapa.clear();
        // Once this is null, the satellite button does nothing until a new onMapReady assigns a
        // map.
        mapa = null;
        super.onDestroyView();
    }
}
