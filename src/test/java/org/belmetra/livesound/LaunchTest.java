/*
 * Checks the packaging. The manifest's launcher entry must resolve to LiveSound, which starts with
 * its layout's texts and default background, and every id field in the R classes must name a real
 * resource of the matching type.
 */
package org.belmetra.livesound;

import static org.belmetra.livesound.Host.knowMedia;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.Button;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: the app starts from its launcher entry, and the packaged resources carry R.java's ids. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherStartsTheMainScreen() {
		knowMedia();
		// The package manager builds this intent from the manifest's launcher activity, so a wrong
		// manifest gives null or another class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(AddonActive.MAIN_PACKAGE);
		assertEquals(LiveSound.class.getName(), launch.getComponent().getClassName());
		LiveSound main = Robolectric.buildActivity(LiveSound.class, launch).setup().get();
		assertFalse(main.isFinishing());
		assertEquals("Bird", ((Button) main.findViewById(R.id.birdbtn)).getText().toString());
		assertEquals("Exit", ((Button) main.findViewById(R.id.ExitBtn)).getText().toString());
		assertEquals(R.drawable.waterfall, Host.picture(main.findViewById(R.id.layout)));
	}

	@Test
	public void everyIdInRJavaNamesItsResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// The fields are static, so the instance argument is null.
				int id = field.getInt(null);
				// For example, R.drawable.waterfall must resolve to type drawable and entry
				// waterfall.
				assertEquals(type.getSimpleName() + "/" + field.getName(), resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
				count++;
			}
		}
		// The total over all R classes; adding or removing a resource id changes it.
		assertEquals(259, count);
	}
}
