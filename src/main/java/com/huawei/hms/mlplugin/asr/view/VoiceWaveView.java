/*
 * Keeps the last 32 energies in a ring buffer, writing each new one at next and then redrawing;
 * onDraw walks the ring starting from next, the oldest slot, so the bars run from oldest to
 * newest, left to right.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Draws the most recent energy levels (0 to 1) as bars, the newest on the right.
 */
public class VoiceWaveView
extends View
{
	private static final int BAR_COUNT= 32;
	private final double[] levels= new double[BAR_COUNT];
	private final Paint paint= new Paint();
	/**
	 * Slot the next energy overwrites, which is also the oldest value kept.
	 */
	private int next= 0;
	private boolean paused= false;

	public VoiceWaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init()
	{
		paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	public void pause()
	{
		paused= true;
	}

	public void resume()
	{
		paused= false;
	}

	public void release()
	{
		Arrays.fill(levels, 0);
		invalidate();
	}

	public void onEnergy(double energy)
	{
		// While paused the wave stands still.
		if (paused)
		{
			return;
		}
		// Clamped to 0 to 1, the range onDraw scales by half the view height.
		levels[next]= Math.min(1, Math.max(0, energy));
		next= (next+ 1)% BAR_COUNT;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float barWidth= getWidth()/ (float) BAR_COUNT;
		float middle= getHeight()/ 2f;
		for (int i= 0; i< BAR_COUNT; i++)
		{
			// Level 0.5 on a 100-pixel-high view gives 0.5 × 50 + 1 = 26; the +1 keeps a silent
			// bar visible as a 2-pixel line.
			float half= (float) (levels[(next+ i)% BAR_COUNT]* middle)+ 1;
			canvas.drawRect(i* barWidth+ 1, middle- half, (i+ 1)* barWidth- 1, middle+ half, paint);
		}
	}
}
