// Stand-in for the shared utility library's stream helpers.
package com.huawei.hms.ml.common.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils
{
	public static void closeStreams(Closeable... streams)
	{
		for (Closeable stream: streams)
		{
			try
			{
				stream.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}
}
