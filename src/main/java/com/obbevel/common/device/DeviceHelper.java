package com.obbevel.common.device;

import android.app.Dialog;
import android.view.View;

/**
 * What the dialogs ask of the device's ad setup: whether a dialog shows an extra view, how wide
 * its layout is, and that view itself.
 */
public interface DeviceHelper {
	/**
	 * Whether dialogs get the extra view that getDialogView supplies.
	 */
	boolean showsDialogView();

	boolean isWideLayout();

	View getDialogView(Dialog dialog);

	void onDialogViewAdded();
}
