// Stand-in for the game's ad network manager: it shows no ads and only logs what it is asked.
package com.obbevel.common.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbevel.common.device.DeviceHelper;

/** Stand-in ad manager: logs requests, shows nothing, and counts interstitials asked for. */
public class AdManager implements DeviceHelper {
	private static final String TAG = "AdManager";

	/** How many interstitials were asked for. */
	public int interstitials;

	/** Keeps nothing from its arguments but logs the unit ids. */
	public AdManager(Activity activity, String bannerUnitId, String interstitialUnitId) {
		Log.i(TAG, "ad manager for banner " + bannerUnitId + ", interstitial " + interstitialUnitId);
	}

	/** Logs that a banner would load. */
	public void loadBanner(String unitId) {
		Log.i(TAG, "would load banner " + unitId);
	}

	/** Adds no ad to the layout; logs. */
	public void showBanner(RelativeLayout layout) {
		Log.i(TAG, "would show banner");
	}

	/** Logs that the ad would refresh. */
	public void refreshAd() {
		Log.i(TAG, "would refresh ad");
	}

	/** Counts the request and logs it. */
	public void showInterstitial() {
		interstitials++;
		Log.i(TAG, "would show interstitial #" + interstitials);
	}

	@Override
	public boolean showsDialogView() {
		return false;
	}

	@Override
	public boolean isWideLayout() {
		return false;
	}

	/** An empty view on the dialog's context. */
	@Override
	public View getDialogView(Dialog dialog) {
		return new View(dialog.getContext());
	}

	@Override
	public void onDialogViewAdded() {
	}
}
