/*
 * Collects whether an item was robbed or lost, which categories apply (personal, business, other)
 * and the plate, object, quantity, description and value texts. All of it lives in public static
 * fields, so values outlive this fragment instance and can be read by other screens. On start it
 * finds its widgets through the activity, fills each one from the static fields, then attaches
 * text watchers that copy every edit back. The next button saves all widgets again and picks the
 * following screen from FragmentMPVirtual.querella and
 * FragmentDenuncianteLugarHechos.NumDenunciados; the exit button asks before calling
 * Constantes.Salir.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

public class FragmentDenuncianteRobOPer extends Fragment implements View.OnClickListener {

	private ImageView dteRoboPerIvSalir,dteRoboPerIvSig;
	/**
	 * Shared form state for the robbery or loss choice and the category checkboxes; by default
	 * robbery is selected and no category is checked. initViews unboxes these values, so none of
	 * them may be set to null.
	 */
	public static Boolean Robo=true,Personal=false,Negocio=false,Otro=false;
	/**
	 * Raw text of the five fields, empty until typed. Nothing parses them, so Cantidad and
	 * ValorObjeto can hold any text, including an empty string.
	 */
	public static String Placa="",Objeto="",Cantidad="",Descripcion="",ValorObjeto="";
	private RadioButton dteRoboPerRbPerd,dteRoboPerRbRobo;
	private CheckBox dteRoboPerCbPers,dteRoboPerCbNeg,dteRoboPerCbOtro;
	private EditText dteRoboPerEtPlaca,dteRoboPerEtObj,dteRoboPerEtCant,dteRoboPerEtDescrp,dteRoboPerEtVlrObj;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No widgets are looked up here. initViews finds them through the activity in onStart,
		// once this view is part of the activity's hierarchy.
		return inflater.inflate(R.layout.fragmen_denunciante_roboper, container, false);
	}
	private void initViews(){
		// Runs on every onStart, so returning to this screen through the back stack sends the
		// event again.
		MainActivity.tracker.send(MapBuilder
			    .createEvent(getString(R.string.app_name) +"/MPVirtual/RoboPerdida", getString(R.string.app_name) +"/MPVirtual/RoboPerdida", null, null)
			    .build());
		// Lookups go through getActivity(), so each one returns the first view in the whole
		// activity that carries that id.
		dteRoboPerIvSalir=(ImageView)getActivity().findViewById(R.id.dteRoboPerIvSalir);
		dteRoboPerIvSig=(ImageView)getActivity().findViewById(R.id.dteRoboPerIvSig);
		dteRoboPerIvSig.setImageResource(R.drawable.btn_siguiente);
		dteRoboPerIvSalir.setOnClickListener(this);
		dteRoboPerIvSig.setOnClickListener(this);
		dteRoboPerRbPerd=(RadioButton)getActivity().findViewById(R.id.dteRoboPerRbPerd);
		dteRoboPerRbRobo=(RadioButton)getActivity().findViewById(R.id.dteRoboPerRbRobo);
		dteRoboPerCbPers=(CheckBox)getActivity().findViewById(R.id.dteRoboPerCbPers);
		dteRoboPerCbNeg=(CheckBox)getActivity().findViewById(R.id.dteRoboPerCbNeg);
		dteRoboPerCbOtro=(CheckBox)getActivity().findViewById(R.id.dteRoboPerCbOtro);
		dteRoboPerEtPlaca=(EditText)getActivity().findViewById(R.id.dteRoboPerEtPlaca);
		dteRoboPerEtObj=(EditText)getActivity().findViewById(R.id.dteRoboPerEtObj);
		dteRoboPerEtCant=(EditText)getActivity().findViewById(R.id.dteRoboPerEtCant);
		dteRoboPerEtDescrp=(EditText)getActivity().findViewById(R.id.dteRoboPerEtDescrp);
		dteRoboPerEtVlrObj=(EditText)getActivity().findViewById(R.id.dteRoboPerEtVlrObj);
		// Restore the previously chosen robbery/loss option
		if(Robo){
			// Both buttons are set explicitly, so exactly one is checked no matter what the layout
			// checks by default.
			dteRoboPerRbPerd.setChecked(false);
			dteRoboPerRbRobo.setChecked(true);
		}else{
			dteRoboPerRbPerd.setChecked(true);
			dteRoboPerRbRobo.setChecked(false);
		}
		// The checkboxes are independent of each other; any combination, including none, is kept
		// as it is.
		dteRoboPerCbPers.setChecked(Personal);
		dteRoboPerCbNeg.setChecked(Negocio);
		dteRoboPerCbOtro.setChecked(Otro);
		// On a fresh view these setText calls run before validadores attaches its watchers in
		// onStart, so restoring does not pass through a watcher.
		dteRoboPerEtPlaca.setText(Placa);
		dteRoboPerEtObj.setText(Objeto);
		dteRoboPerEtCant.setText(Cantidad);
		dteRoboPerEtDescrp.setText(Descripcion);
		dteRoboPerEtVlrObj.setText(ValorObjeto);
		
	}
	private void validadores(){
		// Each watcher copies the whole field text into its static field after every edit. The
		// statics therefore stay current even if the user leaves without pressing next.
		dteRoboPerEtPlaca.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {}
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
		public void afterTextChanged(Editable s) 
		{
			Placa=dteRoboPerEtPlaca.getText().toString();
		}
		});
		
		dteRoboPerEtObj.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {}
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
		public void afterTextChanged(Editable s) 
		{
			Objeto=dteRoboPerEtObj.getText().toString();
		}
		});
		
		dteRoboPerEtCant.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {}
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
		public void afterTextChanged(Editable s) 
		{
			Cantidad=dteRoboPerEtCant.getText().toString();
		}
		});
		
		dteRoboPerEtDescrp.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {}
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
		public void afterTextChanged(Editable s) 
		{
			Descripcion=dteRoboPerEtDescrp.getText().toString();
		}
		});
		
		dteRoboPerEtVlrObj.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {}
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
		public void afterTextChanged(Editable s) 
		{
			ValorObjeto=dteRoboPerEtVlrObj.getText().toString();
		}
		});
	
	}
	
	@Override
	public void onStart() {
		// initViews must run first, because validadores attaches watchers to the EditText fields
		// that initViews assigns; on a fresh instance those fields are still null before it runs.
		initViews();
		validadores();
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		// Declared final because the exit dialog's callback runs after onClick returns and still
		// needs it.
		final FragmentManager fragmentManager=getFragmentManager();
		// A single builder serves both the exit confirmation and the witness question, depending
		// on which view was clicked.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch(v.getId()){
		case R.id.dteRoboPerIvSalir:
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
		
		case R.id.dteRoboPerIvSig:
			// Only the robbery button is read, so any state where it is unchecked is stored as
			// Robo false, meaning loss.
			Robo=dteRoboPerRbRobo.isChecked();
			Personal=dteRoboPerCbPers.isChecked();
		 	Negocio=dteRoboPerCbNeg.isChecked();
			Otro=dteRoboPerCbOtro.isChecked();
			Placa=dteRoboPerEtPlaca.getText().toString();
			Objeto=dteRoboPerEtObj.getText().toString();
			Cantidad=dteRoboPerEtCant.getText().toString() ;	
			Descripcion=dteRoboPerEtDescrp.getText().toString();
			ValorObjeto=dteRoboPerEtVlrObj.getText().toString();
			// The transaction is opened now but committed only inside whichever callback picks a
			// destination. If the user answers No or cancels, it is never committed and the screen
			// stays.
			final FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
			// querella is a static Boolean that stays null until the user taps an option in
			// FragmentMPVirtual. Unboxing it here assumes that menu was passed on the way in.
			if(FragmentMPVirtual.querella){
				
				// With zero accused the user is asked about witnesses. Any other count, for
				// example 2, goes straight to FragmentDenuncianteArmas.
				if(FragmentDenuncianteLugarHechos.NumDenunciados==0){
					
					// The negative button sends without witnesses, setting Testigos false and
					// asking for confirmation first. The positive button sets Testigos true and
					// opens the witness screen at once.
					builder.setMessage("¿Desea agregar testigos?")
						   .setNegativeButton("Enviar Solicitud", new DialogInterface.OnClickListener() {
						               public void onClick(DialogInterface dialog, int id) {
						                 FragmentDenuncianteMediaFiliacionIndiciado.Testigos=false;
						            	 AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
						                	aviso.setMessage(getString(R.string.AvisoEnviarDatos));
						                	aviso.setTitle("¡Atención!");
						                	// Because the notice cannot be cancelled, only Si,
						                	// which commits the move to
						                	// FragmentDEnuncianteTerminosQuerella, or No can close
						                	// it.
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
						               }
						           })
						   .setPositiveButton("Agregar Testigo", new DialogInterface.OnClickListener() {
						               public void onClick(DialogInterface dialog, int id) {
						            	   FragmentDenuncianteMediaFiliacionIndiciado.Testigos=true;
						            	   fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteTestigo());
						   	       	    fragmentTransaction.addToBackStack("pila");
						   	       	    fragmentTransaction.commit();
						               }
						           });
						    AlertDialog alert = builder.create();
						    alert.show();
					
					
				}else{ 
					fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteArmas());
	       	    	fragmentTransaction.addToBackStack("pila");
	       	    	fragmentTransaction.commit();
				}
			}
			else{
				// This is the acta especial path, where querella is false. After the same
				// non-cancelable notice, Si opens FragmentDenuncianteAceptAcuerdo; witnesses and
				// weapons are never asked for here.
				AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
            	aviso.setMessage(getString(R.string.AvisoEnviarDatos));
            	aviso.setTitle("¡Atención!");
            	aviso.setCancelable(false);
            	aviso.setPositiveButton("Si",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              fragmentTransaction.replace(R.id.MainFragmentManager,new FragmentDenuncianteAceptAcuerdo());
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
			}
		break;
		
		
		}
		
	}
	

}
