/*
 * Reads a packaged asset into a direct ByteBuffer through a lazily created singleton;
 * ObjectDetector.init uses it to fetch the model file before handing it to native code.
 */
package com.huawei.hms.mlkit.object;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.common.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ModelLoader
{
	public static final String logTag= "b";
	public ModelLoader(ObjectPlaceholder objectPlaceholder)
	{
	}

	private static class InstanceHolder
	{
		public static ModelLoader INSTANCE= new ModelLoader(null);
	}
	public static ModelLoader getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Returns null when the asset cannot be opened, the single read returns no bytes, or an
	 * IOException occurs; a stream that was opened is closed in every case.
	 */
	public ByteBuffer loadAsset(Context context, String name)
	{

		InputStream inStream= null;
		try
		{
			inStream= context.getAssets().open(name);

			byte[] data= new byte[inStream.available()];
			int len= inStream.read(data);
			if (len<=0)
			{
				return null;
			}

			return ByteBuffer.allocateDirect(data.length).put(data);
		}
		catch (IOException exception)
		{
			SmartLog.e(logTag, "load error with IOException.");
		}
		finally
		{
			if (inStream!= null)
			{
				StreamUtils.closeStreams(inStream);
			}
		}
		return null;
	}
}
