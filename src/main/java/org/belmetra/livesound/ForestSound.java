/*
 * Runs a forest sound screen: eight toggle buttons each start or stop one AddonAudio clip and swap
 * the button's drawable, and a dialog changes the background image. The toggle flags and the
 * chosen background are stored in the default SharedPreferences. onCreate and onResume read them
 * back, so sounds that were on when the screen paused or closed start again. onResume also reads
 * the settings screen's options: an optional sleep timer (Counter) that stops every sound and
 * clears the flags, closing the screen if set to, and an option to hide the buttons on a tap of
 * the layout.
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

public class ForestSound extends Activity {
	
	TextView DateDisplay;
	/**
	 * Filled in onCreate from Calendar. Month is zero-based, so the date text adds one to it.
	 */
	public int Year;
	public int Month;
	public int Day;
	
	/**
	 * Each flag is true while its clip has been started and its button shows the pressed drawable.
	 * The flags are stored under the matching *_a preference keys and decide which clips
	 * stopSounds stops.
	 */
	public boolean Fire1BtnPressed = false;
	public boolean Fire2BtnPressed = false;
	public boolean FrogBtnPressed = false;
	public boolean NoonBtnPressed = false;
	public boolean OwlBtnPressed = false;
	public boolean SubnightBtnPressed = false;
	public boolean WindBtnPressed = false;
	public boolean WolfBtnPressed = false;
	
	/**
	 * Sleep timer length in milliseconds, set in onResume from the stored option text. If that
	 * text matches no option, the previous value stays, which is 0 before the first match.
	 */
	public int SleepTimer = 0;
	/**
	 * The running sleep timer, replaced on every resume and cancelled at destroy.
	 */
	Counter SleepTime;
	/**
	 * Toggled by taps on the layout once EnableDisplayClick has attached its listener; true while
	 * the buttons are invisible.
	 */
	public boolean WindowHidden = false;
	/**
	 * Read in onResume. When true, Counter.onFinish finishes the activity.
	 */
	public boolean CloseApp = false;
	/**
	 * Read in onResume. While false, a layout tap can only make the buttons visible, never hide
	 * them.
	 */
	public boolean HideButtons = false;
	
	AddonAudio fire1;
	AddonAudio fire2;
	AddonAudio frog;
	AddonAudio night;
	AddonAudio owl;
	AddonAudio subnight;
	AddonAudio wind;
	AddonAudio wolf;
	
	Button BgrBtn;
	Button SetBtn;
	Button InfoBtn;
	Button ExitBtn;
	Button AddonBtn;
	Button fire1btn;
	Button fire2btn;
	Button frogbtn;
	Button noonbtn;
	Button owlbtn;
	Button subnightbtn;
	Button windbtn;
	Button wolfbtn;

	/**
	 * The background value as stored, read by RefreshScreen. It defaults to "0".
	 */
	public String SkinIdForest = "0";
	/**
	 * The background in use on screen, written back by SaveOnExit and SaveAndExit. The dialog
	 * changes it at once, but it is saved only at the next save call.
	 */
	public String CurrentSkinForest = "0";
	/**
	 * Index of the item preselected in the background dialog, set only by RefreshScreen.
	 */
	public int SkinForest = 0;
	/**
	 * Order matches the dialog's cases 0 to 2 and the values "0" to "2" in CurrentSkinForest.
	 */
	private final CharSequence[] mForestBacks = {"Sun", "Tree", "Wolf"};
	public static final int IDD_BACKGROUND = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addon_fs);
		
		final DigitalClock clock = findViewById(R.id.digitalClock1);
		final TextView DateDisplay = findViewById(R.id.DateDisplay);
		
		// Both fonts are loaded from the app's assets. The digital font goes to the clock and the
		// second one to the five control buttons.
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
		
		fire1btn = findViewById(R.id.fire1btn);
		fire2btn = findViewById(R.id.fire2btn);
		frogbtn = findViewById(R.id.frogbtn);
		// This button has the nightbtn id and drives the night clip, although its flag and
		// drawables are named noon.
		noonbtn = findViewById(R.id.nightbtn);
		owlbtn = findViewById(R.id.owlbtn);
		subnightbtn = findViewById(R.id.subnightbtn);
		windbtn = findViewById(R.id.windbtn);
		wolfbtn = findViewById(R.id.wolfbtn);
		
		// All eight clips are created once here and released in onDestroy. Every later start or
		// stop works on these same objects.
		fire1 = getAudioClip("fire1.ogg");
		fire2 = getAudioClip("fire2.ogg");
		frog = getAudioClip("frog.ogg");
		night = getAudioClip("night.ogg");
		owl = getAudioClip("owl.ogg");
		subnight = getAudioClip("subnight.ogg");
		wind = getAudioClip("wind.ogg");
		wolf = getAudioClip("wolf.ogg");
		
		// Each toggle keeps its flag, its pressed or unpressed drawable and its clip in step.
		// Clicks alone do not write the flag to preferences; that happens on pause, when the sleep
		// timer ends and when the activity is destroyed.
		fire1btn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (Fire1BtnPressed == false) {
							fire1btn.setBackgroundResource(R.drawable.fire12);
							Fire1BtnPressed = true;
							fire1.start();
						} else {
							fire1btn.setBackgroundResource(R.drawable.fire11);
							Fire1BtnPressed = false;
							fire1.stop();
						}
					}
				}
		);
		fire2btn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (Fire2BtnPressed == false) {
							fire2btn.setBackgroundResource(R.drawable.fire22);
							Fire2BtnPressed = true;
							fire2.start();
						} else {
							fire2btn.setBackgroundResource(R.drawable.fire21);
							Fire2BtnPressed = false;
							fire2.stop();
						}
					}
				}
		);
		frogbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (FrogBtnPressed == false) {
							frogbtn.setBackgroundResource(R.drawable.frog2);
							FrogBtnPressed = true;
							frog.start();
						} else {
							frogbtn.setBackgroundResource(R.drawable.frog1);
							FrogBtnPressed = false;
							frog.stop();
						}
					}
				}
		);
		noonbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (NoonBtnPressed == false) {
							noonbtn.setBackgroundResource(R.drawable.noon2);
							NoonBtnPressed = true;
							night.start();
						} else {
							noonbtn.setBackgroundResource(R.drawable.noon1);
							NoonBtnPressed = false;
							night.stop();
						}
					}
				}
		);
		owlbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (OwlBtnPressed == false) {
							owlbtn.setBackgroundResource(R.drawable.owl2);
							OwlBtnPressed = true;
							owl.start();
						} else {
							owlbtn.setBackgroundResource(R.drawable.owl1);
							OwlBtnPressed = false;
							owl.stop();
						}
					}
				}
		);
		subnightbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (SubnightBtnPressed == false) {
							subnightbtn.setBackgroundResource(R.drawable.subnight2);
							SubnightBtnPressed = true;
							subnight.start();
						} else {
							subnightbtn.setBackgroundResource(R.drawable.subnight1);
							SubnightBtnPressed = false;
							subnight.stop();
						}
					}
				}
		);
		windbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (WindBtnPressed == false) {
							windbtn.setBackgroundResource(R.drawable.wind22);
							WindBtnPressed = true;
							wind.start();
						} else {
							windbtn.setBackgroundResource(R.drawable.wind11);
							WindBtnPressed = false;
							wind.stop();
						}
					}
				}
		);
		wolfbtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){
						if (WolfBtnPressed == false) {
							wolfbtn.setBackgroundResource(R.drawable.wolf2);
							WolfBtnPressed = true;
							wolf.start();
						} else {
							wolfbtn.setBackgroundResource(R.drawable.wolf1);
							WolfBtnPressed = false;
							wolf.stop();
						}
					}
				}
		);
		BgrBtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// The Activity keeps the dialog after the first onCreateDialog call, so
						// its preselected item is SkinForest as it was at that first call.
						showDialog(IDD_BACKGROUND);
					}
				}
		);
		SetBtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(ForestSound.this, PreferencesActivity.class));
						// Saves the current background before leaving. Options changed in the
						// settings screen take effect in onResume when this screen returns.
						SaveOnExit();
					}
				}
		);
		AddonBtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(ForestSound.this, AddonActive.class));
						// stopSounds silences the clips but leaves the flags set. The pause and
						// destroy that follow finish() still store those toggles as on, so they
						// restart the next time this screen opens.
						ForestAsMainAddon();
						SaveAndExit();
						finish();
					}
				}
		);
		InfoBtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(ForestSound.this, InfoActive.class));
						SaveOnExit();
					}
				}
		);
		ExitBtn.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// No stopSounds call here. onPause and onDestroy store the flags, and
						// onDestroy stops and releases the clips.
						ForestAsMainAddon();
						finish();
					}
				}
		);
		
		// Resumes sounds that were playing when the activity was last paused or destroyed. Keys are
		// the same ones written in onDestroy and SaveOnTimerDestroy.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean(getString(R.string.fire1_a),false)) {
			fire1btn.setBackgroundResource(R.drawable.fire12);
			Fire1BtnPressed = true;
			fire1.start();
		}
		if (prefs.getBoolean(getString(R.string.fire2_a),false)) {
			fire2btn.setBackgroundResource(R.drawable.fire22);
			Fire2BtnPressed = true;
			fire2.start();
		}
		if (prefs.getBoolean(getString(R.string.frog_a),false)) {
			frogbtn.setBackgroundResource(R.drawable.frog2);
			FrogBtnPressed = true;
			frog.start();
		}
		if (prefs.getBoolean(getString(R.string.noon_a),false)) {
			noonbtn.setBackgroundResource(R.drawable.noon2);
			NoonBtnPressed = true;
			night.start();
		}
		if (prefs.getBoolean(getString(R.string.owl_a),false)) {
			owlbtn.setBackgroundResource(R.drawable.owl2);
			OwlBtnPressed = true;
			owl.start();
		}
		if (prefs.getBoolean(getString(R.string.subnight_a),false)) {
			subnightbtn.setBackgroundResource(R.drawable.subnight2);
			SubnightBtnPressed = true;
			subnight.start();
		}
		if (prefs.getBoolean(getString(R.string.wind1_a),false)) {
			windbtn.setBackgroundResource(R.drawable.wind22);
			WindBtnPressed = true;
			wind.start();
		}
		if (prefs.getBoolean(getString(R.string.wolf_a),false)) {
			wolfbtn.setBackgroundResource(R.drawable.wolf2);
			WolfBtnPressed = true;
			wolf.start();
		}
		
		Calendar c = Calendar.getInstance();
		Year = c.get(Calendar.YEAR);
		Month = c.get(Calendar.MONTH);
		Day = c.get(Calendar.DAY_OF_MONTH);
		
		// Each later if overwrites the text, so the last matching case wins. For example, day 5
		// with month index 2 passes both the Month < 9 and Day < 10 checks, so the final line
		// writes "05.03." followed by the year and a space.
		DateDisplay.setText(Day + "." + (Month+1) + "." + Year + " ");
		if (Month < 9)
			DateDisplay.setText(Day + "." + "0" + (Month+1) + "." + Year + " ");
		if (Day < 10)
			DateDisplay.setText("0" + Day + "." + (Month+1) + "." + Year + " ");
		if (Month < 9 && Day < 10)
			DateDisplay.setText("0" + Day + "." + "0" + (Month+1) + "." + Year + " ");
	}
	
	/**
	 * Writes all eight toggle flags in one commit, which writes synchronously. onPause and
	 * Counter.onFinish call it, and onCreate and onResume read these same keys back.
	 */
	public void SaveOnTimerDestroy() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	editor.putBoolean(getString(R.string.fire1_a), Fire1BtnPressed);
    	editor.putBoolean(getString(R.string.fire2_a), Fire2BtnPressed);
    	editor.putBoolean(getString(R.string.frog_a), FrogBtnPressed);
    	editor.putBoolean(getString(R.string.noon_a), NoonBtnPressed);
    	editor.putBoolean(getString(R.string.owl_a), OwlBtnPressed);
    	editor.putBoolean(getString(R.string.subnight_a), SubnightBtnPressed);
    	editor.putBoolean(getString(R.string.wind1_a), WindBtnPressed);
    	editor.putBoolean(getString(R.string.wolf_a), WolfBtnPressed);
    	
    	editor.commit();
    }
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Any id other than IDD_BACKGROUND returns null.
		Dialog dialog = null;
		switch(id) {
		case IDD_BACKGROUND:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose a Background");
			final View forest_layout = findViewById(R.id.forest_layout);
			
			builder.setSingleChoiceItems(mForestBacks, SkinForest, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The dialog closes on the first pick. The chosen background shows at once,
					// but SkinForest is not updated here, so it only catches up after the value is
					// saved and RefreshScreen runs again.
					dialog.cancel();
					switch (item) {
					case 0:
						forest_layout.setBackgroundResource(R.drawable.sun);
						CurrentSkinForest = "0";
						break;
					case 1:
						forest_layout.setBackgroundResource(R.drawable.tree);
						CurrentSkinForest = "1";
						break;
					case 2:
						forest_layout.setBackgroundResource(R.drawable.wolf);
						CurrentSkinForest = "2";
						break;
					}
				}
			});
			dialog = builder.create();
			break;
		}
		
		return dialog;
	}
	
	@Override
    protected void onStop() {
    	super.onStop();
    	
    	// Saves only the background. The toggle flags were already written by the onPause that
    	// comes before onStop.
    	SaveOnExit();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saving both here means the restore in onResume sees exactly the state at the moment of
		// leaving.
		SaveOnExit();
		SaveOnTimerDestroy();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Cancelling first stops a pending onFinish from running after the views and clips are
    	// gone.
    	if (SleepTime != null) {
    		SleepTime.cancel();
    	}
    	SaveOnExit();
    	ForestAsMainAddon();
    	
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	// The flag values are taken before the clips are stopped. Since stopSounds leaves the
    	// flags unchanged, playing sounds are still stored as on and restart on the next onCreate.
    	editor.putBoolean(getString(R.string.fire1_a), Fire1BtnPressed);
    	editor.putBoolean(getString(R.string.fire2_a), Fire2BtnPressed);
    	editor.putBoolean(getString(R.string.frog_a), FrogBtnPressed);
    	editor.putBoolean(getString(R.string.noon_a), NoonBtnPressed);
    	editor.putBoolean(getString(R.string.owl_a), OwlBtnPressed);
    	editor.putBoolean(getString(R.string.subnight_a), SubnightBtnPressed);
    	editor.putBoolean(getString(R.string.wind1_a), WindBtnPressed);
    	editor.putBoolean(getString(R.string.wolf_a), WolfBtnPressed);
    	
    	stopSounds();
    	// Each clip is stopped if its flag is set and then released. After this no clip may be
    	// started again, so destroy must come last.
    	for (AddonAudio clip : new AddonAudio[] {fire1, fire2, frog, night, owl, subnight, wind, wolf}) {
    		clip.release();
    	}
    	
    	editor.commit();
    }
    
    public void stopSounds() {
    	// Stops only the clips whose flags are true. It does not clear the flags or reset the
    	// drawables, so the buttons still show as pressed.
    	if (Fire1BtnPressed == true) {
    		fire1.stop();
    	}
    	if (Fire2BtnPressed == true) {
    		fire2.stop();
    	}
    	if (FrogBtnPressed == true) {
    		frog.stop();
    	}
    	if (NoonBtnPressed == true) {
    		night.stop();
    	}
    	if (OwlBtnPressed == true) {
    		owl.stop();
    	}
    	if (SubnightBtnPressed == true) {
    		subnight.stop();
    	}
    	if (WindBtnPressed == true) {
    		wind.stop();
    	}
    	if (WolfBtnPressed == true) {
    		wolf.stop();
    	}
    }
    /**
     * Persists only the background choice, never the toggle flags.
     */
    public void SaveOnExit() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(getString(R.string.skin_forest), CurrentSkinForest);
		
		editor.commit();
    }
    
    /**
     * Same save as SaveOnExit, then silences the playing clips. Only the add-on button calls it,
     * right before finish().
     */
    public void SaveAndExit() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
    	
		editor.putString(getString(R.string.skin_forest), CurrentSkinForest);
		
    	editor.commit();
    	
    	stopSounds();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Only the counter of the latest resume runs.
        if (SleepTime != null) {
        	SleepTime.cancel();
        }
        if (prefs.getBoolean(getString(R.string.pr_st), false)) {
        	String regular = prefs.getString(getString(R.string.pr_stt), "");
        	
        	// These are substring tests, and a later match overwrites an earlier one, so the order
        	// matters. "45 minutes" also contains "5 minutes": it first sets 300000, then the
        	// 45-minute test sets 2700000. In the same way, "15 minutes" ends up at 900000.
        	if (regular.contains("1 minute"))
        		SleepTimer = 60000;
        	if (regular.contains("5 minutes"))
        		SleepTimer = 300000;
        	if (regular.contains("15 minutes"))
        		SleepTimer = 900000;
        	if (regular.contains("30 minutes"))
        		SleepTimer = 1800000;
        	if (regular.contains("45 minutes"))
        		SleepTimer = 2700000;
        	if (regular.contains("60 minutes"))
        		SleepTimer = 3600000;
        	if (regular.contains("90 minutes"))
        		SleepTimer = 5400000;
        	if (regular.contains("120 minutes"))
        		SleepTimer = 7200000;
        	
        	// Ticks every 1000 ms, but onTick does nothing, so only onFinish has any effect.
        	SleepTime = new Counter(SleepTimer, 1000);
        	SleepTime.start();
        }
        
        CloseApp = prefs.getBoolean(getString(R.string.pr_ct), false);
    	HideButtons = prefs.getBoolean(getString(R.string.pr_hb), false);
        
        // The listener is attached only while the option is on. If the option is turned off later,
        // a listener already attached stays, and with HideButtons false each tap just makes the
        // buttons visible.
        if (prefs.getBoolean(getString(R.string.pr_hb), false)) {
        	EnableDisplayClick();
        }
        
        // Must run before a background pick is saved, since it sets CurrentSkinForest from the
        // stored value and so overwrites any unsaved pick.
        RefreshScreen();
        
        // Same restore as in onCreate, driven by the flags stored at the last pause or destroy.
        if (prefs.getBoolean(getString(R.string.fire1_a),false)) {
			fire1btn.setBackgroundResource(R.drawable.fire12);
			Fire1BtnPressed = true;
			fire1.start();
		}
		if (prefs.getBoolean(getString(R.string.fire2_a),false)) {
			fire2btn.setBackgroundResource(R.drawable.fire22);
			Fire2BtnPressed = true;
			fire2.start();
		}
		if (prefs.getBoolean(getString(R.string.frog_a),false)) {
			frogbtn.setBackgroundResource(R.drawable.frog2);
			FrogBtnPressed = true;
			frog.start();
		}
		if (prefs.getBoolean(getString(R.string.noon_a),false)) {
			noonbtn.setBackgroundResource(R.drawable.noon2);
			NoonBtnPressed = true;
			night.start();
		}
		if (prefs.getBoolean(getString(R.string.owl_a),false)) {
			owlbtn.setBackgroundResource(R.drawable.owl2);
			OwlBtnPressed = true;
			owl.start();
		}
		if (prefs.getBoolean(getString(R.string.subnight_a),false)) {
			subnightbtn.setBackgroundResource(R.drawable.subnight2);
			SubnightBtnPressed = true;
			subnight.start();
		}
		if (prefs.getBoolean(getString(R.string.wind1_a),false)) {
			windbtn.setBackgroundResource(R.drawable.wind22);
			WindBtnPressed = true;
			wind.start();
		}
		if (prefs.getBoolean(getString(R.string.wolf_a),false)) {
			wolfbtn.setBackgroundResource(R.drawable.wolf2);
			WolfBtnPressed = true;
			wolf.start();
		}
    }
    
    /**
     * Attaches one tap listener to the whole layout that flips every button, both the five
     * controls and the eight toggles, between invisible and visible. INVISIBLE keeps the space
     * each button takes, so the layout does not shift.
     */
    protected void EnableDisplayClick() {
		final View layout = findViewById(R.id.forest_layout);
		
		layout.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (WindowHidden == false && HideButtons == true) {
							WindowHidden = true;
							BgrBtn.setVisibility(View.INVISIBLE);
							SetBtn.setVisibility(View.INVISIBLE);
							InfoBtn.setVisibility(View.INVISIBLE);
							ExitBtn.setVisibility(View.INVISIBLE);
							AddonBtn.setVisibility(View.INVISIBLE);
							fire1btn.setVisibility(View.INVISIBLE);
							fire2btn.setVisibility(View.INVISIBLE);
							frogbtn.setVisibility(View.INVISIBLE);
							noonbtn.setVisibility(View.INVISIBLE);
							owlbtn.setVisibility(View.INVISIBLE);
							subnightbtn.setVisibility(View.INVISIBLE);
							windbtn.setVisibility(View.INVISIBLE);
							wolfbtn.setVisibility(View.INVISIBLE);
						} else {
							WindowHidden = false;
							BgrBtn.setVisibility(View.VISIBLE);
							SetBtn.setVisibility(View.VISIBLE);
							InfoBtn.setVisibility(View.VISIBLE);
							ExitBtn.setVisibility(View.VISIBLE);
							AddonBtn.setVisibility(View.VISIBLE);
							fire1btn.setVisibility(View.VISIBLE);
							fire2btn.setVisibility(View.VISIBLE);
							frogbtn.setVisibility(View.VISIBLE);
							noonbtn.setVisibility(View.VISIBLE);
							owlbtn.setVisibility(View.VISIBLE);
							subnightbtn.setVisibility(View.VISIBLE);
							windbtn.setVisibility(View.VISIBLE);
							wolfbtn.setVisibility(View.VISIBLE);
						}
					}
				}
		);
	}
    
    /**
     * Maps the stored background value to a drawable, the dialog index and the current value,
     * using substring tests where the last match wins. If the stored value contains none of "0",
     * "1" or "2", the background and all three fields stay as they were.
     */
    protected void RefreshScreen() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SkinIdForest = prefs.getString(getString(R.string.skin_forest), "0");
        final View forest_layout = findViewById(R.id.forest_layout);
        
        if (SkinIdForest.contains("0")) {
        	forest_layout.setBackgroundResource(R.drawable.sun);
        	SkinForest = 0;
        	CurrentSkinForest = "0";
        }
        if (SkinIdForest.contains("1")) {
        	forest_layout.setBackgroundResource(R.drawable.tree);
        	SkinForest = 1;
        	CurrentSkinForest = "1";
        }
        if (SkinIdForest.contains("2")) {
        	forest_layout.setBackgroundResource(R.drawable.wolf);
        	SkinForest = 2;
        	CurrentSkinForest = "2";
        }
    }
    
    /**
     * Stores "ForestAddon" under the CurrentAddon key. It is called on exit, from the add-on
     * button and in onDestroy.
     */
    public void ForestAsMainAddon() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	final SharedPreferences.Editor editor = prefs.edit();
    	
    	editor.putString(getString(R.string.CurrentAddon), "ForestAddon");
    	
    	editor.commit();
    }
    
    /**
     * Every clip is built from its file name together with the same pack name, "ForestPack".
     */
    protected AddonAudio getAudioClip(String FileName) {
		return new AddonAudio(FileName, "ForestPack");
    }
    
    /**
     * An inner class, so it reaches the activity's flags, buttons and clips directly. Only the
     * instance made by the latest onResume is left running.
     */
    public class Counter extends CountDownTimer{

    	public Counter(long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    	}

    	@Override
    	public void onFinish() {
    		// finish() does not return early, so the stop, reset and save below still run in the
    		// same call.
    		if (CloseApp == true) {
    			finish();
    		}
    		
    		// Stopping has to happen before the flags are cleared, because stopSounds picks the
    		// clips to stop by those flags.
    		stopSounds();
    		
    		fire1btn.setBackgroundResource(R.drawable.fire11);
			Fire1BtnPressed = false;
			fire2btn.setBackgroundResource(R.drawable.fire21);
			Fire2BtnPressed = false;
			frogbtn.setBackgroundResource(R.drawable.frog1);
			FrogBtnPressed = false;
			noonbtn.setBackgroundResource(R.drawable.noon1);
			NoonBtnPressed = false;
			owlbtn.setBackgroundResource(R.drawable.owl1);
			OwlBtnPressed = false;
			subnightbtn.setBackgroundResource(R.drawable.subnight1);
			SubnightBtnPressed = false;
			windbtn.setBackgroundResource(R.drawable.wind11);
			WindBtnPressed = false;
			wolfbtn.setBackgroundResource(R.drawable.wolf1);
			WolfBtnPressed = false;
			// Storing the cleared flags keeps the next onCreate or onResume from starting the
			// sounds again.
			SaveOnTimerDestroy();
    	}

    	@Override
    	public void onTick(long millisUntilFinished) {}
    }

}
