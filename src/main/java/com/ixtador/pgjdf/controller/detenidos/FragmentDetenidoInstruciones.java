/*
 * Shows the instructions screen of the detainee section and opens the name search from its button.
 * On view creation it marks itself as the active screen in a static flag and clears the same flag
 * on several other screens. On start it logs the analytics event, sets the sliding menu to
 * full-screen touch and shows the left header icon. A tap on the button hides that icon and pushes
 * FragmentDetenidoNombre onto the back stack.
 */
package com.ixtador.pgjdf.controller.detenidos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSegura;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraExito;
import com.ixtador.pgjdf.controller.compra.FragmentCompraSeguraFormGral;
import com.ixtador.pgjdf.controller.denuncia.FragmentDenunciaDenc;
import com.ixtador.pgjdf.controller.directorio.FragmenDirectorioBsq;
import com.ixtador.pgjdf.controller.fiscalias.FragmentFiscalia;
import com.ixtador.pgjdf.controller.mpvirtual.FragmentMPVirtual;
import com.ixtador.pgjdf.controller.rapi.FragmenRAPITerminos;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmentDetenidoInstruciones extends Fragment implements
        View.OnClickListener {
    private ImageView dtnBsqIvMenu, mainIvHeaderIzq;
    /**
     * True from this fragment's view creation until the button is tapped. Coming back from the
     * search recreates the view, so onCreateView sets it to true again.
     */
    public static Boolean PantallaActiva = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("PANTALLA DEL MAIN");
        // Clears the other screens' flags so that, of the flags set here, only this screen's is
        // true.
        FragmentDenunciaDenc.PantallaActiva = false;
        FragmentMPVirtual.PantallaActiva = false;
        FragmenRAPITerminos.PantallaActiva = false;
        FragmenDirectorioBsq.PantallaActiva = false;
        FragmentFiscalia.PantallaActiva = false;
        PantallaActiva = true;
        FragmentCompraSegura.PantallaActiva = false;
        FragmentCompraSeguraFormGral.PantallaActiva = false;
        FragmentCompraSeguraExito.PantallaActiva = false;

        return inflater.inflate(R.layout.fragmen_detenido_instr,
                container, false);
    }

    private void initViews() {
        MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name)
                        + "/Detenidos/Instrucciones",
                getString(R.string.app_name) + "/Detenidos/Instrucciones", null,
                null).build());

        // In full-screen touch mode the sliding menu can be opened by a swipe from anywhere on
        // this screen.
        MainActivity.menu
                .setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        dtnBsqIvMenu = (ImageView) getActivity()
                .findViewById(R.id.dtnBsqIvMenu);
        mainIvHeaderIzq = (ImageView) getActivity().findViewById(
                R.id.MainIvHeaderIzq);
        // Shown here and hidden again in onClick when leaving for the search.
        mainIvHeaderIzq.setVisibility(View.VISIBLE);
        dtnBsqIvMenu.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        initViews();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only dtnBsqIvMenu is given this listener, so every call comes from that button and no id
        // check is needed.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.MainFragmentManager,
                new FragmentDetenidoNombre());
        // Hides the header icon shown in initViews, since the search screen comes next.
        mainIvHeaderIzq.setVisibility(View.INVISIBLE);
        fragmentTransaction.addToBackStack("pila");
        fragmentTransaction.commit();

        // Cleared because this screen is no longer the active one after the transaction.
        PantallaActiva = false;

    }
}
