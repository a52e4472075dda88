// Stand-in for the speech engine's settings, read from the capture screen's extras.
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

public class AsrEngineConfig
{
	private int feature;

	public AsrEngineConfig load(Bundle extras)
	{
		if (extras!= null)
		{
			feature= extras.getInt("FEATURE");
		}
		return this;
	}

	public int getFeature()
	{
		return feature;
	}
}
