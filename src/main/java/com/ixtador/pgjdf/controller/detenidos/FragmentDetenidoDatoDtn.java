/*
 * Shows the details of one detainee from the search results and offers a map and an email of those
 * details. The entry is FragmentDetenidoNombre.listDetenidos at
 * FragmenDetenidoResBusqSi.posicionDetenido. Both are static fields set before this fragment is
 * pushed, and every lookup here reads them again rather than keeping a reference. initViews fills
 * the text views, colors the status, and hides the map icon when the entry has no map URL. A map
 * tap parses coordinates from that URL into the static latitud and longitud before pushing
 * FragmentDetenidoMapa. A mail tap opens an email chooser with the entry's contact data.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;

public class FragmentDetenidoDatoDtn extends Fragment implements View.OnClickListener {

    /**
     * Filled in declaration order from getN, getE, getS, getD, getNfi, getNa, getR and getTr of
     * the selected entry.
     */
    private TextView dtnDtTvNmDt, dtnDtTvEdad, dtnDtTvStsJuri, dtnDtTvDmc,
            dtnDtTvDtNomFis, dtnDtTvDtAgen, dtnDtTvRspAgn, dtnDtTvTelAgn;
    private ImageView dtnDtIvMail, dtnDtIvMapa, dtnDtIvSalir;
    /**
     * Coordinates parsed from the entry's map URL. Within this class they are written only in the
     * map branch of onClick, just before FragmentDetenidoMapa is pushed. They are public static,
     * so another screen can read them after the transaction.
     */
    public static String longitud, latitud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_detenido_datodtn,
                container, false);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart on every start, so the fields are refilled and the analytics
        // event is sent again each time.
        initViews();
        super.onStart();
    }

    private void initViews() {
        MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
                        + "/Detenidos/DatosDetenido",
                getString(R.string.app_name) + "/Detenidos/DatosDetenido", null,
                null).build());

        dtnDtTvNmDt = (TextView) getActivity().findViewById(R.id.dtnDtTvNmDt);
        dtnDtTvEdad = (TextView) getActivity().findViewById(R.id.dtnDtTvEdad);
        dtnDtTvStsJuri = (TextView) getActivity().findViewById(
                R.id.dtnDtTvStsJuri);
        dtnDtTvDmc = (TextView) getActivity().findViewById(R.id.dtnDtTvDmc);
        dtnDtTvDtNomFis = (TextView) getActivity().findViewById(
                R.id.dtnDtTvDtNomFis);
        dtnDtTvDtAgen = (TextView) getActivity().findViewById(
                R.id.dtnDtTvDtAgen);
        dtnDtTvRspAgn = (TextView) getActivity().findViewById(
                R.id.dtnDtTvRspAgn);
        dtnDtTvTelAgn = (TextView) getActivity().findViewById(
                R.id.dtnDtTvTelAgn);
        dtnDtIvMapa = (ImageView) getActivity().findViewById(R.id.dtnDtIvMapa);
        dtnDtIvSalir = (ImageView) getActivity()
                .findViewById(R.id.dtnDtIvSalir);
        dtnDtIvMail = (ImageView) getActivity().findViewById(R.id.dtnDtIvMail);

        // Each lookup repeats listDetenidos.get(posicionDetenido). An index outside the list
        // throws IndexOutOfBoundsException here, before any listener is set.
        dtnDtTvNmDt.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getN());
        String edad = FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getE();
        // The age is shown as its value followed by a space and the DetC string.
        String tit = getString(R.string.DetC);
        dtnDtTvEdad.setText(edad + " " + tit);
        dtnDtTvStsJuri.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getS());
        dtnDtTvDmc.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getD());
        dtnDtTvDtNomFis.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getNfi());
        dtnDtTvDtAgen.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getNa());
        dtnDtTvRspAgn.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getR());
        dtnDtTvTelAgn.setText(FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getTr());

        // The status color follows getC: "Verde" gives green (77,135,0), "Amarillo" gives yellow
        // (242,189,0) and "Naranja" gives orange (255,107,0). Any other value keeps the view's
        // current color. The match is exact and case-sensitive, so "verde" gets no color.
        if (FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getC()
                .equals("Verde")) {
            dtnDtTvStsJuri.setTextColor(Color.rgb(77, 135, 0));
        } else if (FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getC()
                .equals("Amarillo")) {
            dtnDtTvStsJuri.setTextColor(Color.rgb(242, 189, 0));
        } else if (FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getC()
                .equals("Naranja")) {
            dtnDtTvStsJuri.setTextColor(Color.rgb(255, 107, 0));
        }

        // An empty URL hides the map icon without registering a listener, so the icon never
        // reaches the map branch. INVISIBLE still keeps its space in the layout.
        if (FragmentDetenidoNombre.listDetenidos.get(
                FragmenDetenidoResBusqSi.posicionDetenido).getU().equals("")) {
            dtnDtIvMapa.setVisibility(View.INVISIBLE);
        } else {
            dtnDtIvMapa.setOnClickListener(this);
        }

        dtnDtIvSalir.setOnClickListener(this);
        dtnDtIvMail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taken before the switch so that both the dialog callback and the map transaction use it.
        FragmentManager fragmentManager = getFragmentManager();

        switch (v.getId()) {
            // Exit needs a positive answer. Only then does Salir run and the shared search state
            // get cleared, in that order.
            case R.id.dtnDtIvSalir:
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
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.dtnDtIvMapa:

                // Play services availability is checked on every tap. Any result other than
                // SUCCESS shows the maps_alert toast and stays on this screen.
                int status = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(getActivity());
                if (status != ConnectionResult.SUCCESS) {
                    Toast.makeText(getActivity(), getString(R.string.maps_alert), Toast.LENGTH_LONG)
                            .show();
                } else {


                    // The URL is cut between the last "ll=" and the last "&amp;spn=". The
                    // ampersand is HTML-escaped, so a plain "&spn=" is not found. A missing end
                    // marker gives -1 and substring throws. A missing "ll=" starts the cut at
                    // index 2. Any exception, in parsing or the transaction, shows a short toast
                    // and opens nothing.
                    try {
                        // The coordinates are taken from the "ll=" parameter of the map URL
                        String latLong = FragmentDetenidoNombre.listDetenidos
                                .get(FragmenDetenidoResBusqSi.posicionDetenido)
                                .getU()
                                .substring(
                                        FragmentDetenidoNombre.listDetenidos
                                                .get(FragmenDetenidoResBusqSi.posicionDetenido)
                                                .getU().lastIndexOf("ll=") + 3,
                                        FragmentDetenidoNombre.listDetenidos
                                                .get(FragmenDetenidoResBusqSi.posicionDetenido)
                                                .getU()
                                                .lastIndexOf("&amp;spn="));
                        // Splits at the last comma, so "19.4,-99.1" gives latitud "19.4" and
                        // longitud "-99.1". With no comma, lastIndexOf returns -1 and substring(0,
                        // -1) throws, which the catch below turns into a toast.
                        latitud = latLong.substring(0, latLong.lastIndexOf(","));
                        // Takes everything after the last comma. A trailing comma leaves longitud
                        // empty.
                        longitud = latLong.substring(latLong.lastIndexOf(",") + 1,
                                latLong.length());
                        // Reached only after both coordinates have been assigned from this entry.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                        fragmentTransaction.replace(R.id.MainFragmentManager, new FragmentDetenidoMapa());
                        // Pressing back on the map pops the stack back to these details.
                        fragmentTransaction.addToBackStack("pila");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "No se pudo obtener la ubicaci\u00f3n del detenido", Toast.LENGTH_SHORT).show();

                    }
                }


                break;
            case R.id.dtnDtIvMail:
                // The body holds five label/value pairs separated by blank lines, from getD,
                // getNfi, getT, getR and getTr. getT appears only in this email, not on the
                // screen.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto"));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PGJ");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.domicilio)
                                + "\n"
                                + FragmentDetenidoNombre.listDetenidos.get(
                                FragmenDetenidoResBusqSi.posicionDetenido)
                                .getD()
                                + "\n\n"
                                + getString(R.string.nombre_de_fiscal)
                                + "\n"
                                + FragmentDetenidoNombre.listDetenidos.get(
                                FragmenDetenidoResBusqSi.posicionDetenido)
                                .getNfi()
                                + "\n\n"
                                + getString(R.string.telefonos_de_fiscal)
                                + "\n"
                                + FragmentDetenidoNombre.listDetenidos.get(
                                FragmenDetenidoResBusqSi.posicionDetenido)
                                .getT()
                                + "\n\n"
                                + getString(R.string.responsable_agencia)
                                + "\n"
                                + FragmentDetenidoNombre.listDetenidos.get(
                                FragmenDetenidoResBusqSi.posicionDetenido)
                                .getR()
                                + "\n\n"
                                + getString(R.string.telefonos_de_agencia)
                                + "\n"
                                + FragmentDetenidoNombre.listDetenidos.get(
                                FragmenDetenidoResBusqSi.posicionDetenido)
                                .getTr());
                // The chooser offers apps that handle message/rfc822, under the title "Email ".
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Email "));
                break;
        }
    }
}
