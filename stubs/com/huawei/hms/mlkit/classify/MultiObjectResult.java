// Stand-in for the native tracker's output: keys "type_possibility_trackingId", each with its box.
package com.huawei.hms.mlkit.classify;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class MultiObjectResult
{
	public final Map<String, Rect> hashMap= new HashMap<>();
}
