/*
 * Shows the first record of the shared vehicle search result, FragmenRAPIBsq.listRAPI, as a detail
 * screen. Each time the fragment starts, initViews sends an analytics event through
 * MainActivity.tracker. It then finds the views through the hosting activity, fills them from
 * listRAPI.getFirst(), picks the shown date, and finally calls muestraEstatus to set two
 * explanatory texts from the status string. The list must already hold a record before this
 * fragment starts. Tapping the back image pops the fragment back stack.
 */
package com.ixtador.pgjdf.controller.rapi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;

public class FragmenRapiConsultaSi extends Fragment implements View.OnClickListener {

    /**
     * Copy of the status text shown in apiBsqSiEtVCnsl; muestraEstatus compares it against fixed
     * strings.
     */
    String estatus;

    private TextView apiBsqSiEtPlaca;
    private TextView apiBsqSiEtPrcd;
    private TextView apiBsqSiEtNPerm;
    private TextView apiBsqSiEtMrk;
    private TextView apiBsqSiEtSbMrk;
    private TextView apiBsqSiEtMd;
    private TextView apiBsqSiEtClr;
    private TextView apiBsqSiEtNSr;
    private TextView apiBsqSiEtNMtr;
    private TextView apiBsqSiEtClsVhi;
    private TextView apiBsqSiEtSnPrt;
    private TextView apiBsqSiEtOrgVhi;
    private TextView apiBsqSiEtNPlz;
    private TextView apiBsqSiEtCmbs;
    private TextView apiBsqSiEtVCnsl;
    private TextView apiBsqSiEtFchRprBsqLc;
    private TextView apiBsqSiEtAgnc;
    private TextView apiBsqSiTvRprBsqLc;
    private TextView apiBsqSiTvRcmVr;
    private TextView apiBsqSiTVDel;

    private ImageView apiBsqSiIvVolver;

    public static int posicionDetenido;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragmen_api_res_bsq_si, container, false);
	}

    @Override
    public void onStart() {
        // Runs before super.onStart on every start, so the fields are refilled and the analytics
        // event is sent again each time the fragment becomes visible, including on return from the
        // back stack.
        initViews();
        super.onStart();
    }

    private void initViews() {
        // The event category and action are the same string, for example
        // "<app_name>/RAPI/ResultadoEncontrado"; label and value are null.
        StringBuilder mapBuil = new StringBuilder();
        mapBuil.append(getString(R.string.app_name));
        mapBuil.append("/RAPI/ResultadoEncontrado");
        MainActivity.tracker.send(
                MapBuilder.createEvent(mapBuil.toString(), mapBuil.toString(), null, null)
                        .build()
        );

        // Views are looked up through getActivity() rather than this fragment's own root, so they
        // resolve only once this layout is in the activity's view hierarchy, which holds by
        // onStart.
        apiBsqSiEtPlaca = (TextView) getActivity().findViewById(R.id.apiBsqSiEtPlaca);
        apiBsqSiEtPrcd = (TextView) getActivity().findViewById(R.id.apiBsqSiEtPrcd);
        apiBsqSiEtNPerm = (TextView) getActivity().findViewById(R.id.apiBsqSiEtNPerm);
        apiBsqSiEtMrk = (TextView) getActivity().findViewById(R.id.apiBsqSiEtMrk);
        apiBsqSiEtSbMrk = (TextView) getActivity().findViewById(R.id.apiBsqSiEtSbMrk);
        apiBsqSiEtMd = (TextView) getActivity().findViewById(R.id.apiBsqSiEtMd);
        apiBsqSiEtClr = (TextView) getActivity().findViewById(R.id.apiBsqSiEtClr);
        apiBsqSiEtNSr = (TextView) getActivity().findViewById(R.id.apiBsqSiEtNSr);
        apiBsqSiEtNMtr = (TextView) getActivity().findViewById(R.id.apiBsqSiEtNMtr);
        apiBsqSiEtClsVhi = (TextView) getActivity().findViewById(R.id.apiBsqSiEtClsVhi);
        apiBsqSiEtSnPrt = (TextView) getActivity().findViewById(R.id.apiBsqSiEtSnPrt);
        apiBsqSiEtOrgVhi = (TextView) getActivity().findViewById(R.id.apiBsqSiEtOrgVhi);
        apiBsqSiEtNPlz = (TextView) getActivity().findViewById(R.id.apiBsqSiEtNPlz);
        apiBsqSiEtCmbs = (TextView) getActivity().findViewById(R.id.apiBsqSiEtCmbs);
        apiBsqSiEtVCnsl = (TextView) getActivity().findViewById(R.id.apiBsqSiEtVCnsl);
        apiBsqSiEtFchRprBsqLc = (TextView) getActivity().findViewById(R.id.apiBsqSiEtFchRprBsqLc);
        apiBsqSiEtAgnc = (TextView) getActivity().findViewById(R.id.apiBsqSiEtAgnc);

        apiBsqSiIvVolver = (ImageView) getActivity().findViewById(R.id.apiBsqSiIvVolver);
        // This fragment is the listener, so a tap lands in onClick and pops the back stack.
        apiBsqSiIvVolver.setOnClickListener(this);

        // Every field reads the first element of the static listRAPI, so that list must be filled
        // by the search screen before this fragment starts.
        apiBsqSiEtPlaca.setText(FragmenRAPIBsq.listRAPI.getFirst().getPl());
        apiBsqSiEtPrcd.setText(FragmenRAPIBsq.listRAPI.getFirst().getPpl());
        apiBsqSiEtNPerm.setText(FragmenRAPIBsq.listRAPI.getFirst().getNop());
        apiBsqSiEtMrk.setText(FragmenRAPIBsq.listRAPI.getFirst().getM());
        apiBsqSiEtSbMrk.setText(FragmenRAPIBsq.listRAPI.getFirst().getSm());
        apiBsqSiEtMd.setText(FragmenRAPIBsq.listRAPI.getFirst().getMo());
        apiBsqSiEtClr.setText(FragmenRAPIBsq.listRAPI.getFirst().getC());
        apiBsqSiEtNSr.setText(FragmenRAPIBsq.listRAPI.getFirst().getNs());
        apiBsqSiEtNMtr.setText(FragmenRAPIBsq.listRAPI.getFirst().getNm());
        apiBsqSiEtClsVhi.setText(FragmenRAPIBsq.listRAPI.getFirst().getCv());
        apiBsqSiEtSnPrt.setText(FragmenRAPIBsq.listRAPI.getFirst().getSp());
        apiBsqSiEtOrgVhi.setText(FragmenRAPIBsq.listRAPI.getFirst().getOv());
        apiBsqSiEtNPlz.setText(FragmenRAPIBsq.listRAPI.getFirst().getNp());
        apiBsqSiEtCmbs.setText(FragmenRAPIBsq.listRAPI.getFirst().getCo());
        apiBsqSiEtVCnsl.setText(FragmenRAPIBsq.listRAPI.getFirst().getSt());
        apiBsqSiEtAgnc.setText(FragmenRAPIBsq.listRAPI.getFirst().getA());
        // These two explanatory views are looked up here but are written only by muestraEstatus.
        apiBsqSiTvRprBsqLc = (TextView) getActivity().findViewById(R.id.apiBsqSiTvRprBsqLc);
        apiBsqSiTvRcmVr = (TextView) getActivity().findViewById(R.id.apiBsqSiTvRcmVr);

        // The field name differs from its layout id, apiBsqSiEtVDelito.
        apiBsqSiTVDel = (TextView) getActivity().findViewById(R.id.apiBsqSiEtVDelito);
        apiBsqSiTVDel.setText(FragmenRAPIBsq.listRAPI.getFirst().getD());

        // The status is read back from the text just set from getSt(), so muestraEstatus()
        // branches on that exact string.
        estatus=apiBsqSiEtVCnsl.getText().toString();
        apiBsqSiEtFchRprBsqLc.getText().toString();

        // Without a delivery date, show the report date instead
        if(FragmenRAPIBsq.listRAPI.getFirst().getFe().equals("")) {
            // getFr() is shown only when getFe() is exactly empty; a null getFe() throws before
            // either branch runs.
            apiBsqSiEtFchRprBsqLc.setText(FragmenRAPIBsq.listRAPI.getFirst().getFr());
        } else {
            apiBsqSiEtFchRprBsqLc.setText(FragmenRAPIBsq.listRAPI.getFirst().getFe());
        }

        // Runs last because it needs both estatus and the two explanatory views assigned above.
        muestraEstatus();

    }

    /**
     * Matches estatus exactly and case-sensitively against four values; ROBADO and PROCEDENCIA
     * ILICITA produce the same pair of texts. Any other value, such as "robado", sets neither
     * view, so both keep the text from the layout.
     */
    public void muestraEstatus(){
        if(estatus.equals("ROBADO")){
            apiBsqSiTvRcmVr.setText(getString(R.string.rapi_robado_no));
            apiBsqSiTvRprBsqLc.setText(getString(R.string.reporte_vigente));
        }
        if(estatus.equals("RECUPERADO")) {
            apiBsqSiTvRcmVr.setText(getString(R.string.robado_owner));
            apiBsqSiTvRprBsqLc.setText(getString(R.string.vehiculo_recuperado));
        }
        if(estatus.equals("ENTREGADO")){
            apiBsqSiTvRcmVr.setText(getString(R.string.rapi_resultado_consulta));
            apiBsqSiTvRprBsqLc.setText(getString(R.string.vehiculo_entregado));
        }
        if(estatus.equals("PROCEDENCIA ILICITA")){
            apiBsqSiTvRcmVr.setText(getString(R.string.rapi_robado_no));
            apiBsqSiTvRprBsqLc.setText(getString(R.string.reporte_vigente));
        }
    }

    @Override
    public void onClick(View view) {
        // popBackStack is asynchronous and shows whatever entry lies below this fragment on the
        // back stack.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }

}
