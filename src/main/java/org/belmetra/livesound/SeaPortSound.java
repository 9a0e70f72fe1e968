/*
 * Runs a sound screen with eight ambient clips, each switched on and off by its own image button,
 * over a choosable background and an optional sleep timer. onCreate binds the views, loads each
 * clip through getAudioClip, wires the toggles and restarts the clips saved as on. onResume reads
 * the timer and hide settings, applies the saved background through RefreshScreen and repeats the
 * sound restore. The eight pressed flags are the shared state: each one tracks its button image
 * and whether its clip was started, and it is written to the default shared preferences on pause,
 * on timer finish and on destroy.
 */
package org.belmetra.livesound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.TextView;

import java.util.Calendar;

import org.belmetra.livesound.util.AddonAudio;

public class SeaPortSound extends Activity {
	Button BgrBtn, SetBtn, InfoBtn, ExitBtn, AddonBtn;
	Button ghostbtn, nearportbtn, nearseabtn, seabtn, seagull1btn, seagull2btn, woodship1btn, woodship2btn;
	TextView DateDisplay;
	AddonAudio ghost, nearport, nearsea, sea, seagull1, seagull2, woodship1, woodship2;
	/**
	 * Each flag is true from the moment its clip is started until it is stopped through the button
	 * or the sleep timer, and it is the value persisted under the matching string-resource key.
	 */
	public boolean ghostBtnPressed = false;
	public boolean nearportBtnPressed = false;
	public boolean nearseaBtnPressed = false;
	public boolean seaBtnPressed = false;
	public boolean seagull1BtnPressed = false;
	public boolean seagull2BtnPressed = false;
	public boolean woodship1BtnPressed = false;
	public boolean woodship2BtnPressed = false;
	
// Sleep Timer - default no timer    
public int SleepTimer = 0;
// The running sleep timer, replaced on every resume and cancelled at destroy
Counter SleepTime;
// Buttons currently hidden
public boolean WindowHidden = false;
// Close program when the sleep timer finishes
public boolean CloseApp = false;
// Hide buttons
public boolean HideButtons = false;
// Current Skin Id
public String SkinIdSeaPort = "0";
/**
 * CurrentSkinSeaPort holds the background code "0", "1" or "2" that SaveOnExit and SaveAndExit
 * write; both the background dialog and RefreshScreen set it.
 */
public String CurrentSkinSeaPort = "0";
/**
 * Index preselected in the background dialog; only RefreshScreen updates it, so a choice made in
 * the dialog reaches it only after the next resume.
 */
public int SkinSeaPort = 0;
	
	// Background Dialog
	
	public static final int IDD_BACKGROUND = 0;
	
	/**
	 * Order must match cases 0 to 2 in onCreateDialog and the skin codes "0" to "2" that
	 * RefreshScreen reads back.
	 */
	private  final CharSequence[] mSeaPortBacks = {"Rockside", "Ship", "Stormwave"};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addon_sp);
        
        //Date and Time
        DigitalClock clock = findViewById(R.id.digitalClock1);
        // The date code at the end of onCreate writes to this local view, not to the field of the
        // same name.
        TextView DateDisplay = findViewById(R.id.DateDisplay);
        
        //Custom fonts
        Typeface clockfont = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/eurostile.ttf");
		
		//Set custom font
    	clock.setTypeface(clockfont);
    	
// Menu buttons        
        
        BgrBtn = findViewById(R.id.BgrBtn);
        InfoBtn = findViewById(R.id.InfoBtn);
        SetBtn = findViewById(R.id.SetBtn);
        ExitBtn = findViewById(R.id.ExitBtn);
        AddonBtn = findViewById(R.id.AddonBtn);
        
		BgrBtn.setTypeface(font);
		InfoBtn.setTypeface(font);
		SetBtn.setTypeface(font);
		ExitBtn.setTypeface(font);
		AddonBtn.setTypeface(font);
        
//Sound Buttons       
        ghostbtn = findViewById(R.id.ghostbtn);
        nearportbtn = findViewById(R.id.nearportbtn);
        nearseabtn = findViewById(R.id.nearseabtn);
        seabtn = findViewById(R.id.seabtn);
        seagull1btn = findViewById(R.id.seagull1btn);
        seagull2btn = findViewById(R.id.seagull2btn);
        woodship1btn = findViewById(R.id.woodship1btn);
        woodship2btn = findViewById(R.id.woodship2btn);
        
        // Each clip is created once per activity instance from the sea port pack and released in
        // onDestroy, so it must not be used after that.
        ghost = getAudioClip("ghost.ogg");
        nearport = getAudioClip("nearport.ogg");
        nearsea = getAudioClip("nearsea.ogg");
        sea = getAudioClip("sea.ogg");
		seagull1 = getAudioClip("seagull1.ogg");
		seagull2 = getAudioClip("seagull2.ogg");
		woodship1 = getAudioClip("woodship1.ogg");
		woodship2 = getAudioClip("woodship2.ogg");
        
        // Toggle pattern shared by all eight sound buttons: when the flag is false, show the
        // pressed image, set the flag and start the clip; otherwise restore the normal image,
        // clear the flag and stop the clip. The flag must change together with the clip, because
        // stopSounds and the save methods rely on it.
        ghostbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ghostBtnPressed)
				{
					ghostbtn.setBackgroundResource(R.drawable.ghost2);
					ghostBtnPressed = true;

					ghost.start();
				}
				else
				{
					ghostbtn.setBackgroundResource(R.drawable.ghost1);
					ghostBtnPressed = false;
					ghost.stop();
				}


			}
        	
        	});
        
        nearportbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!nearportBtnPressed)
				{
					nearportbtn.setBackgroundResource(R.drawable.nearport2);
					nearportBtnPressed = true;

					nearport.start();
				}
				else
				{
					nearportbtn.setBackgroundResource(R.drawable.nearport1);
					nearportBtnPressed = false;
					nearport.stop();
				}


			}
        	
        });
        
        nearseabtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!nearseaBtnPressed)
				{
					nearseabtn.setBackgroundResource(R.drawable.nearsea2);
					nearseaBtnPressed = true;

					nearsea.start();
				}
				else
				{
					nearseabtn.setBackgroundResource(R.drawable.nearsea1);
					nearseaBtnPressed = false;
					nearsea.stop();
				}


			}
        	
        });
        
    	seabtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!seaBtnPressed)
				{
					seabtn.setBackgroundResource(R.drawable.sea2);
					seaBtnPressed = true;

					sea.start();
				}
				else
				{
					seabtn.setBackgroundResource(R.drawable.sea1);
					seaBtnPressed = false;
					sea.stop();
				}


			}
        	
        });
        
    	seagull1btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!seagull1BtnPressed)
				{
					seagull1btn.setBackgroundResource(R.drawable.seagull12);
					seagull1BtnPressed = true;

					seagull1.start();
				}
				else
				{
					seagull1btn.setBackgroundResource(R.drawable.seagull11);
					seagull1BtnPressed = false;
					seagull1.stop();
				}


			}
        	
        });
    	
    	seagull2btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!seagull2BtnPressed)
				{
					seagull2btn.setBackgroundResource(R.drawable.seagull22);
					seagull2BtnPressed = true;

					seagull2.start();
				}
				else
				{
					seagull2btn.setBackgroundResource(R.drawable.seagull21);
					seagull2BtnPressed = false;
					seagull2.stop();
				}


			}
        	
        });
    	
    	woodship1btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!woodship1BtnPressed)
				{
					woodship1btn.setBackgroundResource(R.drawable.woodship12);
					woodship1BtnPressed = true;

					woodship1.start();
				}
				else
				{
					woodship1btn.setBackgroundResource(R.drawable.woodship11);
					woodship1BtnPressed = false;
					woodship1.stop();
				}


			}
        	
        });
    	
    	woodship2btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!woodship2BtnPressed)
				{
					woodship2btn.setBackgroundResource(R.drawable.woodship22);
					woodship2BtnPressed = true;

					woodship2.start();
				}
				else
				{
					woodship2btn.setBackgroundResource(R.drawable.woodship21);
					woodship2BtnPressed = false;
					woodship2.stop();
				}


			}
        	
        });
                
// Background button
        
        BgrBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog the first time only and then
				// reuses it, so the preselected item is fixed when the dialog is first built.
				showDialog(IDD_BACKGROUND);

			}
        	
        });
        
// Settings button

        SetBtn.setOnClickListener(new OnClickListener() {


        	public void onClick(View v) {

        	    // Launch Preferences menu
        		
        	    startActivity(new Intent(SeaPortSound.this, PreferencesActivity.class));
        	    // Writes the background at once; onPause and onStop will write it again as this
        	    // screen is covered.
        	    SaveOnExit();
        	}

        	});   

// Addon button

        AddonBtn.setOnClickListener(new OnClickListener() {


        	public void onClick(View v) {

        	    // Launch Addons menu
        		
        	    startActivity(new Intent(SeaPortSound.this, AddonActive.class));
        	    // Marks this screen as the current addon, saves the background and stops the clips
        	    // before finishing. The flags stay true, so the onPause that follows finish saves
        	    // them as on and the same sounds come back on the next visit.
        	    SeaPortAsMainAddon();
        	    SaveAndExit();
        	    finish();
        	}

        	});   
        
// Info button

        InfoBtn.setOnClickListener(new OnClickListener() {


        	public void onClick(View v) {

        	    // Launch Info menu
        		
        	    startActivity(new Intent(SeaPortSound.this, InfoActive.class));
        	    SaveOnExit();
        	}

        	});   

// Exit button        

        ExitBtn.setOnClickListener(new OnClickListener() {


        	public void onClick(View v) {

        	    // Close
        		SeaPortAsMainAddon(); 
        	    // finish leads to onPause, onStop and onDestroy, which save the state and release
        	    // the clips.
        	    finish();
        	}

        	});          
        
// Restoring sounds from Preferences

        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
// Ghost button 
        
		if (prefs.getBoolean(getString(R.string.ghost_a), false))
		{
			// Restores a sound saved as on; a key never written reads as false, so that sound
			// stays off.
			ghostbtn.setBackgroundResource(R.drawable.ghost2);
			ghostBtnPressed = true;
			
			ghost.start();			
			
		}
		
// Nearport button 
		
		if (prefs.getBoolean(getString(R.string.nearport_a), false))
		{
			nearportbtn.setBackgroundResource(R.drawable.nearport2);
			nearportBtnPressed = true;
			
			nearport.start();			
			
		}
		
// Nearsea button 
		
		if (prefs.getBoolean(getString(R.string.nearsea_a), false))
		{
			nearseabtn.setBackgroundResource(R.drawable.nearsea2);
			nearseaBtnPressed = true;
			
			nearsea.start();			
			
		}	
		
// Sea button 
		
		if (prefs.getBoolean(getString(R.string.sea_a), false))
		{
			seabtn.setBackgroundResource(R.drawable.sea2);
			seaBtnPressed = true;
			
			sea.start();			
			
		}
		
// Seagull1 button 
		
		if (prefs.getBoolean(getString(R.string.seagull1_a), false))
		{
			seagull1btn.setBackgroundResource(R.drawable.seagull12);
			seagull1BtnPressed = true;
			
			seagull1.start();			
			
		}
		
// Seagull2 button 
		
		if (prefs.getBoolean(getString(R.string.seagull2_a), false))
		{
			seagull2btn.setBackgroundResource(R.drawable.seagull22);
			seagull2BtnPressed = true;
			
			seagull2.start();			
			
		}
		
// Woodship1 button 
		
		if (prefs.getBoolean(getString(R.string.woodship1_a), false))
		{
			woodship1btn.setBackgroundResource(R.drawable.woodship12);
			woodship1BtnPressed = true;
			
			woodship1.start();			
			
		}
		
// Woodship2 button 
		
		if (prefs.getBoolean(getString(R.string.woodship2_a), false))
		{
			woodship2btn.setBackgroundResource(R.drawable.woodship22);
			woodship2BtnPressed = true;
			
			woodship2.start();			
			
		}
		
// Date        

        Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, which is why the text uses Month+1 and pads when Month is
		// below 9, that is, for months 1 to 9.
		Year = c.get(Calendar.YEAR);
		Month = c.get(Calendar.MONTH);
		Day = c.get(Calendar.DAY_OF_MONTH);
        
		// Each later setText replaces the earlier text, so the last matching case wins. For
		// example, Day 5 and Month 2 match all three tests, and the final one gives text that
		// starts "05.03.".
		DateDisplay.setText( "" + Day +"." + (Month+1) +"." +Year + " ");
		if (Month < 9)
		{
		DateDisplay.setText( "" + Day +"." + "0" + (Month+1) +"." +Year + " ");
		}
		if (Day < 10)
		{
		DateDisplay.setText( "0" + Day +"." + (Month+1) +"." +Year + " ");
		}
		// Needed because each of the two tests above pads only one field, and the later one would
		// overwrite the other's padding.
		if (Month < 9 && Day < 10)
		{
		DateDisplay.setText( "0" + Day +"." + "0" + (Month+1) +"." +Year + " ");
		}
        
    }
    
    /**
     * Set only in onCreate and used only to build the date text.
     */
    public int Day;
	public int Month;
	public int Year;
	
	/**
	 * Persists the eight flags with commit, which writes synchronously. onPause calls it on every
	 * pause, and Counter.onFinish calls it after clearing all flags so that nothing restarts on
	 * the next launch.
	 */
	public void SaveOnTimerDestroy() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
	    SharedPreferences.Editor ed = prefs.edit();
	    
	    ed.putBoolean(getString(R.string.ghost_a), ghostBtnPressed);
	    ed.putBoolean(getString(R.string.nearport_a), nearportBtnPressed);
	    ed.putBoolean(getString(R.string.nearsea_a), nearseaBtnPressed);
	    ed.putBoolean(getString(R.string.sea_a), seaBtnPressed);
	    ed.putBoolean(getString(R.string.seagull1_a), seagull1BtnPressed);
	    ed.putBoolean(getString(R.string.seagull2_a), seagull2BtnPressed);
	    ed.putBoolean(getString(R.string.woodship1_a), woodship1BtnPressed);
	    ed.putBoolean(getString(R.string.woodship2_a), woodship2BtnPressed);
	    
	    ed.commit();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	   
	    // Any id other than IDD_BACKGROUND yields no dialog.
	    switch (id) {
	    

	    case IDD_BACKGROUND:
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle("Choose a Background");
	            final View seaport_layout = findViewById(R.id.seaport_layout);
	            
	            // Picking an item closes the dialog, then sets the matching background and
	            // CurrentSkinSeaPort. The choice is stored only when SaveOnExit next runs, for
	            // example at pause or stop.
	            builder.setSingleChoiceItems(mSeaPortBacks, SkinSeaPort, new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int item){
	            	
	            	dialog.cancel();
	            	
	            	switch (item) {
	            	
	                case 0:
	                	seaport_layout.setBackgroundResource(R.drawable.rockside);
	                	CurrentSkinSeaPort = "0";
	                    break;
	                case 1:
	                	seaport_layout.setBackgroundResource(R.drawable.ship);
	                	CurrentSkinSeaPort = "1";
	                    break;
	                case 2:
	                	seaport_layout.setBackgroundResource(R.drawable.stormwave);
	                	CurrentSkinSeaPort = "2";
	                    break;
	            	}
	        	}});
	            	dialog = builder.create();
	            	break;
	            default:
	            	dialog = null;
	       }
	    return dialog;
	    }
	
	//Save when everything is closed or page is changed
		@Override
		protected void onStop() {
			super.onStop();
			// Save data
			SaveOnExit();
			
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Save data
			SaveOnExit();
			// Saves the background and the sound flags on every pause; since onPause comes before
			// onStop, the background is written twice.
			SaveOnTimerDestroy();
			
		}
		
		// On application destroyed
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Cancelling stops a pending onFinish from touching views and clips after they are
			// torn down.
			if (SleepTime != null)
				SleepTime.cancel();
			
			// Save data
			SaveOnExit();
			
			// Save data
			SeaPortAsMainAddon();
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    SharedPreferences.Editor ed = prefs.edit();
		    
		    ed.putBoolean(getString(R.string.ghost_a), ghostBtnPressed);
		    ed.putBoolean(getString(R.string.nearport_a), nearportBtnPressed);
		    ed.putBoolean(getString(R.string.nearsea_a), nearseaBtnPressed);
		    ed.putBoolean(getString(R.string.sea_a), seaBtnPressed);
		    ed.putBoolean(getString(R.string.seagull1_a), seagull1BtnPressed);
		    ed.putBoolean(getString(R.string.seagull2_a), seagull2BtnPressed);
		    ed.putBoolean(getString(R.string.woodship1_a), woodship1BtnPressed);
		    ed.putBoolean(getString(R.string.woodship2_a), woodship2BtnPressed);
		    
		    // Clips are stopped before release, and release runs once per clip. The editor already
		    // holds the flag values, and stopSounds leaves the flags unchanged.
		    stopSounds();
		    for (AddonAudio clip : new AddonAudio[] {ghost, nearport, nearsea, sea, seagull1, seagull2, woodship1, woodship2})
		    	clip.release();
		    
		    ed.commit();
			
		}
		
		/**
		 * Stops only the clips whose flag is set and leaves the flags as they are.
		 * Counter.onFinish clears them afterwards, while SaveAndExit keeps them so they are saved
		 * as on.
		 */
		public void stopSounds()
		{
	   
		    //Stop playing sounds
		    if (ghostBtnPressed)
		    	ghost.stop();
		    if (nearportBtnPressed)
		    	nearport.stop();
		    if (nearseaBtnPressed)
		    	nearsea.stop();
		    if (seaBtnPressed)
		    	sea.stop();
		    if (seagull1BtnPressed)
		    	seagull1.stop();
		    if (seagull2BtnPressed)
		    	seagull2.stop();
		    if (woodship1BtnPressed)
		    	woodship1.stop();
		    if (woodship2BtnPressed)
		    	woodship2.stop();
		}
		
		/**
		 * Stores only the background code; sound flags are saved separately by SaveOnTimerDestroy
		 * and onDestroy.
		 */
		public void SaveOnExit()
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    SharedPreferences.Editor ed = prefs.edit();
	    
		    ed.putString(getString(R.string.skin_seaport), CurrentSkinSeaPort);
	    
		    ed.commit();
		}
		
		/**
		 * Same write as SaveOnExit, followed by silencing all started clips without clearing their
		 * flags.
		 */
		public void SaveAndExit() 
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
		    SharedPreferences.Editor ed = prefs.edit();
		    
		    ed.putString(getString(R.string.skin_seaport), CurrentSkinSeaPort);
		    
		    ed.commit();
		    
		    stopSounds();
		}
		
		/**
		 * Sleep timer created in onResume. Only its finish does work; the one-second tick is
		 * empty.
		 */
		public class Counter extends CountDownTimer
		{
		 
				public Counter(long millisInFuture, long countDownInterval) 
				{
		
					 super(millisInFuture, countDownInterval);
		
				}
					 @Override
				public void onFinish() 
					 {
						 // finish only asks the activity to close and does not return from this
						 // method, so the sounds are still stopped, the buttons reset and the off
						 // state saved.
						 if (CloseApp)
								finish();
						 stopSounds();
						 ghostbtn.setBackgroundResource(R.drawable.ghost1);
				         ghostBtnPressed = false;
				         
				         nearseabtn.setBackgroundResource(R.drawable.nearsea1);
				         nearseaBtnPressed = false;
				         
				         nearportbtn.setBackgroundResource(R.drawable.nearport1);
				         nearportBtnPressed = false;
				         
				         seabtn.setBackgroundResource(R.drawable.sea1);
				         seaBtnPressed = false;
				         
				         seagull1btn.setBackgroundResource(R.drawable.seagull11);
				         seagull1BtnPressed = false;
				         
				         seagull2btn.setBackgroundResource(R.drawable.seagull21);
				         seagull2BtnPressed = false;
				         
				         woodship1btn.setBackgroundResource(R.drawable.woodship11);
				         woodship1BtnPressed = false;
				         
				         woodship2btn.setBackgroundResource(R.drawable.woodship21);
				         woodship2BtnPressed = false;
				         
				         // Writing all-false flags here means neither onCreate nor onResume
				         // restarts any sound afterwards.
				         SaveOnTimerDestroy();
						 
					 }
		
					 // Fired at each interval
					 
				@Override
				public void onTick(long millisUntilFinished) 
					 {
						
		
		
				     }
		
				}
		
		 /**
		  * Cancels any earlier timer, then starts a new one from the settings, applies the
		  * hide-buttons and background settings, and restarts the saved sounds.
		  */
		 protected void onResume() {
		    	
			  super.onResume();
			  
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

				if (SleepTime != null)
					SleepTime.cancel();

				if (prefs.getBoolean(getString(R.string.pr_st), false))
				{

					String regular = prefs.getString(getString(R.string.pr_stt), "");

					// The checks are substring tests run in order, so a later and longer phrase
					// overrides an earlier match. For example, "15 minutes" also contains "5
					// minutes", but the next test leaves SleepTimer at 900000 ms.
					if (regular.contains("1 minute"))
						SleepTimer = 1*60000;
					if (regular.contains("5 minutes"))
						SleepTimer = 5*60000;
					if (regular.contains("15 minutes"))
						SleepTimer = 15*60000;
					if (regular.contains("30 minutes"))
						SleepTimer = 30*60000;
					if (regular.contains("45 minutes"))
						SleepTimer = 45*60000;
					if (regular.contains("60 minutes"))
						SleepTimer = 60*60000;
					if (regular.contains("90 minutes"))
						SleepTimer = 90*60000;
					if (regular.contains("120 minutes"))
						SleepTimer = 120*60000;
		
					// If no phrase matches, SleepTimer keeps its earlier value, which is 0 on
					// first use, and the counter finishes almost at once. A new Counter is started
					// on every resume while the setting is on, and the one before it is cancelled
					// above.
					SleepTime = new Counter(SleepTimer, 1000);
					// With a one-second interval, "30 minutes" runs for 1800000 ms before
					// onFinish.
					SleepTime.start();

				}
				
				// Read after the counter starts, but onFinish reads the field only when it fires,
				// so the latest resume's value applies.
				CloseApp = prefs.getBoolean(getString(R.string.pr_ct), false);
				
				HideButtons = prefs.getBoolean(getString(R.string.pr_hb), false);
				
				// The layout listener is only installed while the setting is on. If the setting is
				// later turned off, the listener remains but HideButtons is false, so a touch only
				// makes the buttons visible again.
				if (prefs.getBoolean(getString(R.string.pr_hb), false))
					EnableDisplayClick();
				
				// Applies the saved background before the sounds are restored.
				RefreshScreen();
				
				// Ghost button 
		        
				if (prefs.getBoolean(getString(R.string.ghost_a), false))
				{

					// This restore runs on every resume, including the first one, which directly
					// follows the identical restore in onCreate. Flags are only set to true here,
					// never cleared.
					ghostbtn.setBackgroundResource(R.drawable.ghost2);
					ghostBtnPressed = true;
					
					ghost.start();			
					
				}
				
		// Nearport button 
				
				if (prefs.getBoolean(getString(R.string.nearport_a), false))
				{
					nearportbtn.setBackgroundResource(R.drawable.nearport2);
					nearportBtnPressed = true;
					
					nearport.start();			
					
				}
				
		// Nearsea button 
				
				if (prefs.getBoolean(getString(R.string.nearsea_a), false))
				{
					nearseabtn.setBackgroundResource(R.drawable.nearsea2);
					nearseaBtnPressed = true;
					
					nearsea.start();			
					
				}	
				
		// Sea button 
				
				if (prefs.getBoolean(getString(R.string.sea_a), false))
				{
					seabtn.setBackgroundResource(R.drawable.sea2);
					seaBtnPressed = true;
					
					sea.start();			
					
				}
				
		// Seagull1 button 
				
				if (prefs.getBoolean(getString(R.string.seagull1_a), false))
				{
					seagull1btn.setBackgroundResource(R.drawable.seagull12);
					seagull1BtnPressed = true;
					
					seagull1.start();			
					
				}
				
		// Seagull2 button 
				
				if (prefs.getBoolean(getString(R.string.seagull2_a), false))
				{
					seagull2btn.setBackgroundResource(R.drawable.seagull22);
					seagull2BtnPressed = true;
					
					seagull2.start();			
					
				}
				
		// Woodship1 button 
				
				if (prefs.getBoolean(getString(R.string.woodship1_a), false))
				{
					woodship1btn.setBackgroundResource(R.drawable.woodship12);
					woodship1BtnPressed = true;
					
					woodship1.start();			
					
				}
				
		// Woodship2 button 
				
				if (prefs.getBoolean(getString(R.string.woodship2_a), false))
				{
					woodship2btn.setBackgroundResource(R.drawable.woodship22);
					woodship2BtnPressed = true;
					
					woodship2.start();			
					
				}
		}

		/**
		 * Makes a touch on the background layout hide or show all thirteen buttons. INVISIBLE
		 * keeps each button's space in the layout, and invisible views take no touches, so a touch
		 * where a hidden button sits reaches the layout.
		 */
		protected void EnableDisplayClick() {
			

			//Touch to hide/unhide display
		
			final View layout = findViewById(R.id.seaport_layout);
			
					  
			layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						// Hides only while buttons are shown and hiding is enabled at touch time;
						// every other touch shows them and clears WindowHidden.
						if (!WindowHidden && HideButtons) {
							
							WindowHidden = true;

							BgrBtn.setVisibility(View.INVISIBLE);
							SetBtn.setVisibility(View.INVISIBLE);
							InfoBtn.setVisibility(View.INVISIBLE);
							ExitBtn.setVisibility(View.INVISIBLE);
							AddonBtn.setVisibility(View.INVISIBLE);
							
							ghostbtn.setVisibility(View.INVISIBLE);
							nearportbtn.setVisibility(View.INVISIBLE);
							nearseabtn.setVisibility(View.INVISIBLE);
							seabtn.setVisibility(View.INVISIBLE);
							seagull1btn.setVisibility(View.INVISIBLE);
							seagull2btn.setVisibility(View.INVISIBLE);
							woodship1btn.setVisibility(View.INVISIBLE);
							woodship2btn.setVisibility(View.INVISIBLE);
							
							
						}
						else  {
							
							WindowHidden = false;

							BgrBtn.setVisibility(View.VISIBLE);
							SetBtn.setVisibility(View.VISIBLE);
							InfoBtn.setVisibility(View.VISIBLE);
							ExitBtn.setVisibility(View.VISIBLE);
							AddonBtn.setVisibility(View.VISIBLE);
							
							ghostbtn.setVisibility(View.VISIBLE);
							nearportbtn.setVisibility(View.VISIBLE);
							nearseabtn.setVisibility(View.VISIBLE);
							seabtn.setVisibility(View.VISIBLE);
							seagull1btn.setVisibility(View.VISIBLE);
							seagull2btn.setVisibility(View.VISIBLE);
							woodship1btn.setVisibility(View.VISIBLE);
							woodship2btn.setVisibility(View.VISIBLE);
							
						}

					}
					});
			
		}
		
		/**
		 * Reads the stored background code, defaulting to "0" (rockside), and applies it. The
		 * contains tests run in order 0, 1, 2, so a value holding several digits ends with the
		 * last match. A value holding none leaves the background, SkinSeaPort and
		 * CurrentSkinSeaPort as they were.
		 */
		protected void RefreshScreen() {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			SkinIdSeaPort = prefs.getString(getString(R.string.skin_seaport), "0");
			
		//Background Image selector
		        
		        final View seaport_layout = findViewById(R.id.seaport_layout);
		        
		        if (SkinIdSeaPort.contains("0")) {
		        	
		        	seaport_layout.setBackgroundResource(R.drawable.rockside);
		        	SkinSeaPort = 0;
		        	CurrentSkinSeaPort = "0";
		        }
		        
		        if (SkinIdSeaPort.contains("1")) {
		        	
		        	seaport_layout.setBackgroundResource(R.drawable.ship);
		        	SkinSeaPort = 1;
		        	CurrentSkinSeaPort = "1";
		        }
		        
		        if (SkinIdSeaPort.contains("2")) {
		        	
		        	seaport_layout.setBackgroundResource(R.drawable.stormwave);
		        	SkinSeaPort = 2;
		        	CurrentSkinSeaPort = "2";
		        }
		        
		}
		
		/**
		 * Stores the marker string "SeaPortAddon" under the current addon key; the Addon and Exit
		 * buttons and onDestroy call this.
		 */
		public void SeaPortAsMainAddon() {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
		    SharedPreferences.Editor ed = prefs.edit();
		    
		    ed.putString(getString(R.string.CurrentAddon), "SeaPortAddon");
		    
		    ed.commit();
			
		}
		
		/**
		 * Every clip is loaded by file name from the "SeaPortPack" pack; a new AddonAudio is made
		 * on each call.
		 */
		protected AddonAudio getAudioClip(String FileName) {
			
			return new AddonAudio(FileName,"SeaPortPack");
			
		}
				
}
