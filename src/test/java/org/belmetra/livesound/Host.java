/*
 * Helpers shared by the test classes. They set up Robolectric's media, preference, package and
 * looper shadows, and they read the app's private state, such as a clip's MediaPlayer by
 * reflection and a view's background by resource id. None of them keeps state of its own; all act
 * on the current test's application.
 */
package org.belmetra.livesound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests ask of Robolectric, the app's host: media, preferences, the store, the looper. */
final class Host {
	/** The host's MediaPlayer knows every sound, from res/raw or from a file. */
	static void knowMedia() {
		// Every data source, whatever its path, gets a duration of 3,600,000 ms and no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
	}

	static String key(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The MediaPlayer inside an AudioClip or AddonAudio. */
	static MediaPlayer player(Object clip) throws Exception {
		// Works by reflection on a field named mPlayer, so a clip class without that field makes
		// this throw NoSuchFieldException.
		Field player = clip.getClass().getDeclaredField("mPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(clip);
	}

	static boolean playing(Object clip) throws Exception {
		MediaPlayer player = player(clip);
		// Both checks matter: a player started without looping, or one that loops but is paused,
		// counts as not playing.
		return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && player.isLooping();
	}

	static int picture(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void idle() {
		// Runs every task already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the four settings on the settings screen, as a user would. */
	static void settings(boolean sleep, String time, boolean close, boolean hide) {
		// The values are changed through the screen's own preferences, so each one is saved the
		// way the screen saves it.
		PreferencesActivity screen = Robolectric.setupActivity(PreferencesActivity.class);
		((CheckBoxPreference) screen.findPreference(key(R.string.pr_st))).setChecked(sleep);
		((ListPreference) screen.findPreference(key(R.string.pr_stt))).setValue(time);
		((CheckBoxPreference) screen.findPreference(key(R.string.pr_ct))).setChecked(close);
		((CheckBoxPreference) screen.findPreference(key(R.string.pr_hb))).setChecked(hide);
	}

	/** Waits until the running download has ended and its wait dialog is gone. */
	static void awaitDownload() throws InterruptedException {
		Dialog wait = ShadowDialog.getLatestDialog();
		// At most 500 turns of 20 ms, about ten seconds, each idling the main looper so the
		// download's end can close the dialog; on time-out it returns quietly, and the caller's
		// assertions fail.
		for (int i = 0; i < 500 && wait.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** The test's own purchase: the store package installed with the app's signature. */
	static void buy(String pack) {
		install(pack, "0a1b2c");
	}

	/** The store package installed, signed with signature; the app's own signature is 0a1b2c. */
	static void install(String pack, String signature) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.signatures = new Signature[] {new Signature(signature)};
		shadowOf(pm).installPackage(info);
		// The app's own package gets the same signature on every call, so the signature comparison
		// for a bought pack holds whichever package was installed first.
		shadowOf(pm).getInternalMutablePackageInfo(AddonActive.MAIN_PACKAGE).signatures = new Signature[] {new Signature("0a1b2c")};
	}
}
