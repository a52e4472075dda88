// Stand-in for the speech engine's error report.
package com.huawei.hms.mlsdk.asr.engine;

public class AsrError
{
	private final int errorCode;
	private final Integer subErrorCode;
	private final String message;

	public AsrError(int errorCode, Integer subErrorCode, String message)
	{
		this.errorCode= errorCode;
		this.subErrorCode= subErrorCode;
		this.message= message;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public Integer getSubErrorCode()
	{
		return subErrorCode;
	}

	public String getMessage()
	{
		return message;
	}
}
