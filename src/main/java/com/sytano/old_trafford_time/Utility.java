package com.sytano.old_trafford_time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utility {
	
	/**
	 * Uses the largest power-of-two sample size that keeps both sides at least size, and returns
	 * null on any exception. Example: 2000x1200 with size 300 gives scale 4, about 500x300.
	 */
	public static Bitmap decodeFile(Context context, int resource, float size) {
		
		System.out.println("Decoding file size="+size);
		
		try {
		    //Decode image size
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    // Reads the bounds only; no pixels are allocated.
		    o.inJustDecodeBounds = true;
		    BitmapFactory.decodeResource(context.getResources(), resource, o);

		    //Find the correct scale value. It should be the power of 2.
		    int width_tmp = o.outWidth, height_tmp = o.outHeight;
		    int scale = 1;
		    while (true) {
		        if (width_tmp / 2 < size || height_tmp / 2 < size) {
		            break;
		        }
		        width_tmp /= 2;
		        height_tmp /= 2;
		        scale *= 2;
		    }

		    //Decode with inSampleSize
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
		    return  BitmapFactory.decodeResource(context.getResources(), resource, o2);
		} catch (Exception e) {
			System.out.println("Error :: "+e.getMessage());
		}
		return null;
	}	
	
	public static Bitmap createScaleBitmap(Bitmap bitmap, float requestedWidth, float requestedHeight) {		
		// Height always becomes requestedHeight, and width shrinks by the smaller difference.
		// Example: 800x600 to 480x400 gives 600x400.
		float xoffcet = bitmap.getWidth() - requestedWidth; //Difference between the width
		float yoffcet = bitmap.getHeight() - requestedHeight; // Difference between the height
		float offcet = xoffcet < yoffcet ? xoffcet : yoffcet; // Choose the least among the difference for the width
		
		return Bitmap.createScaledBitmap(bitmap, 
				(int)(bitmap.getWidth() - offcet), 
				(int)(bitmap.getHeight() - yoffcet), false); // Create the scaled bitmap		
	}	

}
