/*
 * Gathers the app's layout resource ids in one place, each copied from the app's generated
 * resource class, so the common dialog and list code names these constants.
 */
package com.obbevel.common;

import com.obbevel.wood.box.R;

/**
 * The app's layout resources that the common code uses.
 */
public final class LayoutIds {
	public static final int editDialog = R.layout.edit_dialog;
	public static final int messageDialog = R.layout.message_dialog;
	public static final int optionsDialog = R.layout.options_dialog;
	public static final int rateDialog = R.layout.rate_dialog;
	public static final int recordItem = R.layout.record_item;
	public static final int resultDialog = R.layout.result_dialog;
	public static final int shareDialog = R.layout.share_dialog;
}
