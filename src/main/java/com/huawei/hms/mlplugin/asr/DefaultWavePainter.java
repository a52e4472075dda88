/*
 * Default wave painter: passes each reported energy on to the given VoiceWaveView and ignores the
 * PCM frame and the app data bundle.
 */
package com.huawei.hms.mlplugin.asr;

import android.os.Bundle;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

/**
 * Hands each energy to the screen's voice wave view.
 */
public class DefaultWavePainter
implements WavePainter
{
	private final VoiceWaveView voiceWaveView;

	public DefaultWavePainter(VoiceWaveView voiceWaveView)
	{
		this.voiceWaveView= voiceWaveView;
	}

	@Override
	public void onEnergy(double value, byte[] frame, Bundle appData)
	{
		voiceWaveView.onEnergy(value);
	}
}
