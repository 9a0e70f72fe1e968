/*
 * Loads the raw help resource into the help TextView when the screen is created; an IOException is
 * only printed, which leaves the view with its layout's text.
 */
package org.belmetra.livesound;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Info screen: shows the help text from res/raw/apphelp.
 */
public class InfoActive extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		TextView HelpText = findViewById(R.id.TextView_HelpText);
		try {
			InputStream input = getResources().openRawResource(R.raw.apphelp);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			input.close();
			// Decoding once, after the whole read, keeps a multi-byte UTF-8 character that falls
			// across two 1024-byte chunks intact.
			HelpText.setText(output.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
