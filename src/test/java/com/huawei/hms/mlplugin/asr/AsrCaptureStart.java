/*
 * Plays the app that opens MLAsrCaptureActivity with feature 11. It feeds one tone frame, then the
 * words of the words property as growing partial texts, then the whole text as the final result.
 * After each step it prints the details text, and at the end the result the screen sets.
 */
package com.huawei.hms.mlplugin.asr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.hms.mlsdk.asr.engine.AsrEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the calling app, run alone: mvn -B test -Dtest=AsrCaptureStart -Dwords="turn on the light"
 */
@RunWith(RobolectricTestRunner.class)
public class AsrCaptureStart
{
	@Test
	public void run()
	{
		Intent intent= new Intent(RuntimeEnvironment.getApplication(), MLAsrCaptureActivity.class).putExtra("FEATURE", 11);
		MLAsrCaptureActivity activity= Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).setup().get();
		TextView details= activity.findViewById(R.id.details);
		System.out.println("state text: "+ details.getText());

		// 20 ms of a 440 Hz tone at 16 kHz
		byte[] frame= new byte[640];
		for (int i= 0; i< 320; i++)
		{
			// Amplitude 8000 out of 32768, so the energy fed is about 8000 / √2 / 32768 ≈ 0.17.
			short sample= (short) (8000* Math.sin(2* Math.PI* 440* i/ 16000));
			// Low byte first, as feedFrame reads 16-bit little-endian samples.
			frame[2* i]= (byte) sample;
			frame[2* i+ 1]= (byte) (sample>> 8);
		}
		AsrEngine.feedFrame(frame);

		String text= "";
		for (String word: System.getProperty("words", "hello world").trim().split("\\s+"))
		{
			text= text.isEmpty()?word:text+ " "+ word;
			// Return code 5 marks a partial text; "hello world" is fed as "hello", then as "hello
			// world".
			AsrEngine.feedText(5, text);
			System.out.println("partial text shown: "+ details.getText());
		}
		AsrEngine.feedText(0, text);
		System.out.println("result code "+ shadowOf(activity).getResultCode()+ ", result: "+ shadowOf(activity).getResultIntent().getStringExtra("result"));
	}
}
