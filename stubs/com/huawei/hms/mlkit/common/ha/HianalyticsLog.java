// Stand-in for one analytics event: what was called and when it began.
package com.huawei.hms.mlkit.common.ha;

public final class HianalyticsLog
{
	final long begin;
	String apiName;
	String moduleName;
	String apkVersion;

	HianalyticsLog(long begin)
	{
		this.begin= begin;
	}

	public HianalyticsLog setApiName(String apiName)
	{
		this.apiName= apiName;
		return this;
	}

	public HianalyticsLog setModuleName(String moduleName)
	{
		this.moduleName= moduleName;
		return this;
	}

	public HianalyticsLog setApkVersion(String apkVersion)
	{
		this.apkVersion= apkVersion;
		return this;
	}
}
