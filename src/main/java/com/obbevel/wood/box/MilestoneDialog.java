/*
 * Shows a centred message with an OK button, filling the milestone format string with the count of
 * won levels read from Progress at the moment it is shown.
 */
package com.obbevel.wood.box;

import android.view.Gravity;

import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.wood.box.progress.Progress;

/**
 * Shown after every tenth level won.
 */
final class MilestoneDialog {
	final WoodBox box;

	MilestoneDialog(WoodBox owner) {
		this.box = owner;
	}

	final void show() {
		DialogPresenter.showMessage(R.string.milestone_title, String.format(box.getString(R.string.milestone_text),
				Progress.getInstance().getCompletedCount()), R.string.dialog_ok, Gravity.CENTER);
	}
}
