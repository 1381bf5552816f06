package com.lorroren.bible_scriptures;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
* STAND-IN: ads are not rebuilt. This puts a plain placeholder banner where the ad
* would show, so the screen keeps its layout.
*/
public final class AdBannerLoader {
	public static void load(Activity activity, LinearLayout container) {
		if (container == null) {
			return;
		}
		TextView banner = new TextView(activity);
		banner.setText("Ad placeholder");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
		container.removeAllViews();
		container.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
