/*
 * Collects a suspect's physical description: age, height, glasses, nickname, free text, and eight
 * traits picked from spinners. Every value lives in public static fields, so it outlives this
 * fragment instance and onStart rebuilds the screen from it each time the fragment starts. Text
 * watchers copy each edit into the statics. Spinner listeners move the chosen label to the front
 * of its option array and record the matching ID from Constantes. The exit button asks for
 * confirmation. The next button saves the text and asks whether to add witnesses or send, sets
 * FragmentDenuncianteMediaFiliacionIndiciado.Testigos, and replaces this fragment.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentDenuncianteMediaFiliacionIndiciado1 extends Fragment implements View.OnClickListener {

    /**
     * These option arrays start as the very arrays held by Constantes. Listeners never write into
     * them. They swap in new arrays built by editStringArray, so the Constantes originals keep
     * their order, which the ID lookups rely on. Because the fields are static, a reordered array
     * carries over to later instances of this fragment.
     */
    public static String[] SEXO = Constantes.SEXO;
    public static String[] COLOR_PIEL = Constantes.COLOR_PIEL;
    public static String[] CABELLO = Constantes.CABELLO;
    public static String[] LARGO_CABELLO = Constantes.LARGO_CABELLO;
    public static String[] COLOR_CABELLO = Constantes.COLOR_CABELLO;
    public static String[] BARBA = Constantes.BARBA;
    public static String[] ACENTO = Constantes.ACENTO;
    public static String[] OJOS = Constantes.OJOS;
    /**
     * The IDs stay "0" until a spinner reports a selection. The text values start empty and are
     * written back into the fields by initViews on every start.
     */
    public static String Edad = "", Altura = "", Lentes = "", Apodo = "", Descripcion = "", SexoID = "0", ColorPielID = "0",
                        CabelloID = "0", LargoCabelloID = "0", ColorCabelloID = "0", BarbaID = "0", AcentoID = "0", OjosID = "0";

    /**
     * All widgets are found through getActivity().findViewById rather than the fragment's own
     * view. This works only once the inflated layout is attached to the activity, which is why the
     * lookups happen in onStart and not here or in onCreateView.
     */
    private Spinner dteMedFilSpSexo, dteMedFilSpColPiel, dteMedFilSpCab, dteMedFilSpLgCab,dteMedFilSpColCab, dteMedFilSpBarba,
                    dteMedFilSpAcnt, dteMedFilSpColOjos;
    private ImageView dteMedFilIvSalir, dteMedFilIvSig;
    private TextView dteMedFilTvDtsIndi;
    private EditText dteMedFilEtEdad, dteMedFilEtAltura, dteMedFilEtLent, dteMedFilEtApd, dteMedFilEtDsc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the fragment manager adds the
        // returned view itself. The widgets are looked up later, in onStart.
        return inflater.inflate(R.layout.fragmen_denunciante_media_filiacion_indiciado, container, false);
    }

    /**
     * Sends one analytics event whose category and action are the same string, the app name
     * followed by "/MPVirtual/MediaFiliacion1". MainActivity.tracker must already be set. It then
     * binds the two image buttons to this fragment's onClick and puts the stored text back into
     * the fields.
     */
    private void initViews()
    {
        StringBuilder eventStr = new StringBuilder();
        eventStr.append(getString(R.string.app_name));
        eventStr.append("/MPVirtual/MediaFiliacion1");
        MainActivity.tracker.send(MapBuilder.createEvent(eventStr.toString(), eventStr.toString(), null, null).build());

        dteMedFilIvSalir = (ImageView) getActivity().findViewById(R.id.dteMedFilIvSalir);
        dteMedFilIvSig = (ImageView) getActivity().findViewById(R.id.dteMedFilIvSig);
        dteMedFilIvSalir.setOnClickListener(this);
        dteMedFilIvSig.setOnClickListener(this);

        dteMedFilEtEdad = (EditText) getActivity().findViewById(R.id.dteMedFilEtEdad);
        dteMedFilEtAltura = (EditText) getActivity().findViewById(R.id.dteMedFilEtAltura);
        dteMedFilEtLent = (EditText) getActivity().findViewById(R.id.dteMedFilEtLent);
        dteMedFilEtApd = (EditText) getActivity().findViewById(R.id.dteMedFilEtApd);
        dteMedFilEtDsc = (EditText) getActivity().findViewById(R.id.dteMedFilEtDsc);

        dteMedFilTvDtsIndi = (TextView) getActivity().findViewById(R.id.dteMedFilTvDtsIndi);
        dteMedFilTvDtsIndi.setText(getString(R.string.datos_indiciado_2));

        // On the first start no watcher is attached yet, because validadores runs after this
        // method. Restoring text here therefore does not trigger the digit checks.
        dteMedFilEtEdad.setText(Edad);
        dteMedFilEtAltura.setText(Altura);
        dteMedFilEtLent.setText(Lentes);
        dteMedFilEtApd.setText(Apodo);
        dteMedFilEtDsc.setText(Descripcion);
    }

    /**
     * Each spinner gets an adapter over the current static array. Since the last choice was moved
     * to index 0, the spinner's default first position shows that choice again. When it is laid
     * out, the spinner reports that first item to its listener, and the listener then stores the
     * same ID as before.
     */
    private void initSpinners()
    {
        dteMedFilSpSexo = (Spinner) getActivity().findViewById(R.id.dteMedFilSpSexo);
        dteMedFilSpColPiel = (Spinner) getActivity().findViewById(R.id.dteMedFilSpColPiel);
        dteMedFilSpCab = (Spinner) getActivity().findViewById(R.id.dteMedFilSpCab);
        dteMedFilSpLgCab = (Spinner) getActivity().findViewById(R.id.dteMedFilSpLgCab);
        dteMedFilSpColCab = (Spinner) getActivity().findViewById(R.id.dteMedFilSpColCab);
        dteMedFilSpBarba = (Spinner) getActivity().findViewById(R.id.dteMedFilSpBarba);
        dteMedFilSpAcnt = (Spinner) getActivity().findViewById(R.id.dteMedFilSpAcnt);
        dteMedFilSpColOjos = (Spinner) getActivity().findViewById(R.id.dteMedFilSpColOjos);

        dteMedFilSpSexo.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, SEXO));
        dteMedFilSpColPiel.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, COLOR_PIEL));
        dteMedFilSpCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, CABELLO));
        dteMedFilSpLgCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, LARGO_CABELLO));
        dteMedFilSpColCab.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, COLOR_CABELLO));
        dteMedFilSpBarba.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, BARBA));
        dteMedFilSpAcnt.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, ACENTO));
        dteMedFilSpColOjos.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, OJOS));

        dteMedFilSpSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // The edited copy replaces the static array, so the next initSpinners builds this
                // adapter with the selected label first. The ID is the one at that label's place
                // in Constantes.SEXO, so a rebuilt spinner reporting position 0 keeps the choice.
                // Spinner also reports its initial selection here when it is first laid out.
                SEXO = editStringArray(SEXO,Arrays.asList(SEXO).indexOf(parent.getItemAtPosition(position)));
                SexoID = Constantes.SEXO_ID[Arrays.asList(Constantes.SEXO).indexOf(SEXO[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as the sex spinner. The clicked label is searched by value, not used by
        // position, because after one selection the static array no longer has the same order as
        // the adapter's. Example: COLOR_PIEL is ["A","B","C"] and "C" is picked; it becomes
        // ["C","A","B"], and ColorPielID is COLOR_PIEL_ID at the index of "C" in
        // Constantes.COLOR_PIEL.
        dteMedFilSpColPiel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                COLOR_PIEL = editStringArray(COLOR_PIEL,Arrays.asList(COLOR_PIEL).indexOf(parent.getItemAtPosition(position)));
                ColorPielID = Constantes.COLOR_PIEL_ID[Arrays.asList(Constantes.COLOR_PIEL).indexOf(COLOR_PIEL[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dteMedFilSpCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                CABELLO = editStringArray(CABELLO,Arrays.asList(CABELLO).indexOf(parent.getItemAtPosition(position)));
                CabelloID = Constantes.CABELLO_ID[Arrays.asList(Constantes.CABELLO).indexOf(CABELLO[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dteMedFilSpLgCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                LARGO_CABELLO = editStringArray(LARGO_CABELLO,Arrays.asList(LARGO_CABELLO).indexOf(parent.getItemAtPosition(position)));
                LargoCabelloID = Constantes.LARGO_CABELLO_ID[Arrays.asList(Constantes.LARGO_CABELLO).indexOf(LARGO_CABELLO[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dteMedFilSpColCab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                COLOR_CABELLO = editStringArray(COLOR_CABELLO,Arrays.asList(COLOR_CABELLO).indexOf(parent.getItemAtPosition(position)));
                ColorCabelloID = Constantes.COLOR_CABELLO_ID[Arrays.asList(Constantes.COLOR_CABELLO).indexOf(COLOR_CABELLO[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Like the others, this lookup needs the label to be present in both BARBA and
        // Constantes.BARBA. A label missing from either makes indexOf return -1, which fails in
        // editStringArray or in the ID array.
        dteMedFilSpBarba.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                BARBA = editStringArray(BARBA,Arrays.asList(BARBA).indexOf(parent.getItemAtPosition(position)));
                BarbaID = Constantes.BARBA_ID[Arrays.asList(Constantes.BARBA).indexOf(BARBA[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dteMedFilSpAcnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                ACENTO = editStringArray(ACENTO,Arrays.asList(ACENTO).indexOf(parent.getItemAtPosition(position)));
                AcentoID = Constantes.ACENTO_ID[Arrays.asList(Constantes.ACENTO).indexOf(ACENTO[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dteMedFilSpColOjos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                OJOS = editStringArray(OJOS,Arrays.asList(OJOS).indexOf(parent.getItemAtPosition(position)));
                OjosID = Constantes.OJOS_ID[Arrays.asList(Constantes.OJOS).indexOf(OJOS[0])];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only age and height are checked, and only against the digits pattern from resources. The
     * other three fields are copied as typed. In every case the watcher stores the text whether or
     * not it passed.
     */
    private void validadores()
    {
        dteMedFilEtEdad.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String tmp = dteMedFilEtEdad.getText().toString();

                // String.matches tests the whole text against the pattern. A failed match only
                // puts an error mark on the field. The next steps still store the text in Edad, so
                // text that failed the pattern can leave the screen.
                if (!tmp.matches(getString(R.string.digits_matcher))) {
                    dteMedFilEtEdad.setError(getString(R.string.solo_numeros));
                } else {
                    dteMedFilEtEdad.setError(null);
                }
                Edad = tmp;
            }
        });

        dteMedFilEtAltura.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String tmp = dteMedFilEtAltura.getText().toString();

                if (!tmp.matches(getString(R.string.digits_matcher))) {
                    dteMedFilEtAltura.setError(getString(R.string.solo_numeros));
                } else {
                    dteMedFilEtAltura.setError(null);
                }
                Altura = tmp;
            }
        });

        dteMedFilEtLent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
                // Lentes is a free-text field, so whatever is typed, including an empty string, is
                // stored as is.
                Lentes = dteMedFilEtLent.getText().toString();
            }
        });

        dteMedFilEtApd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
                Apodo = dteMedFilEtApd.getText().toString();
            }
        });

        dteMedFilEtDsc.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
                Descripcion = dteMedFilEtDsc.getText().toString();
            }
        });
    }

    /**
     * The order matters. initViews must find the text fields before validadores attaches watchers
     * to them. Restoring the text before the watchers exist keeps the restore from going through
     * validation.
     */
    @Override
    public void onStart()
    {
        initViews();
        initSpinners();
        validadores();
        super.onStart();
    }

    @Override
    public void onClick(View v)
    {
        // Kept final so the dialog callbacks below can use it after onClick has returned.
        final FragmentManager fragmentManager = getFragmentManager();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (v.getId()) {
            case R.id.dteMedFilIvSalir:
                builder.setMessage(R.string.SalirMessage)
                        .setTitle(R.string.SalirTittle)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id)
                                    {
                                        // On confirmation, leaving is handed to Constantes.Salir
                                        // with this fragment's manager. Choosing no just closes
                                        // the dialog and leaves the form as it is.
                                        Constantes.Salir(fragmentManager);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.dteMedFilIvSig:
                // Copies the fields once more, so the statics hold exactly what is on screen when
                // the user moves on, whichever dialog option follows.
                Edad = dteMedFilEtEdad.getText().toString();
                Altura = dteMedFilEtAltura.getText().toString();
                Lentes = dteMedFilEtLent.getText().toString();
                Apodo = dteMedFilEtApd.getText().toString();
                Descripcion = dteMedFilEtDsc.getText().toString();
                // The transaction is begun now but committed only inside a button handler. If the
                // dialog is dismissed another way, the transaction is dropped. Each press of Next
                // builds a new one, and only one button path commits it. The four animations cover
                // entering, exiting and their reverse when the back stack is popped.
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,R.anim.pop_exit);
                // The negative button sends the request and the positive one adds a witness. Their
                // roles come from these handlers, not from the button slots.
                builder.setMessage(getString(R.string.agregar_testigos))
                        .setNegativeButton(getString(R.string.enviar_solicitud),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id){
                                // The flag is cleared before the user confirms. If the following
                                // notice is refused, Testigos stays false and the screen does not
                                // change.
                                FragmentDenuncianteMediaFiliacionIndiciado.Testigos = false;
                                AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
                                aviso.setMessage(getString(R.string.AvisoEnviarDatos));
                                aviso.setTitle(getString(R.string.atencion));
                                // Not cancelable, so only Yes or No closes the notice. Only Yes
                                // moves on to the terms screen.
                                aviso.setCancelable(false);
                                aviso.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Adding to the back stack lets Back return to this form.
                                        // onStart then runs again and rebuilds the fields and
                                        // spinner order from the statics.
                                        fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDEnuncianteTerminosQuerella());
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
                        })
                        .setPositiveButton(getString(R.string.add_testigo),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id){
                                // Sets the flag before the witness screen is shown, so it is
                                // already true when FragmentDenuncianteTestigo starts.
                                FragmentDenuncianteMediaFiliacionIndiciado.Testigos = true;
                                fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDenuncianteTestigo());
                                fragmentTransaction.addToBackStack("pila");
                                fragmentTransaction.commit();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
    }

    // Returns a copy of the array with the entry at the given position moved to the front
    private String[] editStringArray(String[] strings,int posicion)
    {
        // Arrays.asList gives a fixed-size view that cannot remove or insert, so it is copied into
        // an ArrayList first. This also leaves the passed array unchanged.
        List<String> list = Arrays.asList(strings);
        ArrayList<String> arrayList = new ArrayList<String>(list);

        // posicion is an int, so this calls the remove-by-index overload, not remove-by-object.
        arrayList.remove(posicion);
        // Example: with ["A","B","C"] and posicion 2 the result is ["C","A","B"]. No entry is lost
        // and none repeats. posicion must be a valid index of strings, or remove throws.
        arrayList.add(0,strings[posicion]);
        // One entry was removed and one added, so the result has the same length as the input and
        // fills the array allocated here.
        return arrayList.toArray(new String[list.size()]);
    }
}
