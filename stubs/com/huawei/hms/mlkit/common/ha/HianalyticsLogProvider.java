// Stand-in for the analytics service: times and logs what it is given, and sends nothing.
package com.huawei.hms.mlkit.common.ha;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HianalyticsLogProvider
{
	private static final String TAG= "Analytics";
	private static final HianalyticsLogProvider INSTANCE= new HianalyticsLogProvider();
	private final Map<String, Long> timers= new ConcurrentHashMap<>();

	public static HianalyticsLogProvider getInstance()
	{
		return INSTANCE;
	}

	public void initTimer(String moduleName)
	{
		timers.put(moduleName, SystemClock.elapsedRealtime());
	}

	public HianalyticsLog logBegin(Context context, Bundle bundle)
	{
		return new HianalyticsLog(SystemClock.elapsedRealtime());
	}

	public void logEnd(HianalyticsLog log)
	{
		Log.i(TAG, log.moduleName+ " "+ log.apkVersion+ " "+ log.apiName+ ": "+ (SystemClock.elapsedRealtime()- log.begin)+ " ms");
	}

	public void reportAndCancelTimer(String moduleName)
	{
		Long begin= timers.remove(moduleName);
		if (begin!= null)
		{
			Log.i(TAG, moduleName+ " in use for "+ (SystemClock.elapsedRealtime()- begin)+ " ms");
		}
	}
}
