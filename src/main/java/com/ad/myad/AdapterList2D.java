/*
 * Backs lists of apps with rows built in code. Each row is a horizontal LinearLayout holding a 50
 * dp icon and a name that fills the rest, and rows are reused when the ListView passes one back.
 * setListInfapp may swap the list at any time, and a null list shows no rows. Icons load
 * asynchronously through ImageLoader's shared instance, which the constructor makes sure is
 * initialised before any getView call.
 */
package com.ad.myad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One row per app: its icon and its name. A tap on a row opens that app's store page.
 */
public class AdapterList2D extends BaseAdapter {

	private Context context;
	private ArrayList<InfApp> listInfApps;
	/**
	 * One options object serves every row. Disk and memory caching mean an icon scrolled back into
	 * view is not fetched again.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.cacheInMemory(true).build();

	public AdapterList2D(Context context, ArrayList<InfApp> listInfApps) {
		this.context = context;
		this.listInfApps = listInfApps;
		// displayImage in getView needs the singleton initialised; initImageLoader does nothing
		// when it already is.
		Utils.initImageLoader(context);
	}

	/**
	 * Replaces the list and refreshes the rows.
	 */
	public void setListInfapp(ArrayList<InfApp> listInfApps) {
		this.listInfApps = listInfApps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listInfApps == null ? 0 : listInfApps.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows must be rows built by this adapter. getView relies on child 0 being the
		// ImageView and child 1 the name TextView.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// All spacing is 8 dp; for example, at density 2.0 that is 16 px.
			int padding = Utils.dpToPx(context, 8);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(Utils.dpToPx(context, 50),
					Utils.dpToPx(context, 50)));
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			name.setTextColor(Color.rgb(51, 51, 51));
			name.setGravity(Gravity.CENTER_VERTICAL);
			// A width of 0 with weight 1 gives the name whatever width the icon and padding leave.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(padding, 0, 0, 0);
			row.addView(name, params);
		}
		final InfApp app = listInfApps.get(position);
		((TextView) row.getChildAt(1)).setText(app.name);
		ImageLoader.getInstance().displayImage(app.icon, (ImageView) row.getChildAt(0), options);
		// The listener is set on every bind, so a recycled row opens the store page of the app it
		// now shows, not the one it was first built for.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openMakert(context, app.link);
			}
		});
		return row;
	}
}
