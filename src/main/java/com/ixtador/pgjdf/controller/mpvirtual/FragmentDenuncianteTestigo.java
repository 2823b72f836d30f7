/*
 * Lists witnesses kept in the static LinkedList listTestigos. Add appends a blank
 * ElementosTestigos and remove drops the last one; each change is followed by notifyDataSetChanged
 * so the ListView redraws. Next shows a non-cancelable notice, and only Si replaces this screen
 * with FragmentDEnuncianteTerminosQuerella. Exit asks first and then calls Constantes.Salir.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterTestigos;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.ElementosTestigos;

import java.util.LinkedList;

public class FragmentDenuncianteTestigo extends Fragment implements View.OnClickListener {

	private ImageView dteTestigoIvSalir,dteTestigoIvSig;
	private Button dteTestigoBtAgre,dteTestigoBtElm;
	private ListView dteTestigoLvTestigo;
	/**
	 * Static, so the entries survive leaving this screen and coming back. The list only changes
	 * through the add and remove buttons below, and the adapter is notified after each change.
	 */
	public static LinkedList<ElementosTestigos> listTestigos = new LinkedList<ElementosTestigos>();
	private AdapterTestigos adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmen_denunciante_testigo, container, false);
	}
	private void initViews(){
		MainActivity.tracker.send(MapBuilder
			    .createEvent(getString(R.string.app_name) +"/MPVirtual/Testigos", getString(R.string.app_name) +"/MPVirtual/Testigos", null, null)
			    .build());
	    // Views are found through the activity, so this must run after onCreateView has attached
	    // the layout, which is why it is called from onStart.
	    dteTestigoIvSalir=(ImageView)getActivity().findViewById(R.id.dteTestigoIvSalir);
		dteTestigoIvSig=(ImageView)getActivity().findViewById(R.id.dteTestigoIvSig);
		dteTestigoIvSalir.setOnClickListener(this);
		dteTestigoIvSig.setOnClickListener(this);
		dteTestigoBtAgre=(Button)getActivity().findViewById(R.id.dteTestigoBtAgre);
		dteTestigoBtElm=(Button)getActivity().findViewById(R.id.dteTestigoBtElm);
		dteTestigoBtAgre.setOnClickListener(this);
		dteTestigoBtElm.setOnClickListener(this);
		dteTestigoLvTestigo=(ListView)getActivity().findViewById(R.id.dteTestigoLvTestigo);
	    // A new adapter is built and set on every onStart, so returning to the screen rebinds the
	    // list from scratch.
	    adapter= new AdapterTestigos(getActivity(),R.layout.fragmen_denunciante_testigo_n);
		dteTestigoLvTestigo.setAdapter(adapter);
	}
	@Override
	public void onStart() {
		initViews();
		super.onStart();

	}
	private Boolean valida(){
		return true;
	}


	@Override
	public void onClick(View v) {
		final FragmentManager fragmentManager=getFragmentManager();
	    switch(v.getId()){
		case R.id.dteTestigoBtElm:
			// The guard is needed because LinkedList.removeLast throws NoSuchElementException on
			// an empty list; a toast is shown instead.
			if(listTestigos.size()>0){
				listTestigos.removeLast();
				adapter.notifyDataSetChanged();	
			}else{
				Toast.makeText(getActivity(), "no hay mas elementos", Toast.LENGTH_SHORT).show();
			}		
		break;
		case R.id.dteTestigoBtAgre:
			// Each tap appends one blank entry at the end, so two taps add two separate witnesses,
			// even if nothing has been typed yet.
			ElementosTestigos e = new ElementosTestigos();
			listTestigos.add(e);
			adapter.notifyDataSetChanged();
		break;	
		case R.id.dteTestigoIvSalir:
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
			  builder.setMessage(R.string.SalirMessage)
			  .setTitle(R.string.SalirTittle)
			  .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	Constantes.Salir(fragmentManager);
			    	dialog.dismiss();
			    }
			   })
			   .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			   }
			  });
			   AlertDialog dialog = builder.create();
			   dialog.show();
		
		break;
		case R.id.dteTestigoIvSig:
			// valida returns true in every state, so next proceeds even when the witness list is
			// empty.
			if(valida()){
				// Opened before the dialog but committed only from the Si callback. Answering No
				// leaves the transaction uncommitted and the user stays on this screen.
				final FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
				AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
            	aviso.setMessage(getString(R.string.AvisoEnviarDatos));
            	aviso.setTitle("¡Atención!");
            	aviso.setCancelable(false);
            	aviso.setPositiveButton("Si",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDEnuncianteTerminosQuerella());
              fragmentTransaction.addToBackStack("pila");
              fragmentTransaction.commit();
                }
            });
            	aviso.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
              }
            });
				   aviso.show();
			}else
				Toast.makeText(getActivity(), "Favor de llenar los campos con *", Toast.LENGTH_LONG).show();
		break;
		}
		
	}

}
