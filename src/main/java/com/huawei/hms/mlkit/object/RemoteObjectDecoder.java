/*
 * Exposes the object detector over a Binder stub, forwarding each remote call to the
 * ObjectDetector singleton. initial unwraps and stores the caller's Context, which detect and
 * destroy reuse later. initial is therefore expected to come first; before it runs, the other two
 * pass a null context.
 */
package com.huawei.hms.mlkit.object;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.object.IRemoteObjectDecoderDelegate;
import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import java.util.List;

public class RemoteObjectDecoder extends IRemoteObjectDecoderDelegate.Stub
{
	/**
	 * Set only by initial and shared by all later calls on this instance.
	 */
	public Context context;
	public RemoteObjectDecoder(DecoderHost decoderHost)
	{
	}
	private static final class InstanceHolder
	{
		public static final RemoteObjectDecoder INSTANCE= new RemoteObjectDecoder(null);
	}
	public static RemoteObjectDecoder getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	@Override
	public int destroy()
		throws RemoteException
	{
		return ObjectDetector.getInstance().release(context);
	}

	@Override
	public List<ObjectDetectorParcel> detect(Bundle bundle, ObjectDetectorFrameParcel parcel, ObjectDetectorOptionsParcel detectorOptionsParcel)
		throws RemoteException
	{
		// Null arguments are rejected here with a RemoteException rather than being passed on to
		// the detector.
		if (bundle== null)
		{
			throw new RemoteException("Argument:bundle must be mandatory");
		}
		if (parcel== null)
		{
			throw new RemoteException("Argument:frame must be mandatory");
		}
		return ObjectDetector.getInstance().detect(context, bundle, parcel, detectorOptionsParcel);
	}

	@Override
	public int initial(IObjectWrapper contextWrapper, ObjectDetectorOptionsParcel decoderOptionsParcel)
		throws RemoteException
	{
		context= (Context) ObjectWrapper.unwrap(contextWrapper);
		// Returns 0 on success, and -1 if the library, the native instance or the model load
		// failed.
		return ObjectDetector.getInstance().init(context, decoderOptionsParcel);
	}
}
