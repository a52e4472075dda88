// Stand-in for the native tracker and its model (no native library): each 4-connected group of
// pixels whose luminance differs clearly from the top-left pixel's is one object, of type 0 as it
// cannot classify.
package com.huawei.hms.mlkit.classify;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class TrackingMobile
{
	private static final int LUMINANCE_THRESHOLD= 32;
	private boolean modelLoaded= false;
	private int maxDetNum;
	private int nextTrackingId= 0;

	public boolean loadLibrary()
	{
		return true;
	}

	public int getInstance()
	{
		return 0;
	}

	public int loadAssets(AssetManager assetManager, ByteBuffer model, int maxDetNum, int modelType)
	{
		// Native code reads the whole buffer, whatever its position.
		modelLoaded= (model!= null)&&(model.capacity()> 0);
		this.maxDetNum= maxDetNum;
		return modelLoaded?0:-1;
	}

	public int multiObjDet(ImageData image, MultiObjectResult result, int flag, int detectorMode, int multiple, int classification)
	{
		if (!modelLoaded)
		{
			return -1;
		}
		int width= image.width;
		int[] luminance= luminance(image);
		boolean[] seen= new boolean[luminance.length];
		List<int[]> groups= new ArrayList<>();
		for (int start= 0; start< luminance.length; start++)
		{
			if (seen[start]|| !differs(luminance, start))
			{
				continue;
			}
			// left, top, right, bottom (exclusive), pixel count
			int[] group= {width, image.height, 0, 0, 0};
			ArrayDeque<Integer> pending= new ArrayDeque<>();
			seen[start]= true;
			pending.push(start);
			while (!pending.isEmpty())
			{
				int pixel= pending.pop();
				int x= pixel% width;
				int y= pixel/ width;
				group[0]= Math.min(group[0], x);
				group[1]= Math.min(group[1], y);
				group[2]= Math.max(group[2], x+ 1);
				group[3]= Math.max(group[3], y+ 1);
				group[4]++;
				int[] neighbours= {x> 0?pixel- 1:-1, x< width- 1?pixel+ 1:-1, pixel- width, pixel+ width};
				for (int neighbour: neighbours)
				{
					if ((neighbour>= 0)&&(neighbour< luminance.length)&& !seen[neighbour]&& differs(luminance, neighbour))
					{
						seen[neighbour]= true;
						pending.push(neighbour);
					}
				}
			}
			groups.add(group);
		}
		groups.sort((a, b)-> b[4]- a[4]);
		int count= Math.min(multiple== 0?1:maxDetNum, groups.size());
		for (int[] group: groups.subList(0, count))
		{
			int possibility= 100* group[4]/ ((group[2]- group[0])* (group[3]- group[1]));
			result.hashMap.put("0_"+ possibility+ "_"+ (float) nextTrackingId++, new Rect(group[0], group[1], group[2], group[3]));
		}
		return 0;
	}

	private static boolean differs(int[] luminance, int pixel)
	{
		return Math.abs(luminance[pixel]- luminance[0])> LUMINANCE_THRESHOLD;
	}

	/** Luminance 0 to 255 of each pixel: from the Bitmap, else the Y plane of the NV21 bytes. */
	private static int[] luminance(ImageData image)
	{
		int[] luminance= new int[image.width* image.height];
		if (image.bitmap== null)
		{
			for (int i= 0; i< luminance.length; i++)
			{
				luminance[i]= image.data[i]& 0xff;
			}
			return luminance;
		}
		image.bitmap.getPixels(luminance, 0, image.width, 0, 0, image.width, image.height);
		for (int i= 0; i< luminance.length; i++)
		{
			int color= luminance[i];
			luminance[i]= (299* Color.red(color)+ 587* Color.green(color)+ 114* Color.blue(color))/ 1000;
		}
		return luminance;
	}

	public int unloadModel()
	{
		modelLoaded= false;
		return 0;
	}

	public int destroyInstance()
	{
		return 0;
	}
}
