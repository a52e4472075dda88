// Stand-in for the calling library's detector options parcel.
package com.huawei.hms.ml.common.object;

import android.os.Bundle;

public class ObjectDetectorOptionsParcel
{
	public int detectorMode;
	public boolean isMultipleObjects;
	public boolean isClassification;
	public Bundle bundle;
}
