/*
 * Runs the main screen of a nature-sound player: each of eight toggle buttons starts or stops one
 * AudioClip and swaps its image between an off and an on drawable. The on/off flags, the chosen
 * background and a sleep timer are kept in the default SharedPreferences. onCreate and onResume
 * read them back, restoring button images and restarting sounds only while the stored addon mode
 * contains "Main"; onPause, onStop, onDestroy and the timer write them out. When the stored mode
 * names an addon, onCreate starts that addon's activity and finishes this one. The eight Pressed
 * flags are shared by the click listeners, stopSounds, the save methods and the Counter, so a flag
 * must stay true until its clip has been stopped.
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

import org.belmetra.livesound.util.AudioClip;

public class LiveSound extends Activity {

	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the background chooser for it.
	 */
	public static final int IDD_BACKGROUND = 0;
	Button BgrBtn;	
	Button SetBtn;
	Button InfoBtn;
	Button AddonBtn;
	Button ExitBtn;
	TextView DateDisplay;
	Button birdbtn;
	Button nightbtn;
	Button oceanbtn;
	Button rainbtn;
	Button riverbtn;
	Button sparrowbtn;
	Button thunderbtn;
	Button windbtn;
	
	/**
	 * Calendar date read once in onCreate; Month is zero-based as Calendar returns it, so January
	 * is 0.
	 */
	public int Year;
	public int Month;
	public int Day;
	
	AudioClip bird;
	AudioClip night;
	AudioClip ocean;
	AudioClip rain;
	AudioClip river;
	AudioClip sparrow;
	AudioClip thunder;
	AudioClip wind;
	
	/**
	 * Each flag mirrors whether its sound is on and which drawable its button shows; stopSounds
	 * only stops clips whose flag is true, and these flags are what get saved under the *_a keys.
	 */
	public boolean BirdBtnPressed = false;
	public boolean NightBtnPressed = false;
	public boolean OceanBtnPressed = false;
	public boolean RainBtnPressed = false;
	public boolean RiverBtnPressed = false;
	public boolean SparrowBtnPressed = false;
	public boolean ThunderBtnPressed = false;
	public boolean WindBtnPressed = false;
	
	/**
	 * Timer length in milliseconds, chosen in onResume from the stored text option.
	 */
	public int SleepTimer = 0;
	/**
	 * The running sleep timer, replaced on every resume and cancelled at destroy.
	 */
	Counter SleepTime;
	/**
	 * True while the background tap listener has hidden the buttons.
	 */
	public boolean WindowHidden=false;
	/**
	 * Read from the pr_ct preference in onResume; when true, the timer's onFinish also finishes
	 * the activity.
	 */
	public boolean CloseApp=false;
	public boolean HideButtons=false;
	
	/**
	 * SkinId holds the raw stored skin string, Skin the index 0 to 7 that the background dialog
	 * shows as checked, and CurrentSkin the string that SaveOnExit and SaveAndExit store;
	 * RefreshScreen brings the three into line.
	 */
	public String SkinId = "0";
	public String CurrentSkin = "0";
	public int Skin = 0;
	/**
	 * Stored addon mode; sounds restart on restore only when it contains "Main".
	 */
	public String AddonMode = "Main";

	/**
	 * Labels for the background dialog; position i matches case i in onCreateDialog and digit i in
	 * RefreshScreen.
	 */
	private final CharSequence[] mBacks = {"Waterfall", "Wave", "Winter", "Jungle","Mountains","Japan","Butterfly","Desert"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		SharedPreferences Mode = PreferenceManager.getDefaultSharedPreferences(this);
    	AddonMode = Mode.getString(getString(R.string.CurrentAddon), "Main");
    	
    	// Hand over to the active addon screen, if one is selected
    	if(AddonMode.contains("ForestAddon")){
        	startActivity(new Intent(LiveSound.this, ForestSound.class));
        	// No clip exists yet here, but every Pressed flag still holds its initial false, so
        	// stopSounds touches none of them, and the same goes for the stop inside SaveAndExit.
        	stopSounds();
        	SaveAndExit();
        	finish();
        }
        
    	if(AddonMode.contains("BellAddon")){
        	startActivity(new Intent(LiveSound.this, BellSound.class));
        	stopSounds();
        	SaveAndExit();
        	finish();
        }
        
    	if(AddonMode.contains("SeaPortAddon")){
        	startActivity(new Intent(LiveSound.this, SeaPortSound.class));
        	stopSounds();
        	SaveAndExit();
        	finish();
        }
    	
		DigitalClock clock = findViewById(R.id.digitalClock1);  
		TextView DateDisplay = findViewById(R.id.DateDisplay);
		// Both fonts are loaded from the app's assets: the digital one for the clock, the other
		// for the five menu buttons.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/eurostile.ttf");	
		clock.setTypeface(font); 

		BgrBtn = findViewById(R.id.BgrBtn);
		InfoBtn = findViewById(R.id.InfoBtn);
		SetBtn = findViewById(R.id.SetBtn);
		ExitBtn = findViewById(R.id.ExitBtn);
		AddonBtn = findViewById(R.id.AddonBtn);
		BgrBtn.setTypeface(font2);
		InfoBtn.setTypeface(font2);
		SetBtn.setTypeface(font2);
		ExitBtn.setTypeface(font2);
		AddonBtn.setTypeface(font2);

		birdbtn = findViewById(R.id.birdbtn);
		nightbtn = findViewById(R.id.nightbtn);
		oceanbtn = findViewById(R.id.oceanbtn);
		rainbtn = findViewById(R.id.rainbtn);
		riverbtn = findViewById(R.id.riverbtn);
		sparrowbtn = findViewById(R.id.sparrowbtn);
		thunderbtn = findViewById(R.id.thunderbtn);
		windbtn = findViewById(R.id.windbtn);
		
		// One clip per sound resource; they must exist before the restore block below calls start
		// on them, and onDestroy releases all eight.
		bird = getAudioClip( R.raw.bird );
		night = getAudioClip( R.raw.night );
		ocean = getAudioClip( R.raw.ocean );
		river = getAudioClip( R.raw.river );
		rain = getAudioClip( R.raw.rain );
		sparrow = getAudioClip( R.raw.sparrow );
		thunder = getAudioClip( R.raw.thunder );
		wind = getAudioClip( R.raw.wind );
	
		// Each of the eight listeners uses the same toggle. When off, it shows the "2" drawable,
		// sets the flag and starts the clip. When on, it shows the "1" drawable (plain "wind" for
		// the wind button), clears the flag and stops the clip.
		birdbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!BirdBtnPressed){
					birdbtn.setBackgroundResource(R.drawable.bird2);
					BirdBtnPressed = true;
					bird.start();					
				}	
				else
				{
					birdbtn.setBackgroundResource(R.drawable.bird1);
					BirdBtnPressed = false;
					bird.stop();					
				}				
			}
		});
		
		nightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NightBtnPressed){
					nightbtn.setBackgroundResource(R.drawable.night2);
					NightBtnPressed = true;
					night.start();
				}
				else
				{
					nightbtn.setBackgroundResource(R.drawable.night1);
					NightBtnPressed = false;
					night.stop();
				}
			}
		});
		
		oceanbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!OceanBtnPressed){
					oceanbtn.setBackgroundResource(R.drawable.ocean2);
					OceanBtnPressed = true;
					ocean.start();
				}
				else
				{
					oceanbtn.setBackgroundResource(R.drawable.ocean1);
					OceanBtnPressed = false;
					ocean.stop();
				}
			}
		});
		
		rainbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!RainBtnPressed){
					rainbtn.setBackgroundResource(R.drawable.rain2);
					RainBtnPressed = true;
					rain.start();
				}
				else
				{
					rainbtn.setBackgroundResource(R.drawable.rain1);
					RainBtnPressed = false;
					rain.stop();
				}
			}
		});		
		
		riverbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!RiverBtnPressed){
					riverbtn.setBackgroundResource(R.drawable.river2);
					RiverBtnPressed = true;
					river.start();
				}
				else
				{
					riverbtn.setBackgroundResource(R.drawable.river1);
					RiverBtnPressed = false;
					river.stop();
				}
			}
		});
		
		sparrowbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!SparrowBtnPressed){
					sparrowbtn.setBackgroundResource(R.drawable.sparrow2);
					SparrowBtnPressed = true;
					sparrow.start();
				}
				else
				{
					sparrowbtn.setBackgroundResource(R.drawable.sparrow1);
					SparrowBtnPressed = false;
					sparrow.stop();					
				}
			}
		});
		
		thunderbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ThunderBtnPressed){
					thunderbtn.setBackgroundResource(R.drawable.thunder2);
					ThunderBtnPressed = true;
					thunder.start();
				}
				else
				{
					thunderbtn.setBackgroundResource(R.drawable.thunder1);
					ThunderBtnPressed = false;
					thunder.stop();
				}
			}
		});
		
		windbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!WindBtnPressed){
					windbtn.setBackgroundResource(R.drawable.wind2);
					WindBtnPressed = true;
					wind.start();
				}
				else
				{
					windbtn.setBackgroundResource(R.drawable.wind);
					WindBtnPressed = false;
					wind.stop();
				}
			}
		});
		
		BgrBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog the first time this id is
				// shown and reuses that instance afterwards.
				showDialog(IDD_BACKGROUND);
			}
		});
		
		SetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity stays alive underneath, so sounds keep playing; only the skin is
				// saved before leaving.
				startActivity(new Intent(LiveSound.this, PreferencesActivity.class));
				SaveOnExit();
			}
		});
		
		AddonBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LiveSound.this, AddonActive.class));
				// Writes "Main" as the addon mode before finishing; SaveAndExit then saves the
				// skin and stops every sound that is on.
				MainMode();
	            SaveAndExit();
				finish();
			}
		});
		
		InfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LiveSound.this, InfoActive.class));
				SaveOnExit();
			}
		});
		
		ExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish leads to onDestroy, which saves the flags and skin and releases the
				// clips.
				finish();
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Reread from the same key as at the top of onCreate. A clip starts below only when the
        // mode contains "Main", while the button image and flag are restored either way.
        AddonMode = prefs.getString(getString(R.string.CurrentAddon),"Main");
        		
        // Restore the sounds that were active last time
        if(prefs.getBoolean(getString(R.string.bird_a), false)){
			birdbtn.setBackgroundResource(R.drawable.bird2);
			BirdBtnPressed = true;
			if(AddonMode.contains("Main")){
				bird.start();
			}
        }
        if(prefs.getBoolean(getString(R.string.night_a), false)){
			nightbtn.setBackgroundResource(R.drawable.night2);
			NightBtnPressed = true;
			if(AddonMode.contains("Main")){
				night.start();
			}	
        }
        if(prefs.getBoolean(getString(R.string.ocean_a), false)){
        	oceanbtn.setBackgroundResource(R.drawable.ocean2);
			OceanBtnPressed = true;
			if(AddonMode.contains("Main")){
				ocean.start();
			}
        }
        if(prefs.getBoolean(getString(R.string.rain_a), false)){
			rainbtn.setBackgroundResource(R.drawable.rain2);
			RainBtnPressed = true;
			if(AddonMode.contains("Main")){
				rain.start();
			}
        }
        if(prefs.getBoolean(getString(R.string.river_a), false)){
			riverbtn.setBackgroundResource(R.drawable.river2);
			RiverBtnPressed = true;
			if(AddonMode.contains("Main")){
				river.start();
			}	
        }
        if(prefs.getBoolean(getString(R.string.sparrow_a), false)){
			sparrowbtn.setBackgroundResource(R.drawable.sparrow2);
			SparrowBtnPressed = true;
			if(AddonMode.contains("Main")){
				sparrow.start();
			}
        }
        if(prefs.getBoolean(getString(R.string.thunder_a), false)){
			thunderbtn.setBackgroundResource(R.drawable.thunder2);
			ThunderBtnPressed = true;
			if(AddonMode.contains("Main")){
				thunder.start();
			}
        }
        if(prefs.getBoolean(getString(R.string.wind_a), false)){
			windbtn.setBackgroundResource(R.drawable.wind2);
			WindBtnPressed = true;
			if(AddonMode.contains("Main")){
				wind.start();
			}
        }
		Calendar c = Calendar.getInstance();
		Year=c.get(Calendar.YEAR);
		Month=c.get(Calendar.MONTH);
		Day=c.get(Calendar.DAY_OF_MONTH);

		// Date as DD.MM.YYYY, padding day and month with a leading zero
		DateDisplay.setText(Day + "." + (Month+1) + "." + Year + " ");
		// Each later test overwrites the text. Calendar months run 0 to 11, so Month<9 means the
		// shown month is 1 to 9. With Day 5 and Month 2, all three tests pass, and the last one
		// writes 05.03. followed by the year and a space.
		if(Month<9)DateDisplay.setText(Day + "." + "0" + (Month+1) + "." + Year + " ");
		if(Day<10)DateDisplay.setText("0" + Day + "." + (Month+1) + "." + Year + " ");
		if(Month<9 && Day<10)DateDisplay.setText("0" + Day + "." + "0" + (Month+1) + "." + Year + " ");
	}

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;

		// Any id other than IDD_BACKGROUND returns null.
		switch(id){
		case IDD_BACKGROUND:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose a Background");
			final View layout = findViewById(R.id.layout);

			// Skin, set by RefreshScreen, is the item shown checked. Tapping an item closes the
			// dialog at once, then sets the background and CurrentSkin, which is written to
			// preferences on the next pause, stop or save call.
			builder.setSingleChoiceItems(mBacks, Skin, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					dialog.cancel();
					switch (item){
					case 0: {
						layout.setBackgroundResource(R.drawable.waterfall);
						CurrentSkin = "0";
						break;
					}
					case 1: {
						layout.setBackgroundResource(R.drawable.wave);
						CurrentSkin = "1";
						break;
					}
					case 2: {
						layout.setBackgroundResource(R.drawable.winter);
						CurrentSkin = "2";
						break;
					}
					case 3: {
						layout.setBackgroundResource(R.drawable.jungle);
						CurrentSkin = "3";
						break;
					}
					case 4: {
						layout.setBackgroundResource(R.drawable.mountains);
						CurrentSkin = "4";
						break;
					}
					case 5: {
						layout.setBackgroundResource(R.drawable.china);
						CurrentSkin = "5";
						break;
					}
					case 6: {
						layout.setBackgroundResource(R.drawable.butterfly);
						CurrentSkin = "6";
						break;
					}
					case 7: {
						layout.setBackgroundResource(R.drawable.desert);
						CurrentSkin = "7";
						break;
					}
					}
				}
			});
			dialog = builder.create();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Saves only the skin; the sound flags are saved in onPause, which runs before onStop.
		SaveOnExit();
	}
	
	@Override
	protected void onPause(){
		super.onPause();	
		SaveOnExit();	
		// Stores the sound flags too, so a later onResume restores the same buttons and sounds.
		SaveOnTimerDestroy();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Cancelling first keeps the timer's onFinish from running against clips that are released
		// below.
		if(SleepTime != null) SleepTime.cancel();
		SaveOnExit();
        // Resets the stored addon mode, so the next onCreate stays on this screen unless another
        // mode is written before then.
        MainMode();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Flags are written while they still reflect what was playing; stopSounds below does not
        // clear them, so the saved state survives the shutdown.
        editor.putBoolean(getString(R.string.bird_a), BirdBtnPressed); 		
        editor.putBoolean(getString(R.string.night_a), NightBtnPressed);
        editor.putBoolean(getString(R.string.ocean_a), OceanBtnPressed);
        editor.putBoolean(getString(R.string.rain_a), RainBtnPressed); 	
        editor.putBoolean(getString(R.string.river_a), RiverBtnPressed); 	
        editor.putBoolean(getString(R.string.sparrow_a), SparrowBtnPressed); 	
        editor.putBoolean(getString(R.string.thunder_a), ThunderBtnPressed); 	
        editor.putBoolean(getString(R.string.wind_a), WindBtnPressed); 	

        stopSounds();
        // Releases all eight clips after stopSounds, whatever their flags; the editor is committed
        // last, in one synchronous write.
        for(AudioClip clip : new AudioClip[] {bird, night, ocean, rain, river, sparrow, thunder, wind}) clip.release();

        editor.commit();
    }
	
	/**
	 * Stops only clips whose flag is true and leaves every flag unchanged, so a caller that wants
	 * the buttons reset must clear the flags afterwards, as the Counter does.
	 */
	public void stopSounds(){
		if(BirdBtnPressed)bird.stop();
		if(NightBtnPressed)night.stop();
		if(OceanBtnPressed)ocean.stop();
		if(RainBtnPressed)rain.stop();
		if(RiverBtnPressed)river.stop();
		if(SparrowBtnPressed)sparrow.stop();
		if(ThunderBtnPressed)thunder.stop();
		if(WindBtnPressed)wind.stop();
	}
	
	/**
	 * Stores which sounds are on, under the keys that onCreate and onResume read back.
	 */
	public void SaveOnTimerDestroy(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.bird_a), BirdBtnPressed);
        editor.putBoolean(getString(R.string.night_a), NightBtnPressed);
        editor.putBoolean(getString(R.string.ocean_a), OceanBtnPressed);
        editor.putBoolean(getString(R.string.rain_a), RainBtnPressed);
        editor.putBoolean(getString(R.string.river_a), RiverBtnPressed);
        editor.putBoolean(getString(R.string.sparrow_a), SparrowBtnPressed);
        editor.putBoolean(getString(R.string.thunder_a), ThunderBtnPressed);
        editor.putBoolean(getString(R.string.wind_a), WindBtnPressed);
        editor.commit();
    }

	/**
	 * Saves only the skin string; the sound flags are left to SaveOnTimerDestroy and onDestroy.
	 */
	public void SaveOnExit(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.skin), CurrentSkin);
        editor.commit();
    }
	
    /**
     * Like SaveOnExit, but then stops every sound whose flag is on; called where this screen is
     * about to finish.
     */
    public void SaveAndExit(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.skin), CurrentSkin);
        editor.commit();
        stopSounds();
    }

    @Override
    protected void onResume(){
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Start the sleep timer with the chosen duration
		if(SleepTime != null) SleepTime.cancel();
		// pr_st enables the timer, and pr_stt holds the chosen length as text.
		if(prefs.getBoolean(getString(R.string.pr_st), false)){	
			String regular = prefs.getString(getString(R.string.pr_stt), "");
			// Order matters because contains matches substrings. "15 minutes" also contains "5
			// minutes", so SleepTimer is first set to 300000 and then overwritten by the later
			// test to 900000. "45 minutes" likewise ends at 2700000.
			if (regular.contains("1 minute")) SleepTimer = 60000;
	    	if (regular.contains("5 minutes")) SleepTimer = 300000;
	    	if (regular.contains("15 minutes")) SleepTimer = 900000;
	    	if (regular.contains("30 minutes")) SleepTimer = 1800000;
	    	if (regular.contains("45 minutes")) SleepTimer = 2700000;
	    	if (regular.contains("60 minutes")) SleepTimer = 3600000;
	    	if (regular.contains("90 minutes")) SleepTimer = 5400000;
	    	if (regular.contains("120 minutes")) SleepTimer = 7200000;
			// Every onResume with the timer enabled starts a new Counter; the earlier one was
			// cancelled above, so only the latest fires its onFinish. If no option matched,
			// SleepTimer keeps its last value, which is 0 on first use, and a zero length ends the
			// timer at once.
			SleepTime = new Counter(SleepTimer,1000);
			SleepTime.start();
		}
		
		// Both flags are reread on every resume, so changes made in the preferences screen apply
		// when the user returns.
		CloseApp = prefs.getBoolean(getString(R.string.pr_ct), false);
		HideButtons = prefs.getBoolean(getString(R.string.pr_hb), false);
		// The tap listener is installed only when button hiding is on. Once installed it stays,
		// and if HideButtons later becomes false, each tap just shows all buttons.
		if(prefs.getBoolean(getString(R.string.pr_hb), false))
		EnableDisplayClick();

		// Applies the stored background before the sounds are restored.
		RefreshScreen();

        // Same restore as in onCreate. On a fresh launch both run; after returning from the
        // settings or info screen, only this one does.
        AddonMode = prefs.getString(getString(R.string.CurrentAddon),"Main");

        if(prefs.getBoolean(getString(R.string.bird_a), false)){
            birdbtn.setBackgroundResource(R.drawable.bird2);
            BirdBtnPressed = true;
            if(AddonMode.contains("Main")){
                bird.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.night_a), false)){
            nightbtn.setBackgroundResource(R.drawable.night2);
            NightBtnPressed = true;
            if(AddonMode.contains("Main")){
                night.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.ocean_a), false)){
            oceanbtn.setBackgroundResource(R.drawable.ocean2);
            OceanBtnPressed = true;
            if(AddonMode.contains("Main")){
                ocean.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.rain_a), false)){
            rainbtn.setBackgroundResource(R.drawable.rain2);
            RainBtnPressed = true;
            if(AddonMode.contains("Main")){
                rain.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.river_a), false)){
            riverbtn.setBackgroundResource(R.drawable.river2);
            RiverBtnPressed = true;
            if(AddonMode.contains("Main")){
                river.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.sparrow_a), false)){
            sparrowbtn.setBackgroundResource(R.drawable.sparrow2);
            SparrowBtnPressed = true;
            if(AddonMode.contains("Main")){
                sparrow.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.thunder_a), false)){
            thunderbtn.setBackgroundResource(R.drawable.thunder2);
            ThunderBtnPressed = true;
            if(AddonMode.contains("Main")){
                thunder.start();
            }
        }
        if(prefs.getBoolean(getString(R.string.wind_a), false)){
            windbtn.setBackgroundResource(R.drawable.wind2);
            WindBtnPressed = true;
            if(AddonMode.contains("Main")){
                wind.start();
            }
        }
	}
		
    // Sleep timer: when it runs out, stops all sounds and optionally closes the app
    public class Counter extends CountDownTimer{
		public Counter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
		@Override
        public void onFinish() {
			// finish only schedules the shutdown, so the rest of this method still runs.
			// stopSounds comes before the flags are cleared because it relies on them to know
			// which clips to stop.
			if(CloseApp) finish();
			stopSounds();
			
			birdbtn.setBackgroundResource(R.drawable.bird1);
			BirdBtnPressed = false;					
			nightbtn.setBackgroundResource(R.drawable.night1);
			NightBtnPressed = false;
			oceanbtn.setBackgroundResource(R.drawable.ocean1);
			OceanBtnPressed = false;
			rainbtn.setBackgroundResource(R.drawable.rain1);
			RainBtnPressed = false;
			riverbtn.setBackgroundResource(R.drawable.river1);
			RiverBtnPressed = false;
			sparrowbtn.setBackgroundResource(R.drawable.sparrow1);
			SparrowBtnPressed = false;
			thunderbtn.setBackgroundResource(R.drawable.thunder1);
			ThunderBtnPressed = false;
			windbtn.setBackgroundResource(R.drawable.wind);
			WindBtnPressed = false;
			// Saving all-false flags keeps the next onCreate or onResume from restarting the
			// sounds.
			SaveOnTimerDestroy();
        }	
		@Override
		public void onTick(long millisUntilFinished) {
		}
    }
    
	// Tapping the background toggles the visibility of all buttons
	protected void EnableDisplayClick(){
		// The listener sits on the root layout, so taps on the background, not on a button, toggle
		// visibility.
		final View layout = findViewById(R.id.layout);
		layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// INVISIBLE keeps each button's space in the layout, so showing them again does
				// not shift anything.
				if(!WindowHidden && HideButtons){
					WindowHidden = true;
					BgrBtn.setVisibility(View.INVISIBLE);
					SetBtn.setVisibility(View.INVISIBLE);
					InfoBtn.setVisibility(View.INVISIBLE);
					ExitBtn.setVisibility(View.INVISIBLE);
					AddonBtn.setVisibility(View.INVISIBLE);
					birdbtn.setVisibility(View.INVISIBLE);
					nightbtn.setVisibility(View.INVISIBLE);
					oceanbtn.setVisibility(View.INVISIBLE);
					rainbtn.setVisibility(View.INVISIBLE);
					riverbtn.setVisibility(View.INVISIBLE);
					sparrowbtn.setVisibility(View.INVISIBLE);
					thunderbtn.setVisibility(View.INVISIBLE);
					windbtn.setVisibility(View.INVISIBLE);
				}else{
					WindowHidden = false;
					BgrBtn.setVisibility(View.VISIBLE);
					SetBtn.setVisibility(View.VISIBLE);
					InfoBtn.setVisibility(View.VISIBLE);
					ExitBtn.setVisibility(View.VISIBLE);
					AddonBtn.setVisibility(View.VISIBLE);
					birdbtn.setVisibility(View.VISIBLE);
					nightbtn.setVisibility(View.VISIBLE);
					oceanbtn.setVisibility(View.VISIBLE);
					rainbtn.setVisibility(View.VISIBLE);
					riverbtn.setVisibility(View.VISIBLE);
					sparrowbtn.setVisibility(View.VISIBLE);
					thunderbtn.setVisibility(View.VISIBLE);
					windbtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
    /**
     * Reads the stored skin string and applies the matching background. Each later contains test
     * overrides the earlier ones, so the value "3" runs only the fourth branch, giving the jungle
     * drawable and Skin 3. A value with no digit 0 to 7 leaves the background and both skin fields
     * unchanged.
     */
    protected void RefreshScreen(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SkinId = prefs.getString(getString(R.string.skin),"0");
        final View layout = findViewById(R.id.layout);
        if(SkinId.contains("0")){
            layout.setBackgroundResource(R.drawable.waterfall);
            Skin = 0;
            CurrentSkin = "0";
        }
        if(SkinId.contains("1")){
            layout.setBackgroundResource(R.drawable.wave);
            Skin = 1;
            CurrentSkin = "1";
        }
        if(SkinId.contains("2")){
            layout.setBackgroundResource(R.drawable.winter);
            Skin = 2;
            CurrentSkin = "2";
        }
        if(SkinId.contains("3")){
            layout.setBackgroundResource(R.drawable.jungle);
            Skin = 3;
            CurrentSkin = "3";
        }
        if(SkinId.contains("4")){
            layout.setBackgroundResource(R.drawable.mountains);
            Skin = 4;
            CurrentSkin = "4";
        }
        if(SkinId.contains("5")){
            layout.setBackgroundResource(R.drawable.china);
            Skin = 5;
            CurrentSkin = "5";
        }
        if(SkinId.contains("6")){
            layout.setBackgroundResource(R.drawable.butterfly);
            Skin = 6;
            CurrentSkin = "6";
        }
        if(SkinId.contains("7")){
            layout.setBackgroundResource(R.drawable.desert);
            Skin = 7;
            CurrentSkin = "7";
        }
    }
    /**
     * Writes "Main" under the addon key with a synchronous commit; onCreate then shows this screen
     * instead of an addon.
     */
    public void MainMode(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.CurrentAddon), "Main");
        editor.commit();
    }
	/**
	 * Creates one clip bound to this activity for the given raw resource id.
	 */
	protected AudioClip getAudioClip(int id){
		return new AudioClip(this, id);
	}
}
