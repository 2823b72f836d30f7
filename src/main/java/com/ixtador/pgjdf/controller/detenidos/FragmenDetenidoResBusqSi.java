/*
 * Lists the detainees matching a name search, echoes the searched name, and opens the detail
 * screen for a tapped row. The list and the name parts come from static fields of
 * FragmentDetenidoNombre, which must be set before this fragment starts. A tap stores the row
 * index in the static posicionDetenido and pushes FragmentDetenidoDatoDtn, which uses that index
 * to read the same list. The exit icon asks for confirmation first. Exit and new search both call
 * FragmentDetenidoNombre.borrar before leaving.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.AdapterDetenidos;
import com.ixtador.pgjdf.model.Constantes;

public class FragmenDetenidoResBusqSi extends Fragment implements
        View.OnClickListener {
    private ImageView dtnBsqSIvSalir, dtnBsqSIvNuevaBusqueda;
    private EditText dtnBsqSEtRsBus;
    private ListView dtnBsqSListView;
    /**
     * Index of the tapped row in FragmentDetenidoNombre.listDetenidos. The detail screen uses it
     * as its only key into that list, so the list contents must stay the same between the tap and
     * that screen's start.
     */
    public static int posicionDetenido;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_detenido_resbusq_si,
                container, false);
    }

    @Override
    public void onStart() {
        // Called on every start, so the adapter is rebuilt from the current listDetenidos whenever
        // the fragment becomes visible again, for example after returning from the detail screen.
        initViews();
        super.onStart();
    }

    private void initViews() {
        MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
                        + "/Detenidos/RespuestaEncontrada",
                getString(R.string.app_name) + "/Detenidos/RespuestaEncontrada",
                null, null).build());

        dtnBsqSIvSalir = (ImageView) getActivity().findViewById(
                R.id.dtnBsqSIvSalir);
        dtnBsqSIvNuevaBusqueda = (ImageView) getActivity().findViewById(
                R.id.dtnBsqSIvNuevaBusqueda);
        dtnBsqSListView = (ListView) getActivity().findViewById(
                R.id.dtnBsqSListView);
        dtnBsqSEtRsBus = (EditText) getActivity()
                .findViewById(R.id.dtnBsqSEtRsBus);
        // Disabled so the echoed name is read-only.
        dtnBsqSEtRsBus.setEnabled(false);
        dtnBsqSIvSalir.setOnClickListener(this);
        dtnBsqSIvNuevaBusqueda.setOnClickListener(this);
        String nombreBsq = "";

        // Drops the first two characters of nombre, keeps the text after the first "=" of each
        // surname, and joins the non-empty parts with spaces. For example, "xyAna", "p=Ruiz" and
        // "" give "Ana Ruiz".
        if (!FragmentDetenidoNombre.nombre.equals(""))
            nombreBsq += FragmentDetenidoNombre.nombre.substring(2);

        if (!FragmentDetenidoNombre.apPaterno.equals(""))
            nombreBsq += " "
                    + FragmentDetenidoNombre.apPaterno
                    .substring(FragmentDetenidoNombre.apPaterno.indexOf("=") + 1);

        if (!FragmentDetenidoNombre.apMaterno.equals(""))
            nombreBsq += " "
                    + FragmentDetenidoNombre.apMaterno
                    .substring(FragmentDetenidoNombre.apMaterno.indexOf("=") + 1);

        // The parts are kept URL-encoded for the query; the echo shows them as typed.
        dtnBsqSEtRsBus.setText(Uri.decode(nombreBsq));
        // The adapter is given the shared list itself, with row_detenidos as the row layout. The
        // tapped position is later used directly as an index into that same list.
        AdapterDetenidos adapter = new AdapterDetenidos(getActivity(),
                R.layout.row_detenidos, FragmentDetenidoNombre.listDetenidos);
        dtnBsqSListView.setAdapter(adapter);

        dtnBsqSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter,
                        R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                // Replaces the content of MainFragmentManager, so this list's view is destroyed
                // and rebuilt when the user comes back.
                fragmentTransaction.replace(R.id.MainFragmentManager,
                        new FragmentDetenidoDatoDtn());
                // Set before commit. The transaction runs later, so FragmentDetenidoDatoDtn reads
                // this value when it starts.
                posicionDetenido = position;
                // Pressing back on the detail screen pops the stack back to this list.
                fragmentTransaction.addToBackStack("pila");
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId()) {
            // Exit needs a positive answer. Only then does Salir run and the shared search state
            // get cleared, in that order.
            case R.id.dtnBsqSIvSalir:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.SalirMessage)
                        .setTitle(R.string.SalirTittle)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Constantes.Salir(fragmentManager);
                                        FragmentDetenidoNombre.borrar();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Declining only closes the dialog.
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.dtnBsqSIvNuevaBusqueda:
                // Clears the shared search state, then pops back to the entry below this one on
                // the back stack.
                FragmentDetenidoNombre.borrar();
                fragmentManager.popBackStack();
                break;

        }
    }
}
