package com.huawei.hms.mlplugin.asr;

import android.os.Bundle;

/**
 * Draws the voice wave from the engine's energy reports. A class named in the WAVE_PAINTER_CLASS
 * extra must implement it and have a public no-argument constructor.
 */
public interface WavePainter
{
	void onEnergy(double value, byte[] frame, Bundle appData);
}
