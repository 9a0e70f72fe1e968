/*
 * Lets the user choose which sound pack is active (the main sounds, Bell, Forest or SeaPort) from
 * four buttons, and downloads a pack's audio files when they are missing. onCreate first checks
 * which paid add-ons are present and which packs have all their files, then reads the stored
 * active-pack name and sets each button's image. A click opens the store page for an add-on that
 * is not bought, asks to install a pack whose files are missing, or starts that pack's activity
 * and stores its name. Installing runs an AsyncTask that downloads a zip into the tmp folder,
 * extracts it into the pack folder, checks the files again and then launches the pack. The
 * activity and the pack activities share state through the default SharedPreferences: the
 * CurrentAddon name and one installed flag per pack, which the class also keeps in its fields.
 */
package org.belmetra.livesound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AddonActive extends Activity {
	
	// Static Final
	public static final String MAIN_PACKAGE = "org.belmetra.livesound";
	public static final String BELL_PACKAGE = "org.belmetra.livesound.addons.bells";
	public static final String SEAPORT_PACKAGE = "org.belmetra.livesound.addons.seaport";
	/**
	 * Ids 0 to 2 are the download spinners and ids 100 to 102 are the install confirmations. All
	 * six must stay distinct, because onCreateDialog switches on them and the platform keeps one
	 * dialog per id.
	 */
	public static final int DIALOG_DOWNLOAD_BELLS = 0;
	public static final int DIALOG_DOWNLOAD_FOREST = 1;
	public static final int DIALOG_DOWNLOAD_SEAPORT = 2;
	public static final int DIALOG_IDD_BELLS = 100;
	public static final int DIALOG_IDD_FOREST = 101;
	public static final int DIALOG_IDD_SEAPORT = 102;
	
	/**
	 * Holds the name stored under CurrentAddon: "Main", "ForestAddon", "BellAddon" or
	 * "SeaPortAddon". onCreate and the back key reload it from preferences.
	 */
	public String ActiveAddon = "Main";
	/**
	 * Set only by the signature checks in onCreate and onResume. The click listeners read them to
	 * choose between installing a pack and opening its store page.
	 */
	public boolean BellPackBought = false;
	public boolean SeaPackBought = false;
	/**
	 * Mirror the installed flags that the CheckAll methods write to preferences. Each download
	 * task reads its own flag right after checking the files again.
	 */
	public boolean BellsInstalled = false;
	public boolean ForestInstalled = false;
	public boolean SeaPortInstalled = false;
	
	/**
	 * Spinner for whichever download is running. A new one is assigned each time a download dialog
	 * is created.
	 */
	ProgressDialog WaitDialog;
	
	Button BellBtn,ForestBtn,MainBtn,SeaPortBtn;

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

      	
        setContentView(R.layout.addon_menu);
        
        BellBtn = findViewById(R.id.BellBtn);
        ForestBtn = findViewById(R.id.ForestBtn);
        MainBtn = findViewById(R.id.MainBtn);
        SeaPortBtn = findViewById(R.id.SeaPortBtn);
        
        // Check if Bell Pack and Sea Port are Installed
        CheckBellPackBuy();
        // The purchase checks must run before the buttons are set below. The file checks also
        // refresh the preference flags that the Start methods read later.
        CheckSeaPortPackBuy();
        CheckAllBells();
        CheckAllForest();
        CheckAllSeaPort();
        
        // Initialise Buttons
        SharedPreferences Mode = PreferenceManager.getDefaultSharedPreferences (this);
        // Falls back to "Main" when no pack has ever been chosen.
        ActiveAddon = Mode.getString(getString(R.string.CurrentAddon), "Main");
       
        
        // Four separate contains checks are used rather than else-if. None of the four stored
        // names contains another, so at most one branch runs. A stored value that matches none of
        // them leaves the layout's default images. The Forest button has no purchase state, so it
        // shows either active or installed.
        if (ActiveAddon.contains("ForestAddon")) {
        	if (BellPackBought) {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_installed);
        	} else {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_buy);
        	}
        	ForestBtn.setBackgroundResource(R.drawable.fs_but_active);
        	if (SeaPackBought) {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_installed);
        	} else {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_buy);
        	}
        	MainBtn.setBackgroundResource(R.drawable.but_main_off);
        }
        if (ActiveAddon.contains("BellAddon")) {
        	// When Bell is the active pack, its button shows active without consulting
        	// BellPackBought.
        	BellBtn.setBackgroundResource(R.drawable.bell_btn_active);
        	ForestBtn.setBackgroundResource(R.drawable.fs_but_installed);
        	if (SeaPackBought) {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_installed);
        	} else {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_buy);
        	}
        	MainBtn.setBackgroundResource(R.drawable.but_main_off);
        }
        if (ActiveAddon.contains("Main")) {
        	if (BellPackBought) {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_installed);
        	} else {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_buy);
        	}
        	ForestBtn.setBackgroundResource(R.drawable.fs_but_installed);
        	if (SeaPackBought) {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_installed);
        	} else {
        		SeaPortBtn.setBackgroundResource(R.drawable.sp_but_buy);
        	}
        	MainBtn.setBackgroundResource(R.drawable.but_main_on);
        }
        if (ActiveAddon.contains("SeaPortAddon")) {
        	if (BellPackBought) {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_installed);
        	} else {
        		BellBtn.setBackgroundResource(R.drawable.bell_btn_buy);
        	}
        	ForestBtn.setBackgroundResource(R.drawable.fs_but_installed);
        	SeaPortBtn.setBackgroundResource(R.drawable.sp_but_active);
        	MainBtn.setBackgroundResource(R.drawable.but_main_off);
        }
        
        
        // click listeners
        BellBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BellPackBought) {
					StartBellAddon();
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id="+BELL_PACKAGE));
					startActivity(i);
				}
			}
		});
        
        ForestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forest has no purchase check, so a click always goes to the install-or-launch
				// path.
				StartForestAddon();
			}
		});
        
        SeaPortBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (SeaPackBought) {
					StartSeaPortAddon();
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id="+SEAPORT_PACKAGE));
					startActivity(i);
				}
			}
		});
        
        MainBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Main mode needs no downloaded files. The name "Main" is committed before finish,
				// so the next screen reading CurrentAddon sees it.
				startActivity(new Intent(AddonActive.this, LiveSound.class));
				MainMode();
				finish();
			}
		});	

	}	
	
	/**
	 * Decides from the persisted bells_installed flag rather than the BellsInstalled field;
	 * CheckAllBells keeps both in step. If the files are missing it shows the install
	 * confirmation; otherwise it starts BellSound, records "BellAddon" and closes this menu.
	 */
	public void StartBellAddon() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
		if (!prefs.getBoolean(getString(R.string.bells_installed), false)) {
			showDialog(DIALOG_IDD_BELLS);
		} else {
			startActivity(new Intent(AddonActive.this, BellSound.class));
			BellAsMainAddon();
			finish();
		}
	}
	
	/**
	 * Works like StartBellAddon, using the forest_installed flag, the Forest confirmation and
	 * ForestSound.
	 */
	public void StartForestAddon() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
		if (!prefs.getBoolean(getString(R.string.forest_installed), false)) {
			showDialog(DIALOG_IDD_FOREST);
		} else {
			startActivity(new Intent(AddonActive.this, ForestSound.class));
			ForestAsMainAddon();
			finish();
		}
	}
	
	/**
	 * Works like StartBellAddon, using the seaport_installed flag, the SeaPort confirmation and
	 * SeaPortSound.
	 */
	public void StartSeaPortAddon() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
		if (!prefs.getBoolean(getString(R.string.seaport_installed), false)) {
			showDialog(DIALOG_IDD_SEAPORT);
		} else {
			startActivity(new Intent(AddonActive.this, SeaPortSound.class));
			SeaPortAsMainAddon();
			finish();
		}
	}
	
	/**
	 * Called through showDialog the first time each id is used; the platform then shows the same
	 * dialog again for later calls with that id. Ids not handled here return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog dialog;
		switch(id) {
		case DIALOG_DOWNLOAD_BELLS:
			// The spinner is shown here as well as returned. It is not cancelable, so it stays up
			// until onPostExecute dismisses it by id.
			WaitDialog = new ProgressDialog(AddonActive.this);
			WaitDialog.setMessage("Downloading Bell Pack files...");
			WaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			WaitDialog.setCancelable(false);
			WaitDialog.show();
			return WaitDialog;
			
		case DIALOG_DOWNLOAD_FOREST:
			WaitDialog = new ProgressDialog(AddonActive.this);
			WaitDialog.setMessage("Downloading Forest Pack files...");
			WaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			WaitDialog.setCancelable(false);
			WaitDialog.show();
			return WaitDialog;
			
		case DIALOG_DOWNLOAD_SEAPORT:
			WaitDialog = new ProgressDialog(AddonActive.this);
			WaitDialog.setMessage("Downloading SeaPort Pack files...");
			WaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			WaitDialog.setCancelable(false);
			WaitDialog.show();
			return WaitDialog;
			
		case DIALOG_IDD_BELLS:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Are you sure to install Bells Pack?");
	        // Creates tmp (where the zip is downloaded) and BellPack (where it is extracted)
	        // before the task starts. FileOutputStream in doInBackground does not create missing
	        // parent folders. The second argument is the file name inside tmp, and it must match
	        // the fixed zip path that onPostExecute extracts.
	        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   //Check for the folder first
	            		File Dir = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/");
	            		File DirTmp = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/");
	            		if (!DirTmp.isDirectory()) {
	            			DirTmp .mkdirs();
	            		}
	            		if (!Dir.isDirectory()) {
	            			Dir.mkdirs();
	            		} 
	            		new DownloadBellFiles().execute("http://addons.example/bells1.zip", "bells1.zip");
	               }
	           });
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    // Declining only closes the dialog: nothing is downloaded and the
	                    // installed flag stays false.
	                    dialog.cancel();
	               }
	           });
	        builder.setCancelable(false);
	        dialog = builder.create();
	        
	        return dialog;
	        
		case DIALOG_IDD_FOREST:
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
	        builder2.setMessage("Are you sure to install Forest Pack?");
	        // Same steps as the Bell confirmation, with the ForestPack folder and forest1.zip.
	        builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   //Check for the folder first
	            		File Dir = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/");
	            		File DirTmp = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/");
	            		if (!DirTmp.isDirectory()) {
	            			DirTmp .mkdirs();
	            		}
	            		if (!Dir.isDirectory()) {
	            			Dir.mkdirs();
	            		} 
	            		new DownloadForestFiles().execute("http://addons.example/forest1.zip", "forest1.zip");
	               }
	           });
	        builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	        builder2.setCancelable(false);
	        dialog = builder2.create();
	        
	        return dialog;
	        
		case DIALOG_IDD_SEAPORT:
			final AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
	        builder3.setMessage("Are you sure to install Sea Port Pack?");
	        // Same steps as the Bell confirmation, with the SeaPortPack folder and seaport1.zip.
	        builder3.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   //Check for the folder first
	            		File Dir = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/");
	            		File DirTmp = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/");
	            		if (!DirTmp.isDirectory()) {
	            			DirTmp .mkdirs();
	            		}
	            		if (!Dir.isDirectory()) {
	            			Dir.mkdirs();
	            		} 
	            		new DownloadSeaPortFiles().execute("http://addons.example/seaport1.zip", "seaport1.zip");
	               }
	           });
	        builder3.setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	        builder3.setCancelable(false);
	        dialog = builder3.create();
	        
	        return dialog;
	        
		}
		
		return null;
	}
	
	// Download Dialogs
	
	class DownloadBellFiles extends AsyncTask<String, String, String> {
		 
        // Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is up for the whole
            // download.
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_BELLS);
        }
 
        /**
         * Copies the stream from aurl[0] into tmp/aurl[1] in 10 KB chunks. The length comes from a
         * first connection, and the data is read through a second stream opened by openStream. Any
         * exception is only logged and null is always returned, so onPostExecute runs either way
         * and relies on the file check to notice a failed download.
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;
 
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
 
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 10240);
                File file = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/"+aurl[1]);
                OutputStream output = new FileOutputStream(file);
 
                byte data[] = new byte[10240];
                long total = 0;
 
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
 
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            	Log.d(ActiveAddon, "Error "+e);
            }
            return null;
        }
 
        /**
         * Runs on the UI thread after the download, whether or not it succeeded. An extraction
         * error is only printed. The pack is launched only if CheckAllBells then finds all eight
         * files; otherwise the user stays on this menu once the spinner is dismissed.
         */
        protected void onPostExecute(String unused) {
        	//process and delete zip file
        	try {
        	processZipFile(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/bells1.zip", Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/");
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Check if they are Downloaded           	
        	CheckAllBells();
        	if (BellsInstalled) {
	        	startActivity(new Intent(AddonActive.this, BellSound.class));
				BellAsMainAddon();
				finish();
        	}
        	dismissDialog(DIALOG_DOWNLOAD_BELLS);
        }

    }
	
/**
 * Same download, extract and check flow as DownloadBellFiles, using the Forest spinner,
 * forest1.zip, the ForestPack folder, CheckAllForest and ForestSound.
 */
class DownloadForestFiles extends AsyncTask<String, String, String> {
		 
        // Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_FOREST);
        }
 
        @Override
        protected String doInBackground(String... aurl) {
            int count;
 
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
 
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 10240);
                File file = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/"+aurl[1]);
                OutputStream output = new FileOutputStream(file);
 
                byte data[] = new byte[10240];
                long total = 0;
 
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
 
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            	Log.d(ActiveAddon, "Error "+e);
            }
            return null;
        }
 
        protected void onPostExecute(String unused) {
        	//process and delete zip file
        	try {
        	processZipFile(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/forest1.zip", Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/");
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Check if they are Downloaded
        	
        	CheckAllForest();
        	if (ForestInstalled) {
	        	startActivity(new Intent(AddonActive.this, ForestSound.class));
				ForestAsMainAddon();
				finish();
        	}
        	dismissDialog(DIALOG_DOWNLOAD_FOREST);
        }

    }

/**
 * Same download, extract and check flow as DownloadBellFiles, using the SeaPort spinner,
 * seaport1.zip, the SeaPortPack folder, CheckAllSeaPort and SeaPortSound.
 */
class DownloadSeaPortFiles extends AsyncTask<String, String, String> {
	 
    // Before starting background thread Show Progress Bar Dialog
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog(DIALOG_DOWNLOAD_SEAPORT);
    }

    @Override
    protected String doInBackground(String... aurl) {
        int count;

        try {
            URL url = new URL(aurl[0]);
            URLConnection conexion = url.openConnection();
            conexion.connect();
            int lenghtOfFile = conexion.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 10240);
            File file = new File(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/"+aurl[1]);
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[10240];
            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress(""+(int)((total*100)/lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
        	Log.d(ActiveAddon, "Error "+e);
        }
        return null;
    }

    protected void onPostExecute(String unused) {
    	//process and delete zip file
    	try {
    	processZipFile(Environment.getExternalStorageDirectory()+"/LiveSound/tmp/seaport1.zip", Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/");
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	// Check if they are Downloaded
    	
    	CheckAllSeaPort();
    	if (SeaPortInstalled) {
        	startActivity(new Intent(AddonActive.this, SeaPortSound.class));
			SeaPortAsMainAddon();
			finish();
    	}
    	dismissDialog(DIALOG_DOWNLOAD_SEAPORT);
    }

}
    
    /**
     * Runs the purchase and file checks again each time the activity returns, for example after a
     * visit to the store. The button images are set only in onCreate, so this updates the fields
     * and preference flags but not the images.
     */
    @Override
	protected void onResume() {
    	super.onResume();
    	
    	CheckBellPackBuy();
    	CheckSeaPortPackBuy();
    	CheckAllBells();
    	CheckAllForest();
    	CheckAllSeaPort();
	}
    
    /**
     * Back goes to the activity of the stored active pack and closes this menu. The event is then
     * still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int kcode, KeyEvent event) {
        if (kcode == KeyEvent.KEYCODE_BACK) {
        	SharedPreferences Mode = PreferenceManager.getDefaultSharedPreferences (this);
            ActiveAddon = Mode.getString(getString(R.string.CurrentAddon), "Main");
        	
            if (ActiveAddon.contains("ForestAddon")) {
        		startActivity(new Intent(AddonActive.this, ForestSound.class));
    	        finish();
            }
            if (ActiveAddon.contains("Main")) {
        		startActivity(new Intent(AddonActive.this, LiveSound.class));
    	        finish();
            }
        	
            if (ActiveAddon.contains("BellAddon")) {
        		startActivity(new Intent(AddonActive.this, BellSound.class));
    	        finish();
            }   
            if (ActiveAddon.contains("SeaPortAddon")) {
        		startActivity(new Intent(AddonActive.this, SeaPortSound.class));
    	        finish();
            }           
        }
       return super.onKeyDown(kcode, event);
    }
    
    /**
     * commit writes synchronously, so the new CurrentAddon value is stored before the activity
     * started just before it reads it. The three methods below differ only in the name they store.
     */
    public void MainMode() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    	Editor editor = prefs.edit();
		editor.putString(getString(R.string.CurrentAddon), "Main");
		editor.commit();
    }
    
    public void ForestAsMainAddon() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    	Editor editor = prefs.edit();
		editor.putString(getString(R.string.CurrentAddon), "ForestAddon");
		editor.commit();
    }
    
    public void BellAsMainAddon() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    	Editor editor = prefs.edit();
		editor.putString(getString(R.string.CurrentAddon), "BellAddon");
		editor.commit();
    }
    
    public void SeaPortAsMainAddon() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    	Editor editor = prefs.edit();
		editor.putString(getString(R.string.CurrentAddon), "SeaPortAddon");
		editor.commit();
    }
	
    /**
     * checkSignatures returns SIGNATURE_MATCH only when both packages are installed and share
     * signing certificates. Any other result, including an add-on that is not installed, counts as
     * not bought.
     */
    public void CheckBellPackBuy() {
    		PackageManager pm = getPackageManager();
    		int SignMatch = pm.checkSignatures(MAIN_PACKAGE, BELL_PACKAGE);
    		if (SignMatch == PackageManager.SIGNATURE_MATCH) {
    			BellPackBought = true;
    		} else {
    			BellPackBought = false;
    		}
    }
    
    /**
     * Same check as CheckBellPackBuy, made against the SeaPort add-on package.
     */
    public void CheckSeaPortPackBuy() {
		PackageManager pm = getPackageManager();
		int SignMatch = pm.checkSignatures(MAIN_PACKAGE, SEAPORT_PACKAGE);
		if (SignMatch == PackageManager.SIGNATURE_MATCH) {
			SeaPackBought = true;
		} else {
			SeaPackBought = false;
		}
    }
    
    /**
     * Extracts every entry of the zip at strBinaryPath into strExtractPath and then deletes the
     * zip. Any error is rethrown to the caller after the streams are closed. If strExtractPath is
     * null, nothing is extracted, but the zip is still deleted.
     */
    public static void processZipFile(String strBinaryPath, String strExtractPath) throws Exception {
        ZipFile zipInFile = null;
        try
        {
            if (strExtractPath != null) {
            zipInFile = new ZipFile(strBinaryPath);
            Enumeration<? extends ZipEntry> zipEntries = zipInFile.entries();
            while (zipEntries.hasMoreElements()) {
                BufferedInputStream bisMediaFile = null;
                BufferedOutputStream bosMediaFile = null;
                try {
                    ZipEntry zipMediaEntry = zipEntries.nextElement();
                    // skip entries that would end up outside the extract folder
                    if (!new File(strExtractPath, zipMediaEntry.getName()).getCanonicalPath()
                            .startsWith(new File(strExtractPath).getCanonicalPath() + File.separator)) {
                        // Skips an entry whose resolved path is not under the extract folder. For
                        // example, with folder /sd/LiveSound/BellPack/ the entry "../x.ogg"
                        // resolves to /sd/LiveSound/x.ogg and is skipped. The canonical folder
                        // path loses its trailing slash, which is why File.separator is appended
                        // before the prefix check.
                        continue;
                    }
                    // Directory entries only create the folder. File entries below also create
                    // their parent folders, because a zip may list a file without a separate entry
                    // for its folder.
                    if (zipMediaEntry.isDirectory()) {
                        File mediaDir = new File(String.format("%s/%s", strExtractPath, zipMediaEntry.getName()));
                        mediaDir.mkdirs();
                    } else {
                        String strFileName = String.format("%s/%s", strExtractPath, zipMediaEntry.getName());
                        File uncompressDir = new File(strFileName).getParentFile();
                        uncompressDir.mkdirs();
                        bisMediaFile = new BufferedInputStream(zipInFile.getInputStream(zipMediaEntry));
                        FileOutputStream fosMediaFile = new FileOutputStream(strFileName);
                        bosMediaFile = new BufferedOutputStream(fosMediaFile);

                        int counter;
                        byte[] data = new byte[2048]; //2Kb buffer reading
                        // Copies in 2 KB reads until read returns -1 at the end of the entry.
                        while ((counter = bisMediaFile.read(data, 0, 2048)) != -1) {

                            bosMediaFile.write(data, 0, counter);
                        }
                    }

                } catch (Exception e) {
                    throw e;
                } finally {
                    // Closes the streams for each entry, even when the copy throws, before the
                    // exception reaches the outer handler.
                    if (bosMediaFile != null) {
                        bosMediaFile.flush();
                        bosMediaFile.close();
                    }
                    if (bisMediaFile != null) {
                        bisMediaFile.close();
                    }
                }
            }
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if (zipInFile != null)
            {
                zipInFile.close();
            }
            // The zip is deleted in every case, including after a failed extraction, so a failed
            // install needs a fresh download.
            File flZipToDelete = new File(strBinaryPath);
            if (flZipToDelete.exists() == true)
            {
                flZipToDelete.delete();
            }
        }
    }
    
    /**
     * The Bell pack counts as installed only when all eight listed .ogg files exist. If any one is
     * missing, the flag is false. The result is written both to the bells_installed preference
     * (read by StartBellAddon) and to BellsInstalled (read by the download task).
     */
    public void CheckAllBells() {
    	
    	boolean mediaAvailable = false;
    	File bell1 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/bell1.ogg");
    	File church = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/church.ogg");
    	File church2 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/church2.ogg");
    	File church3 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/church3.ogg");
    	File wed = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/wed.ogg");
    	File wind1 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/wind1.ogg");
    	File wind2 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/wind2.ogg");
    	File wind3 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/BellPack/wind3.ogg");
    	
    	if (bell1.exists() && church.exists() && church2.exists() && church3.exists() && wed.exists() && wind1.exists() && wind2.exists() && wind3.exists())
    		mediaAvailable = true;
    	else
    		mediaAvailable = false;
    		
    	
		//Media Available
    	if (mediaAvailable) {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.bells_installed), true);
    		editor.commit();
    		BellsInstalled = true;
    	} else {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.bells_installed), false);
    		editor.commit();
    		BellsInstalled = false;
    	}
    }
    
    /**
     * Same rule as CheckAllBells for the eight ForestPack files, written to forest_installed and
     * ForestInstalled.
     */
    public void CheckAllForest() {
    	
    	boolean mediaAvailable = false;
    	File fire1 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/fire1.ogg");
    	File fire2 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/fire2.ogg");
    	File frog = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/frog.ogg");
    	File night = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/night.ogg");
    	File owl = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/owl.ogg");
    	File subnight = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/subnight.ogg");
    	File wind = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/wind.ogg");
    	File wolf = new File(Environment.getExternalStorageDirectory()+"/LiveSound/ForestPack/wolf.ogg");
    	
    	if (fire1.exists() && fire2.exists() && frog.exists() && night.exists() && owl.exists() && subnight.exists() && wind.exists() && wolf.exists())
    		mediaAvailable = true;
    	else
    		mediaAvailable = false;
    		
    	
		//Media Available
    	if (mediaAvailable) {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.forest_installed), true);
    		editor.commit();
    		ForestInstalled = true;
    	} else {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.forest_installed), false);
    		editor.commit();
    		ForestInstalled = false;
    	}
    }
    
    /**
     * Same rule as CheckAllBells for the eight SeaPortPack files, written to seaport_installed and
     * SeaPortInstalled.
     */
    public void CheckAllSeaPort() {
    	
    	boolean mediaAvailable = false;
    	File ghost = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/ghost.ogg");
    	File nearport = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/nearport.ogg");
    	File nearsea = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/nearsea.ogg");
    	File sea = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/sea.ogg");
    	File seagull1 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/seagull1.ogg");
    	File seagull2 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/seagull2.ogg");
    	File woodship1 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/woodship1.ogg");
    	File woodship2 = new File(Environment.getExternalStorageDirectory()+"/LiveSound/SeaPortPack/woodship2.ogg");
    	
    	if (ghost.exists() && nearport.exists() && nearsea.exists() && sea.exists() && seagull1.exists() && seagull2.exists() && woodship1.exists() && woodship2.exists())
    		mediaAvailable = true;
    	else
    		mediaAvailable = false;
    		
    	
		//Media Available
    	if (mediaAvailable) {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.seaport_installed), true);
    		editor.commit();
    		SeaPortInstalled = true;
    	} else {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonActive.this);
    		Editor editor = prefs.edit();
    		editor.putBoolean(getString(R.string.seaport_installed), false);
    		editor.commit();
    		SeaPortInstalled = false;
    	}
    }
    
}
