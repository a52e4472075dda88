/*
 * Tests MLAsrCaptureActivity under Robolectric, driving it through AsrEngine's static feed
 * methods, which reach the engine of the activity started last. start() opens a fresh activity for
 * each case. The helpers read the details text, compare it with string arrays and check whether a
 * fed frame redraws the wave.
 */
package com.huawei.hms.mlplugin.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MLAsrCaptureActivityTest
{
	/** Two samples at half of full scale: energy 0.5. */
	private static final byte[] FRAME= {0, 0x40, 0, 0x40};
	/**
	 * Kept so a test can drive lifecycle steps such as pause and resume on the running activity.
	 */
	private ActivityController<MLAsrCaptureActivity> controller;
	private MLAsrCaptureActivity activity;

	/**
	 * Public, static and with a default constructor so the activity can create it by class name;
	 * energy is static because the test never gets the instance.
	 */
	public static class RecordingPainter
	implements WavePainter
	{
		static double energy;

		@Override
		public void onEnergy(double value, byte[] frame, Bundle appData)
		{
			energy= value;
		}
	}

	/**
	 * Starting again replaces controller and activity, and the new activity's engine becomes the
	 * one the feed methods reach.
	 */
	private ShadowActivity start(Intent extras)
	{
		controller= Robolectric.buildActivity(MLAsrCaptureActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), MLAsrCaptureActivity.class)).setup();
		activity= controller.get();
		return shadowOf(activity);
	}

	private static Intent feature(int feature)
	{
		return new Intent().putExtra("FEATURE", feature);
	}

	private String details()
	{
		return ((TextView) activity.findViewById(R.id.details)).getText().toString();
	}

	/**
	 * A state may show any string of its array, so the text only has to match one of them.
	 */
	private boolean showsOneOf(int arrayId)
	{
		return Arrays.asList(activity.getResources().getStringArray(arrayId)).contains(details());
	}

	private boolean waveRedrawnByFrame()
	{
		View wave= activity.findViewById(R.id.voiceWaveView);
		// Cleared first so that only a redraw caused by this frame counts.
		shadowOf(wave).clearWasInvalidated();
		AsrEngine.feedFrame(FRAME);
		return shadowOf(wave).wasInvalidated();
	}

	@Test
	public void captureShowsTheWaitingStateAndDrawsTheWave()
	{
		ShadowActivity shadow= start(feature(0));
		assertEquals(R.anim.mlkit_asr_popup_slide_show, shadow.getPendingTransitionEnterAnimationResourceId());
		assertTrue(showsOneOf(R.array.state_waiting));
		assertTrue(waveRedrawnByFrame());
	}

	@Test
	public void namedPainterGetsTheEnergyAndOneThatCantBeCreatedFallsBack()
	{
		start(new Intent().putExtra("WAVE_PAINTER_CLASS", RecordingPainter.class.getName()));
		AsrEngine.feedFrame(FRAME);
		// Both samples are 0x4000 = 16384, so the RMS energy is 16384 / 32768 = 0.5.
		assertEquals(0.5, RecordingPainter.energy, 1e-9);
		// A class that can't be loaded falls back to the default painter, which redraws the wave.
		start(new Intent().putExtra("WAVE_PAINTER_CLASS", "no.such.Painter"));
		assertTrue(waveRedrawnByFrame());
	}

	@Test
	public void finalResultClosesWithTheText()
	{
		ShadowActivity shadow= start(feature(0));
		AsrEngine.feedText(0, "turn on the light");
		assertTrue(activity.isFinishing());
		assertEquals(0, shadow.getResultCode());
		assertEquals("turn on the light", shadow.getResultIntent().getStringExtra("result"));
	}

	@Test
	public void partialTextsAreShownOnlyForFeature11()
	{
		start(feature(11));
		AsrEngine.feedText(5, "turn on");
		assertEquals("turn on", details());
		assertFalse(activity.isFinishing());
		start(feature(0));
		// With feature 0, partial texts leave the waiting text in place.
		AsrEngine.feedText(5, "turn on");
		assertTrue(showsOneOf(R.array.state_waiting));
	}

	@Test
	public void errorShowsItsTextThenClosesAfter1000Ms()
	{
		ShadowActivity shadow= start(feature(0));
		AsrEngine.feedText(5, "turn");
		// Engine code 7 is reported as 11202 with the no-network text, and the last text fed,
		// "turn", goes back as the result.
		AsrEngine.feedError(new AsrError(7, 3, "offline"));
		assertTrue(showsOneOf(R.array.state_nonetwork));
		// Closing waits 1000 ms: at 999 ms the activity is still open, and one more millisecond
		// finishes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.isFinishing());
		Intent result= shadow.getResultIntent();
		assertEquals(-1, shadow.getResultCode());
		assertEquals("turn", result.getStringExtra("result"));
		assertEquals(11202, result.getIntExtra("errorCode", 0));
		assertEquals("offline", result.getStringExtra("errorMessage"));
		assertEquals(3, result.getIntExtra("subErrorCode", 0));
	}

	@Test
	public void errorCodesAreMappedAndPickTheirText()
	{
		// Each row holds the engine code, the expected errorCode extra and the expected text
		// array; 44 and 40 are remapped, while 11204 and the unknown 99 pass through unchanged.
		int[][] cases= {{44, 11219, R.array.state_service_unavailable}, {40, 11203, R.array.state_service_unavailable}, {11204, 11204, R.array.state_nounderstand}, {99, 99, R.array.state_service_unavailable}};
		for (int[] errorCase: cases)
		{
			ShadowActivity shadow= start(feature(0));
			AsrEngine.feedError(new AsrError(errorCase[0], null, null));
			assertTrue(showsOneOf(errorCase[2]));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(errorCase[1], shadow.getResultIntent().getIntExtra("errorCode", 0));
			// A null message becomes "", and a null sub code leaves the extra out.
			assertEquals("", shadow.getResultIntent().getStringExtra("errorMessage"));
			assertFalse(shadow.getResultIntent().hasExtra("subErrorCode"));
		}
	}

	@Test
	public void statesShowTheirArrayAndOthersAreIgnored()
	{
		start(feature(0));
		int[][] states= {{1, R.array.state_listening}, {2, R.array.state_nosound}, {6, R.array.state_nounderstand}, {7, R.array.state_nonetwork}, {40, R.array.state_service_unavailable}, {9, R.array.state_waiting}};
		for (int[] state: states)
		{
			AsrEngine.feedState(state[0]);
			assertTrue(showsOneOf(state[1]));
		}
		// States 3 and 41 change nothing, so the waiting text from state 9 stays.
		AsrEngine.feedState(3);
		AsrEngine.feedState(41);
		assertTrue(showsOneOf(R.array.state_waiting));
	}

	@Test
	public void backAndPauseResumeHandBackWhatTheEngineHolds()
	{
		ShadowActivity shadow= start(feature(0));
		AsrEngine.feedText(5, "turn");
		// Back sets the text the engine holds as the result, with code 0.
		activity.onBackPressed();
		assertEquals(0, shadow.getResultCode());
		assertEquals("turn", shadow.getResultIntent().getStringExtra("result"));

		shadow= start(feature(0));
		AsrEngine.feedText(5, "turn on");
		// Pausing and resuming finishes the screen, handing back the engine's text with code 0.
		controller.pause().resume();
		assertTrue(activity.isFinishing());
		assertEquals(0, shadow.getResultCode());
		assertEquals("turn on", shadow.getResultIntent().getStringExtra("result"));
	}

	@Test
	public void onlyATouchPastTheSlopSetsTheResult()
	{
		ShadowActivity shadow= start(feature(0));
		AsrEngine.feedText(5, "turn");
		// Decor width plus the touch slop: a touch at exactly this x still counts as inside, and
		// one pixel further is outside.
		int edge= activity.getWindow().getDecorView().getWidth()+ ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge, 10, 0));
		assertNull(shadow.getResultIntent());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge+ 1, 10, 0));
		assertEquals("turn", shadow.getResultIntent().getStringExtra("result"));
		// An outside touch sets the result but does not finish the activity.
		assertFalse(activity.isFinishing());
	}
}
