/*
 * Hosts the wallpaper settings screen, backed by the shared preferences file named by
 * Global.SHAREDPREF_NAME and loaded from settings_on or settings_off depending on whether UDF
 * reports an internet connection. Clicks on the four image rows are routed to onPreferenceClick,
 * which redraws all four rows through the static img fields of imageOne to imageFour and stores
 * the chosen drawable id and its position 0 to 3. The stage row opens a single-choice dialog that
 * stores an index into stages. Checking center_scrolling clears and disables simulate_scroll.
 */
package com.sytano.old_trafford_time;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.sytano.old_trafford_time.database.UDF;

import java.util.ArrayList;

public class Settings extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{	
	
	Preference image_1, image_2, image_3, image_4, myStage;
	CheckBoxPreference center, scrolling;
	/**
	 * The index in this array is what gets stored under Global.SELECTED_THEME, so "Automatic" is
	 * 0, which is also the default when nothing is stored yet.
	 */
	CharSequence[] stages = {"Automatic", "Dawn", "Day", "Dusk", "Night"};	
	/**
	 * Recomputed on every onCreate, so the screen reflects connectivity at the time it was opened.
	 */
	static boolean isNetAvailable;
	static ArrayList<Drawable> myImages = new ArrayList<Drawable>();
	static ArrayList<String> mTitles = new ArrayList<String>();
	static ArrayList<String> mDescription = new ArrayList<String>();
	static ArrayList<String> mAppUrls = new ArrayList<String>();

	//Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Global.SHAREDPREF_NAME);

		isNetAvailable = UDF.checkInternetConnection(this);
		if(isNetAvailable)
			addPreferencesFromResource(R.xml.settings_on); // Must be called after we set the shared preferences name
		else
			addPreferencesFromResource(R.xml.settings_off);
		
		//Intialize the views & Preferences
		intialize();

		// Set up a listener whenever a key changes            
		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}	
	
	/**
	 * Both settings XML files must declare every key looked up here, or findPreference returns
	 * null and the listener calls throw NullPointerException.
	 */
	private void intialize() {
		
		//Intialize preferences
		image_1 = getPreferenceScreen().findPreference("image_one");
		image_1.setOnPreferenceClickListener(this);
		image_2 = getPreferenceScreen().findPreference("image_two");
		image_2.setOnPreferenceClickListener(this);
		image_3 = getPreferenceScreen().findPreference("image_three");
		image_3.setOnPreferenceClickListener(this);			
		image_4 = getPreferenceScreen().findPreference("image_four");
		image_4.setOnPreferenceClickListener(this);			
		
		// Stage of the day chooser
		myStage = getPreferenceScreen().findPreference("stage");
		myStage.setOnPreferenceClickListener(this);		
		
		// Centered scrolling disables simulated scrolling
		center = (CheckBoxPreference) getPreferenceScreen().findPreference("center_scrolling");
		center.setOnPreferenceClickListener(this);	
		// scrolling gets no click listener; its state is only changed from the center_scrolling
		// branch in onPreferenceClick and the check below.
		scrolling = (CheckBoxPreference) getPreferenceScreen().findPreference("simulate_scroll");
		
		// Applies the stored center_scrolling value at startup so the two options can never both
		// show as on, matching what onPreferenceClick enforces on later clicks.
		if(center.isChecked()) {
			scrolling.setEnabled(false);
			scrolling.setChecked(false);
		}			
		else 
			scrolling.setEnabled(true);			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the destroyed activity is not kept as a
		// listener.
		getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}


	@Override
	public boolean onPreferenceClick(Preference p) {	
		
		// This editor is only committed by the four image branches; the stage dialog writes
		// through its own editor.
		SharedPreferences.Editor editor = p.getSharedPreferences().edit();	
		
		// Each image branch drives the static img views set in the image classes' onBindView, so
		// those rows must have been bound first; the stored position lets them redraw correctly on
		// rebind, e.g. clicking image_three stores 2 and imageThree then shows
		// wallpaper_03_set_on.
		if(p.getKey().equals("image_one")) {
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_on);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			editor.putInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_01_set_on);
			editor.putInt("selectedPosition", 0);
			editor.commit();
		}
		if(p.getKey().equals("image_two")) {
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_on);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			editor.putInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_02_set_on);
			editor.putInt("selectedPosition", 1);
			editor.commit();
		}
		if(p.getKey().equals("image_three")) {
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_on);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			editor.putInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_03_set_on);
			editor.putInt("selectedPosition", 2);
			editor.commit();
		}
		if(p.getKey().equals("image_four")) {
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_on);
			editor.putInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_04_set_on);
			editor.putInt("selectedPosition", 3);
			editor.commit();
		}		
		
		if(p.getKey().equals("stage")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select a Stage of the Day");
			// Preselects the stored stage, falling back to 0 ("Automatic").
			int selected_pos = getPreferenceManager().getSharedPreferences().getInt(Global.SELECTED_THEME, 0);
			builder.setSingleChoiceItems(stages, selected_pos, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int pos) {
			        //Save value to preferences
					getPreferenceManager().getSharedPreferences().edit().putInt(Global.SELECTED_THEME, pos).commit();
			    	// Choosing an item saves it and closes the dialog at once; there is no
			    	// separate confirm step.
			    	dialog.cancel();
			    }
			});
			// The positive button only dismisses, so nothing is written unless an item is picked.
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			           dialog.cancel();
			    }
			});
			AlertDialog alert_dialog = builder.create();
			alert_dialog.show();
		}		

		if(p.getKey().equals("center_scrolling")) {
			// The checkbox has already toggled before this listener runs, so isChecked gives the
			// new state.
			if(center.isChecked()) {
				scrolling.setChecked(false);
				scrolling.setEnabled(false);
			}
			else
				scrolling.setEnabled(true);		
		}	
		
		// Returning true tells the framework the click was handled.
		return true;
	}	
}
