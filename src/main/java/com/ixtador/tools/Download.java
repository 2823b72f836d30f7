/*
 * Downloads one or more URLs one after another on a background AsyncTask into the app's Downloads
 * folder (external files if storage is mounted, else internal files), and notifies Observers and
 * an optional ProgressBar or ProgressDialog as it goes. Each setURL variant resets the per-item
 * arrays and starts a Task. The Task writes each item to a ".part" file and renames it to its
 * final name once it completes. pause, resume and cancel change mainStatus and the current item's
 * status, which the background loop checks on each pass. Subclasses get their pre-execute,
 * background and post-execute hooks from the Task.
 */
package com.ixtador.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Observable;

public abstract class Download extends Observable {
	public static final String DOWNLOAD_CANCELAR = "Cancelar";
	public static final String DOWNLOAD_ACEPTAR = "Aceptar";
	public static final String WIFI_MESSAGE = "Deseas ir a configuración de redes inalambricas.";
	public static final String WIFI_TITLE = "Error, no hay conexión a Internet.";
	/**
	 * Used only if setProgressBar was called first, which also sets loadProgressBar.
	 */
	private ProgressBar progressBar;
	private boolean loadProgressBar = false;
	private boolean loadProgressDialog = false;
	private ProgressDialog progressDialog;
	private String progressDialogTitle;
	private String progressDialogMessage;
	/**
	 * These codes index into STATUSES, so DOWNLOADING maps to "Downloading".
	 */
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;
	public static final String STATUSES[] = { "Downloading", "Paused",
			"Complete", "Cancelled", "Error" };
	/**
	 * Also serves as the assumed total size when the server reports no content length.
	 */
	private static final int MAX_BUFFER_SIZE = 1024;
	/**
	 * urls, sizes, downloaded, status, fileFiles and fileStrings are parallel arrays of equal
	 * length, rebuilt by every setURL variant; sizes holds -1 until the first response of an item.
	 */
	private String urls[]; // download urls
	private int sizes[]; // download sizes
	private int downloaded[]; // number of bytes downloaded for each download
	private int status[]; // current status of each download
	private Task thread;
	private File file;
	private File fileFiles[]; // file where the download is saved
	private String fileStrings[];
	private Activity activity;
	/**
	 * Index of the item being worked on; pause, resume, cancel and error all act on this slot.
	 */
	private int currentDownload = 0;
	/**
	 * The background loop stops starting items as soon as this is no longer DOWNLOADING.
	 */
	private int mainStatus;

	private boolean allowRedirect = true;
	private boolean priorityOnLine = true; // Prioridad por descarg on line, sino intenta abrir el local.
	private boolean isPersistent = false; 	// Default false, si es verdadero generar un directorio XML exclusivamente para xml.
	private boolean isFavoriteImage = false; 	// Default false, si es verdadero se guarda en favoritos.

	/**
	 * Sets the base folder that every target path, ".part" file and deleteAllFiles works under.
	 */
	public Download(Activity c) {
		activity = c;
		if (isExternalStorageWritable()) {
			file = new File(activity.getExternalFilesDir(
					Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
		} else {
			file = new File(activity.getFilesDir().getAbsolutePath());
		}
	}
	
	public abstract void onDownloadPreExecute();

	public abstract void onDownloadPostExecute(); 

	public abstract void onDownloadDoInBackground();
	
	/**
	 * Activa o desactiva la redirección al descargar archivo (default true)
	 */
	public void setRedirect(boolean b){
		allowRedirect = b;
	}
	
	/**
	 * Activa o desactiva la lectura local  al momento de descargar un archivo.(default true)
	 */
	public void setPriorityOnline(boolean b){
		priorityOnLine = b;
	}

	public boolean isPersistent()  {
        return isPersistent;
    }
 
    public void setPersistent(boolean persistent)  {
        this.isPersistent = persistent;
    }
	
	/**
	 * Returns false at once when there is no connection; the dialog only shows and does not block.
	 * Either button finishes the activity, and Accept opens system settings first.
	 */
	public Boolean checkInternetConnectionWithAlertDialog(){
		boolean status = false;
		ConnectivityManager connManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(Download.WIFI_MESSAGE)
			       .setTitle(Download.WIFI_TITLE)
			       .setCancelable(false)
			       .setNeutralButton(Download.DOWNLOAD_ACEPTAR,
			    		   new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			                dialog.cancel();
			                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
			                activity.finish();
			           }
			       }).setNegativeButton(Download.DOWNLOAD_CANCELAR, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int arg1) {
							Log.i("finish", "entro");
							activity.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else{
			status = true;
		}
		return status;
	}
	
    public Boolean checkInternetConnection() {
  	  ConnectivityManager connManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
  	  NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
  	  if (networkInfo != null && networkInfo.isConnected()) {
  	    return true;
  	  }
  	  else {
  		 return false; 
    	}
    }
	
	public String[] getFilePath(){
		return fileStrings;
	}
	
	public File[] getFiles() {
		return fileFiles;
	}

	public int getStatus() {
		return mainStatus;
	}

	public void deleteAllFiles() {
		borrarDirectorio(file);
	}

	/**
	 * Recurses into subfolders except those whose path contains "XML" or "Favorite"; their
	 * contents are kept, and File.delete fails on a non-empty directory, so those folders stay
	 * too.
	 */
	private void borrarDirectorio(File carpeta) {
		File[] ficheros = carpeta.listFiles();

		for (int x = 0; x < ficheros.length; x++) {
			if (ficheros[x].isDirectory()) {
				if (!ficheros[x].toString().contains("XML") && !ficheros[x].toString().contains("Favorite")) {
					borrarDirectorio(ficheros[x]);
				}
			}
			ficheros[x].delete();
		}
	}

	/**
	 * Resets the bar to 0; onPreExecute later sets its maximum to 100.
	 */
	public void setProgressBar(ProgressBar b) {
		progressBar = b;
		loadProgressBar = true;
		progressBar.setProgress(0);
	}
	
	public void setProgressDialog(String title,String message){
		loadProgressDialog = true;
		progressDialogTitle = title;
		progressDialogMessage = message;
	}

	/**
	 * Starts its Task on the thread pool executor where the API allows, so it can run alongside
	 * other AsyncTasks, while setURL and setURLs use the default execute.
	 */
	public void setURLImage(String s) {
		String temp[] = new String[1];
		temp[0] = s;

		urls = temp;

		sizes = new int[urls.length];
		downloaded = new int[urls.length];
		status = new int[urls.length];
		fileFiles = new File[urls.length];
		fileStrings = new String[urls.length];

		for (int j = 0; j < urls.length; j++) {
			sizes[j] = -1;
			downloaded[j] = 0;
			status[j] = Download.DOWNLOADING;
		}

		currentDownload = 0;
		mainStatus = Download.DOWNLOADING;
		downloadImage();
	}

	@SuppressLint("NewApi") private void downloadImage() {
		thread = new Task();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		} else {
			thread.execute();
		}
	}

	public void setURL(String s) {
		String temp[] = new String[1];
		temp[0] = s;

		urls = temp;

		sizes = new int[urls.length];
		downloaded = new int[urls.length];
		status = new int[urls.length];
		fileFiles = new File[urls.length];
		fileStrings = new String[urls.length];

		for (int j = 0; j < urls.length; j++) {
			sizes[j] = -1;
			downloaded[j] = 0;
			status[j] = Download.DOWNLOADING;
		}

		currentDownload = 0;
		mainStatus = Download.DOWNLOADING;
		download();
	}
	
	/**
	 * When isFavorite is set and the device is offline, priorityOnLine turns false so an existing
	 * copy in the Favorite folder is reused; in every other case it is forced back to true,
	 * overriding setPriorityOnline.
	 */
	public void setURLImage(String s,boolean isFavorite) {
		isFavoriteImage = isFavorite;
		String temp[] = new String[1];
		temp[0] = s;

		urls = temp;

		sizes = new int[urls.length];
		downloaded = new int[urls.length];
		status = new int[urls.length];
		fileFiles = new File[urls.length];
		fileStrings = new String[urls.length];

		for (int j = 0; j < urls.length; j++) {
			sizes[j] = -1;
			downloaded[j] = 0;
			status[j] = Download.DOWNLOADING;
		}

		currentDownload = 0;
		mainStatus = Download.DOWNLOADING;
		
		if(!checkInternetConnection() && isFavorite){
			priorityOnLine = false;
		}
		else{
			priorityOnLine = true;
		}
		downloadImage();
	}

	/**
	 * Keeps the caller's array itself as urls rather than a copy.
	 */
	public void setURLs(String[] s) {
		urls = s;

		sizes = new int[urls.length];
		downloaded = new int[urls.length];
		status = new int[urls.length];
		fileFiles = new File[urls.length];
		fileStrings = new String[urls.length];

		for (int j = 0; j < urls.length; j++) {
			sizes[j] = -1;
			downloaded[j] = 0;
			status[j] = Download.DOWNLOADING;
		}
		currentDownload = 0;
		mainStatus = Download.DOWNLOADING;
		download();
	}

	/**
	 * The inner read loop sees the PAUSED status and stops; the item is not marked complete, so
	 * its ".part" file stays and currentDownload does not advance.
	 */
	public void pause() {
		mainStatus = Download.PAUSED;
		status[currentDownload] = Download.PAUSED;
		stateChanged();
	}

	/**
	 * A new Task starts at the same item and sends the bytes already counted in downloaded as the
	 * Range start.
	 */
	public void resume() {
		mainStatus = Download.DOWNLOADING;
		status[currentDownload] = Download.DOWNLOADING;
		stateChanged();
		download();
	}

	/**
	 * Setting mainStatus stops the outer loop before the next item, and the item in progress is
	 * marked cancelled. Both failures are printed and swallowed, so cancel() can be called at any
	 * time.
	 */
	public void cancel() {
		mainStatus = Download.CANCELLED;
		try {
			status[currentDownload] = Download.CANCELLED;
			stateChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			thread.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only marks the item; the caller advances currentDownload.
	 */
	private void error() {
		status[currentDownload] = Download.ERROR;
		stateChanged();
	}

	private void download() {
		thread = new Task();
		thread.execute();
	}

	private class Task extends AsyncTask<Void, String, Void> {
		
		@Override
		protected void onProgressUpdate(String... values) {
			if(loadProgressBar){
				progressBar.setProgress(Integer.parseInt(values[0]));
			}
			stateChanged();
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			while (currentDownload < urls.length
					&& mainStatus == Download.DOWNLOADING) {

				// Target path is chosen with isPersistent taking precedence over isFavoriteImage;
				// the finally block rebuilds the same path.
				File newFile  = null;
				if(isPersistent){
					newFile = new File(file.getAbsolutePath()+"/XML/"+ getFileName(urls[currentDownload].toString()));
				}
				else {
					if(isFavoriteImage){
						newFile = new File(file.getAbsolutePath()+"/Favorite/"+ getFileName(urls[currentDownload].toString()));
					}
					else{
						newFile = new File(file.getAbsolutePath()+"/"+ getFileName(urls[currentDownload].toString()));
					}
				}
				
				boolean bandera = newFile.exists();

				// The local copy is used only when online priority is off and the file already
				// exists.
				if(!priorityOnLine & bandera){
					
					fileFiles[currentDownload] = newFile;
					fileStrings[currentDownload] = newFile.getAbsolutePath();								
					status[currentDownload] = Download.COMPLETE;
					
					// Overall percent is this item's share plus the finished items' share.
					// Example: 500 of 1000 bytes, item 1 of 2 gives 500*100/(1000*2)=25 plus
					// 1*100/2=50, so 75.
					publishProgress(""
							+ (int) ((downloaded[currentDownload] * 100 / (sizes[currentDownload] * urls.length)) + (currentDownload * 100)
									/ urls.length));
					stateChanged();
					currentDownload++;
				}else{
					RandomAccessFile fileTmp = null;
					InputStream stream = null;
					URL url = null;
					// Saved because currentDownload may already be advanced by the time the
					// finally block runs.
					int item = currentDownload;

					// A malformed URL marks the item as failed and moves on to the next one.
					try {
						url = new URL(urls[currentDownload]);
					} catch (Exception e) {
						error();
						publishProgress(""+ (int) ((downloaded[currentDownload] * 100 / (sizes[currentDownload] * urls.length)) + (currentDownload * 100)
										/ urls.length));
						currentDownload++;
						continue;
					}
					try {
						HttpURLConnection urlConnection;
		                urlConnection = (HttpURLConnection) url.openConnection();
		                urlConnection.setInstanceFollowRedirects(allowRedirect);
		                // With redirects off, the Location header of the first response is
		                // followed by hand. Without that header, the link itself is asked again.
		                if(!allowRedirect){
		                	String location = urlConnection.getHeaderField("Location");
		                	URL secondURL = location != null ? new URL(location) : url;	
		                    urlConnection = (HttpURLConnection) secondURL.openConnection();
		                }
		                // Asks only for bytes not yet received, so a resumed item continues where
		                // it stopped.
		                urlConnection.setRequestProperty("Range", "bytes=" + downloaded[currentDownload] + "-");

		                urlConnection.connect();
						int totalSize = urlConnection.getContentLength();
						if (totalSize < 1) {
							totalSize = MAX_BUFFER_SIZE;
						}
						// Set only once per item, so the shorter length of a later range response
						// does not replace the full size.
						if (sizes[currentDownload] == -1) {
							sizes[currentDownload] = totalSize;
							stateChanged();
						}

						// Data is written to a ".part" file in the base folder, which keeps only the
						// bytes already received. The seek makes resumed bytes append after them.
						fileTmp = new RandomAccessFile(file.getAbsolutePath()+"/"+ getFileName(url.toString())+".part", "rw");
						fileTmp.setLength(downloaded[currentDownload]);
						fileTmp.seek(downloaded[currentDownload]);

						stream = urlConnection.getInputStream();

						// Ends on end of stream, on pause, or once the recorded size of a known length
						// is reached.
						while (status[currentDownload] == Download.DOWNLOADING) {
							byte buffer[] = new byte[MAX_BUFFER_SIZE];

							int read = stream.read(buffer);
							if (read == -1 || downloaded[currentDownload] == sizes[currentDownload] && urlConnection.getContentLength() > 0) {
								break;
							}
							fileTmp.write(buffer, 0, read);
							// Reports the count from before this chunk is added.
							publishProgress(""+ (int) ((downloaded[currentDownload] * 100 / (sizes[currentDownload] * urls.length)) + (currentDownload * 100)/ urls.length));
							downloaded[currentDownload] += read;
							Log.i("Downloader status", "" + downloaded[currentDownload] + " / " + sizes[currentDownload]);
							stateChanged();
						}
						// A paused or cancelled item is neither marked complete nor skipped, so
						// resume returns to it.
						if (status[currentDownload] == Download.DOWNLOADING) {
							status[currentDownload] = Download.COMPLETE;
							stateChanged();
							currentDownload++;
						}
					} catch (Exception e) {
						error();
						publishProgress(""
								+ (int) ((downloaded[currentDownload] * 100 / (sizes[currentDownload] * urls.length)) + (currentDownload * 100)
										/ urls.length));
						currentDownload++;
						continue;
					} finally {
						if (fileTmp != null) {
							try {
								fileTmp.close();
								File oldFile = new File(file.getAbsolutePath()+"/"+ getFileName(url.toString())+".part");
								if(isPersistent){
									// The XML or Favorite folder is created on demand before the
									// rename.
									File folder = new File(file.getAbsolutePath()
											+"/XML");
									if(!folder.exists()){
										folder.mkdir();
									}
									newFile = new File(file.getAbsolutePath() 
											+"/XML/"+ getFileName(url.toString()));
								}
								else{
									if(isFavoriteImage){
										File folder = new File(file.getAbsolutePath()+"/Favorite");
										if(!folder.exists()){
											folder.mkdir();
										}
										newFile = new File(file.getAbsolutePath()
												+"/Favorite/"+ getFileName(url.toString()));
									}
									else{
										newFile = new File(file.getAbsolutePath()+"/"
												+ getFileName(url.toString()));
									}
								}								

								// A paused or failed item keeps its ".part" file, so a resume goes on
								// from it and no partial file takes the final name.
								if (status[item] == Download.COMPLETE) {
									oldFile.renameTo(newFile);
									fileFiles[item] = newFile;
									fileStrings[item] = newFile.getAbsolutePath();
								} else {
									fileFiles[item] = null;
									fileStrings[item] = null;
								}
							} catch (Exception e) {
								// A failure while closing or renaming also marks an error and
								// advances past the current item.
								error();
								currentDownload++;
							}
						}

						if (stream != null) {
							try {
								stream.close();
							} catch (Exception e) {
								Log.e("Downloader", e.toString());
							}
						}
					}
				}

				// Set inside the loop so the loop condition ends the loop right after the last
				// item.
				if (currentDownload == urls.length) {
					mainStatus = Download.COMPLETE;
					stateChanged();
				}
			}

			// Failed items also advance currentDownload, so this hook runs on the background
			// thread once every item has been attempted, not only when all succeed.
			if (currentDownload == urls.length) {
				mainStatus = Download.COMPLETE;
				onDownloadDoInBackground();
				stateChanged();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			onDownloadPreExecute();
			if(loadProgressBar){
				progressBar.setMax(100);
			}
			if(loadProgressDialog){
				progressDialog = ProgressDialog.show(activity, progressDialogTitle, progressDialogMessage, true);
			}
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onDownloadPostExecute();
			if(loadProgressDialog){
				progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}
	}
	
	public String getFileName(String url){
		String temp = url;
		String extensionFile = temp.substring(temp.lastIndexOf(".") + 1);
		temp = temp.replace("/", "");
		temp = temp.replace(":", "");
		temp = temp.replace("-", "");
		temp = temp.replace(".", "");
		temp = temp.replace("?", "");
		temp = temp.replace("_", "");
		temp = temp.replace("ñ", "n");
		temp = temp.replace("%", "");
		temp = temp.replace("|", "");
		temp = temp.replace(extensionFile, "."+extensionFile);
		temp = temp.toLowerCase(Locale.ENGLISH);
		return temp;
	}

	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * setChanged is needed, or notifyObservers does nothing; observers are called on whichever
	 * thread triggered the change, mostly the background one.
	 */
	private void stateChanged() {
		setChanged();
		notifyObservers();
	}
}
