/*
 * Preference row that shows the third wallpaper thumbnail in row_images, highlighted only when the
 * stored "selectedPosition" is 2.
 */
package com.sytano.old_trafford_time;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class imageThree extends Preference{
	
	/**
	 * Static so Settings can swap this row's image after a click; it holds the view from the
	 * latest bind.
	 */
	static ImageView img;
	
	public imageThree(Context context, AttributeSet attrs) {
		super(context, attrs);	
		intializeLayout();
	}	
	
	private void intializeLayout() {
		setLayoutResource(R.layout.row_images);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		int selected = getPreferenceManager().getSharedPreferences().getInt("selectedPosition", 0);		
		img = view.findViewById(R.id.imageView1);
		
		if(selected == 2) {
			img.setImageResource(R.drawable.wallpaper_03_set_on);
		}
		else
			img.setImageResource(R.drawable.wallpaper_03_set_off);
	}
}
