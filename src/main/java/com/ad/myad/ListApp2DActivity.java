/*
 * Shows the InfApp entries passed in the launching Intent, in a layout built in code: a 60 dp
 * banner image from assets above a ListView backed by AdapterList2D. Without the expected bundle
 * or list, the activity finishes at once.
 */
package com.ad.myad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class ListApp2DActivity extends Activity {

	private ArrayList<InfApp> listInfApps;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Expects a Bundle extra "data_engine" holding a Parcelable ArrayList under "data", whose
		// items are rebuilt through InfApp.CREATOR.
		Bundle bundle = intent.getBundleExtra("data_engine");
		if (bundle != null) {
			listInfApps = bundle.getParcelableArrayList("data");
		}
		if (listInfApps==null) {
			finish();
		} else {

		// A copy: onDestroy clears it, and a recreated activity reads the intent's list again.
		listInfApps = new ArrayList<InfApp>(listInfApps);
		
		int padding = Utils.dpToPx(this, 10);
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.TRANSPARENT);

		setContentView(root);

		ImageView img = new ImageView(this);
		img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.dpToPx(this, 60)
				));
		((LinearLayout.LayoutParams) img.getLayoutParams()).gravity=Gravity.RIGHT;
		
		// The asset path is prefixed with EngineSDK.directCurrent, so top_banner.png must exist
		// under that directory.
		img.setBackgroundDrawable(Utils.getDrawableFromAsset(this, EngineSDK.directCurrent + "top_banner.png"));
		root.addView(img);

		ListView listv = new ListView(this);
		listv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		listv.setBackgroundColor(Color.rgb(246, 245, 237));

		root.addView(listv);
         if (listInfApps!=null) {
        	 // The adapter is created once per instance and gets the copied list, the same list
        	 // that onDestroy later clears.
        	 if(adapterList2D == null)  adapterList2D = new AdapterList2D(this,listInfApps);
        	 listv.setAdapter(adapterList2D);
		}

		}
	}

	private AdapterList2D adapterList2D;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the copy of the intent's list and drops the reference.
		if (this.listInfApps!=null) {
			this.listInfApps.clear();
		}
		this.listInfApps=null;
	}

}
