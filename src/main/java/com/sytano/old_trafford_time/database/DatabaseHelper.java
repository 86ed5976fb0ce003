/*
 * Manages the on-device SQLite file wallpapertiming.sqlite, which holds the timing table defined
 * by NoteHelper. The standard open-helper callbacks create that table on first open, and drop and
 * recreate it on a version change, recording the version under the dbversion preference.
 * copyDatabase instead replaces the file with a prebuilt copy from the app assets. It may delete
 * the current file, lets the helper create a fresh one, closes it, and then overwrites it byte for
 * byte. checkDataBase is a static probe that reports whether the file exists and opens read-only.
 */
package com.sytano.old_trafford_time.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TAG = "DatabaseHelper";
	/**
	 * Directory of the database file with a trailing slash, filled in by both constructors.
	 */
	String DB_PATH;
	
	Context mContext;
	private static final String DATABASE_NAME = "wallpapertiming.sqlite";
	public static final int DATABASE_VERSION = 1;
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";

	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
	
	/**
	 * Passes a different name, factory and version to the base class, but DB_PATH is still derived
	 * from wallpapertiming.sqlite.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Records the schema version in the preferences file named after the package, then creates
		// the table.
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dbversion", DATABASE_VERSION);
		editor.commit();
		createTables(db);
	}
	
	public void CreateDatabase(){
		// Opening the database once makes the base class create the file and run onCreate when the
		// file does not exist yet.
		getReadableDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// All rows are lost: the table is dropped, and onCreate rebuilds it empty and rewrites
		// dbversion.
		dropTables(db);
		onCreate(db);
	}
	
	public static boolean checkDataBase(Context context){

    	boolean checkDB = false;
    	
    	File fileDatabase = context.getDatabasePath(DATABASE_NAME);
    	if(fileDatabase.exists()){
    		SQLiteDatabase db = null;
    	 
	    	try{
	    		String myPath = fileDatabase.getPath();
	    		// openDatabase either returns a handle or throws, so db stays null only when
	    		// opening failed. The handle is closed at once because only the check matters.
	    		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);	
	    		db.close();
	    	}catch(SQLiteException e){
	    		e.printStackTrace();
	    	}
	    	checkDB = db != null ? true : false; 
    	}
    	return checkDB;
    }
	
	public static void createTables(SQLiteDatabase db){
		 db.execSQL(NoteHelper.CREATE_TABLE);
	 }

	public static void dropTables(SQLiteDatabase db){
		 db.execSQL(NoteHelper.DROP_TABLE);
	 }
	
	/**
	 * Streams the asset with the database's name into the database directory, overwriting any file
	 * there. Returns false when the asset cannot be opened. An IOException during the copy
	 * propagates after both streams are closed.
	 */
	private static boolean copyDataBase(Context context) throws IOException{

		boolean success = false;
		
		String DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		AssetManager assetManager = context.getResources().getAssets();
		InputStream myInput;
		try {
			myInput = assetManager.open(DATABASE_NAME);
			if(myInput == null){
				return success;
			}
		} catch (IOException e) {
			return success;
		}
			
		String outFileName = DB_PATH + DATABASE_NAME;
		OutputStream myOutput = null;
		try {
			//Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[8000];
			int length;
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// length bytes actually read.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			//Close the streams, also when the copy fails
			if (myOutput != null)
				myOutput.close();
			myInput.close();
		}
		Log.d(TAG, "Database is copied");
		success = true; 
		return success;
	}
	
	public void copyDatabase(){
		try {
			// An existing readable file is deleted only when dbversion in the UDF preferences is
			// non-zero.
			if(checkDataBase(mContext)) {
				SharedPreferences prefs = UDF.getPreference(mContext);
				if(prefs.getInt("dbversion", 0) != 0){
					mContext.deleteDatabase(DATABASE_NAME);
				}
			}
			
			// Opening and then closing makes the helper create the file (running onCreate if
			// needed) and releases its handle before the file is overwritten.
			getReadableDatabase();
			close();
			// dbversion is written only after a successful copy. Any exception is printed and
			// swallowed, leaving the file as the failed step left it.
			if(copyDataBase(mContext)){
				SharedPreferences prefs = UDF.getPreference(mContext);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("dbversion", DATABASE_VERSION);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
