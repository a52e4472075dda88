/*
 * Wraps native multi-object detection behind a process-wide singleton whose bit flags track three
 * stages: native library loaded (set in the constructor), then native instance created and model
 * loaded (both set by init and cleared by release). detect works only once the model stage is set
 * and returns an empty list otherwise, so init must succeed first. init, detect and release are
 * synchronized on the singleton, which serializes the native calls made through them.
 * haLogProvider and haLog are shared: startHaLog overwrites both, and detect ends the record it
 * just began.
 */
package com.huawei.hms.mlkit.object;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.classify.ImageData;
import com.huawei.hms.mlkit.classify.MultiObjectResult;
import com.huawei.hms.mlkit.classify.TrackingMobile;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectDetector
{
	public static final String logTag= "d";
	/**
	 * Bitmask of the FLAG_ constants; setFlags only adds bits, and release removes them with &~.
	 */
	public int flags= 0;
	public HianalyticsLogProvider haLogProvider= null;
	public HianalyticsLog haLog= null;
	public final TrackingMobile trackingMobile= new TrackingMobile();

	public ObjectDetector(ObjectSupport objectSupport)
	{

		// If the native library fails to load, FLAG_IS_OK stays clear and init, detect and release
		// all return early.
		if (trackingMobile.loadLibrary())
		{
			setFlags(FLAG_IS_OK);
		}
	}
	private static final class InstanceHolder
	{
		public static ObjectDetector INSTANCE= new ObjectDetector(null);
	}
	public static ObjectDetector getInstance()
	{
		return InstanceHolder.INSTANCE;
	}
	private static final int FLAG_IS_OK= 0x1;
	private static final int FLAG_IS_INITED= 0x2;
	private static final int FLAG_MODEL_IS_LOADED= 0x4;

	public final void setFlags(int newFlags)
	{
		flags|= newFlags;
	}
	/**
	 * Builds one parcel per map entry. A key with fewer than three parts or with non-numeric parts
	 * throws, and detect's catch then returns no results. For key "3_85_0.5" the parcel gets
	 * typeId 3, possibility 85 and trackingId 0.5.
	 */
	public static List toParcels(MultiObjectResult multiObjectResult)
	{
		List results= new ArrayList();

		Map hashMap= multiObjectResult.hashMap;
		if (hashMap.isEmpty())
		{
			return results;
		}
		// keys have the form "<type>_<int value>_<float value>"
		for (Map.Entry entry: (Set<Map.Entry>) hashMap.entrySet())
		{
			String key= (String) entry.getKey();
			String[] parts= key.split("_");

			Integer typeId= Integer.valueOf(parts[0]);
			int possibility= Integer.parseInt(parts[1]);
			Float trackingId= Float.valueOf(parts[2]);

			Rect rect= (Rect) entry.getValue();

			results.add(new ObjectDetectorParcel(rect, typeId, trackingId, possibility));
		}
		return results;
	}

	public synchronized List<ObjectDetectorParcel> detect(Context context, Bundle bundle, ObjectDetectorFrameParcel parcel, ObjectDetectorOptionsParcel decoderOptionsParcel)
	{
		List results= new ArrayList();
		if (!isFlagSet(FLAG_IS_OK))
		{
			return results;
		}

		if (isFlagSet(FLAG_MODEL_IS_LOADED))
		{
			startHaLog(context, bundle);

			int orientation= parcel.rotation;
			// rotation index to degrees
			switch (orientation)
			{
			case 0:
				orientation= 0;
				break;
			case 1:
				orientation= 90;
				break;
			case 2:
				orientation= 180;
				break;
			case 3:
				orientation= 270;
				break;
			}
			ImageData imageData= new ImageData(parcel.bytes, parcel.bitmap, parcel.width, parcel.height, orientation);
			MultiObjectResult result= new MultiObjectResult();
			try
			{
				// A nonzero status or any exception leaves the list empty, and the analytics
				// record is still ended below.
				int status= trackingMobile.multiObjDet(imageData, result, 1, decoderOptionsParcel.detectorMode, decoderOptionsParcel.isMultipleObjects?1:0, decoderOptionsParcel.isClassification?1:0);
				if (status== 0)
				{
					results.addAll(toParcels(result));
				}
			}
			catch (Exception e)
			{
			}
			haLogProvider.logEnd(haLog);
		}
		return results;
	}

	public final void startHaLog(Context context, Bundle bundle)
	{
		haLogProvider= HianalyticsLogProvider.getInstance();
		haLog= haLogProvider.logBegin(context, bundle).setApiName("MLKitObject").setModuleName("MLKitObject").setApkVersion("2.0.3.301");
	}

	public synchronized int init(Context context, ObjectDetectorOptionsParcel decoderOptionsParcel)
	{

		HianalyticsLogProvider.getInstance().initTimer("MLKitObject");
		Bundle bundle= decoderOptionsParcel.bundle;
		if (bundle!= null)
		{
			startHaLog(context, bundle);
			SmartLog.i(logTag, "Ha initialed.");
		}
		else
		{
			SmartLog.i(logTag, "Bundle is null.");
		}
		if (!isFlagSet(FLAG_IS_OK))
		{
			return -1;
		}

		// The native instance is created once; a nonzero return leaves FLAG_IS_INITED clear, so a
		// later init tries again.
		if (!isFlagSet(FLAG_IS_INITED))
		{
			if (trackingMobile.getInstance()!= 0)
			{
				return -1;
			}
		}
		setFlags(FLAG_IS_INITED);

		if (!isFlagSet(FLAG_MODEL_IS_LOADED))
		{

			String modelName= "model"+ File.separator+ "MLKitObject.ms";
			int modelType= 1;
			int maxDetNum= 500;
			int loadResult= -1;
			try
			{

				ByteBuffer buffer= ModelLoader.getInstance().loadAsset(context, modelName);
				// A null buffer or any exception leaves loadResult at -1, so init returns -1.
				loadResult= trackingMobile.loadAssets(context.getAssets(), buffer, maxDetNum, modelType);
			}
			catch (Exception exception)
			{
			}
			if (loadResult!= 0)
			{
				return -1;
			}
		}
		setFlags(FLAG_MODEL_IS_LOADED);

		return 0;
	}

	/**
	 * Unloads the model before destroying the native instance and clears each flag only when its
	 * native call returns 0, so a failed step is tried again on the next release. Returns 0
	 * whenever FLAG_IS_OK is set, even if a step failed.
	 */
	public synchronized int release(Context context)
	{

		HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitObject");
		if (!isFlagSet(FLAG_IS_OK))
		{
			return -1;
		}
		else
		{
			if (isFlagSet(FLAG_MODEL_IS_LOADED))
			{
				if (trackingMobile.unloadModel()== 0)
				{
					flags&= ~FLAG_MODEL_IS_LOADED;
				}
			}

			if (isFlagSet(FLAG_IS_INITED))
			{
				if (trackingMobile.destroyInstance()== 0)
				{
					flags&= ~FLAG_IS_INITED;
				}
			}
		}
		return 0;
	}

	/**
	 * True only when every bit of checkFlags is set: with flags 0x5 (OK and model loaded),
	 * checking 0x2 gives 0x5 & 0x2 = 0, so false.
	 */
	public final boolean isFlagSet(int checkFlags)
	{
		return (flags& checkFlags)== checkFlags;
	}
}
