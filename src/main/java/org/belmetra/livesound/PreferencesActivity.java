/*
 * Builds its screen only from the preferences XML resource; PreferenceActivity itself saves each
 * changed value, so no code here writes them.
 */
package org.belmetra.livesound;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its four settings are kept in the default SharedPreferences under the keys
 * that the sound screens read in onResume.
 */
public class PreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
