// Stand-in for the binder contract between the calling library and this module.
package com.huawei.hms.ml.common.object;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

public interface IRemoteObjectDecoderDelegate
{
	int initial(IObjectWrapper context, ObjectDetectorOptionsParcel options) throws RemoteException;

	List<ObjectDetectorParcel> detect(Bundle bundle, ObjectDetectorFrameParcel frame, ObjectDetectorOptionsParcel options) throws RemoteException;

	int destroy() throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, this one has no onTransact or asInterface.
	 */
	abstract class Stub
	extends Binder
	implements IRemoteObjectDecoderDelegate
	{
	}
}
