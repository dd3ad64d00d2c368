/*
 * Runs a puzzle activity in which figures made of tiles are dragged from a row of icons onto a
 * diamond-shaped board. onCreate starts the services and layout. startLevel resets the per-level
 * state and calls buildBoard, which builds the top menu, the board cells and the figure icons, in
 * that order, inside mainLayout. During a drag, dragFigure turns the touch position into board
 * coordinates and queues a FigureDropTask, while highlightPlacement marks the cells that fit in
 * `selected`. dropFigure commits a full fit through placeFigure, which swaps in the placed cells
 * and calls checkLevelComplete; that method either lets play go on or ends the level with a toast
 * and a delayed LevelLoadTask. `selected`, `pendingGroups`, the three undo vectors and
 * `floatingGroup` are state shared by these steps, and clearSelection must run before `selected`
 * is emptied.
 */
package com.obbevel.wood.box;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.chartboost.sdk.Chartboost;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.TouchHelper;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.ads.AdManager;
import com.obbevel.common.dialog.DialogFactory;
import com.obbevel.common.geometry.Point;
import com.obbevel.common.lifecycle.AppLifecycle;
import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.common.share.ShareController;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.sound.SoundType;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.toast.ToastHelper;
import com.obbevel.common.tracking.Tracker;
import com.obbevel.common.tracking.TrackingHelper;
import com.obbevel.common.ui.AutoResizeTextViewNew;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.BallTypes;
import com.obbevel.common.ui.BallView;
import com.obbevel.common.ui.BoardView;
import com.obbevel.common.ui.CellView;
import com.obbevel.common.ui.SelectedBallView;
import com.obbevel.wood.box.codec.BoardCodec;
import com.obbevel.wood.box.codec.Level;
import com.obbevel.wood.box.codec.LevelSolver;
import com.obbevel.wood.box.codec.LevelTuning;
import com.obbevel.wood.box.codec.TileViewBuilder;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.figure.FigureView;
import com.obbevel.wood.box.progress.Progress;
import com.obbevel.wood.box.setup.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Board geometry fields are set by buildBoard and read by placeCell, dragFigure and
 * populateFigure, so buildBoard must run before any of these.
 */
public class WoodBox extends ObbevelActivity {

	/**
	 * When true, buildBoard adds click listeners to the stage and score texts.
	 */
	public static boolean clicksEnabled = false;

	View imageContainer;

	View menuHeader;

	View navigation;

	HashMap cache = new HashMap();

	BoardView board = null;

	TouchHelper touchHelper = new TouchHelper(this, (byte) 0);

	Handler handler = new Handler();

	boolean busy = false;

	public LinearLayout mainLayout;

	int penalty = 0;

	Level level;

	boolean sharedLevel = false;

	String sharedCode = null;

	String lastCode = null;

	/**
	 * Ratio of a cell's height to its width. It is used both when sizing cells in buildBoard and
	 * when placing them in placeCell and populateFigure.
	 */
	static double cellScale = 1.0;

	ArrayList figureViews = new ArrayList();

	/**
	 * Figures not yet placed in this level. dropFigure removes a figure from this list,
	 * undoLastMove adds it back, and checkLevelComplete tests only these figures.
	 */
	ArrayList pendingGroups = new ArrayList();
	/**
	 * Every figure of the level, filled once by buildBoard and never changed afterwards.
	 */
	ArrayList allGroups = new ArrayList();

	RelativeLayout boardLayout = null;
	/**
	 * Side in pixels of the square board area. It is the screen width, or the available height
	 * when that is smaller.
	 */
	int boardSize = 0;
	int cellHeight = 0;
	int cellWidth = 0;
	/**
	 * originX and originY are pixel offsets that shift the smallest diagonal index of a playable
	 * cell to zero, so the board's leftmost and topmost cells touch the padding edge.
	 */
	int originX = 0;

	int originY = 0;

	/**
	 * Centering offsets inside the square board area, added to padX and padY when setting the
	 * board padding.
	 */
	int boardOffsetX;
	int boardOffsetY;

	/**
	 * Stays -1 until buildBoard sets it to twice cellWidth. placeCell and createFloatingGroup
	 * depend on that value.
	 */
	int tileSize = -1;

	/**
	 * Copy of the dragged figure laid over R.id.global. It is non-null only while a drag is in
	 * progress.
	 */
	FigureView floatingGroup = null;

	/**
	 * Icon hidden while its figure is dragged. dropFigure clears this field, and onPause shows the
	 * icon again.
	 */
	FigureView selectedGroup = null;

	/**
	 * Parallel stacks with one entry per placed figure: the board points used, the figure itself
	 * and its icon. Every push and pop touches all three at the same index.
	 */
	Vector undoSelections = new Vector();
	Vector undoGroups = new Vector();
	Vector undoViews = new Vector();

	int topBarHeight;
	/**
	 * Extra margin that centres the board: horizontal when the board is height-bound, vertical
	 * otherwise.
	 */
	int padX = 0;
	int padY = 0;

	private final Handler uiHandler = new Handler();

	private LinearLayout topMenu;

	private AutoResizeTextViewNew stageText;

	private AutoResizeTextViewNew scoreText;

	ImageView menuButton = null;

	ImageView shareButton = null;

	/**
	 * Board points (Point) currently tinted for a possible drop; its size equals the figure's size
	 * only when the whole figure fits.
	 */
	Vector selected = new Vector();

	boolean hasShared = false;

	BallType tileKind = null;

	CellView pendingCell = null;

	Point pendingPoint = null;

	Figure pendingFigure = null;

	boolean paused = false;

	BallDrawableCache drawableCache;

	final LayoutUpdater updater = new LayoutUpdater(this);

	final MilestoneDialog milestoneDialog = new MilestoneDialog(this);

	/**
	 * SessionStore is created before DialogFactory, Progress and TrackingHelper, all of which
	 * receive it, and the layout is inflated only after the session is marked ready.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");

		super.onCreate(savedInstanceState);

		drawableCache = new BallDrawableCache(this);

		ActivityTracker.track(this, "woodbox");

		SoundManager.getInstance().init(this);
		MusicPlayer.getInstance().play(this, R.raw.music);
		AppLifecycle.getInstance().init(this);

		sessionStore = new SessionStore(this, "woodbox");
		adManager = new AdManager(this, "YOUR_AD_UNIT_ID_1",
				"YOUR_AD_UNIT_ID_2");

		dialogFactory = new DialogFactory(sessionStore, adManager);
		adManager.loadBanner("YOUR_AD_UNIT_ID_3");

		// Base size for ScreenScale: the top offset plus one seventh of the screen width. For
		// example, a 720 px wide screen with a 50 px offset gives 50 + 102 = 152.
		int squareSize = getTopOffset() + displayMetrics.widthPixels / 7;

		ScreenScale.init(displayMetrics, squareSize);

		Progress.init(sessionStore, this);

		TrackingHelper.start(sessionStore);
		sessionStore.putBoolean("hasAdapter", true);
		sessionStore.setReady(true);
		setContentView(R.layout.main);

		mainLayout = (LinearLayout) findViewById(R.id.main);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(android.view.Gravity.FILL_VERTICAL);

		// The banner is shown only on screens at least 320 px tall.
		if (displayMetrics.heightPixels >= 320)
		{
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
			adManager.showBanner(adLayout);
		}

		final LinearLayout l2 = (LinearLayout) findViewById(R.id.l2);
		final LinearLayout splash = (LinearLayout) findViewById(R.id.splash);
		splash.setBackgroundDrawable(getResources().getDrawable(R.drawable.label));
		imageContainer = findViewById(R.id.image_container);
		menuHeader = findViewById(R.id.menuheader);
		navigation = findViewById(R.id.navigation);

		// Two delayed tasks follow: WoodBoxRunnable after 100 ms, then RemoveViewTask with the l2
		// and splash layouts after 1.5 s.
		new Handler().postDelayed(new WoodBoxRunnable(this), 100L);

		handler.postDelayed(new RemoveViewTask(this, l2, splash), 1500L);
	}

	/**
	 * Returns true when the intent's URI contains "woodbox/". The text taken from a fixed
	 * 10-character offset past the last such marker is passed as the level code to
	 * ShareController. `prompt` goes to LinkLevelCallback, and onNewIntent passes false.
	 */
	protected final boolean handleDeepLink(Intent intent, boolean prompt) {
		boolean found = false;

		Uri uri = intent.getData();
		if (uri != null && uri.toString().lastIndexOf("woodbox/") >= 0) {
			String code = uri.toString().substring(
					uri.toString().lastIndexOf("woodbox/") + 10);
			new ShareController(new LinkLevelCallback(this, prompt),
					sessionStore, "woodbox", null).loadLevel(this, code);
			found = true;
		}

		return found;
	}

	/**
	 * Shows the welcome help dialog and records the help view in tracking.
	 */
	static void showHelp(WoodBox box) {
		DialogPresenter.showMessage(R.string.welcome, R.string.help_content,
				R.string.dialog_ok);
		TrackingHelper.trackHelp(box.sessionStore);
	}

	@Override
	public final String getAppKey() {
		return "kjhygvcxsrtuojnbgytr";
	}

	/**
	 * If a drag is in progress when the activity pauses, the hidden icon is shown again and the
	 * highlight and floating copy are removed, so no figure is left half-dropped.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (floatingGroup != null) {
			if (selectedGroup != null) {
				selectedGroup.setVisibility(View.VISIBLE);
			}

			// clearSelection reads `selected`, so it has to run before the vector is emptied.
			clearSelection();

			selected.clear();
			refresh();

			((RelativeLayout) findViewById(R.id.global))
					.removeView(floatingGroup);
			floatingGroup = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleDeepLink(intent, false);
	}

	/**
	 * Starts a level that is not shared.
	 */
	public final void startLevel(Level level) {
		startLevel(level, false);
	}

	/**
	 * Starts a shared level: the code is stored first so that the stage label and the result toast
	 * can show it as "#code".
	 */
	public final void startLevel(Level level, String code) {
		sharedCode = code;

		startLevel(level, true);
	}

	/**
	 * Starts a level on the current activity and resets everything left over from the previous
	 * one. It does nothing beyond saving when the activity is finishing.
	 */
	public final void startLevel(Level level, boolean shared) {
		sharedLevel = shared;

		lastCode = null;

		// Only the player's own levels are written under "BoneBox.LevelString", where
		// loadSavedLevel looks for them. A serialization error is printed and ignored.
		if (!sharedLevel) {
			try {
				sessionStore.putString("BoneBox.LevelString",
						BoardCodec.serialize(level));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!this.isFinishing()) {
			// The stored level number goes up on every start, shared levels included.
			sessionStore.setLevelNumber(sessionStore.getLevelNumber() + 1);
			mainLayout = (LinearLayout) findViewById(R.id.main);

			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(android.view.Gravity.FILL_VERTICAL);

			findViewById(R.id.global)
					.setBackgroundDrawable(createBackground(
							displayMetrics.widthPixels / 2,
							displayMetrics.heightPixels / 2));

			findViewById(R.id.global).setPadding(0, 0, -200,
					0);

			this.level = level;
			busy = false;

			// A fresh TouchHelper and fresh undo stacks keep moves from the previous level from
			// being undone on the new board.
			touchHelper = new TouchHelper(this, (byte) 0);

			undoSelections = new Vector();
			undoGroups = new Vector();
			undoViews = new Vector();
			penalty = 0;
			selected.removeAllElements();

			pendingFigure = null;

			board = new BoardView(level.getRows(), level.getColumns());
			touchHelper.setBoard(board);
			buildBoard(level);
			MusicPlayer.getInstance().stop();

			// For the player's own levels only, every fourth level above 10 (12, 16, 20, …) shows
			// the next-level dialog and an interstitial ad. Level 14 shows neither.
			if (!sharedLevel) {
				if ((Level.getLevelNumber() > 10)
						&& (Level.getLevelNumber() % 4 == 0)) {
					showNextLevel();
					adManager.showInterstitial();
				}
			}
		}
	}

	/**
	 * Any exception while parsing or starting falls back to a fresh LevelSolver level, so some
	 * level is always started.
	 */
	@Override
	public final void loadSavedLevel() {
		try {
			Level level = null;
			// Without a saved level, or if parsing fails (parse gives null), a fresh level comes
			// from LevelSolver.
			if (sessionStore.getString("BoneBox.LevelString") != null)
				level = BoardCodec.parse(sessionStore
						.getString("BoneBox.LevelString"));
			if (level == null) {
				level = LevelSolver.getLevel();
			}
			startLevel(level, false);
		} catch (Exception e) {
			e.printStackTrace();
			startLevel(LevelSolver.getLevel(), false);
		}
	}

	/**
	 * Posts the redraw to the handler instead of running it inline, so calls from touch callbacks
	 * are batched after the current event.
	 */
	@Override
	public final void refresh() {
		handler.post(new RefreshViewTask(this));
	}

	/**
	 * Rebuilds mainLayout from scratch as three children: the top menu, the board and the figure
	 * row. restoreGroups depends on that order.
	 */
	private void buildBoard(Level level) {
		mainLayout.removeAllViews();

		topMenu = new LinearLayout(this);
		topMenu.setHorizontalGravity(android.view.Gravity.CENTER);
		topMenu.removeAllViews();
		TableLayout topTable = new TableLayout(this);
		topTable.setStretchAllColumns(true);
		TableRow topRow = new TableRow(this);

		topRow.setGravity(android.view.Gravity.CENTER_VERTICAL);

		AutoResizeTextViewNew leftText = new AutoResizeTextViewNew(this);
		leftText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		leftText.setTextSize(150);
		leftText.setTypeface(typeface);
		leftText.setTextColor(Color.WHITE);
		leftText.setText(R.string.stage);

		AutoResizeTextViewNew rightText = new AutoResizeTextViewNew(this);
		rightText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		rightText.setTextSize(150);
		rightText.setTypeface(typeface);
		rightText.setTextColor(Color.WHITE);
		rightText.setText(R.string.stat_score);

		stageText = new AutoResizeTextViewNew(this);
		stageText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		stageText.setTextSize(150);
		stageText.setTypeface(typeface);
		stageText.setTextColor(Color.WHITE);
		stageText.setPadding(0, 0, 0, displayMetrics.widthPixels / 64);

		scoreText = new AutoResizeTextViewNew(this);
		scoreText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		scoreText.setTextSize(150);
		scoreText.setTypeface(typeface);
		scoreText.setTextColor(Color.WHITE);
		scoreText.setPadding(0, 0, 0, displayMetrics.widthPixels / 64);

		TableLayout leftBox = new TableLayout(this);
		leftBox.setStretchAllColumns(true);

		TableLayout rightBox = new TableLayout(this);
		rightBox.setStretchAllColumns(true);

		LinearLayout leftInner = new LinearLayout(this);
		leftInner.setGravity(android.view.Gravity.LEFT
				| android.view.Gravity.CENTER_VERTICAL);

		menuButton = new ImageView(this);
		adManager.refreshAd();

		menuButton
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.b_menu));

		menuButton.setOnClickListener(new MenuClickListener(this));

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins((int) (displayMetrics.widthPixels * 0.13),
				(int) (displayMetrics.widthPixels * 0.03),
				(int) (displayMetrics.widthPixels * 0.03),
				(int) (displayMetrics.widthPixels * 0.03));

		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(android.view.Gravity.CENTER);

		TableRow bottomRow = new TableRow(this);
		bottomRow.setGravity(android.view.Gravity.CENTER);

		leftInner.addView(menuButton, ScreenScale.get().getSize(),
				displayMetrics.widthPixels / 6);

		// The stage label shows the level label for the player's own levels and "#" plus the code
		// for shared ones.
		if (!sharedLevel)
			stageText.setText(Level.getLevelLabel());
		else {
			stageText.setText("#" + sharedCode);
		}

		leftInner.setPadding(displayMetrics.widthPixels / 64,
				displayMetrics.widthPixels / 32,
				displayMetrics.widthPixels / 64,
				displayMetrics.widthPixels / 32);
		leftBox.addView(leftInner, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 5);
		leftBox.setGravity(Gravity.BOTTOM);

		LinearLayout scoreBox = new LinearLayout(this);
		scoreBox.setOrientation(LinearLayout.VERTICAL);
		scoreBox.setGravity(Gravity.CENTER);
		LinearLayout stageBox = new LinearLayout(this);
		stageBox.setGravity(Gravity.CENTER);
		stageBox.setOrientation(LinearLayout.VERTICAL);

		scoreText.setText("" + sessionStore.getScore());

		rightText.setTextColor(Color.WHITE);
		leftText.setTextColor(Color.WHITE);

		leftText.setShadowLayer(10, 0, 0, Color.parseColor("#2a1e1a"));
		rightText.setShadowLayer(10, 0, 0, Color.parseColor("#2a1e1a"));
		scoreText.setShadowLayer(10, 0, 0, Color.parseColor("#2a1e1a"));
		stageText.setShadowLayer(10, 0, 0, Color.parseColor("#2a1e1a"));

		scoreBox.addView(rightText, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 18);

		scoreBox.addView(scoreText, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels * 2 / 18);
		stageBox.addView(leftText, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 18);

		stageBox.addView(stageText, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels * 2 / 18);

		LinearLayout bottomInner = new LinearLayout(this);
		bottomInner.setOrientation(LinearLayout.VERTICAL);
		bottomInner.setGravity(android.view.Gravity.CENTER);
		shareButton = new ImageView(this);

		shareButton
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_share));

		shareButton.setOnClickListener(new ShareClickListener(this));

		LinearLayout leftcenter = new LinearLayout(this);
		leftcenter.setGravity(android.view.Gravity.CENTER);
		leftcenter.addView(shareButton, displayMetrics.widthPixels / 6
				- displayMetrics.widthPixels / 13, displayMetrics.widthPixels
				/ 6 - displayMetrics.widthPixels / 11);
		bottomInner.addView(leftcenter, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels * 2 / 18);
		bottomInner.setGravity(Gravity.BOTTOM);

		TableLayout bottomOuter = new TableLayout(this);
		bottomOuter.setStretchAllColumns(true);

		// Hidden at first; updateUi at the end of buildBoard shows it for levels that are not
		// shared.
		shareButton.setVisibility(View.INVISIBLE);

		topRow.addView(leftBox, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 5);

		topRow.addView(stageBox, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 5);
		topRow.addView(scoreBox, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 5);
		topRow.addView(bottomInner, displayMetrics.widthPixels / 4,
				displayMetrics.widthPixels / 5);

		topTable.addView(topRow);
		topMenu.addView(topTable, displayMetrics.widthPixels,
				displayMetrics.widthPixels / 5);

		if (clicksEnabled) {
			stageText.setOnClickListener(new AddHundredClickListener(this));
		}

		if (clicksEnabled) {
			scoreText.setOnClickListener(new ResetScoreClickListener(this));
		}
		mainLayout.addView(topMenu, displayMetrics.widthPixels,
				displayMetrics.widthPixels / 5);
		topMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_top_menu));

		boardLayout = new RelativeLayout(this);

		// The centering offsets are reset because a previous level's values would otherwise add to
		// the padding.
		boardOffsetY = boardOffsetX = 0;


		topBarHeight = displayMetrics.widthPixels / 5;

		int bottomDockHeight = displayMetrics.widthPixels / 5;

		// Height left for the board once the top offset, the top bar and the bottom dock (each one
		// fifth of the width) are taken off. For example, 1280 − 50 − 144 − 144 = 942 on a
		// 720×1280 screen.
		int availableHeight = displayMetrics.heightPixels - getTopOffset()
				- topBarHeight - bottomDockHeight;

		int boardSize = displayMetrics.widthPixels;

		padY = padX = 0;
		// If the square board is taller than the space, padX narrows it by the overflow scaled by
		// width/height. For example, 720 vs 600 on 720×1280 gives (int)(120 × 0.5625) / 2 = 33.
		// Otherwise padY centres it: 720 vs 942 gives 111.
		if (boardSize > availableHeight) {
			padX = (int) ((boardSize - availableHeight) * ((double) displayMetrics.widthPixels / displayMetrics.heightPixels)) / 2;
		} else {
			padY = (availableHeight - boardSize) / 2;
		}

		this.boardSize = boardSize > availableHeight ? availableHeight
				: boardSize;

		if (boardSize > availableHeight) {
			boardLayout.setPadding(padX, 0, padX, 0);
		} else {
			boardLayout.setPadding(0, padY, 0, 0);
		}

		// TileViewBuilder fills the board with cell views. Only cells that are BallView instances
		// are playable and get placed below.
		TileViewBuilder.fillViews(this, touchHelper, board, level);

		// Bounds of the playable cells along both board diagonals
		int minRow = 1000;
		int maxRow = 0;
		int minCol = 1000;
		int maxCol = 0;

		int maxX = 0;
		int maxY = 0;

		// For each playable cell, row+column gives its screen column index and
		// (columns−1−column)+row gives its screen row index. The loop keeps the minimum and
		// maximum of both.
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getColumns(); j++) {
				if (board.getCell(i, j) instanceof BallView) {
					if ((board.getCell(i, j).getRow() + board.getCell(i, j)
							.getColumn()) < minRow) {
						minRow = board.getCell(i, j).getRow()
								+ board.getCell(i, j).getColumn();
					}
					if ((board.getCell(i, j).getRow() + board.getCell(i, j)
							.getColumn()) > maxRow) {
						maxRow = board.getCell(i, j).getRow()
								+ board.getCell(i, j).getColumn();
					}
					if (((board.getColumns() - 1 - board.getCell(i, j)
							.getColumn()) + board.getCell(i, j).getRow()) < minCol) {
						minCol = (board.getColumns() - 1 - board.getCell(i, j)
								.getColumn()) + board.getCell(i, j).getRow();
					}
					if (((board.getColumns() + board.getCell(i, j).getRow() + 1) - (1 + board
							.getCell(i, j).getColumn())) > maxCol) {
						maxCol = board.getColumns() + board.getCell(i, j).getRow()
								+ 1 - (1 + board.getCell(i, j).getColumn());
					}
					if (maxY < (1 + board.getCell(i, j).getColumn()
							+ board.getCell(i, j).getRow() + 1)) {
						maxY = 1 + board.getCell(i, j).getColumn()
								+ board.getCell(i, j).getRow() + 1;
					}
					if (maxX < (board.getColumns() + 1
							+ board.getCell(i, j).getRow() + 1
							- (1 + board.getCell(i, j).getColumn()))) {
						maxX = board.getColumns() + 1 + board.getCell(i, j).getRow()
								+ 1 - (1 + board.getCell(i, j).getColumn());
					}
				}
			}
		}

		int extraCol = 2;

		int extraRow = 1;

		// Board width and height in cells, including margin cells. The height is raised to at
		// least 8, and the width grows by the same amount so the aspect is kept. For example, a
		// width of 6 and a height of 5 become 9 and 8, with distance 3.
		int boardW = maxRow - minRow + extraCol;
		int boardH = maxCol - minCol + extraRow;

		int distance = 0;
		if (boardH < 8) {
			distance = 8 - boardH;
			boardW += distance;
			boardH = 8;
		}

		cellHeight = this.boardSize / boardH;
		cellWidth = this.boardSize / boardW;

		// The tighter dimension sets the cell size, and the other side is recentred. With
		// boardSize 720, width 9, height 8 and distance 3, the cell is 80 px, offsetY = (720 −
		// 5×80)/2 = 160 and offsetX = (720 − 6×80)/2 = 120.
		if (boardH * cellScale > boardW) {
			cellWidth = (int) (cellHeight / cellScale);
			boardOffsetX = (this.boardSize - (boardW - distance) * cellWidth) / 2;
			if (distance > 0) {
				boardOffsetY = (this.boardSize - (8 - distance) * cellHeight) / 2;
			}
		} else {
			cellHeight = (int) (cellWidth * cellScale);
			boardOffsetY = (this.boardSize - (boardH - distance)
					* cellHeight) / 2;
			if (distance > 0) {
				boardOffsetX = (this.boardSize - (boardW - distance) * cellWidth) / 2;
			}
		}

		// Pixel shift that puts the smallest row+column index at x=0. placeCell subtracts this
		// value.
		originX = cellWidth * minRow;

		originY = cellHeight * minCol;

		boardLayout
				.setPadding(boardOffsetX + padX, boardOffsetY + padY, 0, boardOffsetY + padY);

		// placeCell and createFloatingGroup use tileSize/2, which is one cellWidth, as the step
		// between diagonal neighbours.
		tileSize = cellWidth * 2;

		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getColumns(); j++) {
				if (board.getCell(i, j) instanceof BallView) {
					placeCell(board.getCell(i, j));
				}
			}
		}

		mainLayout.addView(boardLayout, displayMetrics.widthPixels + 400,
				this.boardSize + padY * 2);

		LinearLayout shapesContainer = new LinearLayout(this);
		shapesContainer.setGravity(android.view.Gravity.CENTER);

		shapesContainer.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.trans_back));

		// Full screen width passed to each icon's touch listener.
		int shapeIconSize = displayMetrics.widthPixels;

		figureViews = new ArrayList();
		pendingGroups = new ArrayList();
		allGroups = new ArrayList();

		// With fewer than 7 figures each icon takes one sixth of the width; otherwise the width is
		// split evenly. For example, 4 figures on 720 px give 120 px icons.
		int iconsPerRow = level.getShapes().size() < 7 ? 6 : level.getShapes()
				.size();
		for (Iterator iterator = level.getShapes().iterator(); iterator
				.hasNext();) {
			Figure shape = (Figure) iterator.next();
			FigureView shapeIcon = new FigureView(this,
					displayMetrics.widthPixels / iconsPerRow);

			shapeIcon.setGravity(android.view.Gravity.CENTER);

			figureViews.add(shapeIcon);
			pendingGroups.add(shape);
			allGroups.add(shape);

			// The icon's size divided by the figure's point count is the step between tiles, so
			// figures with more points are drawn smaller inside the same icon.
			populateFigure(shapeIcon, shape,
					shapeIcon.getSize() / shape.size());

			shapesContainer.addView(shapeIcon,
					displayMetrics.widthPixels / iconsPerRow,
					displayMetrics.widthPixels / iconsPerRow);

			shapeIcon.setOnTouchListener(new FigureTouchListener(this, shape,
					shapeIcon, shapeIconSize));
		}

		mainLayout.addView(shapesContainer, displayMetrics.widthPixels,
				displayMetrics.widthPixels / 5);

		mainLayout.invalidate();

		// Touch on the board stays disabled until a figure has been dropped; dropFigure enables
		// it.
		touchHelper.setEnabled(false);
		updateUi();
	}

	/**
	 * The share button shows while a level of the player's own is in play; a shared level has its
	 * code already.
	 */
	final void updateUi() {
		if (shareButton != null) {
			shareButton.setVisibility(sharedLevel ? View.INVISIBLE : View.VISIBLE);
		}
	}

	final void showNextLevel() {
		DialogPresenter.showMessage(R.string.next_level_title, String.format(
				getString(R.string.next_level_text), Level.getLevelLabel()),
				R.string.dialog_ok, Gravity.CENTER);
	}

	/**
	 * Puts a cell on the diamond grid. left = (row+column)·cellWidth − originX and top =
	 * cellSize·((columns−1) − column + row) − originY. For example, with cellWidth 40, scale 1, 8
	 * columns, row 2 and column 3, the cell sits at left 200 and top 240 before the origin shift.
	 */
	private void placeCell(CellView cell) {
		// The view is removed before it is added again, so a cell that is placed twice does not
		// end up with two parents.
		boardLayout.removeView(cell);
		int columns = board.getColumns();

		int cellSize = (int) (cellScale * tileSize / 2.0);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				cellSize * 2, cellSize * 2);
		params.leftMargin = cell.getRow() * tileSize / 2
				+ cell.getColumn() * tileSize / 2 - originX;

		params.topMargin = (columns - 1) * cellSize + cell.getRow()
				* cellSize - cellSize * cell.getColumn() - originY;

		boardLayout.addView(cell, params);

		// Each cell gets its own touch listener bound to this activity.
		cell.setOnTouchListener(new CellTouchListener(this, cell));
	}

	/**
	 * Creates the dragged copy at board tile size, invisible until dragFigure positions it. With a
	 * null figure the copy is created but never added to the layout.
	 */
	static void createFloatingGroup(WoodBox box, Figure figure) {
		RelativeLayout global = (RelativeLayout) box.findViewById(R.id.global);
		box.floatingGroup = new FigureView(box,
				(int) (box.displayMetrics.widthPixels / 2.5));
		box.floatingGroup.setVisibility(View.INVISIBLE);
		if (figure != null) {
			try {
				box.populateFigure(box.floatingGroup, figure, box.tileSize);
				global.addView(box.floatingGroup);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves the floating copy with the finger and maps its position to board coordinates. A valid
	 * target queues FigureDropTask on the UI thread; an invalid one only clears the highlight.
	 */
	static void dragFigure(WoodBox box, FigureView figureView, Figure figure,
			float x, float y, float offsetX) {
		figureView.setVisibility(View.INVISIBLE);
		box.selectedGroup = figureView;
		float left = x + offsetX;
		int topOffset = box.padY + box.topBarHeight;
		// The copy is drawn above the finger, a third of its height plus one cell up, so the
		// finger does not cover it.
		float top = box.topBarHeight + box.boardSize + y
				- box.floatingGroup.getHeight() / 3 - box.cellHeight;
		box.clearSelection();
		box.selected.clear();
		int originLeft = box.boardOffsetX + box.padX;
		int originTop = topOffset + box.boardOffsetY;
		int columns = box.board.getColumns();
		int boardX = (int) (left - originLeft) + box.originX;
		int boardY = (int) (top - originTop) + box.originY;
		int centerX = box.cellWidth / 2 + boardX;
		int centerY = boardY + box.cellHeight / 2;
		int figureHeight = 0;
		// Figure height is one more than its largest y. The shift columns − height lines up the
		// figure's bottom with the board's diagonal layout.
		for (Point point : (Vector<Point>) figure.getPoints()) {
			if (point.getY() + 1 > figureHeight) {
				figureHeight = point.getY() + 1;
			}
		}
		int shift = columns - figureHeight;
		// Convert the screen position to diagonal board coordinates
		Point target = new Point(
				(centerX / box.cellWidth + centerY / box.cellHeight - shift) / 2,
				(centerX / box.cellWidth - (centerY / box.cellHeight - shift)) / 2);
		// The target must lie on the board (x may be −1) and its parity plus the figure's shift
		// must be even, so the figure's alternating tile colours match the board's.
		if (target.getY() < box.level.getColumns() && target.getY() >= 0
				&& target.getX() < box.level.getRows() && target.getX() >= -1
				&& (target.getX() + target.getY() + figure.getShift()) % 2 == 0) {
			box.runOnUiThread(new FigureDropTask(box, figure, target));
		} else {
			box.clearSelection();
			box.selected.clear();
			box.refresh();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The copy is clamped inside the screen. Its width is (largest x+y + 2) cells, and its
		// left edge is pulled back when it would run past the right side.
		if (left <= 0.0F) {
			left = 0.0F;
		}
		int figureSpan = 0;
		for (Point point : (Vector<Point>) figure.getPoints()) {
			if (point.getY() + point.getX() > figureSpan) {
				figureSpan = point.getX() + point.getY();
			}
		}
		int figureWidth = (figureSpan + 2) * box.cellWidth;
		params.leftMargin = (int) (figureWidth + left > box.displayMetrics.widthPixels
				? box.displayMetrics.widthPixels - figureWidth : left);
		if (top < 0.0F) {
			top = 0.0F;
		}
		params.topMargin = (int) (box.floatingGroup.getHeight() + top > box.displayMetrics.heightPixels
				? box.displayMetrics.heightPixels - box.floatingGroup.getHeight() : top);
		box.floatingGroup.setLayoutParams(params);
		box.floatingGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * Commits the drop only when highlightPlacement marked every point of the figure. Otherwise
	 * the icon reappears. In both cases the highlight and floating copy are cleared.
	 */
	static void dropFigure(WoodBox box, FigureView figureView, Figure figure) {
		if (box.selected.size() == figure.size()) {
			figureView.setVisibility(View.INVISIBLE);
			box.pendingGroups.remove(figure);
			box.touchHelper.setEnabled(true);
			// A copy of `selected` is pushed, because the same vector is cleared right after
			// placeFigure.
			Vector placed = new Vector();
			placed.addAll(box.selected);
			box.undoSelections.add(placed);
			box.undoGroups.add(figure);
			box.undoViews.add(figureView);
			box.placeFigure(box.selected, figure);
		} else {
			figureView.setVisibility(View.VISIBLE);
		}
		box.selectedGroup = null;
		box.clearSelection();
		box.selected.clear();
		box.refresh();
		((RelativeLayout) box.findViewById(R.id.global)).removeView(box.floatingGroup);
		box.floatingGroup = null;
	}

	/**
	 * Tests the figure at target with anchor (0,0). Only when every point lands on an in-bounds
	 * BallView are those cells tinted at alpha 150 and added to `selected`; a partial fit marks
	 * nothing.
	 */
	static void highlightPlacement(WoodBox box, Figure figure, Point target) {
		Vector points = figure.getPointList();
		Point anchor = new Point(0, 0);
		int matches = 0;
		for (Point point : (Vector<Point>) points) {
			int x = target.getX() + point.getX() - anchor.getX();
			int y = point.getY() + target.getY() - anchor.getY();
			if (x >= 0 && y >= 0 && x < box.board.getRows() && y < box.board.getColumns()
					&& box.board.getCell(x, y) instanceof BallView) {
				matches++;
			}
		}
		if (matches <= 0) {
			matches = 0;
			anchor = null;
		}
		if (matches == figure.size()) {
			for (Point point : (Vector<Point>) points) {
				int x = target.getX() + point.getX() - anchor.getX();
				int y = point.getY() + target.getY() - anchor.getY();
				if (box.board.getCell(x, y) instanceof BallView) {
					if (box.board.getCell(x, y).getBallImage() != null) {
						box.board.getCell(x, y).getBallImage().setCallback(null);
					}
					BallType ballType = figure.getBallType();
					// Odd board parity gets the alternate ball type, the same rule placeFigure
					// uses, so the preview matches the placed result.
					if ((x + y) % 2 != 0) {
						ballType = BallTypes.alternate(ballType);
					}
					// The callback of the previous drawable is detached first, so the old drawable
					// no longer refers to this cell.
					box.board.getCell(x, y).setDrawable(box.drawableCache.getBallDrawable(ballType));
					box.board.getCell(x, y).setAlpha(150);
					box.selected.add(new Point(x, y));
				}
			}
		}
		box.boardLayout.invalidate();
	}

	@Override
	public final void showScores(String code, boolean isClick) {
		sessionStore.recordCode(code);

		if (isClick)
			startActivityForResult(
					new Intent(getBaseContext(), ScoresTab.class), 2);
		else {
			startActivity(new Intent(getBaseContext(), ScoresTab.class));
		}
	}

	/**
	 * Builds a figure's tiles inside figureView using the board's diamond layout, with cellSize as
	 * the step between tiles. Tiles use dummy board coordinates (0,0) and are not part of any
	 * board.
	 */
	final void populateFigure(FigureView figureView, Figure shape, int cellSize) {

		int figureHeight = 0;
		int maxY = 0;
		for (Point point : (Vector<Point>) shape.getPoints()) {
			if (point.getY() + 1 > figureHeight) {
				figureHeight = point.getY() + 1;
			}
			if (point.getX() + 1 > maxY) {
				maxY = point.getX() + 1;
			}

		}

		// Half the step, scaled by cellScale. Each tile is drawn at twice this size, so
		// neighbouring tiles overlap like board cells.
		int tileScaled = (int) (cellScale * cellSize / 2.0);

		// Shifts rows down so the point with the largest y lands at top 0 and no tile has a
		// negative margin.
		int offsetY = tileScaled * (figureHeight - 1);

		for (Point point : (Vector<Point>) shape.getPoints()) {
			BallType ballType = shape.getBallType();

			// Tile colour alternates with (x+y+shift) parity. This matches the board's (x+y)
			// parity at the positions dragFigure accepts.
			if ((point.getY() + point.getX() + shape.getShift()) % 2 != 0) {
				ballType = BallTypes.alternate(ballType);
			}
			CellView cell = new BallView(this, touchHelper, 0, 0, ballType, (byte) 0);

			cell.setScale(0.0);

			cell.init();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					tileScaled * 2, tileScaled * 2);

			params.leftMargin = point.getX() * cellSize / 2
					+ point.getY() * cellSize / 2;

			params.topMargin = point.getX() * tileScaled + offsetY - point.getY()
					* tileScaled;

			figureView.addView(cell, params);
		}
	}

	@Override
	public final Drawable getBallDrawable(BallType tileType) {
		if (drawableCache == null)
			drawableCache = new BallDrawableCache(this);
		return drawableCache.getBallDrawable(tileType);
	}

	/**
	 * The loop sets `complete` when some pending figure has an offset (x,y ≥ 0) where
	 * board.isFilled holds for every point. In that case play goes on with board touch disabled.
	 * Otherwise the level ends. The method returns false in every case.
	 */
	@Override
	public final boolean checkLevelComplete() {
		refresh();
		boolean complete = false;
		for (Iterator variant = pendingGroups.iterator(); variant.hasNext();) {
			Figure shape = (Figure) variant.next();
			if (shape != null) {
				boolean allFilled = false;
				for (int x = 0; x < board.getRows(); x++) {
					for (int y = 0; y < board.getColumns(); y++) {
						int filledCount = 0;
						for (Iterator iterator1 = shape.getPointList().iterator(); iterator1
								.hasNext();) {
							Point tile = (Point) iterator1.next();
							if (tile.getX() + x < board.getRows()
									&& tile.getY() + y < board.getColumns()
									&& board.isFilled(tile.getX() + x,
											tile.getY() + y)) {
								filledCount++;
							}
						}
						if (shape.size() == filledCount) {
							allFilled = true;
							break;
						}
					}
					if (allFilled)
						break;
				}
				if (allFilled) {
					complete = true;
					break;
				}

			}

		}

		// End of level: any floating copy is removed and music is released before the result is
		// decided.
		if (!complete) {
			RelativeLayout global = (RelativeLayout) findViewById(R.id.global);
			if (global != null && floatingGroup != null) {
				global.removeView(floatingGroup);
				floatingGroup = null;
			}

			AppLifecycle.getInstance().reset();
			MusicPlayer.getInstance().release();

			// `filled` is true when no BallView remains, meaning every playable cell has been
			// replaced by a placed cell.
			boolean filled = true;
			for (int x = 0; x < board.getRows(); x++) {
				for (int y = 0; y < board.getColumns(); y++) {
					if (board.getCell(x, y) instanceof BallView) {
						filled = false;
					}
				}
			}

			// On a win the progress is recorded with the penalty, and each placed figure's cells,
			// newest first, are popped and passed to restoreGroups(true).
			if (filled) {
				LevelTuning.recordProgress(penalty);
				for (int k = undoSelections.size() - 1; k >= 0; k--) {
					selected = (Vector) undoSelections.remove(k);
					restoreGroups(true);
					selected.clear();
					touchHelper.setEnabled(false);
					refresh();
				}
			} else {
				// Each loss adds 2 to the penalty, which LevelTuning receives on the next win of
				// this activity.
				penalty += 2;
			}

			// hasVisited is true when this level's code was already marked completed: lastCode for
			// the player's own levels, sharedCode for shared ones. A null lastCode counts as not
			// visited.
			boolean hasVisited = false;
			if (!sharedLevel) {
				if (lastCode == null)
					hasVisited = false;
				else
					hasVisited = sessionStore.hasCode("code=" + lastCode);
			} else {
				hasVisited = sessionStore.hasCode("code=" + sharedCode);
			}

			int points = level.getPoints();
			String messageSuffix = "";
			// Separate strings cover 1, 2 to 4 and 5 or more points, matching languages with
			// several plural forms. Zero adds no suffix.
			if (points == 0) {
				messageSuffix = "";
			} else if (points == 1) {
				String pointText = getResources().getString(R.string.point);
				messageSuffix = String.format(pointText, points);
			} else if ((points == 2) || (points == 3) || (points == 4)) {
				String pointsText = getResources().getString(R.string.points1);
				messageSuffix = String.format(pointsText, points);
			} else {
				String pointsText2 = getResources().getString(R.string.points2);
				messageSuffix = String.format(pointsText2, points);
			}

			// A shared level that was already completed earns no points text.
			if ((sharedLevel) && (hasVisited)) {
				messageSuffix = "";
			}

			// On a win, non-shared levels with a code and shared levels get "code=" marked
			// completed, and completion tracking for the player's own levels stops after 50
			// levels.
			if (filled) {
				SoundManager.getInstance().play(3);

				sessionStore.save();
				sessionStore.setProgress(-1);

				if (sharedLevel) {
					Tracker.getInstance().trackEvent("LevelShared", "Complete",
							sharedCode, 1L);

					sessionStore.putBoolean("code=" + sharedCode, true);
				}
				else
				{
					if (lastCode != null) {
						sessionStore.putBoolean("code=" + lastCode, true);
					}
					if (sessionStore.getLevelCount() < 50) {
						Tracker.getInstance().trackEvent(
								"Level",
								"Complete",
								String.valueOf(sessionStore
										.getLevelCount()), 1L);
					}

				}

			} else {
				if (sharedLevel) {
					Tracker.getInstance().trackEvent("LevelShared", "Failed",
							sharedCode, 1L);
				} else if (sessionStore.getLevelCount() < 50) {
					Tracker.getInstance().trackEvent(
							"Level",
							"Failed",
							String.valueOf(sessionStore
									.getLevelCount()), 1L);
				}

				SoundManager.getInstance().play(4);
			}

			String levelCompleteTemplate = getResources().getString(
					R.string.level_done);
			Object[] levelCompleteArgs = new Object[2];
			if (sharedLevel) {
				levelCompleteArgs[0] = ("#" + sharedCode);
			}
			else
			{
				levelCompleteArgs[0] = Level.getLevelLabel();
			}

			levelCompleteArgs[1] = messageSuffix;
			String resultMessage = "\n"
					+ String.format(levelCompleteTemplate, levelCompleteArgs);
			// The stored score becomes the level count plus one after a win of the player's own
			// level.
			if ((filled) && (!sharedLevel)) {
				sessionStore.setScore(sessionStore.getLevelCount() + 1);
			}
			// The toast stays 2620 ms after a win and 1500 ms after a loss. LevelLoadTask is
			// posted after the same delay, so the next level loads once the message ends.
			int delay = 2620;
			if (!filled) {
				String levelFail = getResources()
						.getString(R.string.level_failure);
				resultMessage = "\n" + levelFail + "\n";
				delay = 1500;
			}
			ToastHelper.showToast(this,
					findViewById(R.id.main), resultMessage, delay, typeface);

			handler.postDelayed(new LevelLoadTask(this, filled,
					hasVisited), delay);

			return false;
		}

		touchHelper.setEnabled(false);

		return false;
	}

	@Override
	public final Context getActivityContext() {
		return this;
	}

	/**
	 * The cache is created here as well, so this method works even when called before onCreate has
	 * set it up.
	 */
	@Override
	public final int getSoundResId(SoundType soundType) {
		int soundId = 0;
		if (drawableCache == null) {
			drawableCache = new BallDrawableCache(this);
		}
		// Each SoundType has its own raw sound. Any other value returns 0.
		switch (soundType) {
		case MUSIC:
			soundId = R.raw.music;
			break;
		case BLOW:
			soundId = R.raw.blow;
			break;
		case FALL_DOWN:
			soundId = R.raw.fall_down;
			break;
		case LEVEL_OK:
			soundId = R.raw.level_ok;
			break;
		case LEVEL_BAD:
			soundId = R.raw.level_bad;
			break;
		}

		return soundId;
	}

	/**
	 * Replaces each selected BallView with a SelectedBallView that shows the figure's colour over
	 * the checker background. It then clears `selected` and runs checkLevelComplete. Returns true
	 * in every case.
	 */
	private boolean placeFigure(Vector cells, Figure figure) {
		SoundManager.getInstance().play(1);

		AppLifecycle.getInstance().reset();

		for (int i = 0; i < cells.size(); i++) {

			boardLayout.removeView(board.getCell(((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY()));

			CellView cell = new SelectedBallView(this, touchHelper,
					((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY());
			// The new cell must be stored in the board before the lookups below, since every later
			// getCell on this point reads the replacement.
			cell.setScale(0.0);
			cell.init();

			board.setCell(((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY(), cell);

			BallType ballType = figure.getBallType();

			// Odd-parity cells get the alternate figure colour and the alternate background,
			// keeping the board's checker pattern.
			if ((((Point) cells.get(i)).getX() + ((Point) cells.get(i)).getY()) % 2 != 0) {
				ballType = BallTypes.alternate(ballType);
			}

			if ((((Point) cells.get(i)).getX() + ((Point) cells.get(i)).getY()) % 2 != 0) {
				board.getCell(((Point) cells.get(i)).getX(),
						((Point) cells.get(i)).getY())
						.setBackgroundDrawable(drawableCache
								.getBallDrawable(BallType.BALL_0_ALTER));
			} else {
				board.getCell(((Point) cells.get(i)).getX(),
						((Point) cells.get(i)).getY())
						.setBackgroundDrawable(drawableCache
								.getBallDrawable(BallType.BALL_0));
			}

			board.getCell(((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY()).setDrawable(
					drawableCache.getBallDrawable(ballType));
			board.getCell(((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY()).setScale(0.0);

			placeCell(board.getCell(((Point) cells.get(i)).getX(),
					((Point) cells.get(i)).getY()));
		}

		refresh();

		selected.clear();

		// Since this runs inside dropFigure, a level-end check can start the result toast before
		// dropFigure finishes its cleanup.
		checkLevelComplete();

		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Undoes highlightPlacement's tinting for each point in `selected`: checker background by
	 * parity, no foreground, and full alpha for cells that are still BallView. It does not empty
	 * the vector.
	 */
	final void clearSelection() {
		for (Point point : (Vector<Point>) selected) {
			if ((point.getX() + point.getY()) % 2 == 0) {
				board.getCell(point.getX(), point.getY()).setBackgroundDrawable(
						drawableCache.getBallDrawable(BallType.BALL_0));
			} else {
				board.getCell(point.getX(), point.getY()).setBackgroundDrawable(
						drawableCache.getBallDrawable(BallType.BALL_0_ALTER));
			}

			board.getCell(point.getX(), point.getY()).setDrawable(null);
			if (board.getCell(point.getX(), point.getY()) instanceof BallView) {
				board.getCell(point.getX(), point.getY())
						.setAlpha(0xff);
			}

			board.getCell(point.getX(), point.getY()).requestLayout();
		}
	}

	/**
	 * Static entry point that rebuilds the selected cells as empty playable cells.
	 */
	static void restoreSelectionCells(WoodBox box) {
		box.restoreGroups(false);
	}

	/**
	 * With levelWon, child 2 of mainLayout is the shapes row, because buildBoard adds the top
	 * menu, the board and the shapes in that order. Removing it lets the board take the height.
	 */
	private void restoreGroups(boolean levelWon) {
		if (levelWon) {
			mainLayout.removeView(mainLayout.getChildAt(2));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					displayMetrics.widthPixels + 400,
					displayMetrics.heightPixels);
			boardLayout.setLayoutParams(params);
			boardLayout.setPadding(boardLayout.getPaddingLeft(),
					boardLayout.getPaddingTop(), boardLayout.getPaddingRight(),
					0);
			// Placed cells are brought to the front so they draw over overlapping neighbours.
			for (Point point : (Vector<Point>) selected) {
				board.getCell(point.getX(), point.getY()).getParent().bringChildToFront(
						board.getCell(point.getX(), point.getY()));
			}
		} else {
			// Undo path: each point gets a new empty BallView with the matching checker background
			// and is placed again, which turns the board point back into a playable cell.
			for (Point point : (Vector<Point>) selected) {
				boardLayout.removeView(board.getCell(point.getX(), point.getY()));
				CellView cell = new BallView(this, touchHelper, point.getX(),
						point.getY(), BallType.LEVEL_0, (byte) 0);

				cell.setScale(0.0);

				cell.init();
				board.setCell(point.getX(), point.getY(), cell);
				if ((point.getX() + point.getY()) % 2 == 0) {
					board.getCell(point.getX(), point.getY())
							.setBackgroundDrawable(
									drawableCache
											.getBallDrawable(BallType.BALL_0));
				} else {
					board.getCell(point.getX(), point.getY()).setBackgroundDrawable(
							drawableCache
									.getBallDrawable(BallType.BALL_0_ALTER));
				}

				board.getCell(point.getX(), point.getY()).setDrawable(null);
				board.getCell(point.getX(), point.getY()).setScale(0.0);

				placeCell(board.getCell(point.getX(), point.getY()));

			}

		}

		refresh();
	}

	@Override
	protected final int getMusicResId() {
		return R.raw.music;
	}

	/**
	 * Pops the last move from all three undo stacks at the same index, empties its cells, returns
	 * the figure to pendingGroups and shows its icon again. It does nothing when there is no move
	 * to undo.
	 */
	static void undoLastMove(WoodBox box) {
		int last = box.undoSelections.size() - 1;
		if (last >= 0) {
			// restoreGroups reads `selected`, so the popped points are assigned to it before the
			// call.
			box.selected = (Vector) box.undoSelections.remove(last);
			box.restoreGroups(false);
			box.pendingGroups.add(box.undoGroups.remove(last));
			box.selected.clear();
			((FigureView) box.undoViews.remove(last)).setVisibility(View.VISIBLE);
			// Board touch is disabled again, as after buildBoard, until the next drop enables it.
			box.touchHelper.setEnabled(false);
			box.refresh();
		}
	}
}
