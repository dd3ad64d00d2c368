/*
 * Collects the view ids that the common dialogs look up, each copied from the app's generated
 * resource class. They are grouped by prefix: dialog, edit, options, rate, record, result and
 * share, plus checkbox and label ids.
 */
package com.obbevel.common;

import com.obbevel.wood.box.R;

/**
 * The app's id resources that the common code uses.
 */
public final class ViewIds {
	/**
	 * The message dialog's three views; DialogPresenter.showMessage casts the title and message to
	 * AutoResizeTextViewNew and the button to Button, so the message layout must give these ids
	 * those types.
	 */
	public static final int dialogButton = R.id.dialogButton;
	public static final int dialogMessage = R.id.dialogMessage;
	public static final int dialogTitle = R.id.dialogTitle;
	public static final int editCancelButton = R.id.editCancelButton;
	public static final int editMessage = R.id.editMessage;
	public static final int editName = R.id.editName;
	public static final int editOkButton = R.id.editOkButton;
	public static final int editTitle = R.id.editTitle;
	/**
	 * The checkbox ids and label ids come in matching pairs by prefix: extra, hint, music, sound
	 * and third.
	 */
	public static final int extraCheckbox = R.id.extraCheckbox;
	public static final int extraLabel = R.id.extraLabel;
	public static final int hintCheckbox = R.id.hintCheckbox;
	public static final int hintLabel = R.id.hintLabel;
	public static final int musicCheckbox = R.id.musicCheckbox;
	public static final int musicLabel = R.id.musicLabel;
	public static final int optionsOkButton = R.id.optionsOkButton;
	public static final int optionsTitle = R.id.optionsTitle;
	public static final int rateNo = R.id.rateNo;
	public static final int rateText = R.id.rateText;
	public static final int rateTitle = R.id.rateTitle;
	public static final int rateYes = R.id.rateYes;
	public static final int recordTitle = R.id.recordTitle;
	public static final int recordValue = R.id.recordValue;
	public static final int resultLayout = R.id.resultLayout;
	public static final int resultMessage = R.id.resultMessage;
	public static final int resultOkButton = R.id.resultOkButton;
	public static final int resultSubmitButton = R.id.resultSubmitButton;
	public static final int resultTitle = R.id.resultTitle;
	public static final int shareNo = R.id.shareNo;
	public static final int shareText = R.id.shareText;
	public static final int shareTitle = R.id.shareTitle;
	public static final int shareYes = R.id.shareYes;
	public static final int soundCheckbox = R.id.soundCheckbox;
	public static final int soundLabel = R.id.soundLabel;
	public static final int thirdCheckbox = R.id.thirdCheckbox;
	public static final int thirdLabel = R.id.thirdLabel;
}
