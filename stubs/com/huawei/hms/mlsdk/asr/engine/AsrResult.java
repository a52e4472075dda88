// Stand-in for the speech engine's recognised text: return code 5 for a partial text.
package com.huawei.hms.mlsdk.asr.engine;

public class AsrResult
{
	private final int retCode;
	private final String text;

	public AsrResult(int retCode, String text)
	{
		this.retCode= retCode;
		this.text= text;
	}

	public int getRetCode()
	{
		return retCode;
	}

	public String getText()
	{
		return text;
	}
}
