/*
 * Serves as the base for the game's activity: onCreate measures the display and picks the bold
 * typeface, subclasses supply the level, drawing, sound and scoring hooks, and the options menu
 * sends its three items to the dialog factory or the scores screen. As a ScreenContext it gives
 * the dialogs their context and typeface. The sessionStore and dialogFactory fields are not
 * assigned here, yet the menu handlers use them, so they must be set before the menu is used.
 */
package com.obbevel.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;

import com.obbevel.common.ads.AdManager;
import com.obbevel.common.dialog.DialogFactory;
import com.obbevel.common.sound.SoundType;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.ui.BallType;

/**
 * The base of the game's activity: screen metrics, the stored session, the dialogs and the options
 * menu.
 */
public abstract class ObbevelActivity extends Activity implements ScreenContext {
	public static boolean promptsDisabled = false;
	public static boolean startPromptsDisabled = false;

	/** The score table the menu submits to and lists. */
	static final String SCORE_TABLE = "classic";

	/**
	 * Item ids added in onCreateOptionsMenu and matched again in onOptionsItemSelected, so each
	 * must stay distinct.
	 */
	static final int MENU_OPTIONS = 1;
	static final int MENU_SCORES = 2;
	static final int MENU_SUBMIT = 3;

	public DisplayMetrics displayMetrics;
	public Typeface typeface;
	public SessionStore sessionStore;
	public AdManager adManager;
	public DialogFactory dialogFactory;

	/** The height above the content, measured once the window is laid out. */
	public int topOffset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		typeface = Typeface.DEFAULT_BOLD;
	}

	public abstract String getAppKey();

	public abstract void loadSavedLevel();

	public abstract void refresh();

	public abstract void showScores(String code, boolean isClick);

	public abstract Drawable getBallDrawable(BallType type);

	public abstract boolean checkLevelComplete();

	public abstract Context getActivityContext();

	public abstract int getSoundResId(SoundType type);

	protected abstract int getMusicResId();

	@Override
	public final Context getContext() {
		return this;
	}

	@Override
	public final Typeface getTypeface() {
		return typeface;
	}

	public final int getTopOffset() {
		return topOffset;
	}

	/**
	 * The wood background: light at the middle, dark at the edges, over the given half sizes.
	 */
	public final Drawable createBackground(int halfWidth, int halfHeight) {
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#8a5a32"), Color.parseColor("#3b2414") });
		background.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		// The radius is the larger half size, so the end color is reached that far from the
		// center; e.g. half sizes 540 and 960 give a radius of 960, and the far corners, about
		// 1101 away, take the end color.
		background.setGradientRadius(Math.max(halfWidth, halfHeight));
		return background;
	}

	/**
	 * A button's text size in sp: 40% of its height, less for a long label that would not fit its
	 * width.
	 */
	public static float computeTextSize(Button button) {
		ViewGroup.LayoutParams params = button.getLayoutParams();
		// At least 1, so an empty label does not divide by zero.
		int length = Math.max(1, button.getText().length());
		// The smaller of two pixel limits: 40% of the height, or 1.6 px of width per character.
		// E.g. height 100 and width 300 with a 6-character label give min(40, 80) = 40; with 15
		// characters, min(40, 32) = 32.
		float pixels = Math.min(params.height * 0.4f, params.width * 1.6f / length);
		// Divided by scaledDensity because setTextSize takes sp by default.
		return pixels / button.getResources().getDisplayMetrics().scaledDensity;
	}

	public final void adjustButton(Button button) {
		// Padding is zeroed after the background is set, since a background resource can bring its
		// own padding.
		button.setBackgroundResource(DrawableIds.buttonBackground);
		button.setTextColor(Color.WHITE);
		button.setTypeface(typeface);
		button.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, StringIds.menuOptions);
		menu.add(Menu.NONE, MENU_SCORES, Menu.NONE, StringIds.menuScores);
		menu.add(Menu.NONE, MENU_SUBMIT, Menu.NONE, StringIds.menuSubmit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_OPTIONS:
			dialogFactory.showOptionsDialog();
			return true;
		case MENU_SCORES:
			showScores(SCORE_TABLE, true);
			return true;
		case MENU_SUBMIT:
			dialogFactory.showEditDialog(sessionStore.getScore(), SCORE_TABLE, sessionStore.getGameName(), true,
					false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
