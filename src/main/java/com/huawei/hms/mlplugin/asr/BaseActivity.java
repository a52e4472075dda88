package com.huawei.hms.mlplugin.asr;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

/**
 * Sets the content view from getLayoutId and finds the views that every capture screen shares.
 */
public abstract class BaseActivity
extends Activity
{
	protected VoiceWaveView voiceWaveView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
	}

	protected void initViews()
	{
		voiceWaveView= findViewById(R.id.voiceWaveView);
	}

	public abstract int getLayoutId();
}
