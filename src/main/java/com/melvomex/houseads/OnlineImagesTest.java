/*
 * Test screen that downloads five fixed cross-promotion portrait images when a button is tapped
 * and shows them in five image views, using the first loaded image also as the layout background.
 * onCreate fills static lists of package names and image views. Each tap starts a new ImageLoading
 * task, which fetches one PNG per name in the background and, in onPostExecute, assigns the loaded
 * bitmaps in order to the views.
 */
package com.melvomex.houseads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class OnlineImagesTest extends Activity{

	
	ImageLoading imageLoading;
	Button loadAds;
	/**
	 * Static so the static nested task can reach these views and the context; they refer to the
	 * most recently created activity.
	 */
	static RelativeLayout rl;
	static ArrayList<String> crossPromoUrls;
	static ArrayList<Bitmap> bitMapArray;
	static ArrayList<ImageView> img;
	static Context cxt;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinetest);        
        
        crossPromoUrls=new ArrayList<String>();
        bitMapArray=new ArrayList<Bitmap>();
        loadAds=(Button) findViewById(R.id.loadimages);
        rl=(RelativeLayout) findViewById(R.id.relativelay);
        img=new ArrayList<ImageView>();
        img.add((ImageView)findViewById(R.id.imageView1));
        img.add((ImageView)findViewById(R.id.imageView2));
        img.add((ImageView)findViewById(R.id.imageView3));
        img.add((ImageView)findViewById(R.id.imageView4));
        img.add((ImageView)findViewById(R.id.imageView5));

        // This first instance is replaced on every tap before it is ever executed.
        imageLoading=new ImageLoading();
        crossPromoUrls.add("com.melvomex.city.helicopter.rescue.flight");
        crossPromoUrls.add("com.melvomex.policeairplane.prisonertransport");
        crossPromoUrls.add("com.tgp.car.transporter.trailer.truck");
        crossPromoUrls.add("com.tgp.historic.city.touristbusdriver");
        crossPromoUrls.add("com.tgp.offroad.cargo.truckdriving");

        loadAds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An AsyncTask instance runs only once, so each tap starts a new one.
				imageLoading=new ImageLoading();
				imageLoading.execute("");
			}
		});
        cxt=this;
    }
	
	static class ImageLoading extends AsyncTask<String, Void, ArrayList<Bitmap>> {

	    @Override
	    protected ArrayList<Bitmap> doInBackground(String... strings) {

	    	// Each run starts a new list, so a second tap does not add to the first run's images.
	    	bitMapArray=new ArrayList<Bitmap>();
	    	for(int i=0;i<crossPromoUrls.size();i++)
	    	{
	    		// Each package name becomes a PNG file name under a fixed portrait folder URL.
	    		try (InputStream stream = new URL("http://promo.example/cupcakemania/CrossPromoImages/Portrait/"+crossPromoUrls.get(i)+".png").openStream()) {
	    		    Bitmap bitMap = BitmapFactory.decodeStream(stream);
	    		    // Failed downloads and undecodable data are skipped, so position i in
	    		    // bitMapArray need not match position i in crossPromoUrls.
	    		    if(bitMap!=null)
	    		    {
	    		    	bitMapArray.add(bitMap);
	    		    	Log.e("CrossPromoSystem", "Image Loaded");
	    		    }
	    		} catch (Exception e) {
	    			Log.e("CrossPromoSystem", "Error While Fetching Data::"+e.getMessage());
	    			e.printStackTrace();
	    		}
	    	}
	    	return bitMapArray;
	    }

	    @Override
	    protected void onPostExecute(ArrayList<Bitmap> result) {
	    	Log.d("CrossPromoSystem", "onPoseExecute "+result.size());
	    	// Bitmaps fill the views from the first one onward; with 3 loaded images only the
	    	// first three views change. There are five names and five views, so the index stays in
	    	// range.
	    	for(int i=0;i<result.size();i++)
	    	{
	    		img.get(i).setImageBitmap(result.get(i));
	    	}
	    	if(result.size()>0)
	    	{
	    		// The background uses the first image that loaded, not necessarily the first name
	    		// in the list.
	    		BitmapDrawable bg=new BitmapDrawable(cxt.getResources(), result.get(0));
	    		rl.setBackground(bg);
	    	}
	    }
	}
}
