/*
 * Runs RemoteObjectDecoder through initial, detect and destroy on a drawn 160 × 120 frame,
 * printing each return value and each detected object rather than asserting, so the output can be
 * checked by eye against the printed shapes.
 */
package com.huawei.hms.mlkit.object;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host service, run alone: mvn -B test -Dtest=ObjectDetectionExample
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectDetectionExample
{
	@Test
	public void run() throws Exception
	{
		RemoteObjectDecoder decoder= RemoteObjectDecoder.getInstance();
		ObjectDetectorOptionsParcel options= new ObjectDetectorOptionsParcel();
		// Set before initial, since the same options object is passed to both initial and detect.
		options.isMultipleObjects= true;
		System.out.println("initial: "+ decoder.initial(ObjectWrapper.wrap(RuntimeEnvironment.getApplication()), options));

		ObjectDetectorFrameParcel frame= new ObjectDetectorFrameParcel();
		frame.width= 160;
		frame.height= 120;
		int[] pixels= new int[frame.width* frame.height];
		for (int y= 0; y< frame.height; y++)
		{
			for (int x= 0; x< frame.width; x++)
			{
				boolean inRectangle= (x>= 10)&&(x< 50)&&(y>= 20)&&(y< 60);
				// Inside the circle when the squared distance from (110, 70) is below 625; for
				// example, (86, 70) gives 576, so the leftmost column is 86.
				boolean inCircle= (x- 110)* (x- 110)+ (y- 70)* (y- 70)< 25* 25;
				// Row-major index; where the shapes overlapped, the rectangle's blue would win.
				pixels[y* frame.width+ x]= inRectangle?Color.BLUE:inCircle?Color.RED:Color.WHITE;
			}
		}
		frame.bitmap= Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888);
		System.out.println("drew a blue rectangle with box [10,20][50,60] and a red circle of radius 25 at (110, 70), box [86,46][135,95], on white");

		for (ObjectDetectorParcel parcel: decoder.detect(new Bundle(), frame, options))
		{
			System.out.println("box "+ parcel.rect.toShortString()+ ", type "+ parcel.typeId+ ", possibility "+ parcel.possibility+ ", tracking id "+ parcel.trackingId);
		}
		System.out.println("destroy: "+ decoder.destroy());
	}
}
