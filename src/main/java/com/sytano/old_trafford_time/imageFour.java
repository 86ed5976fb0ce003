/*
 * Preference row that shows the fourth wallpaper thumbnail in row_images, highlighted only when
 * the stored "selectedPosition" is 3.
 */
package com.sytano.old_trafford_time;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class imageFour extends Preference{
	
	/**
	 * Static so Settings can swap this row's image after a click; it holds the view from the
	 * latest bind.
	 */
	static ImageView img;
	
	public imageFour(Context context, AttributeSet attrs) {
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
		
		if(selected == 3) {
			img.setImageResource(R.drawable.wallpaper_04_set_on);
		}
		else
			img.setImageResource(R.drawable.wallpaper_04_set_off);
	}

}
