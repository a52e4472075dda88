/*
 * Tests RemoteObjectDecoder and its helpers under Robolectric. Every test shares the decoder
 * singleton and one options parcel, and the @After method destroys the decoder so that a model
 * loaded by one test is not seen by the next. frame() draws two dark boxes on white, which
 * detection is expected to return as exactly two objects.
 */
package com.huawei.hms.mlkit.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;
import com.huawei.hms.mlkit.classify.MultiObjectResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RemoteObjectDecoderTest
{
	private final RemoteObjectDecoder decoder= RemoteObjectDecoder.getInstance();
	private final ObjectDetectorOptionsParcel options= new ObjectDetectorOptionsParcel();

	/**
	 * Runs even after tests that never called initial, so destroy must accept a decoder with no
	 * model loaded.
	 */
	@After
	public void destroy() throws RemoteException
	{
		decoder.destroy();
	}

	private int initial() throws RemoteException
	{
		options.isMultipleObjects= true;
		return decoder.initial(ObjectWrapper.wrap(RuntimeEnvironment.getApplication()), options);
	}

	/** A white 40 x 30 frame with a black 10 x 5 box at (4, 6) and a grey 3 x 3 box at (30, 20). */
	private static ObjectDetectorFrameParcel frame()
	{
		ObjectDetectorFrameParcel frame= new ObjectDetectorFrameParcel();
		frame.width= 40;
		frame.height= 30;
		frame.bitmap= Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		frame.bitmap.eraseColor(Color.WHITE);
		// A zero int is transparent black, with luminance 0; 50 of them fill 10 columns by 5 rows
		// from (4, 6), so the box is Rect(4, 6, 14, 11).
		frame.bitmap.setPixels(new int[50], 0, 10, 4, 6, 10, 5);
		int[] grey= new int[9];
		Arrays.fill(grey, Color.GRAY);
		// Grey has luminance 136 against white's 255, a gap of 119, which is above
		// TrackingMobile's threshold of 32, so it counts as a second object.
		frame.bitmap.setPixels(grey, 0, 3, 30, 20, 3, 3);
		return frame;
	}

	@Test
	public void initialLoadsTheModel() throws RemoteException
	{
		assertEquals(0, initial());
		assertTrue(ObjectDetector.getInstance().isFlagSet(0x7));
	}

	@Test
	public void detectGivesOneParcelPerObject() throws RemoteException
	{
		initial();
		List<ObjectDetectorParcel> parcels= decoder.detect(new Bundle(), frame(), options);
		assertEquals(2, parcels.size());
		assertEquals(Set.of(new Rect(4, 6, 14, 11), new Rect(30, 20, 33, 23)), parcels.stream().map(parcel-> parcel.rect).collect(Collectors.toSet()));
		// Each box is solid, so possibility, 100 × pixels / box area, is 100; for example, 50 /
		// (10 × 5).
		assertEquals(100, parcels.get(0).possibility);
	}

	@Test
	public void destroyUnloadsTheModelAndTheInstance() throws RemoteException
	{
		initial();
		assertEquals(0, decoder.destroy());
		assertEquals(0x1, ObjectDetector.getInstance().flags);
	}

	@Test
	public void detectWaitsWhileTheDetectorIsBusy() throws Exception
	{
		initial();
		ObjectDetectorFrameParcel frame= frame();
		Thread thread= new Thread(()-> {
			try
			{
				decoder.detect(new Bundle(), frame, options);
			}
			catch (RemoteException e)
			{
			}
		});
		// While this thread holds the ObjectDetector singleton's monitor, detect must block, so
		// the other thread is still alive after 500 ms.
		synchronized (ObjectDetector.getInstance())
		{
			thread.start();
			thread.join(500);
			assertTrue(thread.isAlive());
		}
		// Joined after the lock is released, so detect ends before @After destroys the decoder.
		thread.join();
	}

	@Test
	public void detectNeedsABundleAndAFrame()
	{
		// A null bundle or a null frame must raise RemoteException rather than return an empty
		// list.
		assertThrows(RemoteException.class, ()-> decoder.detect(null, frame(), options));
		assertThrows(RemoteException.class, ()-> decoder.detect(new Bundle(), null, options));
	}

	@Test
	public void detectBeforeInitialIsEmpty() throws RemoteException
	{
		// With no model loaded, detect returns an empty list rather than throwing.
		assertTrue(decoder.detect(new Bundle(), frame(), options).isEmpty());
	}

	@Test
	public void toParcelsSplitsTheKey()
	{
		MultiObjectResult result= new MultiObjectResult();
		// The key has the form "type_possibility_trackingId": 3, 87 and 12.5 become typeId,
		// possibility and trackingId.
		result.hashMap.put("3_87_12.5", new Rect(1, 2, 3, 4));
		ObjectDetectorParcel parcel= (ObjectDetectorParcel) ObjectDetector.toParcels(result).get(0);
		assertEquals(Integer.valueOf(3), parcel.typeId);
		assertEquals(87, parcel.possibility);
		assertEquals(Float.valueOf(12.5f), parcel.trackingId);
		assertEquals(new Rect(1, 2, 3, 4), parcel.rect);
	}

	@Test
	public void loadAssetGivesNullForAMissingAsset()
	{
		assertNull(ModelLoader.getInstance().loadAsset(RuntimeEnvironment.getApplication(), "model/missing.ms"));
	}
}
