/*
 * Collects a vehicle's plate, model, engine number, serial number, brand, sub-brand and color for
 * a secure-purchase flow, then saves them to the "compraSegura" preferences and moves on to the
 * date step. Each start rebinds the views and runs DownloadXML with code 1, which fetches the
 * brand and color catalogs and binds them to spinners. Picking a brand runs DownloadXML with code
 * 2 to fetch that brand's sub-brands. The catalog lists are fields shared by the background task
 * and the UI listeners, and storeValues reads them only after next is pressed and the placas field
 * passes validation; back clears the saved values and pops the back stack.
 */
package com.ixtador.pgjdf.controller.compra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.model.AdapterGral;
import com.ixtador.pgjdf.model.ElementosGral;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.tools.Tools;

import java.util.LinkedList;

public class FragmentCompraSeguraVehiculo extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView backImgV, nextImgV;
    private EditText placasEdtTxt, modeloEdtTxt, numMotorEdtTxt, numSerieEdtTxt;
    private Spinner marcaSpin, colorSpin, submarcaSpin;
    /**
     * The three lists start empty and are replaced whole by the download task, so they stay empty
     * until code 1 or 2 arrives; this is why storeValues checks each size before reading.
     */
    private LinkedList<ElementosGral> marcasList = new LinkedList<>(), colorList = new LinkedList<>(), submarcasList = new LinkedList<>();
    /**
     * Written by validate and cleared by the focus listener when placas is left empty; onClick
     * reads it right after calling validate, so only validate's result decides navigation.
     */
    private boolean valid;
    private SharedPreferences sharedPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opened here because onCreateView runs before onStart; storeValues and destroyValues both
        // write to this private preference file.
        sharedPrefs = getActivity().getSharedPreferences("compraSegura", Context.MODE_PRIVATE);
        return inflater.inflate(R.layout.fragmen_compra_segura_vehiculo, container, false);
    }

    @Override
    public void onStart() {
        // Runs on every start, not once, so coming back to this fragment rebinds the listeners and
        // repeats the catalog download. initViews looks views up through the activity, so the
        // inflated layout must already be attached, which it is by onStart.
        initViews();
        super.onStart();
    }

    private void initViews() {
        Activity current = getActivity();
        placasEdtTxt = (EditText) current.findViewById(R.id.cpraSegVhloEdTxtPlacas);
        placasEdtTxt.setOnFocusChangeListener(this);
        modeloEdtTxt = (EditText) current.findViewById(R.id.cpraSegVhloEdTxtModelo);
        numMotorEdtTxt = (EditText) current.findViewById(R.id.cpraSegVhloEdTxtNumMotor);
        numSerieEdtTxt = (EditText) current.findViewById(R.id.cpraSegVhloEdTxtNumSerie);
        marcaSpin = (Spinner) current.findViewById(R.id.cpraSegVhloSpinMarca);
        submarcaSpin = (Spinner) current.findViewById(R.id.cpraSegVhloSpinSubMarca);
        // Stays disabled until a marca is selected, since sub-brands are fetched per marca.
        submarcaSpin.setEnabled(false);
        colorSpin = (Spinner) current.findViewById(R.id.cpraSegVhloSpinColor);
        backImgV = (ImageView) current.findViewById(R.id.cpraSegVhloImgVBack);
        nextImgV = (ImageView) current.findViewById(R.id.cpraSegVhloImgVNext);
        backImgV.setOnClickListener(this);
        nextImgV.setOnClickListener(this);

        DownloadXML marca = new DownloadXML();
        marca.execute(1);

        marcaSpinner();
        colorSpinner();
    }

    private void marcaSpinner(){
        marcaSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Slot 0 of the marca and color lists is overwritten with a copy of the chosen row,
                // so index 0 always holds the latest marca; storeValues depends on this.
                ElementosGral e = new ElementosGral();
                e.setD(marcasList.get(position).getD());
                e.setI(marcasList.get(position).getI());
                marcasList.set(0,e);
                // Every selection starts a fresh sub-brand download keyed on the selected row's I,
                // including the first selection a spinner reports after its adapter is set.
                DownloadXML submarca = new DownloadXML();
                submarca.execute(2);
                submarcaSpin.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void submarcaSpinner(){
        submarcaSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // No placeholder is prepended to submarcas, so slot 0 is a real row and is kept;
                // storeValues reads the spinner's selected row.
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void colorSpinner(){
        colorSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ElementosGral e = new ElementosGral();
                e.setD(colorList.get(position).getD());
                e.setI(colorList.get(position).getI());
                colorList.set(0,e);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void validate() {
        boolean isValid = true;
        // Only the plate number is required; model, engine, serial and the spinners may be left
        // empty or at the placeholder.
        if(placasEdtTxt.getText().toString().length()==0){
            isValid = false;
            placasEdtTxt.setError(getString(R.string.field_necesary));
        }

        valid = isValid;
    }

    private void storeValues(){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The flag "1" marks that vehicle data has been saved; destroyValues sets it back to "0".
        editor.putString("compraSeguraVhcl", "1");

        editor.putString("cpraSegPlacas",placasEdtTxt.getText().toString());
        editor.putString("cpraSegModel",modeloEdtTxt.getText().toString());
        editor.putString("cpraSegNumMotor",numMotorEdtTxt.getText().toString());
        editor.putString("cpraSegNumSerie",numSerieEdtTxt.getText().toString());
        if(marcasList.size()>0){
            ElementosGral m =marcasList.get(0);
            // The placeholder text is turned into an empty string, so an untouched spinner stores
            // "" rather than "-- Selecciona --".
            m.setD(m.getD().equals("-- Selecciona --")?"":m.getD());
            editor.putString("cpraSegMarca",m.getD());
        }
        if(submarcasList.size()>0){
            // Sub-brand is taken from the spinner's current selection rather than from index 0,
            // because its list has no placeholder slot to overwrite.
            ElementosGral s =(ElementosGral) submarcaSpin.getSelectedItem();
            s.setD(s.getD().equals("-- Selecciona --")?"":s.getD());
            editor.putString("cpraSegSubMarca",s.getD());
        }
        if(colorList.size()>0){
            ElementosGral c =colorList.get(0);
            c.setD(c.getD().equals("-- Selecciona --")?"":c.getD());
            editor.putString("cpraSegColor",String.valueOf(c.getI()));
        }

        // commit writes synchronously, so the values are on disk before onClick starts the
        // fragment transaction.
        editor.commit();
    }

    private void destroyValues(){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Keys are overwritten with empty strings rather than removed, so later reads find them
        // present but blank.
        editor.putString("compraSeguraVhcl", "0");

        editor.putString("cpraSegPlacas","");
        editor.putString("cpraSegModel","");
        editor.putString("cpraSegNumMotor","");
        editor.putString("cpraSegNumSerie","");
        editor.putString("cpraSegMarca","");
        editor.putString("cpraSegSubMarca","");
        editor.putString("cpraSegColor","");

        editor.commit();
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (view.getId()) {
            case R.id.cpraSegVhloImgVBack:
                // Values are cleared before popping, so leaving this step by back leaves no
                // earlier vehicle data saved.
                destroyValues();
                fragmentManager.popBackStack();
                break;
            case R.id.cpraSegVhloImgVNext:
                validate();
                if (valid) {
                    storeValues();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    // The replacement is pushed on the back stack under "pila", so pressing back
                    // from the date step returns here, where onStart reloads the catalogs.
                    fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentCompraSeguraFecha());
                    fragmentTransaction.addToBackStack("pila");
                    fragmentTransaction.commit();
                }else {
                    Toast.makeText(getActivity(),
                            getString(R.string.toast_notvalid),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //region Focus Listener
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The check runs only on focus loss, so the user can type before an error is shown; it
        // only marks the field, and the next button validates again on its own.
        if (!hasFocus) {

            switch (view.getId()) {
                case R.id.cpraSegVhloEdTxtPlacas:
                    String placas = placasEdtTxt.getText().toString();
                    if(placas.length()==0) {
                        placasEdtTxt.setError(getString(R.string.field_necesary));
                        valid = false;
                    }
                    break;
            }
        }
    }
    //endregion

    //region Widget Logic
    private class DownloadXML extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog progressDialog;
        Context context;

        @Override
        protected void onPreExecute() {
            // Kept for doInBackground, which outlives this fragment when the activity is recreated.
            context = getActivity().getApplicationContext();
            // Not cancelable: the dialog stays up until code 3, 4 or 5 dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.Cargando));
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Code 1 loads marcas and colors, and code 2 loads sub-brands for the selected marca;
            // both build their URLs from the "service_info" preference.
            int option = params[0];
            ElementosGral m = new ElementosGral(), c = new ElementosGral();
            // These placeholders are put only at the front of the marca and color lists, so those
            // spinners open on "-- Selecciona --".
            m.setD("-- Selecciona --");
            c.setD("-- Selecciona --");

            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            SharedPreferences preferences = Tools.getSharedPreferences(context);
            // Without an active connection no request is made, and code 4 asks the user about
            // wireless settings.
            if (netInfo != null && netInfo.isConnected()) {
                if (option == 1) {
                    try {
                        XMLParser marcasParser = new XMLParser(preferences.getString("service_info","") + "?i=1&tavp=4&cat=mar&di=4");
                        XMLParser colorsParser = new XMLParser(preferences.getString("service_info","") + "?i=1&tavp=4&cat=colorv&di=4");
                        // Both parsers must succeed; if either throws, the lists may be only
                        // partly replaced and code 5 sends the user back.
                        marcasList = marcasParser.parseGral("m");
                        marcasList.addFirst(m);
                        colorList = colorsParser.parseGral("c");
                        colorList.addFirst(c);
                        // Progress codes are delivered on the UI thread in the order published, so
                        // the spinners are bound before code 3 dismisses the dialog.
                        publishProgress(1);
                        publishProgress(3);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        publishProgress(5);
                    }
                }else if(option == 2) {
                    StringBuilder sub = new StringBuilder();
                    ElementosGral s =(ElementosGral) marcaSpin.getSelectedItem();

                    sub.append(preferences.getString("service_info","") + "?i=1&tavp=4&cat=submar&mar=");
                    sub.append(s.getI());
                    sub.append("&di=4");

                    try {
                        XMLParser subMarcasParser = new XMLParser(sub.toString());
                        submarcasList = subMarcasParser.parseGral("s");
                        publishProgress(2);
                        publishProgress(3);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        publishProgress(5);
                    }
                }
            }else{
                publishProgress(4);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The codes are: 1 bind marca and color, 2 bind submarca, 3 hide the dialog, 4 no
            // network, 5 load error. A fragment left by a recreated activity has no screen to update.
            if (!isAdded()) return;
            switch (values[0]){
                case 1:
                    // The adapters wrap the lists built in the background, so the placeholder
                    // added there shows as the first row.
                    marcaSpin.setAdapter(new AdapterGral(getActivity(), R.layout.row_spinner, marcasList));
                    colorSpin.setAdapter(new AdapterGral(getActivity(), R.layout.row_spinner, colorList));
                    break;
                case 2:
                    submarcaSpin.setAdapter(new AdapterGral(getActivity(), R.layout.row_spinner, submarcasList));
                    // The listener is attached after the adapter and is attached again each time a
                    // new sub-brand list arrives.
                    submarcaSpinner();
                    break;
                case 3:
                    progressDialog.dismiss();
                    break;
                case 4:
                    progressDialog.dismiss();
                    alertDialog();
                    break;
                case 5:
                    Toast.makeText(getActivity(),
                            getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    FragmentManager fm = getFragmentManager();
                    // On a load error the fragment is popped off the back stack, so the user
                    // returns to the previous screen rather than seeing empty spinners.
                    fm.popBackStack();
                    break;
            }
            super.onProgressUpdate(values[0]);
        }

        private void alertDialog(){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("¿Desea ir a configuración de redes inalámbricas?")
                    .setTitle("Advertencia")
                    .setCancelable(false)
                    .setNegativeButton("Cancelar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Both buttons end the activity; the positive one first opens
                                    // wireless settings so the user can connect.
                                    getActivity().finish();
                                }
                            })
                    .setPositiveButton("Aceptar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(i);
                                    getActivity().finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    //endregion
}
