/*
 * Preference row that shows the first wallpaper thumbnail in row_images, highlighted when the
 * stored "selectedPosition" is 0.
 */
package com.sytano.old_trafford_time;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class imageOne extends Preference{
	
	/**
	 * Static so Settings can swap this row's image after a click; it holds the view from the
	 * latest bind.
	 */
	static ImageView img;
	SharedPreferences sp;
	
	public imageOne(Context context, AttributeSet attrs) {
		super(context, attrs);	
		intializeLayout();
	}	
	
	private void intializeLayout() {
		setLayoutResource(R.layout.row_images);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Default 0 means this row is the highlighted one when no position has been stored yet.
		int selected = getPreferenceManager().getSharedPreferences().getInt("selectedPosition", 0);		
		img = view.findViewById(R.id.imageView1);
		
		if(selected == 0) {
			img.setImageResource(R.drawable.wallpaper_01_set_on);
		}
		else
			img.setImageResource(R.drawable.wallpaper_01_set_off);
	}
}
