package com.ixtador.pgjdf.controller.mpvirtual;

import android.support.v4.app.Fragment;

// PLACEHOLDER: completed in its section's issue.
public class FragmentDenuncianteTerminos2 extends Fragment {

}
