/*
 * Runs a screen of eight toggle buttons, each starting or stopping one AddonAudio clip from the
 * "BellPack" pack. It keeps which clips are on, the chosen background and the current addon in
 * default SharedPreferences. onCreate wires the views and listeners and restarts clips whose saved
 * flags are true; onResume re-reads the settings, may start a sleep countdown, reapplies the
 * background and restarts saved clips again. The eight pressed flags are the shared state: the
 * listeners, the countdown's onFinish, stopSounds and the save methods all read or write them.
 * onPause, onStop and onDestroy write the skin and flags back, and onDestroy releases every clip.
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
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.TextView;

import java.util.Calendar;

import org.belmetra.livesound.util.AddonAudio;

public class BellSound extends Activity {
  TextView DateDisplay;
  Button BgrBtn;
  Button SetBtn;
  Button InfoBtn;
  Button ExitBtn;
  Button AddonBtn;
  Button bell1btn;
  Button church1btn;
  Button church2btn;
  Button church3btn;
  Button wedbtn;
  Button wind1btn;
  Button wind2btn;
  Button wind3btn;
  /**
   * One clip per toggle button, created in onCreate and released in onDestroy.
   */
  AddonAudio bell1;
  AddonAudio church1;
  AddonAudio church2;
  AddonAudio church3;
  AddonAudio wed;
  AddonAudio wind1;
  AddonAudio wind2;
  AddonAudio wind3;
  /**
   * Each flag is true while its button shows the pressed drawable and its clip has been started;
   * the listeners, the saved preferences and stopSounds all rely on this pairing.
   */
  public boolean Bell1BtnPressed = false;
  public boolean Church1BtnPressed = false;
  public boolean Church2BtnPressed = false;
  public boolean Church3BtnPressed = false;
  public boolean WedBtnPressed = false;
  public boolean Wind1BtnPressed = false;
  public boolean Wind2BtnPressed = false;
  public boolean Wind3BtnPressed = false;  
  /**
   * Sleep countdown length in milliseconds, picked in onResume from the saved choice text.
   */
  public int SleepTimer = 0;
  /**
   * The running sleep timer, replaced on every resume and cancelled at destroy.
   */
  Counter SleepTime;
  /**
   * True while a layout tap has hidden the buttons; the next tap shows them again.
   */
  public boolean WindowHidden = false;
  /**
   * Read from preferences on each resume; when true, the countdown's onFinish also finishes the
   * activity.
   */
  public boolean CloseApp = false;
  public boolean HideButtons = false;
  /**
   * Raw skin code read back in RefreshScreen; CurrentSkinBell is the code written by SaveOnExit
   * and SaveAndExit, and SkinBell is the matching dialog index.
   */
  public String SkinIdBell = "0";
  public String CurrentSkinBell="0";
  public int SkinBell = 0;
  /**
   * Filled from Calendar in onCreate; Month stays zero-based as Calendar returns it.
   */
  public int Year;
  public int Month;
  public int Day;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any findViewById below, otherwise each lookup returns null.
    setContentView(R.layout.addon_bl);
    DigitalClock clock = findViewById(R.id.digitalClock1);
    TextView DateDisplay = findViewById(R.id.DateDisplay);
    // The first typeface goes to the clock and the second to the five menu buttons.
    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
    Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/eurostile.ttf");
    clock.setTypeface(font);
    BgrBtn=findViewById(R.id.BgrBtn);
    InfoBtn=findViewById(R.id.InfoBtn);
    SetBtn=findViewById(R.id.SetBtn);
    ExitBtn=findViewById(R.id.ExitBtn);
    AddonBtn=findViewById(R.id.AddonBtn);
    BgrBtn.setTypeface(font2);
    InfoBtn.setTypeface(font2);
    SetBtn.setTypeface(font2);
    ExitBtn.setTypeface(font2);
    AddonBtn.setTypeface(font2);
    bell1btn=findViewById(R.id.bell1btn);
    church1btn=findViewById(R.id.churchbtn);
    church2btn=findViewById(R.id.church2btn);
    church3btn=findViewById(R.id.church3btn);
    wedbtn=findViewById(R.id.wedbtn);
    wind1btn=findViewById(R.id.wind1btn);
    wind2btn=findViewById(R.id.wind2btn);
    wind3btn=findViewById(R.id.wind3btn);
    // Clips are created before the listeners and the restore block below, both of which call start
    // or stop on them.
    bell1 = getAudioClip("bell1.ogg");
    church1 = getAudioClip("church.ogg");
    church2 = getAudioClip("church2.ogg");
    church3 = getAudioClip("church3.ogg");
    wed = getAudioClip("wed.ogg");
    wind1 = getAudioClip("wind1.ogg");
    wind2 = getAudioClip("wind2.ogg");
    wind3 = getAudioClip("wind3.ogg");
/*-----------------------------------------------------------------------------------------------*-
                                          Register Listeners                                                   
-*-----------------------------------------------------------------------------------------------*/
    bell1btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		     // First tap swaps in the pressed drawable, sets the flag and starts the clip; the
		     // second tap reverses all three. The seven listeners below follow the same pattern
		     // with their own drawables and clips.
		     if (!Bell1BtnPressed){
		    	 	bell1btn.setBackgroundResource(R.drawable.bell2);
		    	 	Bell1BtnPressed=true;
		    	 	bell1.start();
		    	 }
		      else {
		    	 	bell1btn.setBackgroundResource(R.drawable.bell1);
		    	 	Bell1BtnPressed=false;
		    	 	bell1.stop();
		        }
		}});   
    church1btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		      if (!Church1BtnPressed){
		    	  		church1btn.setBackgroundResource(R.drawable.church12);
		    	  		Church1BtnPressed=true;
		    	  		church1.start();
		    	  	}
		      else {
		    	  		church1btn.setBackgroundResource(R.drawable.church11);
		    	  		Church1BtnPressed=false;
		    	  		church1.stop();
		        }
		}});        
    church2btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!Church2BtnPressed){
					church2btn.setBackgroundResource(R.drawable.church22);
					Church2BtnPressed=true;
					church2.start();
				}
			else {
					church2btn.setBackgroundResource(R.drawable.church21);
					Church2BtnPressed=false;
					church2.stop();
		        }
		}});  
    church3btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!Church3BtnPressed){
					church3btn.setBackgroundResource(R.drawable.church32);
					Church3BtnPressed=true;
					church3.start();
				}
			else {
					church3btn.setBackgroundResource(R.drawable.church31);
					Church3BtnPressed=false;
					church3.stop();
		        }
		}});    
    wedbtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!WedBtnPressed){
					wedbtn.setBackgroundResource(R.drawable.wed2);
					WedBtnPressed=true;
					wed.start();
				}
			else {
					wedbtn.setBackgroundResource(R.drawable.wed1);
					WedBtnPressed=false;
					wed.stop();
		        }
		}});              
    wind1btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!Wind1BtnPressed){
					wind1btn.setBackgroundResource(R.drawable.windb12);
					Wind1BtnPressed=true;
					wind1.start();
				}
			else {
					wind1btn.setBackgroundResource(R.drawable.windb11);
					Wind1BtnPressed=false;
					wind1.stop();
		        }
		}});     
    wind2btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!Wind2BtnPressed){
					wind2btn.setBackgroundResource(R.drawable.windb22);
					Wind2BtnPressed=true;
					wind2.start();
				}
			else {
					wind2btn.setBackgroundResource(R.drawable.windb21);
					Wind2BtnPressed=false;
					wind2.stop();
		        }
		}});   
    wind3btn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!Wind3BtnPressed){
					wind3btn.setBackgroundResource(R.drawable.windb32);
					Wind3BtnPressed=true;
					wind3.start();
				}
			else {
					wind3btn.setBackgroundResource(R.drawable.windb31);
					Wind3BtnPressed=false;
					wind3.stop();
		        }
		}});    
/* Background button */      
    BgrBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		      // IDD_BACKGROUND routes to onCreateDialog, which builds the skin chooser.
		      showDialog(IDD_BACKGROUND);		
		}});             
/* Setting button */     
    SetBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
	           // The skin is saved as the settings screen opens; onResume re-reads the timer,
	           // close and hide options when this screen comes back.
	           startActivity(new Intent(BellSound.this, PreferencesActivity.class));
           	   SaveOnExit();
		}});  
/* Addon button */     
    AddonBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
	           // Marks this addon as current, saves the skin and stops every started clip before
	           // finish closes this screen; onDestroy then writes the flags and releases the
	           // clips.
	           startActivity(new Intent(BellSound.this, AddonActive.class));
	           BellAsMainAddon();
	           SaveAndExit();
	           finish();
		}});             
/* Info button */     
    InfoBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
           startActivity(new Intent(BellSound.this, InfoActive.class));
           SaveOnExit();
		}});  
/* Exit button */     
    ExitBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
	           // Records this addon as current and finishes; sounds are stopped and released in
	           // onDestroy.
	           BellAsMainAddon();
	           finish();
		}});     
/*-----------------------------------------------------------------------------------------------
                               Load last saved widget state                                                     
-*-----------------------------------------------------------------------------------------------*/
   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
   // These flags restore the sounds that were playing when the flags were last saved, on pause or
   // in onDestroy.
   // Each button's pressed drawable, its flag and a playing clip are set together.
   if (prefs.getBoolean(getString(R.string.bell1_a),false)){
   	bell1btn.setBackgroundResource(R.drawable.bell2);
   	Bell1BtnPressed = true;
       bell1.start();
   }
   if (prefs.getBoolean(getString(R.string.church1_a),false)){
   	church1btn.setBackgroundResource(R.drawable.church12);
   	Church1BtnPressed = true;
   	church1.start();
   }
   if (prefs.getBoolean(getString(R.string.church2_a),false)){
   	church2btn.setBackgroundResource(R.drawable.church22);
   	Church2BtnPressed = true;
   	church2.start();
   }
   if (prefs.getBoolean(getString(R.string.church3_a),false)){
   	church3btn.setBackgroundResource(R.drawable.church32);
   	Church3BtnPressed = true;
   	church3.start();
   }
   if (prefs.getBoolean(getString(R.string.wed_a),false)){
   	wedbtn.setBackgroundResource(R.drawable.wed2);
   	WedBtnPressed = true;
   	wed.start();
   }
   if (prefs.getBoolean(getString(R.string.windb1_a),false)){
   	wind1btn.setBackgroundResource(R.drawable.windb12);
   	Wind1BtnPressed = true;
   	wind1.start();
   }	
   if (prefs.getBoolean(getString(R.string.windb2_a),false)){
   	wind2btn.setBackgroundResource(R.drawable.windb22);
   	Wind2BtnPressed = true;
   	wind2.start();
   }
   if (prefs.getBoolean(getString(R.string.windb3_a),false)){
   	wind3btn.setBackgroundResource(R.drawable.windb32);
   	Wind3BtnPressed = true;
   	wind3.start();
   }   
 /* Insert the current date */     
    final Calendar c = Calendar.getInstance();
    Year = c.get(Calendar.YEAR);
    Month = c.get(Calendar.MONTH);
    Day = c.get(Calendar.DAY_OF_MONTH);
    DateDisplay.setText(Day + "." + (Month + 1) + "." + Year + " ");
    if (Month<9) {
    DateDisplay.setText(Day + "." + "0" + (Month + 1) + "." + Year + " ");
    }
    if (Day<10) {
    DateDisplay.setText("0" + Day + "." + (Month + 1) + "." + Year + " ");
    }
    if (Month<9 && Day<10) {
    DateDisplay.setText("0" + Day + "." + "0" + (Month + 1) + "." + Year + " ");
    }    
   }
/*-----------------------------------------------------------------------------------------------
                               SaveOnTimerDestroy Method                                                   
-*-----------------------------------------------------------------------------------------------*/
    public void SaveOnTimerDestroy(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getString(R.string.bell1_a),Bell1BtnPressed);
		editor.putBoolean(getString(R.string.church1_a),Church1BtnPressed);
		editor.putBoolean(getString(R.string.church2_a),Church2BtnPressed);
		editor.putBoolean(getString(R.string.church3_a),Church3BtnPressed);
		editor.putBoolean(getString(R.string.wed_a),WedBtnPressed);
		editor.putBoolean(getString(R.string.windb1_a),Wind1BtnPressed);
		editor.putBoolean(getString(R.string.windb2_a),Wind2BtnPressed);
		editor.putBoolean(getString(R.string.windb3_a),Wind3BtnPressed);
		editor.commit();
    }   	
/*-----------------------------------------------------------------------------------------------
                               Background dialog                                                    
-*-----------------------------------------------------------------------------------------------*/
    public static final int IDD_BACKGROUND = 0;

    /**
     * Positions 0, 1 and 2 pair with the cases in the dialog listener and with the skin codes "0",
     * "1" and "2" in RefreshScreen, so reordering here changes which background each choice sets.
     */
    private final CharSequence[] mBellBacks = { "Church", "Bell", "Wind Bell" };
    @Override
    protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch(id) {
      case IDD_BACKGROUND:
      // The checked item is SkinBell as it stands when the dialog is built. Picking an item
      // cancels the dialog, sets the layout background at once and records the code in
      // CurrentSkinBell. Nothing reaches preferences until SaveOnExit or SaveAndExit runs.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Choose a Background");
      final View bell_layout = findViewById(R.id.bell_layout);
      builder.setSingleChoiceItems(mBellBacks, SkinBell, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {
      dialog.cancel();
      switch(item){       
       case 0:
		bell_layout.setBackgroundResource(R.drawable.church);
		CurrentSkinBell="0";
       break;   
       case 1:
		bell_layout.setBackgroundResource(R.drawable.windbell);
		CurrentSkinBell="1";
       break;
       case 2:
		bell_layout.setBackgroundResource(R.drawable.windbell2);
		CurrentSkinBell="2";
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
/*-----------------------------------------------------------------------------------------------
                                     Save On Stop/Exit/Destroy                                                       
-*-----------------------------------------------------------------------------------------------*/	  
    protected void onStop() {
        super.onStop();
        SaveOnExit();
    }
    /**
     * Saving the flags here means they are stored even if onDestroy never runs.
     */
    protected void onPause() {
    	super.onPause();
    	SaveOnExit();
    	SaveOnTimerDestroy();
    }
    /**
     * Cancelling first keeps the countdown's onFinish from touching buttons and clips after the
     * activity is gone. The flags are put into the editor before stopSounds, which needs them
     * still set to know which clips to stop. Every clip is released only after that, so no clip is
     * stopped after release.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (SleepTime != null) SleepTime.cancel();
        SaveOnExit();
        BellAsMainAddon();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.bell1_a),Bell1BtnPressed);
		editor.putBoolean(getString(R.string.church1_a),Church1BtnPressed);
		editor.putBoolean(getString(R.string.church2_a),Church2BtnPressed);
		editor.putBoolean(getString(R.string.church3_a),Church3BtnPressed);
		editor.putBoolean(getString(R.string.wed_a),WedBtnPressed);
		editor.putBoolean(getString(R.string.windb1_a),Wind1BtnPressed);
		editor.putBoolean(getString(R.string.windb2_a),Wind2BtnPressed);
		editor.putBoolean(getString(R.string.windb3_a),Wind3BtnPressed);
        stopSounds();
        for (AddonAudio clip : new AddonAudio[] {bell1, church1, church2, church3, wed, wind1, wind2, wind3}) clip.release();
        editor.commit(); 
    }   	
/*-----------------------------------------------------------------------------------------------
                               Stop all sounds                                                      
-*-----------------------------------------------------------------------------------------------*/  
    public void stopSounds(){
		if (Bell1BtnPressed){
			bell1.stop();
		}
		if (Church1BtnPressed){
			church1.stop();
		}	
		if (Church2BtnPressed){
			church2.stop();
		}
		if (Church3BtnPressed){
			church3.stop();
		}
		if (WedBtnPressed){
			wed.stop();
		}	
		if (Wind1BtnPressed){
			wind1.stop();
		}
		if (Wind2BtnPressed){
			wind2.stop();
		}
		if (Wind3BtnPressed){
			wind3.stop();
		}
    }    
/*-----------------------------------------------------------------------------------------------
                              Save on exit/exit anywhere methods                                                      
-*-----------------------------------------------------------------------------------------------*/
    public void SaveOnExit(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.skin_bell),CurrentSkinBell);
		editor.commit();
    }       
    /**
     * Same save as SaveOnExit, then stops the started clips without clearing their flags.
     */
    public void SaveAndExit(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.skin_bell),CurrentSkinBell);
    	editor.commit();
    	stopSounds();
    }     
/*-----------------------------------------------------------------------------------------------
                             						onResume Method                                           
-*-----------------------------------------------------------------------------------------------*/		
    protected void onResume(){
    	super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each choice text maps to minutes times 60000 ms, so "15 minutes" gives 900000 and "120
		// minutes" gives 7200000. Text matching none of the checks leaves SleepTimer at its
		// previous value, which starts at 0, and a counter started with 0 finishes at once and
		// stops every sound. The counter of the last resume is cancelled first, so only the newest
		// runs.
		if (SleepTime != null) SleepTime.cancel();
		// The countdown starts only when the sleep option is on; otherwise SleepTime stays
		// cancelled or null.
		if (prefs.getBoolean(getString(R.string.pr_st),false)){
			String regular = prefs.getString(getString(R.string.pr_stt), "");
				// Checks run in order and a later match overwrites an earlier one. This matters
				// because "15 minutes" and "45 minutes" also contain "5 minutes": for "45
				// minutes", SleepTimer is first set to 300000 and then to 2700000.
				if (regular.contains("1 minute"))SleepTimer=60000;
				if (regular.contains("5 minutes"))SleepTimer=300000;
				if (regular.contains("15 minutes"))SleepTimer=900000;
				if (regular.contains("30 minutes"))SleepTimer=1800000;
				if (regular.contains("45 minutes"))SleepTimer=2700000;
				if (regular.contains("60 minutes"))SleepTimer=3600000;
				if (regular.contains("90 minutes"))SleepTimer=5400000;
				if (regular.contains("120 minutes"))SleepTimer=7200000;
					// The second argument is a 1000 ms tick interval; onTick is empty, so only
					// onFinish has an effect.
					SleepTime=new Counter(SleepTimer,1000);
					SleepTime.start();
		}
		// Both options are re-read on every resume, so changes made in the settings screen apply
		// on return.
		CloseApp = prefs.getBoolean(getString(R.string.pr_ct),false);
		HideButtons = prefs.getBoolean(getString(R.string.pr_hb),false);
		// If the hide option is later turned off, a listener installed on an earlier resume stays.
		// With HideButtons false, each tap only takes its else branch and shows the buttons.
		if (prefs.getBoolean(getString(R.string.pr_hb),false)){
			EnableDisplayClick();
		}
		// Resets the background, SkinBell and CurrentSkinBell from the saved code. A dialog choice
		// was already saved by onPause, so reading it back here keeps it.
		RefreshScreen();
		// This reapplies the saved sound flags from preferences and starts those clips. The flags
		// are written in onDestroy and in SaveOnTimerDestroy, which onPause and the sleep timer
		// call. onStop saves only the skin.
		if (prefs.getBoolean(getString(R.string.bell1_a),false)){
			bell1btn.setBackgroundResource(R.drawable.bell2);
			Bell1BtnPressed = true;
		    bell1.start();
		}
		if (prefs.getBoolean(getString(R.string.church1_a),false)){
			church1btn.setBackgroundResource(R.drawable.church12);
			Church1BtnPressed = true;
			church1.start();
		}
		if (prefs.getBoolean(getString(R.string.church2_a),false)){
			church2btn.setBackgroundResource(R.drawable.church22);
			Church2BtnPressed = true;
			church2.start();
		}
		if (prefs.getBoolean(getString(R.string.church3_a),false)){
			church3btn.setBackgroundResource(R.drawable.church32);
			Church3BtnPressed = true;
			church3.start();
		}
		if (prefs.getBoolean(getString(R.string.wed_a),false)){
			wedbtn.setBackgroundResource(R.drawable.wed2);
			WedBtnPressed = true;
			wed.start();
		}
		if (prefs.getBoolean(getString(R.string.windb1_a),false)){
			wind1btn.setBackgroundResource(R.drawable.windb12);
			Wind1BtnPressed = true;
			wind1.start();
		}	
		if (prefs.getBoolean(getString(R.string.windb2_a),false)){
			wind2btn.setBackgroundResource(R.drawable.windb22);
			Wind2BtnPressed = true;
			wind2.start();
		}
		if (prefs.getBoolean(getString(R.string.windb3_a),false)){
			wind3btn.setBackgroundResource(R.drawable.windb32);
			Wind3BtnPressed = true;
			wind3.start();
		}   
      }         
/*-----------------------------------------------------------------------------------------------
                             	EnableDisplayClick Method                                             
-*-----------------------------------------------------------------------------------------------*/	    
	protected void EnableDisplayClick(){
		 View layout = findViewById(R.id.bell_layout);
		 layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			       if (!WindowHidden && HideButtons){
			    	  WindowHidden=true;
			    	  BgrBtn.setVisibility(View.INVISIBLE); 
			    	  SetBtn.setVisibility(View.INVISIBLE);
			    	  InfoBtn.setVisibility(View.INVISIBLE);
			    	  ExitBtn.setVisibility(View.INVISIBLE);
			    	  AddonBtn.setVisibility(View.INVISIBLE);
			    	  bell1btn.setVisibility(View.INVISIBLE);
			    	  church1btn.setVisibility(View.INVISIBLE);
			    	  church2btn.setVisibility(View.INVISIBLE);
			    	  church3btn.setVisibility(View.INVISIBLE);
			    	  wedbtn.setVisibility(View.INVISIBLE);
			    	  wind1btn.setVisibility(View.INVISIBLE);
			    	  wind2btn.setVisibility(View.INVISIBLE);
			    	  wind3btn.setVisibility(View.INVISIBLE);
			        } else {
			    	  WindowHidden=false;
			    	  BgrBtn.setVisibility(View.VISIBLE); 
			    	  SetBtn.setVisibility(View.VISIBLE);
			    	  InfoBtn.setVisibility(View.VISIBLE);
			    	  ExitBtn.setVisibility(View.VISIBLE);
			    	  AddonBtn.setVisibility(View.VISIBLE);
			    	  bell1btn.setVisibility(View.VISIBLE);
			    	  church1btn.setVisibility(View.VISIBLE);
			    	  church2btn.setVisibility(View.VISIBLE);
			    	  church3btn.setVisibility(View.VISIBLE);
			    	  wedbtn.setVisibility(View.VISIBLE);		    	  
			    	  wind1btn.setVisibility(View.VISIBLE);
			    	  wind2btn.setVisibility(View.VISIBLE);
			    	  wind3btn.setVisibility(View.VISIBLE);
			          }
			}});
		} 
/*-----------------------------------------------------------------------------------------------
                            	  RefreshScreen Method                                             
-*-----------------------------------------------------------------------------------------------*/		 
    protected void RefreshScreen(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SkinIdBell = prefs.getString(getString(R.string.skin_bell), "0");
		View bell_layout = findViewById(R.id.bell_layout);
		if (SkinIdBell.contains("0")){
			bell_layout.setBackgroundResource(R.drawable.church); 
			// SkinBell is the index that the background dialog shows as checked, so it must stay
			// in the same order as mBellBacks.
			SkinBell = 0;
			CurrentSkinBell="0";
		}
		if(SkinIdBell.contains("1")){
			bell_layout.setBackgroundResource(R.drawable.windbell);
			SkinBell = 1;
			CurrentSkinBell="1";    	
		}
		if(SkinIdBell.contains("2")){
			bell_layout.setBackgroundResource(R.drawable.windbell2);
			SkinBell = 2;
			CurrentSkinBell="2";    	
		}
    }          
/*-----------------------------------------------------------------------------------------------
                            CountDownTimer SleepTimer Method                                                   
-*-----------------------------------------------------------------------------------------------*/	    
    public class Counter extends CountDownTimer{
		public Counter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
    //-----------------------------------
    public void onFinish() {
    if (CloseApp){
    	finish();
		}
    stopSounds();
    bell1btn.setBackgroundResource(R.drawable.bell1);
    Bell1BtnPressed = false;
	church1btn.setBackgroundResource(R.drawable.church11);
	Church1BtnPressed = false;
	church2btn.setBackgroundResource(R.drawable.church21);
	Church2BtnPressed = false;
	church3btn.setBackgroundResource(R.drawable.church31);
	Church3BtnPressed = false;
	wedbtn.setBackgroundResource(R.drawable.wed1);
	WedBtnPressed = false;
	wind1btn.setBackgroundResource(R.drawable.windb11);
	Wind1BtnPressed = false;
	wind2btn.setBackgroundResource(R.drawable.windb21);
	Wind2BtnPressed = false;
	wind3btn.setBackgroundResource(R.drawable.windb31);
	Wind3BtnPressed = false;	
	SaveOnTimerDestroy();
   }
//----------------------------------- 
 	public void onTick(long millisUntilFinished) {
          
    }
  }  
/*-----------------------------------------------------------------------------------------------
                             				BellAsMain Method                                               
-*-----------------------------------------------------------------------------------------------*/	
	public void BellAsMainAddon(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.CurrentAddon),"BellAddon");
		editor.commit();
	}	
/*-----------------------------------------------------------------------------------------------
                            	 Open audio clip from the bell pack                                                    
-*-----------------------------------------------------------------------------------------------*/
   protected AddonAudio getAudioClip(String FileName) {
     return new AddonAudio(FileName, "BellPack");
   }   
  }
