/*
 * Runs one speech-recognition session in a popup activity. onCreate builds the wave painter and
 * the AsrEngine, whose callback shows state and result text and ends the activity with the
 * recognized text as its result. A final result, an error, a back press and a return after pausing
 * each set a result and finish. finish releases the engine and the wave view once. Pausing
 * destroys the engine, so onResume after a pause finishes with whatever result the engine holds.
 */
package com.huawei.hms.mlplugin.asr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.hms.mlplugin.asr.view.EllipsizeTextView;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig;
import com.huawei.hms.mlsdk.asr.engine.AsrError;
import com.huawei.hms.mlsdk.asr.engine.AsrResult;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MLAsrCaptureActivity
extends BaseActivity
{
	private EllipsizeTextView detailsView;
	private AsrEngine asrEngine= null;
	/**
	 * Guards finish so that resources are released and the exit animation applied only on the
	 * first call.
	 */
	private boolean finished= false;
	/**
	 * Set in onPause; onResume checks it to end the activity instead of resuming the wave view.
	 */
	private boolean paused= false;

	/**
	 * Ensures that only the first outside touch writes a result.
	 */
	private boolean outOfBoundsHandled= false;
	private WavePainter wavePainter;
	private void releaseResources()
	{
		if (asrEngine!= null)
		{
			asrEngine.destroy();
		}
		if (voiceWaveView!= null)
		{
			voiceWaveView.release();
		}
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		detailsView= findViewById(R.id.details);
		voiceWaveView.init();
	}

	@Override
	public void finish()
	{
		Log.i("AsrProcessor", "plugin ui finish() ");
		if (finished)
		{
			return;
		}
		finished= true;
		releaseResources();

		super.finish();
		// Called after super.finish so the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
	}

	@Override
	public void onBackPressed()
	{
		PluginLog.debug("AsrProcessor", "onBackPressed");
		Intent intent= new Intent();
		// The current engine text is set as the result before super.onBackPressed finishes the
		// activity.
		intent.putExtra("result", asrEngine.getAsrResult());
		setResult(0, intent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PluginLog.debug("AsrProcessor", " onCreate()  -- mIsAlreadyPause:--- " + paused);

		Bundle extras= null;
		try
		{
			extras= getIntent().getExtras();
		}
		catch (RuntimeException e)
		{
			PluginLog.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
		}
		// A painter class named in the extras is created through its no-argument constructor. If
		// the extra is absent, instantiation fails or the cast fails, a DefaultWavePainter bound
		// to voiceWaveView is used.
		if ((extras== null)||(!extras.containsKey("WAVE_PAINTER_CLASS")))
		{
			wavePainter= new DefaultWavePainter(voiceWaveView);
		}
		else
		{
			try
			{
				wavePainter= (WavePainter)Class.forName(extras.getString("WAVE_PAINTER_CLASS")).newInstance();
				if (wavePainter== null)
				{
					wavePainter= new DefaultWavePainter(voiceWaveView);
				}
			}
			catch (RuntimeException e)
			{
				PluginLog.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
				wavePainter= new DefaultWavePainter(voiceWaveView);
			}
			catch (Exception e)
			{
				PluginLog.error("MLAsrCaptureActivity", "Exception e = " + e.getMessage());
				wavePainter= new DefaultWavePainter(voiceWaveView);
			}
			finally
			{
				// fall back to the default painter if the custom one could not be created
				if (wavePainter== null)
				{
					wavePainter= new DefaultWavePainter(voiceWaveView);
				}
			}
		}

		AsrEngineConfig config= new AsrEngineConfig().load(extras);
		overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
		asrEngine= new AsrEngine(config, new AsrEngine.Callback()
		{
			@Override
			public void onEnergy(double value, byte[] frame, Bundle appData)
			{
				wavePainter.onEnergy(value, frame, appData);
			}

			@Override
			public void onState(int state)
			{
				if (isReportableState(state))
				{
					String text= getStateText(state);
					updateDetails(text);
				}
			}

			@Override
			public void onResult(AsrResult asrResult)
			{
				// Return code 5 is not final: its text is shown only when config.getFeature() is
				// 11, and the session continues. Any other code returns the text (an empty string
				// for null) with result code 0 and finishes.
				if (asrResult.getRetCode()== 5)
				{
					if (config.getFeature()== 11)
					{
						updateDetails(asrResult.getText());
					}
				}
				else
				{
					updateDetails(asrResult.getText());
					Intent intent= new Intent();
					PluginLog.debug("AsrProcessor", "onResult in capture activity====>" + asrResult.getText());
					intent.putExtra("result", asrResult.getText()== null?"":asrResult.getText());
					setResult(0, intent);
					finish();
				}
			}

			@Override
			public void onError(AsrError error, final String text)
			{
				final int errorCode= mapErrorCode(error.getErrorCode());
				PluginLog.error("AsrProcessor", "onError code : " + errorCode + ", message : " + error.getSubErrorCode() + ", " + error.getMessage());

				// Example: engine code 7 maps to 11202 and shows the state-7 text; 11204 shows the
				// state-6 text. Anything else, such as 40 mapped to 11203, shows the state-40
				// text, which getStateText takes from its default array.
				String errorText= errorCode== 11202?getStateText(7):errorCode== 11204?getStateText(6):getStateText(40);
				updateDetails(errorText);

				// The error text stays on screen for 1000 ms; then the result with code -1 and the
				// error extras is set and the activity finishes.
				getWindow()
				.getDecorView()
				.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Intent intent= new Intent();
						intent.putExtra("result", text== null?"":text);
						PluginLog.info("AsrProcessor", "onError in capture activity====>" + text);
						intent.putExtra("errorCode", errorCode);
						intent.putExtra("errorMessage", error.getMessage()!= null?error.getMessage():"");

						Integer subErrCode= error.getSubErrorCode();
						if (subErrCode!= null)
						{
							intent.putExtra("subErrorCode", subErrCode);
						}
						setResult(-1, intent);
						finish();
					}
				}, 1000L);
			}
		});
		asrEngine.create();
	}

	@Override
	protected void onDestroy()
	{
		Log.i("AsrProcessor", "plugin ui onDestroy");
		super.onDestroy();
		releaseResources();
	}

	@Override
	protected void onPause()
	{
		paused= true;
		PluginLog.info("AsrProcessor", "plugin ui onPause()");
		if (asrEngine!= null)
		{
			// Destroying the engine here ends recognition; onResume then finishes rather than
			// restarting it.
			asrEngine.destroy();
		}
		super.onPause();
		voiceWaveView.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PluginLog.debug("AsrProcessor", " onResume()  -- mIsAlreadyPause:--- " + paused);
		if (paused)
		{
			Intent intent= new Intent();
			intent.putExtra("result", asrEngine.getAsrResult());
			setResult(0, intent);
			finish();
		}
		else
		{
			Log.i("AsrProcessor", "plugin ui resume");
			voiceWaveView.resume();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.i("AsrProcessor", "plugin ui start");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.mlkit_asr_layout_capture_activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		PluginLog.debug("AsrProcessor", "event type is" + event.getAction());
		int x= (int)event.getX();
		int y= (int)event.getY();
		int slop= ViewConfiguration.get(this).getScaledWindowTouchSlop();
		View decor= getWindow().getDecorView();
		// A touch is out of bounds when it lies beyond the decor view's edges by more than the
		// window touch slop. With slop 16 and width 1080, x = 1100 is out (1100 > 1096) but x =
		// 1090 is not.
		boolean isOutOfBounds= (x< -slop)||(y< -slop)||(x> decor.getWidth()+ slop)||(y> decor.getHeight()+ slop);
		// The result is only recorded here; the activity is not finished, and the event still goes
		// to super.
		if ((isOutOfBounds)&&(!outOfBoundsHandled))
		{
			outOfBoundsHandled= true;
			PluginLog.info("MLAsrCaptureActivity", "===================================================================isOutOfBounds");
			PluginLog.debug("AsrProcessor", "onTouchOutside,result===" + asrEngine.getAsrResult());
			Intent intentNew= new Intent();
			intentNew.putExtra("result", asrEngine.getAsrResult());
			setResult(0, intentNew);
		}
		PluginLog.info("MLAsrCaptureActivity", "==================================================================isInsideBounds");
		return super.onTouchEvent(event);
	}

	private boolean isReportableState(int state)
	{
		// States 7, 40, 6, 2, 9 and 1 are shown; 40 has no case in getStateText and uses its
		// default array.
		return (state==7)|| (state==40) || (state==6)||(state==2)||(state==9)||(state==1);
	}

	private void updateDetails(String text)
	{
		if (detailsView!= null)
		{
			detailsView.setEllipsizeText(text);
		}
	}

	private String getStateText(int state)
	{
		String[] textArrays;
		switch (state)
		{
		case 9:
			textArrays= getResources().getStringArray(R.array.state_waiting);
			break;
		case 1:
			textArrays= getResources().getStringArray(R.array.state_listening);
			break;
		case 2:
			textArrays= getResources().getStringArray(R.array.state_nosound);
			break;
		case 6:
			textArrays= getResources().getStringArray(R.array.state_nounderstand);
			break;
		case 7:
			textArrays= getResources().getStringArray(R.array.state_nonetwork);
			break;
		default:
			textArrays= getResources().getStringArray(R.array.state_service_unavailable);
		}
		// Null is returned for a missing or empty array, and updateDetails passes that null on to
		// the text view.
		if ((textArrays== null)|| (textArrays.length== 0))
		{
			return null;
		}
		// pick one of the available texts at random
		int index= 0;
		try
		{
			// getInstanceStrong is used from API 26 and SHA1PRNG on older devices. If the
			// algorithm is unavailable the index stays 0, so the first text is shown.
			SecureRandom random= Build.VERSION.SDK_INT>= Build.VERSION_CODES.O?SecureRandom.getInstanceStrong():SecureRandom.getInstance("SHA1PRNG");
			index= random.nextInt(textArrays.length);
		}
		catch (NoSuchAlgorithmException e)
		{
			Log.i("AsrProcessor", "e : " + e.getMessage());
		}
		return textArrays[index];
	}

	/**
	 * Maps engine codes 7, 44 and 40 to 11202, 11219 and 11203; all other codes pass through
	 * unchanged.
	 */
	private int mapErrorCode(int errorCode)
	{
		switch (errorCode)
		{
			case 7:
				errorCode= 11202;
				break;
			case 44:
				errorCode= 11219;
				break;
			case 40:
				errorCode= 11203;
		}
		return errorCode;
	}
}
