// Stand-in for the native tracker's frame: an NV21 buffer or a Bitmap, with its size.
package com.huawei.hms.mlkit.classify;

import android.graphics.Bitmap;

public class ImageData
{
	final byte[] data;
	final Bitmap bitmap;
	final int width;
	final int height;

	/** The stand-in finds objects in the frame as it is, so the orientation is not kept. */
	public ImageData(byte[] data, Bitmap bitmap, int width, int height, int orientation)
	{
		this.data= data;
		this.bitmap= bitmap;
		this.width= width;
		this.height= height;
	}
}
