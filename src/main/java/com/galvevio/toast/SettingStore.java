/*
 * Wraps the app's default SharedPreferences with a getter and setter for each setting key. Getters
 * return a fixed default when a key is unset, and setters write with commit(), which stores the
 * value before returning. Both services build their own instance, while getInstance offers one
 * shared instance. Every instance reads and writes the same preference file.
 */
package com.galvevio.toast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingStore
{

	SharedPreferences pref;
	public static SettingStore store;

	private String PRE_IsRunning = "isRunning";
	private String PRE_INTERVAL = "interval";
	private String PRE_DURATION = "duration";
	private String PRE_Id = "id";
	private String PRE_MSG_POSITION = "msg_position";
	private String PRE_IsCalling = "isCalling";
	private String PRE_SELECT_COLOR = "color";
	private String PRE_IsNeed = "isNeed";
	private String PRE_IS_FIRST = "is_first";

	public SettingStore(Context context)
	{
		pref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The first call creates the shared instance; later calls return it whatever context they
	 * pass.
	 */
	public static SettingStore getInstance(Context context)
	{
		if (store == null)
		{
			store = new SettingStore(context);
		}
		return store;
	}
	public boolean getPRE_IsRunning(){
		return pref.getBoolean(PRE_IsRunning, false);
	}
	public void setPRE_IsRunning(Boolean value){
		// commit() writes synchronously, so a value set here is seen by the next read, even from
		// another SettingStore instance.
		pref.edit().putBoolean(PRE_IsRunning, value).commit();
	}

	public boolean getPRE_IsCalling(){
		return pref.getBoolean(PRE_IsCalling, false);
	}
	public void setPRE_IsCalling(Boolean value){
		pref.edit().putBoolean(PRE_IsCalling, value).commit();
	}

	public int getPRE_INTERVAL(){
		return pref.getInt(PRE_INTERVAL, 3);
	}
	public void setPRE_INTERVAL(int value){
		pref.edit().putInt(PRE_INTERVAL, value).commit();
	}
	/**
	 * Milliseconds, because the services pass it to postDelayed and compare it with MediaPlayer
	 * durations; the default is 3000.
	 */
	public int getPRE_DURATION(){
		return pref.getInt(PRE_DURATION, 3000);
	}

	public void setPRE_DURATION(int value){
		pref.edit().putInt(PRE_DURATION, value).commit();
	}

	/**
	 * 1-based, with a default of 1 for the first message.
	 */
	public int getPRE_MSG_POSITION(){
		return pref.getInt(PRE_MSG_POSITION, 1);
	}

	public void setPRE_MSG_POSITION(int value){
		pref.edit().putInt(PRE_MSG_POSITION, value).commit();
	}

	/**
	 * Returns a packed ARGB colour; the default is opaque gray.
	 */
	public int getPRE_SELECT_COLOR(){
		int gray = 0xFF666666;
		return pref.getInt(PRE_SELECT_COLOR, gray);
	}

	public void setPRE_SELECT_COLOR(int value){
		pref.edit().putInt(PRE_SELECT_COLOR, value).commit();
	}
	public int getPRE_Id(){
		return pref.getInt(PRE_Id, 0);
	}
	public void setPRE_Id(int id){
		pref.edit().putInt(PRE_Id, id).commit();
	}
	public boolean getPRE_IsNeed(){
		return pref.getBoolean(PRE_IsNeed, false);
	}
	public void setPRE_IsNeed(Boolean value){
		pref.edit().putBoolean(PRE_IsNeed, value).commit();
	}
	public boolean getPRE_IsFirst(){
		// Defaults to true, unlike the other boolean settings, which default to false.
		return pref.getBoolean(PRE_IS_FIRST, true);
	}
	public void setPRE_IsFirst(Boolean value){
		pref.edit().putBoolean(PRE_IS_FIRST, value).commit();
	}

}
