/*
 * Runs the narration step of an anonymous complaint: the user writes what happened and ticks
 * whether there is a responsible person or vehicles involved. On each start the views are looked
 * up, refilled from static fields and given listeners that write changes back to those statics.
 * The statics belong to the class rather than the instance, so the text and ticks survive when
 * this fragment is replaced and later recreated from the back stack. The button's icon reflects
 * whether either box is ticked. Pressing it with non-empty text replaces the main container with
 * the next step and adds the change to the back stack.
 */
package com.ixtador.pgjdf.controller.denuncia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;

public class FragmentDenunciaNarra extends Fragment {

    private EditText denAnoNarrEtBrNarr;
    private CheckBox denAnoNarrCbResp;
    private CheckBox denAnoNarrCbVehiq;
    private ImageView denAnoNarrIvEnviar;

    /**
     * Shared between every instance of this fragment; initViews reads them into the widgets, the
     * listeners write them back, and the button's routing reads the two flags.
     */
    public static String Hecho = "";
    public static Boolean Responsble = false;
    public static Boolean Vehiculos = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragmen_den_anonima_narra, container, false);
    }



    private void initViews(){

        MainActivity.tracker.send(MapBuilder
                        .createEvent(getString(R.string.app_name)+"/DenunciaAnonima/NarrracionHechos",getString(R.string.app_name)+"/DenunciaAnonima/NarracionHechos", null, null)
                        .build()
        );


        denAnoNarrEtBrNarr = (EditText)getActivity().findViewById(R.id.denAnoNarrEtBrNarr);
            // Keep the parent from intercepting touches so the text field can scroll itself
            denAnoNarrEtBrNarr.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (view.getId() == R.id.denAnoNarrEtBrNarr) {
                        // Every touch on the field first blocks interception by the parent, and
                        // only ACTION_UP releases it again; returning false lets the EditText
                        // still handle the event normally.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking strips the pointer-index bits so multi-touch action codes still
                        // compare equal to ACTION_UP.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
        denAnoNarrCbResp = (CheckBox)getActivity().findViewById(R.id.denAnoNarrCbResp);
        denAnoNarrCbVehiq = (CheckBox)getActivity().findViewById(R.id.denAnoNarrCbVehiq);
        denAnoNarrIvEnviar = (ImageView)getActivity().findViewById(R.id.denAnoNarrIvEnviar);


        // The text watcher is added only after this setText, so restoring the saved text raises no
        // error; a restored empty text therefore leaves getError() null.
        denAnoNarrEtBrNarr.setText(Hecho);
        denAnoNarrCbResp.setChecked(Responsble);
        denAnoNarrCbVehiq.setChecked(Vehiculos);

        // The send icon appears only when neither box is ticked; otherwise a further step follows,
        // so the next icon is shown.
        if (!denAnoNarrCbResp.isChecked() & !denAnoNarrCbVehiq.isChecked()){
            denAnoNarrIvEnviar.setImageResource(R.drawable.btn_send);
        }else{
            denAnoNarrIvEnviar.setImageResource(R.drawable.btn_siguiente);
        }

        denAnoNarrEtBrNarr.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmp = denAnoNarrEtBrNarr.getText().toString();
                if (tmp.length() <= 0) {
                    // An emptied field gets an error, and the click handler treats any non-null
                    // error as a block.
                    denAnoNarrEtBrNarr.setError(getString(R.string.describa_hechos));
                } else {
                    denAnoNarrEtBrNarr.setError(null);
                }
                // The saved text updates on every edit, so it is current even if the user leaves
                // without pressing the button.
                Hecho = tmp;
            }
        });

        denAnoNarrCbResp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox)v).isChecked()){
                    Responsble = true;
                    denAnoNarrIvEnviar.setImageResource(R.drawable.btn_siguiente);

                }else{
                    Responsble = false;
                    if (denAnoNarrCbVehiq.isChecked()){
                        denAnoNarrIvEnviar.setImageResource(R.drawable.btn_siguiente);
                    }else{
                        denAnoNarrIvEnviar.setImageResource(R.drawable.btn_send);
                    }
                }
            }
        });

        denAnoNarrCbVehiq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first and then reset in the unchecked branch, so it ends up
                // matching the checkbox state.
                Vehiculos = true;
                if (((CheckBox)v).isChecked()){
                    denAnoNarrIvEnviar.setImageResource(R.drawable.btn_siguiente);

                }else{
                    Vehiculos = false;
                    if (denAnoNarrCbResp.isChecked()){
                        denAnoNarrIvEnviar.setImageResource(R.drawable.btn_siguiente);
                    }else{
                        denAnoNarrIvEnviar.setImageResource(R.drawable.btn_send);
                    }

                }
            }
        });





        denAnoNarrIvEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-text test covers a field that was never edited: with a restored empty
                // string the watcher never ran, the error is still null, and only this comparison
                // stops the navigation.
                if (denAnoNarrEtBrNarr.getError() == null && !denAnoNarrEtBrNarr.getText().toString().equals("") ){
                    Hecho = denAnoNarrEtBrNarr.getText().toString();
                    FragmentManager fragmentManager = getFragmentManager();
                    // The transaction is final so the dialog's Yes handler can commit it later; if
                    // No is chosen it is simply never committed.
                    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    // Responsble is checked first, so with both boxes ticked the weapons step is
                    // chosen and the vehicle branch is not reached here.
                    if (Responsble){
                        fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaArmas());
                        fragmentTransaction.addToBackStack("pila");
                        fragmentTransaction.commit();
                    }else if (Vehiculos){
                        fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaVehiculo());
                        fragmentTransaction.addToBackStack("pila");
                        fragmentTransaction.commit();
                    }else{
                        // With no follow-up step, the user must confirm before moving to the image
                        // step. The dialog cannot be dismissed outside its buttons because it is
                        // not cancelable.
                        final AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
                        aviso.setMessage(getString(R.string.AvisoEnviarDatos));
                        aviso.setTitle(getString(R.string.atencion));
                        aviso.setCancelable(false);
                        aviso.setPositiveButton("Si",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenunciaImagen());
                                fragmentTransaction.addToBackStack("pila");
                                fragmentTransaction.commit();
                            }
                        });
                        aviso.setNegativeButton("No",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aviso.show();

                    }

                }else{
                        // Focus moves to the field and the error is set again, so the user sees
                        // why nothing happened even if the watcher never fired.
                        denAnoNarrEtBrNarr.requestFocus();
                        denAnoNarrEtBrNarr.setError(getString(R.string.describa_hechos));
                }
            }
        });

    }


    @Override
    public void onStart() {
        // onStart runs after the view from onCreateView has been attached to the activity. That is
        // why getActivity().findViewById can find these ids, and the widgets are refilled from the
        // statics on every start.
        initViews();
        super.onStart();
    }




    }
