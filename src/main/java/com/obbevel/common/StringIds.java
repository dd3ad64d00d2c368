/*
 * Collects the string resource ids the common code needs, each copied from the app's generated
 * resource class so the shared code uses one fixed set of names.
 */
package com.obbevel.common;

import com.obbevel.wood.box.R;

/**
 * The app's string resources that the common code uses.
 */
public final class StringIds {
	/**
	 * Each value is the generated id itself, so it can be passed wherever a string resource id is
	 * taken, such as setText, getString or Menu.add.
	 */
	public static final int appName = R.string.appName;
	public static final int bestScoreFormat = R.string.bestScoreFormat;
	public static final int loadFailedMessage = R.string.loadFailedMessage;
	public static final int loadFailedTitle = R.string.loadFailedTitle;
	public static final int loading = R.string.loading;
	public static final int musicLabel = R.string.musicLabel;
	public static final int noConnection = R.string.noConnection;
	public static final int noRecords = R.string.noRecords;
	public static final int ok = R.string.ok;
	public static final int prePlayLabel = R.string.prePlayLabel;
	public static final int prePlayNone = R.string.prePlayNone;
	public static final int prePlayOverFormat = R.string.prePlayOverFormat;
	public static final int progressMessage = R.string.progressMessage;
	public static final int resultButton = R.string.resultButton;
	public static final int resultTitle = R.string.resultTitle;
	public static final int scoreFormat = R.string.scoreFormat;
	public static final int shareButton = R.string.shareButton;
	public static final int shareChooserTitle = R.string.shareChooserTitle;
	public static final int shareCodeHint = R.string.shareCodeHint;
	public static final int shareCodeIntro = R.string.shareCodeIntro;
	public static final int shareDialogText = R.string.shareDialogText;
	public static final int shareFailed = R.string.shareFailed;
	public static final int shareMessage = R.string.shareMessage;
	public static final int shareSubject = R.string.shareSubject;
	public static final int shareText = R.string.shareText;
	public static final int shareTitle = R.string.shareTitle;
	public static final int totalScoreFormat = R.string.totalScoreFormat;
	/**
	 * These three label the options menu items ObbevelActivity adds; their resource names use
	 * underscores, so unlike the entries above the field name and the resource name differ.
	 */
	public static final int menuOptions = R.string.menu_options;
	public static final int menuScores = R.string.menu_scores;
	public static final int menuSubmit = R.string.menu_submit;
}
