/*
 * Runs the complaint terms screen. On start it fetches a folio and acceptance text from the URL
 * stored under "mp_virtual" in shared preferences. When the user picks one of four appointment
 * periods, it sends that choice for the folio and downloads a barcode image from the URL stored
 * under "mp_virtual_barcode". A private AsyncTask does all network work behind a non-cancelable
 * progress dialog and reports back to the UI thread through progress codes 0 to 3. The static flag
 * enviado decides whether a run fetches a folio or sends an appointment, and the barcode save and
 * email buttons get their listeners only after a barcode has arrived.
 */
package com.ixtador.pgjdf.controller.mpvirtual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.controller.MainActivity;
import com.ixtador.pgjdf.model.Constantes;
import com.ixtador.pgjdf.model.XmlMaker;
import com.ixtador.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FragmentDEnuncianteTerminosQuerella extends Fragment {

    private ImageView dteActQIvBarras;
    private ImageView dteActQIvDatCorreo;
    private ImageView dteActQIvSalir;
    private TextView dteActQTvAcep;
    private TextView dteActQTvFolioObt;
    private RadioGroup dteActQrbGroup;
    private Task task;
    /**
     * Static so the folio reply outlives the instance; it is written on the background thread and
     * read in case 0 of onProgressUpdate, with index 0 holding the acceptance text and index 1 the
     * folio.
     */
    private static String[] respuestaXML;
    /**
     * Shared by all instances: false means the next task run with 0 fetches a new folio. The first
     * run sets it true, and the exit confirmation and the error dialog's Aceptar set it back to
     * false.
     */
    public static Boolean enviado = false;
    /**
     * Label of the chosen period, set by the radio listener just before its task starts and placed
     * in the email text; it is null until a radio button is checked.
     */
    private String dia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_denunciante_terminos_querrella, container, false);
    }

    @Override
    public void onStart() {
        // The views are looked up in onStart, after onCreateView has inflated the layout. Each
        // start runs the task again with parameter 0, which fetches the folio only once.
        initviews();
        task = new Task();
        task.execute(0);
        super.onStart();
    }

    private void initviews() {
        // Sends a screen event to the shared tracker each time the views are set up, which is on
        // every start.
        MainActivity.tracker.send(MapBuilder.createEvent(getString(R.string.app_name) + "/MPVirtual/TerminosQuerella", getString(R.string.app_name) + "/MPVirtual/TerminosQuerela", null, null).build());

        //TextViews
        dteActQTvFolioObt = (TextView) getActivity().findViewById(R.id.dtnInstTvNt);
        dteActQTvAcep = (TextView) getActivity().findViewById(R.id.dteActQTvAcep);

        //RadioGroup
        dteActQrbGroup = (RadioGroup) getActivity().findViewById(R.id.dteActQRbGrup);

        //ImagesView
        dteActQIvBarras = (ImageView) getActivity().findViewById(R.id.dteActQIvBarras);
        dteActQIvDatCorreo = (ImageView) getActivity().findViewById(R.id.dteActQIvDatCorreo);
        dteActQIvSalir = (ImageView) getActivity().findViewById(R.id.dteActQIvSalir);

        dteActQIvSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment manager is captured before the dialog opens so the positive button
                // can still use it after the click.
                final FragmentManager fragmentManager = getFragmentManager();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.SalirMessage).setTitle(R.string.SalirTittle).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing enviado before leaving makes the next onStart fetch a new folio
                        // instead of keeping this one.
                        enviado = false;
                        Constantes.Salir(fragmentManager);
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Each button maps to a period label and a cita code from 1 to 4. For example, the
        // three-day button stores "3 dias habiles" and runs the task with 2. An id outside the
        // four cases starts no task.
        dteActQrbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new Task is built for every request because an AsyncTask instance can only be
                // executed once.
                task = new Task();
                switch (checkedId) {
                    case R.id.dteActQRbDia:
                        dia = "1 d\u00eda h\u00e1bil";
                        task.execute(1);
                        break;
                    case R.id.dteActQRbTres:
                        dia = "3 dias habiles";
                        task.execute(2);
                        break;
                    case R.id.dteActQRbCinco:
                        dia = "5 dias habiles";
                        task.execute(3);
                        break;
                    case R.id.dteActQRbDies:
                        dia = "10 dias habiles";
                        task.execute(4);
                        break;
                }
            }
        });

    }

    private class Task extends AsyncTask<Integer, Integer, Void> {

        private ProgressDialog pd;
        private String cita;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // The dialog covers the screen until onPostExecute dismisses it, and its context is
            // also used in doInBackground to read shared preferences.
            pd = ProgressDialog.show(getActivity(), "", "Enviando", true);
            pd.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            XmlMaker xmlMaker = new XmlMaker();
            // With enviado false, only parameter 0 fetches a folio; any other value just sets
            // enviado. With enviado true, parameters 1 to 4 are sent as the cita value for the
            // folio on screen, and 0 does nothing.
            if (!enviado) {
                if (params[0] == 0) {
                    SharedPreferences preferences = Tools.getSharedPreferences(pd.getContext());
                    try {
                        respuestaXML = xmlMaker.parse(preferences.getString("mp_virtual", "") + "?i=1&tavp=1&di=5");
                        // An empty folio in index 1 counts as a failure and leads to the same
                        // error dialog as an exception.
                        if (respuestaXML[1].equals("")) {
                            publishProgress(1);
                        }
                        else{
                            publishProgress(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        publishProgress(1);
                    }
                }
                // Set even after a failed fetch; the error dialog's Aceptar clears it again so a
                // later visit retries.
                enviado = true;
            } else if (params[0] != 0) {

                HttpURLConnection conn = null;
                try {
                    SharedPreferences preferences = Tools.getSharedPreferences(pd.getContext());
                    // The appointment is sent first. If this throws, the barcode is not requested
                    // and code 2 shows the error toast.
                    cita = xmlMaker.parseCita(preferences.getString("mp_virtual", "") + "?tavp=1&metodo=setFechaCita&cita=" + params[0] + "&folio=" + dteActQTvFolioObt.getText().toString());
                    // The barcode request passes the folio on screen as the c parameter.
                    URL url = new URL(preferences.getString("mp_virtual_barcode", "") + "?c=" + dteActQTvFolioObt.getText().toString());
                    conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    publishProgress(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress(2);
                } finally {
                    // Closes the barcode's stream and connection after an error too.
                    if (conn != null) conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Nothing to show once the screen is gone, e.g. rotated while the task ran.
            if (!isAdded()) return;

            // Code 0 means the folio arrived, 1 means the folio fetch failed, 2 means the
            // appointment or barcode failed, and 3 means the barcode is ready.
            switch (values[0]) {
                case 0:

                    dteActQTvAcep.setText(respuestaXML[0]);
                    dteActQTvFolioObt.setText(respuestaXML[1]);
                    break;
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The dialog cannot be closed with back; only Aceptar closes it, by popping
                    // this screen off the back stack.
                    builder.setMessage("No se pudo conectar con el servidor. Favor de intentarlo m\u00e1s tarde.").setTitle("Error").setCancelable(false).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.popBackStack();
                            enviado = false;
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "Error, no se pudo asignar cita. Favor de intentarlo m\u00e1s tarde.", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    //ImageView
                    dteActQIvBarras.setImageBitmap(bitmap);
                    dteActQIvBarras.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast holds because setImageBitmap above gave the view a bitmap
                            // drawable.
                            BitmapDrawable drawable = (BitmapDrawable) dteActQIvBarras.getDrawable();
                            Bitmap bitmap = drawable.getBitmap();

                            File sdCardDirectory = Environment.getExternalStorageDirectory();
                            // The file name is built from the folio, so saving twice for the same
                            // folio writes to the same file in DCIM.
                            File image = new File(sdCardDirectory + "/DCIM/" , "QuerellaCodigoBarras" + dteActQTvFolioObt.getText().toString() + ".png");
                            // Stays false if opening, compressing or closing the stream throws,
                            // which selects the error toast below.
                            boolean succes = false;

                            try {
                                FileOutputStream outStream = new FileOutputStream(image);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.flush();
                                outStream.close();
                                succes = true;
                            } catch (Exception e) {
                            }

                            if (succes) {
                                Toast.makeText(getActivity(), "Imagen guardada satisfactoriamente ", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "Error, no se pudo guardar la imagen", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    dteActQIvDatCorreo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setData(Uri.parse("mailto"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "PGJ");
                            // The body carries the folio on screen and the period label from the
                            // most recent radio choice.
                            intent.putExtra(Intent.EXTRA_TEXT, "N\u00famero de Folio:\n"
                                    + dteActQTvFolioObt.getText().toString()
                                    + " \n\nNo olvide presentarse en "
                                    + dia
                                    + "\n\nPersonal de la Unidad de Recepci\u00f3n por Internet analizar\u00e1 en breve los hechos que "
                                    + "has narrado para determinar la viabilidad de tu tr\u00e1mite por este medio.\n\n"
                                    + "La Procuradur\u00eda General de Justicia del Distrito Federal agradece tu colaboraci\u00f3n.");
                            intent.setType("message/rfc822");

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            BitmapDrawable bitmapDraw = (BitmapDrawable) dteActQIvBarras.getDrawable();
                            Bitmap mBitmap = bitmapDraw.getBitmap();
                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            // The barcode is inserted into the device media store, and the URI
                            // string it returns is attached as the mail stream.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mBitmap, "Tittle", null)));

                            // The chooser lets the user pick which installed app sends the mail.
                            startActivity(Intent.createChooser(intent, "Email "));
                        }
                    });

                    break;
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Nothing to show once the screen is gone, e.g. rotated while the task ran.
            if (!isAdded()) return;
            // Closes the progress dialog once the background work has ended, whichever code it
            // published.
            pd.dismiss();
            super.onPostExecute(result);
        }
    }
}
