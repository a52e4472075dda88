package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the end of a text that does not fit, cut with a leading ellipsis.
 */
public class EllipsizeTextView
extends TextView
{
	public EllipsizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setEllipsizeText(String text)
	{
		int width= getWidth()- getPaddingLeft()- getPaddingRight();
		// Before layout the width is unknown, so the text is shown whole.
		setText((text== null)||(width<= 0)?text:TextUtils.ellipsize(text, getPaint(), width, TextUtils.TruncateAt.START));
	}
}
