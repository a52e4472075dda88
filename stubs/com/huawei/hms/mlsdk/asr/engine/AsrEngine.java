// Stand-in for the speech engine, whose microphone and cloud recogniser can't be had here: the
// static feed methods hand in what they would, and reach the engine created last until it is
// destroyed.
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

public class AsrEngine
{
	public interface Callback
	{
		void onEnergy(double value, byte[] frame, Bundle appData);

		void onState(int state);

		void onResult(AsrResult asrResult);

		void onError(AsrError error, String text);
	}

	private static AsrEngine current;
	private final Callback callback;
	private String asrResult;
	private boolean destroyed= false;

	public AsrEngine(AsrEngineConfig config, Callback callback)
	{
		this.callback= callback;
	}

	public void create()
	{
		current= this;
		callback.onState(9);
	}

	public void destroy()
	{
		destroyed= true;
	}

	public String getAsrResult()
	{
		return asrResult;
	}

	private static AsrEngine live()
	{
		return (current== null)||current.destroyed?null:current;
	}

	/** A frame of 16-bit little-endian PCM; its energy is the samples' RMS, 0 to 1. */
	public static void feedFrame(byte[] pcm16)
	{
		AsrEngine engine= live();
		if (engine!= null)
		{
			double sum= 0;
			int samples= pcm16.length/ 2;
			for (int i= 0; i< samples; i++)
			{
				short sample= (short) ((pcm16[2* i]& 0xff)| (pcm16[2* i+ 1]<< 8));
				sum+= sample* (double) sample;
			}
			engine.callback.onEnergy(samples== 0?0:Math.sqrt(sum/ samples)/ 32768, pcm16, null);
		}
	}

	public static void feedState(int state)
	{
		AsrEngine engine= live();
		if (engine!= null)
		{
			engine.callback.onState(state);
		}
	}

	public static void feedText(int retCode, String text)
	{
		AsrEngine engine= live();
		if (engine!= null)
		{
			engine.asrResult= text;
			engine.callback.onResult(new AsrResult(retCode, text));
		}
	}

	public static void feedError(AsrError error)
	{
		AsrEngine engine= live();
		if (engine!= null)
		{
			engine.callback.onError(error, engine.asrResult);
		}
	}
}
