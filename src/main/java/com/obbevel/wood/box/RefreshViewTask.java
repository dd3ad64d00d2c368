/*
 * Forces a redraw for posting as a Runnable. It invalidates the board layout, refreshes the
 * board's drawable state and invalidates the window's content view.
 */
package com.obbevel.wood.box;

import android.view.View;

final class RefreshViewTask implements Runnable
{

    final WoodBox activity;

    RefreshViewTask( WoodBox woodBox )
    {
        this.activity = woodBox;
    }

    @Override
    public final void run()
    {
        this.activity.boardLayout.invalidate();
        this.activity.boardLayout.refreshDrawableState();
        View decorView = this.activity.getWindow().getDecorView();
        decorView.findViewById( android.R.id.content ).invalidate();
    }
}
