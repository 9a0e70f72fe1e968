/*
 * Drives the addon menu in Robolectric. Each test stores the current mode in the default
 * preferences, builds AddonActive, clicks a pack button or Back, and checks the started activity,
 * the saved mode and whether the menu finishes. A paid pack counts as bought when Host.install has
 * put its store package, signed like the app, into the package manager. Downloads go to a local
 * HTTP server that is started before every test and stopped after it, and awaitDownload lets the
 * background work end before the assertions run.
 */
package org.belmetra.livesound;

import static org.belmetra.livesound.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AddonHost;

/** Jobs 10 to 13 of JOBS.md: the addon menu, the packs' install and purchase flows, and the start-up hand-over. */
@RunWith(RobolectricTestRunner.class)
public class AddonMenuTest {
	/**
	 * The server of the running test; serve replaces it and stop ends it, so only one port is open
	 * at a time.
	 */
	HttpServer host;

	@Before
	public void start() throws Exception {
		// Screens built here, such as LiveSound in the start-up test, need every sound known to
		// the shadow MediaPlayer.
		knowMedia();
		serve(new File("stubs"));
	}

	/** The addon host stand-in, serving folder; the app's URL reaches it through the JVM's proxy settings. */
	void serve(File folder) throws Exception {
		if (host != null) {
			host.stop(0);
		}
		host = AddonHost.start(folder);
		// This is set on every call because each new server gets a new free port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
	}

	@After
	public void stop() {
		host.stop(0);
	}

	/**
	 * commit writes synchronously, so the mode is stored before setupActivity creates, starts and
	 * resumes the menu that reads it.
	 */
	static AddonActive menu(String mode) {
		prefs().edit().putString(key(R.string.CurrentAddon), mode).commit();
		return Robolectric.setupActivity(AddonActive.class);
	}

	/**
	 * Compares the background drawable resource ids of the four pack buttons, in the order main,
	 * forest, bells, sea port.
	 */
	static void assertPictures(AddonActive menu, int main, int forest, int bells, int seaport) {
		assertEquals(main, picture(menu.findViewById(R.id.MainBtn)));
		assertEquals(forest, picture(menu.findViewById(R.id.ForestBtn)));
		assertEquals(bells, picture(menu.findViewById(R.id.BellBtn)));
		assertEquals(seaport, picture(menu.findViewById(R.id.SeaPortBtn)));
	}

	/**
	 * getNextStartedActivity also removes the intent from the shadow's queue, so a second call
	 * sees the next intent or null.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The menu handed over to screen, with mode as the current addon. */
	static void assertOpened(AddonActive menu, Class<?> screen, String mode) {
		assertEquals(screen.getName(), next(menu));
		assertEquals(mode, prefs().getString(key(R.string.CurrentAddon), null));
		assertTrue(menu.isFinishing());
	}

	static File pack(String name) {
		// Every pack folder, and the tmp and empty folders the tests use, lies under LiveSound on
		// the emulated external storage.
		return new File(Environment.getExternalStorageDirectory(), "LiveSound/" + name);
	}

	@Test
	public void menuShowsTheActivePackAndWhatIsBoughtOrToBuy() {
		// The free forest pack shows as installed without any purchase, while the paid packs show
		// the buy picture until buy installs their store package; the current mode only moves the
		// active picture.
		assertPictures(menu("Main"), R.drawable.but_main_on, R.drawable.fs_but_installed, R.drawable.bell_btn_buy, R.drawable.sp_but_buy);
		assertPictures(menu("ForestAddon"), R.drawable.but_main_off, R.drawable.fs_but_active, R.drawable.bell_btn_buy, R.drawable.sp_but_buy);
		buy(AddonActive.BELL_PACKAGE);
		assertPictures(menu("BellAddon"), R.drawable.but_main_off, R.drawable.fs_but_installed, R.drawable.bell_btn_active, R.drawable.sp_but_buy);
		assertPictures(menu("ForestAddon"), R.drawable.but_main_off, R.drawable.fs_but_active, R.drawable.bell_btn_installed, R.drawable.sp_but_buy);
		buy(AddonActive.SEAPORT_PACKAGE);
		assertPictures(menu("SeaPortAddon"), R.drawable.but_main_off, R.drawable.fs_but_installed, R.drawable.bell_btn_installed, R.drawable.sp_but_active);
		assertPictures(menu("Main"), R.drawable.but_main_on, R.drawable.fs_but_installed, R.drawable.bell_btn_installed, R.drawable.sp_but_installed);
	}

	@Test
	public void mainButtonReturnsToTheMainScreenInMainMode() {
		AddonActive menu = menu("ForestAddon");
		menu.findViewById(R.id.MainBtn).performClick();
		assertOpened(menu, LiveSound.class, "Main");
	}

	@Test
	public void backReturnsToTheCurrentScreen() {
		String[] modes = {"Main", "ForestAddon", "BellAddon", "SeaPortAddon"};
		Class<?>[] screens = {LiveSound.class, ForestSound.class, BellSound.class, SeaPortSound.class};
		for (int i = 0; i < modes.length; i++) {
			AddonActive menu = menu(modes[i]);
			// Back is sent straight to onKeyDown rather than through a view's key dispatch.
			menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(screens[i].getName(), next(menu));
			assertNull(shadowOf(menu).getNextStartedActivity());
			assertTrue(menu.isFinishing());
		}
	}

	/** Clicks the pack's button and answers the install question. */
	static void askToInstall(AddonActive menu, int button, String question, int answer) {
		menu.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(answer).performClick();
		// Runs whatever the click posted to the main looper before the caller checks anything.
		idle();
	}

	@Test
	public void forestYesDownloadsUnzipsAndOpensTheForestScreen() throws Exception {
		AddonActive menu = menu("Main");
		askToInstall(menu, R.id.ForestBtn, "Are you sure to install Forest Pack?", DialogInterface.BUTTON_POSITIVE);
		// The download runs off the main thread, so the test waits for its wait dialog to close
		// before it checks the result.
		awaitDownload();
		assertOpened(menu, ForestSound.class, "ForestAddon");
		// A non-empty wolf.ogg shows that the zip was unpacked into ForestPack, and the absent zip
		// in tmp shows that the zip was removed afterwards.
		assertTrue(new File(pack("ForestPack"), "wolf.ogg").length() > 0);
		assertFalse(new File(pack("tmp"), "forest1.zip").exists());
	}

	@Test
	public void forestNoDoesNothing() {
		AddonActive menu = menu("Main");
		askToInstall(menu, R.id.ForestBtn, "Are you sure to install Forest Pack?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(pack("ForestPack").exists());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void forestDownloadThatFailsLeavesTheMenuOpenAndThePackNotInstalled() throws Exception {
		// No folder of that name exists, so the server finds no file and answers 404 to every
		// request.
		serve(pack("empty"));
		AddonActive menu = menu("Main");
		askToInstall(menu, R.id.ForestBtn, "Are you sure to install Forest Pack?", DialogInterface.BUTTON_POSITIVE);
		awaitDownload();
		assertNull(shadowOf(menu).getNextStartedActivity());
		// The default true makes this pass only when the key is stored as false, not when it is
		// missing.
		assertFalse(prefs().getBoolean(key(R.string.forest_installed), true));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void forestWithItsFilesPresentOpensAtOnce() throws Exception {
		// Empty files are enough: the menu only looks at whether the eight names exist, and it
		// opens without the install question.
		pack("ForestPack").mkdirs();
		for (String name : new String[] {"fire1", "fire2", "frog", "night", "owl", "subnight", "wind", "wolf"}) {
			new File(pack("ForestPack"), name + ".ogg").createNewFile();
		}
		AddonActive menu = menu("Main");
		menu.findViewById(R.id.ForestBtn).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertOpened(menu, ForestSound.class, "ForestAddon");
	}

	@Test
	public void paidPackNotBoughtOrSignedByOthersOpensItsStorePage() {
		// The bell package is present but has another signature, and the sea port package is
		// absent; both must be treated as not bought.
		install(AddonActive.BELL_PACKAGE, "0d0e0f");
		AddonActive menu = menu("Main");
		int[] buttons = {R.id.BellBtn, R.id.SeaPortBtn};
		String[] packs = {AddonActive.BELL_PACKAGE, AddonActive.SEAPORT_PACKAGE};
		for (int i = 0; i < 2; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent store = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(Uri.parse("market://details?id=" + packs[i]), store.getData());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void paidPackBoughtInstallsAndOpensItsScreen() throws Exception {
		buy(AddonActive.BELL_PACKAGE);
		buy(AddonActive.SEAPORT_PACKAGE);
		AddonActive menu = menu("Main");
		askToInstall(menu, R.id.BellBtn, "Are you sure to install Bells Pack?", DialogInterface.BUTTON_POSITIVE);
		awaitDownload();
		assertOpened(menu, BellSound.class, "BellAddon");
		assertTrue(new File(pack("BellPack"), "church.ogg").length() > 0);

		// A fresh menu is needed because the first one finished on its hand-over; the sea port
		// install then starts from BellAddon mode.
		menu = menu("BellAddon");
		askToInstall(menu, R.id.SeaPortBtn, "Are you sure to install Sea Port Pack?", DialogInterface.BUTTON_POSITIVE);
		awaitDownload();
		assertOpened(menu, SeaPortSound.class, "SeaPortAddon");
		assertTrue(new File(pack("SeaPortPack"), "woodship2.ogg").length() > 0);
	}

	@Test
	public void startingWithAPackCurrentOpensThatPacksScreen() {
		String[] modes = {"ForestAddon", "BellAddon", "SeaPortAddon"};
		Class<?>[] screens = {ForestSound.class, BellSound.class, SeaPortSound.class};
		for (int i = 0; i < modes.length; i++) {
			prefs().edit().putString(key(R.string.CurrentAddon), modes[i]).commit();
			// setupActivity runs onCreate through onResume, so the main screen must redirect
			// during start-up, before any user action.
			LiveSound main = Robolectric.setupActivity(LiveSound.class);
			assertEquals(screens[i].getName(), next(main));
			assertNull(shadowOf(main).getNextStartedActivity());
			assertTrue(main.isFinishing());
		}
	}
}
