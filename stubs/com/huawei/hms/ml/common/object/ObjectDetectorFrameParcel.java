// Stand-in for the calling library's frame parcel: an NV21 buffer or a Bitmap, with its size and rotation index.
package com.huawei.hms.ml.common.object;

import android.graphics.Bitmap;

public class ObjectDetectorFrameParcel
{
	public byte[] bytes;
	public Bitmap bitmap;
	public int width;
	public int height;
	public int rotation;
}
