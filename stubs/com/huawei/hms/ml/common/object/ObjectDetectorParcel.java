// Stand-in for the calling library's parcel of one detected object.
package com.huawei.hms.ml.common.object;

import android.graphics.Rect;

public class ObjectDetectorParcel
{
	public final Rect rect;
	public final Integer typeId;
	public final Float trackingId;
	public final int possibility;

	public ObjectDetectorParcel(Rect rect, Integer typeId, Float trackingId, int possibility)
	{
		this.rect= rect;
		this.typeId= typeId;
		this.trackingId= trackingId;
		this.possibility= possibility;
	}
}
