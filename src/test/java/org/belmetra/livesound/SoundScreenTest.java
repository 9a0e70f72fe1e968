/*
 * Runs one set of tests against each of the four sound screens, fed by a table of parallel arrays.
 * For each screen the table names its buttons, the activity fields holding its clips, the files
 * those clips play, the preference keys that save their on-state, and the pictures for on and off.
 * Each test builds the screen through create, start and resume, clicks its views, and checks
 * pictures, MediaPlayer shadow states and stored preferences. restart and pause or resume imitate
 * leaving and coming back, and looper idling moves the sleep timer's clock.
 */
package org.belmetra.livesound;

import static org.belmetra.livesound.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.util.DataSource;

/** Jobs 1 to 9 and 14, 15 of JOBS.md: what all four sound screens do, each screen through its own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SoundScreenTest {
	/**
	 * The five menu buttons every screen has; the font and hide-on-tap tests check them beside the
	 * eight sound buttons.
	 */
	static final int[] MENU = {R.id.BgrBtn, R.id.SetBtn, R.id.InfoBtn, R.id.AddonBtn, R.id.ExitBtn};

	/**
	 * Each row holds the twelve constructor arguments in order; {0} names each run after the
	 * screen's class.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each row gives, in order: screen class, saved mode, pack folder under LiveSound (null
		// for the main screen, whose data source is not checked), root layout, background
		// preference key, background pictures, sound buttons, clip field names, file names,
		// saved-state keys, on pictures and off pictures; index i of the last six lists is always
		// the same sound.
		return Arrays.asList(new Object[][] {
			{LiveSound.class, "Main", null, R.id.layout, R.string.skin,
				new int[] {R.drawable.waterfall, R.drawable.wave, R.drawable.winter, R.drawable.jungle,
					R.drawable.mountains, R.drawable.china, R.drawable.butterfly, R.drawable.desert},
				new int[] {R.id.birdbtn, R.id.nightbtn, R.id.oceanbtn, R.id.rainbtn, R.id.riverbtn, R.id.sparrowbtn, R.id.thunderbtn, R.id.windbtn},
				new String[] {"bird", "night", "ocean", "rain", "river", "sparrow", "thunder", "wind"}, null,
				new int[] {R.string.bird_a, R.string.night_a, R.string.ocean_a, R.string.rain_a, R.string.river_a, R.string.sparrow_a, R.string.thunder_a, R.string.wind_a},
				new int[] {R.drawable.bird2, R.drawable.night2, R.drawable.ocean2, R.drawable.rain2, R.drawable.river2, R.drawable.sparrow2, R.drawable.thunder2, R.drawable.wind2},
				new int[] {R.drawable.bird1, R.drawable.night1, R.drawable.ocean1, R.drawable.rain1, R.drawable.river1, R.drawable.sparrow1, R.drawable.thunder1, R.drawable.wind}},
			{ForestSound.class, "ForestAddon", "ForestPack", R.id.forest_layout, R.string.skin_forest,
				new int[] {R.drawable.sun, R.drawable.tree, R.drawable.wolf},
				new int[] {R.id.fire1btn, R.id.fire2btn, R.id.frogbtn, R.id.nightbtn, R.id.owlbtn, R.id.subnightbtn, R.id.windbtn, R.id.wolfbtn},
				new String[] {"fire1", "fire2", "frog", "night", "owl", "subnight", "wind", "wolf"},
				new String[] {"fire1", "fire2", "frog", "night", "owl", "subnight", "wind", "wolf"},
				new int[] {R.string.fire1_a, R.string.fire2_a, R.string.frog_a, R.string.noon_a, R.string.owl_a, R.string.subnight_a, R.string.wind1_a, R.string.wolf_a},
				new int[] {R.drawable.fire12, R.drawable.fire22, R.drawable.frog2, R.drawable.noon2, R.drawable.owl2, R.drawable.subnight2, R.drawable.wind22, R.drawable.wolf2},
				new int[] {R.drawable.fire11, R.drawable.fire21, R.drawable.frog1, R.drawable.noon1, R.drawable.owl1, R.drawable.subnight1, R.drawable.wind11, R.drawable.wolf1}},
			{BellSound.class, "BellAddon", "BellPack", R.id.bell_layout, R.string.skin_bell,
				new int[] {R.drawable.church, R.drawable.windbell, R.drawable.windbell2},
				new int[] {R.id.bell1btn, R.id.churchbtn, R.id.church2btn, R.id.church3btn, R.id.wedbtn, R.id.wind1btn, R.id.wind2btn, R.id.wind3btn},
				new String[] {"bell1", "church1", "church2", "church3", "wed", "wind1", "wind2", "wind3"},
				new String[] {"bell1", "church", "church2", "church3", "wed", "wind1", "wind2", "wind3"},
				new int[] {R.string.bell1_a, R.string.church1_a, R.string.church2_a, R.string.church3_a, R.string.wed_a, R.string.windb1_a, R.string.windb2_a, R.string.windb3_a},
				new int[] {R.drawable.bell2, R.drawable.church12, R.drawable.church22, R.drawable.church32, R.drawable.wed2, R.drawable.windb12, R.drawable.windb22, R.drawable.windb32},
				new int[] {R.drawable.bell1, R.drawable.church11, R.drawable.church21, R.drawable.church31, R.drawable.wed1, R.drawable.windb11, R.drawable.windb21, R.drawable.windb31}},
			{SeaPortSound.class, "SeaPortAddon", "SeaPortPack", R.id.seaport_layout, R.string.skin_seaport,
				new int[] {R.drawable.rockside, R.drawable.ship, R.drawable.stormwave},
				new int[] {R.id.ghostbtn, R.id.nearportbtn, R.id.nearseabtn, R.id.seabtn, R.id.seagull1btn, R.id.seagull2btn, R.id.woodship1btn, R.id.woodship2btn},
				new String[] {"ghost", "nearport", "nearsea", "sea", "seagull1", "seagull2", "woodship1", "woodship2"},
				new String[] {"ghost", "nearport", "nearsea", "sea", "seagull1", "seagull2", "woodship1", "woodship2"},
				new int[] {R.string.ghost_a, R.string.nearport_a, R.string.nearsea_a, R.string.sea_a, R.string.seagull1_a, R.string.seagull2_a, R.string.woodship1_a, R.string.woodship2_a},
				new int[] {R.drawable.ghost2, R.drawable.nearport2, R.drawable.nearsea2, R.drawable.sea2, R.drawable.seagull12, R.drawable.seagull22, R.drawable.woodship12, R.drawable.woodship22},
				new int[] {R.drawable.ghost1, R.drawable.nearport1, R.drawable.nearsea1, R.drawable.sea1, R.drawable.seagull11, R.drawable.seagull21, R.drawable.woodship11, R.drawable.woodship21}},
		});
	}

	final Class<? extends Activity> type;
	final String mode, pack;
	final int root, skin;
	final int[] backs, buttons, keys, on, off;
	/**
	 * clips are field names in the screen class, and files are the base names of .ogg files; the
	 * two differ where a field plays another name, as the bell field church1 plays church.ogg.
	 */
	final String[] clips, files;
	/**
	 * restart replaces this, so each test reads the current screen through activity().
	 */
	ActivityController<? extends Activity> screen;

	public SoundScreenTest(Class<? extends Activity> type, String mode, String pack, int root, int skin, int[] backs,
			int[] buttons, String[] clips, String[] files, int[] keys, int[] on, int[] off) {
		this.type = type; this.mode = mode; this.pack = pack; this.root = root; this.skin = skin; this.backs = backs;
		this.buttons = buttons; this.clips = clips; this.files = files; this.keys = keys; this.on = on; this.off = off;
	}

	@Before
	public void start() {
		knowMedia();
		// setup runs create, start, post-create, resume and visible, so the screen is ready for
		// clicks.
		screen = Robolectric.buildActivity(type).setup();
	}

	Activity activity() {
		return screen.get();
	}

	View view(int id) {
		return activity().findViewById(id);
	}

	Object clip(int i) throws Exception {
		// getDeclaredField looks only at the screen class itself, so a clip field declared in a
		// superclass is not found.
		Field clip = type.getDeclaredField(clips[i]);
		clip.setAccessible(true);
		return clip.get(activity());
	}

	void assertSound(int i, boolean isOn) throws Exception {
		// A sound that is on must show its on picture and have a started, looping player; a sound
		// that is off must show the off picture and have no playing loop.
		assertEquals(isOn ? on[i] : off[i], picture(view(buttons[i])));
		assertEquals(isOn, playing(clip(i)));
	}

	/** A new screen, as after the old one was closed and the app started again. */
	void restart() {
		// Pausing, stopping and destroying the old screen lets it save its sounds and settings
		// before the new one reads them.
		screen.pause().stop().destroy();
		screen = Robolectric.buildActivity(type).setup();
	}

	@Test
	public void eachButtonTogglesItsLoopingSoundAndPicture() throws Exception {
		for (int i = 0; i < 8; i++) {
			assertEquals(off[i], picture(view(buttons[i])));
			view(buttons[i]).performClick();
			assertSound(i, true);
			if (pack != null) {
				// Pack sounds play from LiveSound/pack/file.ogg on external storage; for bell
				// button 1 that is BellPack/church.ogg.
				String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LiveSound/" + pack + "/" + files[i] + ".ogg";
				assertEquals(DataSource.toDataSource(file), shadowOf(player(clip(i))).getDataSource());
			}
			view(buttons[i]).performClick();
			assertEquals(off[i], picture(view(buttons[i])));
			// A second click must leave the player PAUSED, not stopped or released.
			assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player(clip(i))).getState());
		}
	}

	@Test
	public void backgroundPickShowsAtOnceAndComesBack() {
		view(R.id.BgrBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The list has one row per background: eight on the main screen and three on each pack
		// screen.
		assertEquals(backs.length, dialog.getListView().getAdapter().getCount());
		int last = backs.length - 1;
		// On the main screen last is 7, so the stored string must be "7".
		shadowOf(dialog).clickOnItem(last);
		assertEquals(backs[last], picture(view(root)));

		restart();
		// The choice is stored as its index in string form, and the new screen must both show that
		// background and mark it checked.
		assertEquals(String.valueOf(last), prefs().getString(key(skin), null));
		assertEquals(backs[last], picture(view(root)));
		view(R.id.BgrBtn).performClick();
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void soundsOnAtDestroyComeBackAtNextStart() throws Exception {
		view(buttons[0]).performClick();
		view(buttons[5]).performClick();
		// Sounds 0 and 5 are on when the screen is destroyed, and the new screen must restore
		// exactly those.
		restart();
		assertSound(0, true);
		assertSound(5, true);
		assertSound(1, false);
		view(buttons[0]).performClick();
		screen.pause().resume(); // back from settings or info
		// Turning sound 0 off before a pause and resume must stick, so onResume must not bring
		// back the state saved at the previous destroy.
		assertSound(0, false);
		assertSound(5, true);
	}

	@Test
	public void clockButtonsAndDateUseTheirFontsAndFormat() {
		assertEquals("fonts/digital.ttf", font((TextView) view(R.id.digitalClock1)));
		for (int id : MENU) {
			assertEquals("fonts/eurostile.ttf", font((TextView) view(id)));
		}
		Calendar today = Calendar.getInstance();
		// MONTH counts from zero, hence the +1; the expected text pads day and month to two
		// digits, separates the parts with dots and ends in a space.
		String date = String.format("%02d.%02d.%d ", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
		assertEquals(date, ((TextView) view(R.id.DateDisplay)).getText().toString());
	}

	static String font(TextView view) {
		return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
	}

	@Test
	public void exitClosesTheScreenAndSavesItsSounds() throws Exception {
		view(buttons[2]).performClick();
		view(R.id.ExitBtn).performClick();
		assertTrue(activity().isFinishing());
		screen.pause().stop().destroy();
		// Only sound 2 was turned on, so its key must be saved as true and sound 3's key as false;
		// the default true in the second read makes a missing key fail.
		assertTrue(prefs().getBoolean(key(keys[2]), false));
		assertFalse(prefs().getBoolean(key(keys[3]), true));
		assertFalse(playing(clip(2)));
		// END means the player was released, not just paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(clip(2))).getState());
		assertEquals(mode, prefs().getString(key(R.string.CurrentAddon), null));
	}

	@Test
	public void settingsButtonOpensTheFourSettings() {
		view(R.id.SetBtn).performClick();
		Intent next = shadowOf(activity()).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, next).setup().get();
		for (int id : new int[] {R.string.pr_st, R.string.pr_stt, R.string.pr_ct, R.string.pr_hb}) {
			assertNotNull(settings.findPreference(key(id)));
		}
		ListPreference time = (ListPreference) settings.findPreference(key(R.string.pr_stt));
		// The entry values are the display texts themselves, so a value such as "15 minutes" is
		// what settings stores.
		assertArrayEquals(new String[] {"1 minute", "5 minutes", "15 minutes", "30 minutes", "45 minutes", "60 minutes", "90 minutes", "120 minutes"},
				time.getEntryValues());
	}

	void idleFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void sleepTimerStopsEverySoundWhenItsTimeIsUp() throws Exception {
		view(buttons[0]).performClick();
		view(buttons[7]).performClick();
		restart();
		settings(true, "15 minutes", false, false);
		screen.pause().resume();
		idleFor(Duration.ofMinutes(10));
		screen.pause().resume(); // the timer starts again; the first one must not fire
		// With 15 minutes, the first timer starts at minute 0 and the pause and resume at minute
		// 10 restart it; at minute 24 the first timer would long have fired, but the second is
		// only at 14, so sound 0 must still play.
		idleFor(Duration.ofMinutes(14));
		assertSound(0, true);
		screen.pause(); // the screen turned off until after the time is up
		// The fifteenth minute since the restart passes while the screen is paused, yet every
		// sound must be off when it resumes.
		idleFor(Duration.ofMinutes(1));
		screen.resume();
		for (int i = 0; i < 8; i++) {
			assertSound(i, false);
		}
		// Close is off, so the screen stays open.
		assertFalse(activity().isFinishing());
	}

	@Test
	public void sleepTimerWithCloseOnClosesTheScreen() {
		settings(true, "1 minute", true, false);
		screen.pause().resume();
		// One minute is 60 seconds: at 59 the screen is still open, and at 60 it must finish.
		idleFor(Duration.ofSeconds(59));
		assertFalse(activity().isFinishing());
		idleFor(Duration.ofSeconds(1));
		assertTrue(activity().isFinishing());
	}

	void assertButtonsShown(int visibility) {
		for (int id : MENU) {
			assertEquals(visibility, view(id).getVisibility());
		}
		for (int id : buttons) {
			assertEquals(visibility, view(id).getVisibility());
		}
	}

	@Test
	public void hideOnTapHidesEveryButtonAndTheNextTapShowsThem() {
		settings(false, null, false, true);
		screen.pause().resume();
		// With hide on, each tap on the root layout flips the menu and sound buttons between
		// invisible and visible.
		view(root).performClick();
		assertButtonsShown(View.INVISIBLE);
		view(root).performClick();
		assertButtonsShown(View.VISIBLE);
	}

	@Test
	public void withHideOnTapOffATapHidesNothing() {
		settings(false, null, false, false);
		screen.pause().resume();
		view(root).performClick();
		assertButtonsShown(View.VISIBLE);
	}

	@Test
	public void infoButtonOpensTheHelpText() {
		view(R.id.InfoBtn).performClick();
		Intent next = shadowOf(activity()).getNextStartedActivity();
		assertEquals(InfoActive.class.getName(), next.getComponent().getClassName());
		InfoActive info = Robolectric.buildActivity(InfoActive.class, next).setup().get();
		String help = ((TextView) info.findViewById(R.id.TextView_HelpText)).getText().toString();
		// The help text is passed as the failure message, so a failing check prints what the
		// screen did show.
		assertTrue(help, help.startsWith("LiveSound plays looping nature sounds."));
	}

	@Test
	public void addonButtonOpensTheMenuWithThisScreenCurrent() throws Exception {
		// Sound 1 is turned on first so the test can see that the hand-over stops it.
		view(buttons[1]).performClick();
		view(R.id.AddonBtn).performClick();
		assertEquals(AddonActive.class.getName(), shadowOf(activity()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity().isFinishing());
		assertFalse(playing(clip(1)));
		screen.pause().stop().destroy();
		// The mode is read after destroy, so this passes whether the screen saves it on the click
		// or when it is destroyed.
		assertEquals(mode, prefs().getString(key(R.string.CurrentAddon), null));
	}
}
