/*
 * Shows a full-screen cross-promotion page built from images fetched over the network, and wraps
 * Google Analytics and Flurry event logging. initializeCrossPromo builds an orientation-specific
 * image base URL, merges the '*'-separated package list into AdPackages, drops packages already
 * installed on the device, and starts ImageLoading. ImageLoading downloads one PNG per package
 * into bitmapHashMap and then sets canShowAds. showCrossPromotion launches this activity only
 * after that; onCreate shows the image at HashMapIteratorInt, and tapping close or the image
 * advances that index so the next showing rotates to another ad. All state is static and shared
 * between the helper calls and the activity instance.
 */
package com.melvomex.houseads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class HouseAdMain extends Activity{

	/**Variable*/
	/*Online Variables*/
	private static boolean						logScreenDuetoNullAnalyticsObj;
	/**
	 * Set together with logScreenDuetoNullAnalyticsObj when logScreen runs before a tracker
	 * exists; initializeGoogleAnalytics replays this single name.
	 */
	private static String						nullScreenNameforLogging;
	static String 								mpackage;
	/**
	 * Base URL with 'Landscape/' or 'Portrait/' appended by initializeCrossPromo; ImageLoading
	 * appends the package name and '.png' to it.
	 */
	static String 								imagesLink;
	/**
	 * Downloaded images keyed by package name; null until initializeCrossPromo runs, which
	 * replaces it with an empty map on each call.
	 */
	static HashMap<String,Bitmap> 				bitmapHashMap;
	/**
	 * Index into HashmapIteratorArray of the ad to show next; onCreate wraps it to 0 once it
	 * passes the last entry.
	 */
	static int 									HashMapIteratorInt;
	/**
	 * Package names in the order their images finished loading, which is the rotation order.
	 */
	static ArrayList<String> 					HashmapIteratorArray;
	/**
	 * Requested packages, kept free of duplicates and of packages installed on the device.
	 */
	public static ArrayList<String> 			AdPackages=new ArrayList<String>();
	/**
	 * Set by ImageLoading.onPostExecute; nothing in this class sets it back to false.
	 */
	public static boolean 						canShowAds=false;
	static ArrayList<String> 					ArrInstalledHomeApps=new ArrayList<String>();
	/**
	 * 1 selects the landscape image folder and layout; any other value selects portrait.
	 */
	public static int 							Current_ScreenOrientation=0;

		
	/**
	 * Last activity passed to initializeCrossPromo or initializeGoogleAnalytics; used for
	 * resources, the package manager and starting activities, even inside the HouseAdMain instance
	 * itself.
	 */
	static Activity context;
	/*All UI Elements*/
	ImageView bgImage;															//Background Image for the house ad page
	ImageView adCloseButton;	 												//Close Button for houseads	Activity.
	
	
	
	/**
	 * Enum used to identify the Analytics associated with each tracker
	 */
	 private enum 						TrackerName {
		 APP_TRACKER, // Tracker used only in this app.
		 GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		 ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
	 }
	 /**
	  * One tracker per TrackerName, filled lazily by getTracker; null until
	  * initializeGoogleAnalytics creates the map.
	  */
	 private static HashMap<TrackerName,Tracker> 
		 									mTrackers = null;
	 /**
	  * The APP_TRACKER instance used by every logging method; while it is null, events are dropped
	  * and screens are queued.
	  */
	 private static Tracker 					mainGoogleTracker;
	
	
	/**Methods*/
	/*App Invites Part*/
	/**
	 * To send App Invites with this function
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void SendAppInvites(Activity activity,String title,String message) 
	{
	    // Builds an invite intent with a fixed remote image and an 'Install' call to action; the
	    // result returns to the caller's onActivityResult with request code 0.
	    Intent intent = new AppInviteInvitation.IntentBuilder(title)
	            .setMessage(message)
	            .setCustomImage(Uri.parse(
                "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"))
                .setCallToActionText("Install")
	            .build();
	    activity.startActivityForResult(intent, 0);
	}	    
	
	/**
	 * Refills ArrInstalledHomeApps with installed package names that contain any of four fixed
	 * substrings anywhere in the name. It needs context set, which initializeCrossPromo does just
	 * before calling it.
	 */
	public static void getInstalledPackages()
	{
		ArrInstalledHomeApps.clear();
		List<ApplicationInfo> ArrHomeApp=context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

		for(int i=0;i<ArrHomeApp.size();i++)
		{
			if(ArrHomeApp.get(i).packageName.contains("com.ten")||ArrHomeApp.get(i).packageName.contains("com.tl")||ArrHomeApp.get(i).packageName.contains("com.melvomex")||ArrHomeApp.get(i).packageName.contains("com.tgp"))
			{
				ArrInstalledHomeApps.add(ArrHomeApp.get(i).packageName);
			}
		}
	}
	
	/*Cross Promotion Part*/
	/**
	 * Returns the tracker for the given name, creating it on first use.
	 * @param trackerId Tracker name.
	 * @param trackingId Analytics tracking id.
	 * @return
	 */
	synchronized static Tracker getTracker(TrackerName trackerId,String trackingId) {	
		
		// mTrackers must already exist; initializeGoogleAnalytics creates it just before calling
		// here. A repeated name returns the cached tracker even if trackingId differs.
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(trackingId);
			mTrackers.put(trackerId, t);			
		}
		return mTrackers.get(trackerId);
	}
	/**
	 * For Cross Promotion you must call this method.
	 * @param activity From which you are cross promoting.
	 * @param screenOrientation Current Screen Orientation.
	 * @param promoPackageList Packages to cross promote, separated by '*'. Installed ones are skipped.
	 * @param ImagesLink Server URL, from which you want to fetch.
	 */
	public static void initializeCrossPromo(Activity activity,int screenOrientation,String promoPackageList,String ImagesLink)
	{
		imagesLink=ImagesLink;
		Current_ScreenOrientation=screenOrientation;		

        // Example: a base ending in 'Images/' with orientation 1 becomes 'Images/Landscape/'.
        if(Current_ScreenOrientation==1)
        {
        	imagesLink=imagesLink+"Landscape/";
        }
        else
        {
        	imagesLink=imagesLink+"Portrait/";
        }

		if(promoPackageList!=null)
		{
			// StringTokenizer skips empty tokens, so 'a**b' yields a and b. AdPackages persists
			// across calls, so a repeated initialization only adds new names.
			StringTokenizer stringTokenizer=new StringTokenizer(promoPackageList,"*");
			while(stringTokenizer.hasMoreElements())
			{
				String str=stringTokenizer.nextElement().toString();
				if(!AdPackages.contains(str))
				{
					AdPackages.add(str);
				}					
			}
		}
		
		// A fresh map discards images from any earlier call; the new task refills it.
		bitmapHashMap=new HashMap<String,Bitmap>();
		// context must be set before getInstalledPackages, which uses its package manager.
		context=activity;
		getInstalledPackages();
		
		// Removing installed packages means only apps not already on the device are promoted.
		for(int i=0;i<ArrInstalledHomeApps.size();i++)
		{
			if(AdPackages.contains(ArrInstalledHomeApps.get(i)))
			{
				AdPackages.remove(ArrInstalledHomeApps.get(i));
			}
		}
		
		// Reset along with the map so the rotation order covers only this load's images.
		HashmapIteratorArray=new ArrayList<String>();
		ImageLoading imageLoading=new ImageLoading();
		// The string argument is ignored by doInBackground.
		imageLoading.execute("");
	}
	
	public static void initializeGoogleAnalytics(Activity activity,String trackingIdFromDeveloper)
	{
		try
		{
			// Assigned before getTracker, which needs context to reach the application context.
			context=activity;
		    // Analytics Part...
			mTrackers = new HashMap<TrackerName, Tracker>();
	    	mainGoogleTracker=getTracker(TrackerName.APP_TRACKER,trackingIdFromDeveloper);
	    	// Replays a screen that was logged before the tracker existed; the flag is cleared
	    	// first.
	    	if(logScreenDuetoNullAnalyticsObj)
	    	{
	    		logScreenDuetoNullAnalyticsObj=false;
	    		logScreen(nullScreenNameforLogging);
	    	}
	    	Log.d("GoogleAnalytics", "Tracker Successfully Created.");
		}
		catch(Exception e)
		{
			Log.d("GoogleAnalytics", "Tracker Creation Failed with Error::"+e.toString());
		}
	}
	
	/**
	 * Used to send Logging information. Recommended.
	 * @param eventCategory 
	 * @param eventAction
	 */
	public static void logEvent(String eventCategory,String eventAction)
	{
		try
		{
			// Events sent before initializeGoogleAnalytics are dropped, unlike screens, which are
			// queued.
			if(mainGoogleTracker!=null)
			{
				mainGoogleTracker.send(new HitBuilders.EventBuilder()
				        .setCategory(eventCategory)
				        .setAction(eventAction)
				        .build());
				Log.d("GoogleAnalytics", "Event Logging Success");
			}
		}
		catch(Exception e)
		{
			Log.d("GoogleAnalytics", "Event Logging Failed with Error::"+e.toString());
		}
	}
	
	/**
	 * Used to Track the current screen.
	 * @param screenName
	 */
	public static void logScreen(String screenName)
	{
		try
		{
			if(mainGoogleTracker!=null)
			{
				// The screen name stays set on the tracker, so later hits from it also carry this
				// name.
				mainGoogleTracker.setScreenName(screenName);
				mainGoogleTracker.send(new HitBuilders.ScreenViewBuilder().build());
				Log.d("GoogleAnalytics", "Screen Logging Success");
			}
			else if(mainGoogleTracker==null)
	    	{
	    		// Only the latest name is remembered; an earlier queued name is overwritten.
	    		logScreenDuetoNullAnalyticsObj=true;
	    		nullScreenNameforLogging=screenName;
	    	}
		}
		catch(Exception e)
		{
			Log.d("GoogleAnalytics", "Screen Logging Failed with Error::"+e.toString());
		}
	}
	
	
	/**
	 * Sends an event with a label and a numeric value; like logEvent, it is dropped while no
	 * tracker exists.
	 */
	public static void loginApp(String Category, String Action,String Label,long value)
	{
		try
		{			
			if(mainGoogleTracker!=null)
			{
				mainGoogleTracker.send(new HitBuilders.EventBuilder()
		        	.setCategory(Category)
		        	.setAction(Action)
		        	.setLabel(Label)
		        	.setValue(value)
		        	.build());
				Log.d("GoogleAnalytics", "inApp Logging Success");
			}
		}
		catch(Exception e)
		{
			Log.d("GoogleAnalytics", "inApp Logging Failed with Error::"+e.toString());
		}
	}

	public static void showCrossPromotion() {
		
		
		// The page opens only once at least one image has loaded and a load task has completed.
		if(bitmapHashMap!=null)
		if(bitmapHashMap.size()>0 && canShowAds)
		{
			Intent intent = new Intent(context,HouseAdMain.class);
	  		context.startActivity(intent);
	  		// Animations are looked up by name at runtime; a missing resource gives id 0, which
	  		// means no animation.
	  		context.overridePendingTransition(context.getResources().getIdentifier("push_up_in", "anim",context.getPackageName()),context.getResources().getIdentifier("push_up_out", "anim",context.getPackageName()));
		
	  		try
  			{
  	    		// Flurry failures are only logged, so they never block the page from showing.
  	    		FlurryAgent.logEvent("CrossPromoImpression");
  	    		Log.d("Flurry", "CrossPromotion Shown.");
  			}
  			catch(Exception e)
  			{
  	    		Log.d("Flurry", "Flurry is Null in HouseAds.");
  			}
		}
		else if(bitmapHashMap.size()==0)
		{
			Log.d("HouseAds", "No Images to Load Size Zero.");
		}
		else
		{
			// Reached when images exist but canShowAds is still false.
			Log.d("HouseAds", "Images are not Loading Yet.Cannot show House Ads.");
		}
	}
	
	/**
	 * Runs the downloads on a background thread, writing straight into the shared static map and
	 * list.
	 */
	static class ImageLoading extends AsyncTask<String, Void, HashMap<String,Bitmap>> {

	    @Override
	    protected HashMap<String,Bitmap> doInBackground(String... strings) {
	    	Log.d("HouseAds", "AsyncTask Call Started..");
	    	for(int i=0;i<AdPackages.size();i++)
	    	{
	    		// Packages already in the map are skipped, so a rerun fetches only the missing
	    		// images.
	    		if(!bitmapHashMap.containsKey(AdPackages.get(i)))
	    		{

		    		// Example: imagesLink ending in 'Portrait/' and package p.q give the address
		    		// 'Portrait/p.q.png'.
		    		try (InputStream stream = new URL(imagesLink+AdPackages.get(i)+".png").openStream()) {
		    		    // decodeStream returns null for data it cannot decode; that package is skipped
		    		    // like a failed download. Failed downloads are only logged, so later packages
		    		    // still load.
		    		    Bitmap bitMap = BitmapFactory.decodeStream(stream);
		    		    if(bitMap!=null)
		    		    {
		    		    	bitmapHashMap.put(AdPackages.get(i),bitMap);
		    		    	// The order of insertion here sets the rotation order used by
		    		    	// onCreate.
		    		    	HashmapIteratorArray.add(AdPackages.get(i));
		    		    	Log.d("HouseAds", "Image Loaded");
		    		    }
		    		} catch (Exception e) {
		    			Log.d("HouseAds", "Error While Fetching Data::"+e.getMessage());
		    			e.printStackTrace();
		    		}	    		
	    		}
	    	}
	    	
	    	return bitmapHashMap;
        	
	    }

	    @Override
	    protected void onPostExecute(HashMap<String,Bitmap> result) {
	    	Log.d("HouseAds", "onPoseExecute with images  Loaded. "+result.size());
	    	// Runs on the UI thread after all downloads finish; ads are marked showable even when
	    	// none loaded, and showCrossPromotion then logs size zero.
	    	canShowAds=true;
	    }
	}
	
	 /**
	  * Layouts and view ids are looked up by name through context's resources, so the host app
	  * must provide houseadxml_land or houseadxml_pot, plus bgimageview and houseadclosebutton.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);      
	        //Choose between portrait and Landscape
	        if(Current_ScreenOrientation==1)
	        	setContentView(context.getResources().getIdentifier("houseadxml_land", "layout",context.getPackageName()));        
	        else
	        	setContentView(context.getResources().getIdentifier("houseadxml_pot", "layout",context.getPackageName()));
	        
	        bgImage=(ImageView) findViewById(context.getResources().getIdentifier("bgimageview", "id", context.getPackageName()));
	        
	        // Wraps to the first ad when the index has run past the end; for example, with 2
	        // loaded images an index of 2 resets to 0.
	        if(HashMapIteratorInt>HashmapIteratorArray.size()-1)
	        {
	        	HashMapIteratorInt=0;
	        }
	        // Relies on at least one loaded image, which showCrossPromotion checks before
	        // launching.
	        bgImage.setImageBitmap(bitmapHashMap.get(HashmapIteratorArray.get(HashMapIteratorInt)));
	     
	   	 	adCloseButton=(ImageView)findViewById(context.getResources().getIdentifier("houseadclosebutton", "id", context.getPackageName())); 	   	 	        
	  	    adCloseButton.setOnClickListener(new View.OnClickListener() {

	  	        public void onClick(View v) {
	  	        
	  	    		try
	  	    		{
	  	    			FlurryAgent.logEvent("CrossPromoClosed");
	  	    		}
	  	    		catch(Exception e)
	  	    		{
	  	    			Log.d("Flurry", "Flurry is Null in HouseAds.");
	  	    		}
	  	    		// Advancing on close makes the next showing display the following ad.
	  	    		HashMapIteratorInt++;
	  	    		finish();
	  	    		overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim",context.getPackageName()),context.getResources().getIdentifier("slide_out_left", "anim",context.getPackageName()));
	  	    		
	  	        }
	  	    });	        
	  	    bgImage.setOnClickListener(new View.OnClickListener() {

	  	        public void onClick(View v) {
	  	        	
	  	    		try
	  	    		{
	  	    			FlurryAgent.logEvent("CrossPromoClicked");
	  	    		}
	  	    		catch(Exception e)
	  	    		{
	  	    			Log.d("Flurry", "Flurry is Null in HouseAds.");
	  	    		}
	  	    		
	  	        	Intent intent = null;	  	        
	  	        	Uri uri=Uri.parse("market://search?q=pub:Example+Publisher");    // Normal.
	  	        
	  	        	// When any package is listed, the store page for the package of the currently
	  	        	// shown image opens; otherwise a publisher search opens.
	  	        	if(AdPackages!=null && AdPackages.size()>0 && AdPackages.get(0)!=null)
	  	        	{
	  	        		uri=Uri.parse("market://details?id="+HashmapIteratorArray.get(HashMapIteratorInt));
	  	        		HashMapIteratorInt++;
	  	        	}
	  	        	else
	  	        		uri=Uri.parse("market://search?q=pub:Example+Publisher");

	  	    		intent = new Intent(Intent.ACTION_VIEW, uri);
	  	    		try
	  	    		{
	  	    			// Started from context rather than from this activity, which finishes
	  	    			// right after.
	  	    			context.startActivity(intent);
	  	    		}
	  	    		catch(ActivityNotFoundException e)
	  	    		{
	  	    			// On devices without a store app, only the URI is logged and the page
	  	    			// still closes.
	  	    			Log.d("HouseAds", "No App Store to Open::"+uri);
	  	    		}
	  	    		finish();
	  	    		overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim",context.getPackageName()),context.getResources().getIdentifier("slide_out_left", "anim",context.getPackageName()));
	  	        }
	  	    });
	  	    
		  	    // A progress dialog covers the page for one second as it appears; a delayed
		  	    // runnable on a handler created on the UI thread dismisses it.
		  	    final ProgressDialog progress = new ProgressDialog(this);
	    	    progress.show();
				final Runnable cancel_progress = new Runnable() {
					public void run() {
						progress.cancel();
	           		 }
	         		};
	         		final Handler handler = new Handler();
	        		handler.postDelayed(cancel_progress, 1000);
						
        
	  	}

	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    
		    // Back logs a close event and leaves with the same slide animation as the close
		    // button, but does not advance the rotation index.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	try
		    	{
		    		FlurryAgent.logEvent("CrossPromoClosed");
		    		Log.d("Flurry", "CrossPromotion Closed");
		    	}
		    	catch(Exception e)
		    	{
		    		Log.d("Flurry", "Flurry is Null in HouseAds.");
		    	}
		    	finish();
	    		overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim",context.getPackageName()),context.getResources().getIdentifier("slide_out_left", "anim",context.getPackageName()));

		    }
		    // Returns false for every key, so the event is reported as not consumed.
		    return false;
		}
	 
}
