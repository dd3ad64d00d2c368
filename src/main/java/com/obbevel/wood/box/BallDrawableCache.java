/*
 * Maps each BallType to an Android drawable resource and caches the loaded Drawable in a field for
 * that type, so each resource is fetched on first request rather than at construction.
 * getBallDrawable switches on the type. If the matching field is still null, it fills it from the
 * Context's resources, then returns that field. The Context passed to the constructor is what
 * every load goes through, and each field, once set, is reused for the life of the cache.
 */
package com.obbevel.wood.box;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.ui.BallType;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily loaded drawables for the cell types.
 */
public final class BallDrawableCache {
    /**
     * Every cache miss calls getResources on this, so it must be non-null before the first
     * getBallDrawable call that has to load something.
     */
    Context context;

    /**
     * SHADOW's cache; TRANS loads the same R.drawable.shadow resource but stores it in
     * transDrawable, so the two types are held in separate fields.
     */
    Drawable shadowDrawable = null;
    Drawable spareDrawable1 = null;
    Drawable spareDrawable2 = null;
    Drawable spareDrawable3 = null;
    Drawable spareDrawable4 = null;
    Drawable spareDrawable5 = null;
    Drawable spareDrawable6 = null;
    Drawable transDrawable = null;
    Drawable spareDrawable7 = null;

    /**
     * BALL_0's cache, loaded from level1; LEVEL_0 uses the same resource but keeps its result in
     * level0Drawable.
     */
    Drawable ball0Drawable = null;
    /**
     * marker1Drawable to marker5Drawable back BALL_1 to BALL_5, and marker6Drawable to
     * marker8Drawable back BONUS_0 to BONUS_2, so bonus index n loads marker_(n+6); for example
     * BONUS_2 gives marker_8.
     */
    Drawable marker1Drawable = null;
    Drawable marker2Drawable = null;
    Drawable marker3Drawable = null;
    Drawable marker4Drawable = null;
    Drawable marker5Drawable = null;
    Drawable marker6Drawable = null;
    Drawable marker7Drawable = null;
    Drawable marker8Drawable = null;

    Drawable spareDrawable8 = null;
    Drawable spareDrawable9 = null;
    Drawable spareDrawable10 = null;
    Drawable spareDrawable11 = null;
    Drawable spareDrawable12 = null;

    Drawable level0Drawable = null;

    Drawable spareDrawable13 = null;
    Drawable spareDrawable14 = null;
    Drawable spareDrawable15 = null;
    Drawable spareDrawable16 = null;
    Drawable spareDrawable17 = null;

    /**
     * Caches for the ALTER variants: BALL_1_ALTER to BALL_5_ALTER load bl1_1 to bl5_1, and
     * BONUS_0_ALTER to BONUS_2_ALTER continue the numbering with bl6_1 to bl8_1.
     */
    Drawable block1Drawable = null;
    Drawable block2Drawable = null;
    Drawable block3Drawable = null;
    Drawable block4Drawable = null;
    Drawable block5Drawable = null;

    Drawable block6Drawable = null;
    Drawable block7Drawable = null;
    Drawable block8Drawable = null;
    /**
     * BALL_0_ALTER's cache, loaded from level1_1 rather than from one of the bl resources.
     */
    Drawable ball0AlterDrawable = null;
    Drawable spareDrawable18 = null;


    Map drawableCache = new HashMap();
    Map drawableCacheByName = new HashMap();


    /**
     * Only stores the Context; no drawable is loaded until its type is first requested.
     */
    public BallDrawableCache(Context context) {
        this.context = context;
    }

    /**
     * Hands back the same Drawable object on every call for a given type, so state one caller sets
     * on it, such as bounds, is seen by every other caller. For example, the first BONUS_1 request
     * loads marker_7 into marker7Drawable, and every later BONUS_1 request returns that stored
     * object without touching resources. A null argument fails with NullPointerException, as a
     * switch on a null enum does.
     */
    public final Drawable getBallDrawable(BallType bt) {
        switch (bt) {
            case TRANS:
                // The null test is the cache check: each field stays null until its type's first
                // request and then holds the loaded Drawable.
                if (transDrawable == null) {
                    transDrawable = context.getResources().getDrawable(R.drawable.shadow);
                }
                return transDrawable;
            case SHADOW:
                if (shadowDrawable == null) {
                    shadowDrawable = context.getResources().getDrawable(R.drawable.shadow);
                }
                return shadowDrawable;

            case BONUS_0:
                if (marker6Drawable == null) {
                    marker6Drawable = context.getResources().getDrawable(R.drawable.marker_6);
                }
                return marker6Drawable;
            case BONUS_1:
                if (marker7Drawable == null) {
                    marker7Drawable = context.getResources().getDrawable(R.drawable.marker_7);
                }
                return marker7Drawable;
            case BONUS_2:
                if (marker8Drawable == null) {
                    marker8Drawable = context.getResources().getDrawable(R.drawable.marker_8);
                }
                return marker8Drawable;

            case BALL_0:
                if (ball0Drawable == null) {
                    ball0Drawable = context.getResources().getDrawable(R.drawable.level1);
                }
                return ball0Drawable;
            case BALL_1:
                if (marker1Drawable == null) {
                    marker1Drawable = context.getResources().getDrawable(R.drawable.marker_1);
                }
                return marker1Drawable;
            case BALL_2:
                if (marker2Drawable == null) {
                    marker2Drawable = context.getResources().getDrawable(R.drawable.marker_2);
                }
                return marker2Drawable;
            case BALL_3:
                if (marker3Drawable == null) {
                    marker3Drawable = context.getResources().getDrawable(R.drawable.marker_3);
                }
                return marker3Drawable;
            case BALL_4:
                if (marker4Drawable == null) {
                    marker4Drawable = context.getResources().getDrawable(R.drawable.marker_4);
                }
                return marker4Drawable;
            case BALL_5:
                if (marker5Drawable == null) {
                    marker5Drawable = context.getResources().getDrawable(R.drawable.marker_5);
                }
                return marker5Drawable;
            case LEVEL_0:
                if (level0Drawable == null) {
                    level0Drawable = context.getResources().getDrawable(R.drawable.level1);
                }
                return level0Drawable;
            case BALL_0_ALTER:
                if (ball0AlterDrawable == null) {
                    ball0AlterDrawable = context.getResources().getDrawable(R.drawable.level1_1);
                }
                return ball0AlterDrawable;
            case BALL_1_ALTER:
                if (block1Drawable == null) {
                    block1Drawable = context.getResources().getDrawable(R.drawable.bl1_1);
                }
                return block1Drawable;
            case BALL_2_ALTER:
                if (block2Drawable == null) {
                    block2Drawable = context.getResources().getDrawable(R.drawable.bl2_1);
                }
                return block2Drawable;
            case BALL_3_ALTER:
                if (block3Drawable == null) {
                    block3Drawable = context.getResources().getDrawable(R.drawable.bl3_1);
                }
                return block3Drawable;
            case BALL_4_ALTER:
                if (block4Drawable == null) {
                    block4Drawable = context.getResources().getDrawable(R.drawable.bl4_1);
                }
                return block4Drawable;
            case BALL_5_ALTER:
                if (block5Drawable == null) {
                    block5Drawable = context.getResources().getDrawable(R.drawable.bl5_1);
                }
                return block5Drawable;
            case BONUS_0_ALTER:
                if (block6Drawable == null) {
                    block6Drawable = context.getResources().getDrawable(R.drawable.bl6_1);
                }
                return block6Drawable;
            case BONUS_1_ALTER:
                if (block7Drawable == null) {
                    block7Drawable = context.getResources().getDrawable(R.drawable.bl7_1);
                }
                return block7Drawable;
            case BONUS_2_ALTER:
                if (block8Drawable == null) {
                    block8Drawable = context.getResources().getDrawable(R.drawable.bl8_1);
                }
                return block8Drawable;
            // Any BallType without a case above is rejected with IllegalArgumentException instead
            // of returning null, so callers never receive an empty drawable.
            default:
                throw new IllegalArgumentException();
        }
    }
}
