/*
 * Shows the echo of a detainee name search together with exit and new-search controls, and sends
 * the "ResultadoBusquedaNoRespuesta" analytics event each time it starts. The echoed name is
 * rebuilt from three static strings held by FragmentDetenidoNombre, so that class must fill them
 * before this fragment starts. Views are found through the activity in onStart, once the inflated
 * layout is attached, and onClick handles taps on them. Exit and new search both call
 * FragmentDetenidoNombre.borrar before leaving this screen.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

public class FragmenDetenidoResBusqNo extends Fragment implements
        View.OnClickListener {

    /**
     * The exit icon and the new-search icon both send their taps to onClick.
     */
    private ImageView dtnBsqNIvSalir, dtnBsqNIvNuevaBusqueda;
    private Button dtnBsqNBtSalir;
    /**
     * Shows the searched name only. initViews disables it, so the user cannot edit it.
     */
    private EditText dtnBsqNEtRsBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without being attached here. The views are looked up later
        // through the activity, not through this returned view.
        return inflater.inflate(R.layout.fragmen_detenido_resbusq_no,
                container, false);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart on every start, so the listeners are bound again and the
        // analytics event is sent again each time the fragment comes back to the foreground.
        initViews();
        super.onStart();
    }

    private void initViews() {
        MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
                        + "/Detenidos/ResultadoBusquedaNoRespuesta",
                getString(R.string.app_name) + "/Detenidos/ResultadoBusquedaNoRespuesta",
                null, null).build());

        // Built only from the parts that are non-empty. Each surname is prefixed by a space, so if
        // nombre is empty the echo begins with a space.
        String nombreBsq = "";
        dtnBsqNIvSalir = (ImageView) getActivity().findViewById(
                R.id.dtnBsqNIvSalir);
        dtnBsqNIvNuevaBusqueda = (ImageView) getActivity().findViewById(
                R.id.dtnBsqNIvNuevaBusqueda);
        dtnBsqNBtSalir = (Button) getActivity()
                .findViewById(R.id.dtnBsqNBtSalir);
        dtnBsqNEtRsBus = (EditText) getActivity()
                .findViewById(R.id.dtnBsqNEtRsBus);
        dtnBsqNEtRsBus.setEnabled(false);

        dtnBsqNIvSalir.setOnClickListener(this);
        dtnBsqNIvNuevaBusqueda.setOnClickListener(this);
        dtnBsqNBtSalir.setOnClickListener(this);

        // Drops the first two characters of nombre, so "xyAna" becomes "Ana".
        if (!FragmentDetenidoNombre.nombre.equals(""))
            nombreBsq += FragmentDetenidoNombre.nombre.substring(2);

        // Keeps the text after the first "=", so "p=Ruiz" gives "Ruiz". With no "=", indexOf
        // returns -1, the cut starts at 0 and the whole value is kept.
        if (!FragmentDetenidoNombre.apPaterno.equals(""))
            nombreBsq += " "
                    + FragmentDetenidoNombre.apPaterno
                    .substring(FragmentDetenidoNombre.apPaterno.indexOf("=") + 1);

        if (!FragmentDetenidoNombre.apMaterno.equals(""))
            nombreBsq += " "
                    + FragmentDetenidoNombre.apMaterno
                    .substring(FragmentDetenidoNombre.apMaterno.indexOf("=") + 1);

        // The parts are kept URL-encoded for the query; the echo shows them as typed.
        dtnBsqNEtRsBus.setText(Uri.decode(nombreBsq));

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId()) {
            // Both exit controls share one confirmation dialog.
            case R.id.dtnBsqNIvSalir:
            case R.id.dtnBsqNBtSalir:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.SalirMessage)
                        .setTitle(R.string.SalirTittle)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Uses the fragmentManager taken when the exit control was
                                        // tapped. The shared search state is cleared only after
                                        // Salir has run.
                                        Constantes.Salir(fragmentManager);
                                        FragmentDetenidoNombre.borrar();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Declining only closes the dialog and leaves this screen
                                        // as it is.
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.dtnBsqNIvNuevaBusqueda:
                // Clears the shared search state, then pops back to the entry below this one on
                // the back stack.
                FragmentDetenidoNombre.borrar();
                fragmentManager.popBackStack();
                break;
        }

    }

}
