/*
 * Acts as a launch step: on creation it runs the promo and save-restore calls, copies preferences
 * stored under the two Unity activity names into the package-named preferences, then starts
 * Unity3dPlayerActivity with the same extras and finishes itself.
 */
package com.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.savegame.SavesRestoring;

import hhh.xiaoge.PromoToast;

import java.util.Map;

import lombok.SneakyThrows;

/*
 * Copies the old player preferences and forwards to the Unity player activity.
 */
public class Unity3dPlayerProxyActivity extends Activity {
	@Override
	@SneakyThrows
	protected void onCreate(Bundle savedInstanceState) {
        // These calls run before super.onCreate.
        PromoToast.huluxia(this);
        PromoToast.huluxia(this);
        SavesRestoring.restoreSaves(this);
		super.onCreate(savedInstanceState);
		String preferences[] = { "com.sdk.unity.Unity3dPlayerActivity",
				"com.sdk.unity.Unity3dPlayerNativeActivity" };
		copyPlayerPrefs(this, preferences);
		try {
							 // The first preference name doubles as the class to launch;
							 // SneakyThrows lets ClassNotFoundException escape undeclared, and the
							 // finally block still closes this activity.
							 Class clsRunnerClass =
							 Class.forName(preferences[0] );
							 Intent intent = new Intent(this, clsRunnerClass);
							 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							 Bundle extras = getIntent().getExtras();
							 if (extras != null)
								 intent.putExtras(extras);
			
							 startActivity(intent);
			
		} finally {
			finish();
		}
	}

	
	@SuppressWarnings("unchecked")
	protected static void copyPlayerPrefs(Context context, String[] sourcePrefs) {
		SharedPreferences newPrefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Copying happens only while the package preferences are empty, so later launches keep
		// their own values.
		if (newPrefs.getAll().isEmpty()) // copy only once
		{
			SharedPreferences.Editor editor = newPrefs.edit();
			for (String pref : sourcePrefs) {
				SharedPreferences otherPrefs = context.getSharedPreferences(
						pref, Context.MODE_PRIVATE);
				Map<String, Object> map = (Map<String, Object>) otherPrefs
						.getAll();
				if (!map.isEmpty()) {
					for( Map.Entry<String, Object>item : map.entrySet())
					{
				          Object v = item.getValue();
				          // Exact class checks copy only Integer, Float and String values;
				          // anything else, such as a Boolean, is dropped. A key present in both
				          // sources ends with the second source's value, since it is written
				          // later.
				          if ( v.getClass() == Integer.class )
				          {
				        	  editor.putInt( item.getKey(), (Integer)v );
				          }else if ( v.getClass() == Float.class )
				          {
				        	  editor.putFloat( item.getKey(), (Float)v );
				          }else if ( v.getClass() == String.class )
				          {
				        	  editor.putString( item.getKey(), (String)v );
				          }
					}
					editor.commit();
				}
			}
		}
	}
}
