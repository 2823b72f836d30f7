/*
 * Runs the startup check for a splash screen and then opens the main screen. A first download
 * fetches the app's version report, and a second one fetches the report for the Fiscalias data,
 * using the version last saved in the "PGJDF" preferences. If the app is out of date, a
 * recommended or mandatory update dialog is shown. Otherwise, if the Fiscalias data is out of
 * date, the new file is downloaded and parsed. The flow ends in saveAllSections, whose RestClient
 * reply reaches onResponse, which then opens MainActivity.
 */
package com.ixtador.pgjdf.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.ixtador.pgjdf.R;
import com.ixtador.pgjdf.model.XMLParser;
import com.ixtador.pgjdf.retrofit.Responses;
import com.ixtador.pgjdf.retrofit.RestClient;
import com.ixtador.tools.Download;
import com.ixtador.tools.ElementsVersion;
import com.ixtador.tools.Tools;
import com.ixtador.tools.XMLVersionsControl;

public class SplashActivity extends Activity implements Responses.OnResponse{

	/**
	 * Handler code given to RestClient.getAllSections and matched in onResponse to tell that
	 * request's reply apart from others.
	 */
	private final int REQUEST_CODE_ALL_SECTIONS=108;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		loadData data = new loadData(this);
		// When the connection check returns false, setURL is never called, so no version request
		// is made and the splash stays up.
		if(data.checkInternetConnectionWithAlertDialog())
		{
			String url =getString(R.string.UrlVersion)+getString(R.string.IdApp)+"&platform="+getString(R.string.platform)+"&version="+getString(R.string.app_version);
			data.setURL(url);
		}
	}


	private class loadData extends Download{

		private Activity activity;
		private ElementsVersion controlList;
		/**
		 * Defaults to true, so a failed or missing parse leaves the app treated as current.
		 */
		private boolean currentVersion=true;

		public loadData(Activity activity) {
			super(activity);
			this.activity=activity;
		}

		@Override
		public void onDownloadDoInBackground() {
			try
			{
				XMLVersionsControl versionControl = new XMLVersionsControl();
				controlList = versionControl.parse(getFiles()[0]);
				// Only the NOTHINGTODO status counts as current; any other status, such as
				// recommended or mandatory, marks the app out of date.
				if(controlList.getStatus().equals(getString(R.string.STATUS_NOTHINGTODO))||controlList.getStatus()==null)
				{
					currentVersion=true;
				}else
				{
					currentVersion=false;
				}
			}catch(Exception e)
			{
				// Any parse failure is treated as up to date, so a bad response never blocks
				// startup.
				currentVersion=true;
			}
		}


		@Override
		public void onDownloadPreExecute() {
		}


		@Override
		public void onDownloadPostExecute() {
			Download versionFiscalias = new Download(activity)
			{
				private ElementsVersion controlListFiscalias;
				private boolean currentVersionFiscalias=true;

				@Override
				public void onDownloadPreExecute() {	
				}

				@Override
				public void onDownloadPostExecute() {
					// An app update takes precedence, and the Fiscalias result is ignored in that
					// case. Only the recommended and mandatory statuses open a dialog.
					if(currentVersion==false&&controlList.getStatus()!=null){
						if(controlList.getStatus().equals(getString(R.string.STATUS_RECOMMENDED))){
							controlVersionRecommended();
						}else{
							if(controlList.getStatus().equals(getString(R.string.STATUS_MANDATORY))){
								controlVersionMandatory();
							}
						}
					}else{

						if(currentVersionFiscalias==false&&controlListFiscalias.getStatus()!=null){
							Download downloadFiscalia=new Download(activity) {

								@Override
								public void onDownloadPreExecute() {
								}

								@Override
								public void onDownloadPostExecute() {
									saveAllSections();
								}

								@Override
								public void onDownloadDoInBackground() {
									// Parsing saves "FiscaliasVersion"; the filter reads the file
									// from "FiscaliasURL". onDownloadPostExecute still ends in
									// saveAllSections, so the main screen opens after it.
									new XMLParser(activity).parserFiscalias(getFiles()[0]);
									getSharedPreferences("PGJDF", MODE_PRIVATE).edit()
											.putString("FiscaliasURL",
													getFiles()[0].getAbsolutePath())
											.commit();
								}
							};
							downloadFiscalia.setPersistent(true);
							// The download link from the Fiscalias report is used with its "[di]"
							// placeholder replaced by "5".
							String url = controlListFiscalias.getAppDownloadLink().replace("[di]", "5");
							downloadFiscalia.setURL(url);

						}
						else{

							saveAllSections();
						}
					}	
				}

				@Override
				public void onDownloadDoInBackground() {
					try
					{
						XMLVersionsControl versionControl = new XMLVersionsControl();
						controlListFiscalias = versionControl.parse(getFiles()[0]);
						if(controlListFiscalias.getStatus().equals(getString(R.string.STATUS_NOTHINGTODO))||controlListFiscalias.getStatus()==null)
						{
							currentVersionFiscalias=true;
						}else
						{
							currentVersionFiscalias=false;
						}
					}catch(Exception e)
					{

						currentVersionFiscalias=true;
					}
				}

			};

			SharedPreferences sharedPrefs=getSharedPreferences("PGJDF", MODE_PRIVATE);
			// If no Fiscalias data was ever saved, the version defaults to "0" in the request.
			String fiscaliasVersion=sharedPrefs.getString("FiscaliasVersion", "0");

			String url =getString(R.string.UrlVersion)+"75&platform=bb10&version="+fiscaliasVersion;
			versionFiscalias.setURL(url);

		}
		public void controlVersionRecommended(){
			AlertDialog.Builder recommended = new AlertDialog.Builder(SplashActivity.this);
			recommended.setTitle(getString(R.string.ControlVersion_Title));
			recommended.setMessage(controlList.getMessage());
			recommended.setPositiveButton(getString(R.string.Recommended_Positive), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					saveAllSections();
				}
			});
			// Both buttons continue the same way. The dialog is not cancelable, so one of them
			// must be pressed.
			recommended.setNegativeButton(getString(R.string.Recommended_Negative), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					saveAllSections();			
				}
			});
			recommended.setCancelable(false);
			recommended.show();
		}
		public void llamarActualizacion(){
			// Opens the update link in a viewer and closes the splash, without loading the
			// sections.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(controlList.getAppDownloadLink()));
			startActivity(myIntent);
			finish();
		}

		public void controlVersionMandatory(){
			AlertDialog.Builder mandatory = new AlertDialog.Builder(SplashActivity.this);
			mandatory.setTitle(getString(R.string.ControlVersion_Title));
			mandatory.setMessage(controlList.getMessage());
			mandatory.setPositiveButton(getString(R.string.Mandatory_Button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					llamarActualizacion();	

				}
			});
			// Cancelling a mandatory update closes the splash without reaching the main screen.
			mandatory.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();			
				}
			});
			mandatory.setCancelable(false);
			mandatory.show();
		}
	}

	@Override
	public void onBackPressed() {
		/** This is done so that the user cannot get back to this activity**/
	}

	public void llamarPantallaPrincipal(){
		Intent i = new Intent(this,MainActivity.class);
		// The splash finishes right after starting MainActivity, so Back from the main screen does
		// not return here.
		startActivityForResult(i, 0);
		finish();
	}

	private void saveAllSections() {
		SharedPreferences.Editor editor = Tools.getSharedPreferences(this).edit();
		// Stores the feed URL under "all_section" before the request that leads to the main
		// screen.
		editor.putString("all_section",getString(R.string.feedUrl));
		editor.apply();
		RestClient.getAllSections(this, REQUEST_CODE_ALL_SECTIONS);
	}

	@Override
	public void onResponse(int handlerCode, Object object) {
		switch(handlerCode){
		// The response object is not inspected. Any reply with this code opens the main screen,
		// and other codes are ignored.
		case REQUEST_CODE_ALL_SECTIONS:
			llamarPantallaPrincipal();
		break;
		}
	}
}
