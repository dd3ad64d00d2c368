/*
 * Drives drag and drop of a pending figure view through the activity. ACTION_DOWN creates the
 * floating group for this figure if none exists and the view is not hidden, ACTION_MOVE drags it
 * while a floating group exists, and ACTION_UP drops it. Nothing is handled while touchHelper
 * reports busy or when no figure is attached. Returning true on down claims the gesture, so the
 * later move and up events reach this listener.
 */
package com.obbevel.wood.box;

import android.view.MotionEvent;
import android.view.View;

import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.figure.FigureView;

final class FigureTouchListener implements View.OnTouchListener
{

    final WoodBox activity;

    private final Figure figure;

    private final FigureView figureView;

    private final int index;

    FigureTouchListener( WoodBox woodBox, Figure figure, FigureView figureView, int index )
    {
        this.activity = woodBox;
        this.figure = figure;
        this.figureView = figureView;
        this.index = index;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent motionEvent )
    {
        if( this.activity.touchHelper.isBusy() || this.figure == null )
            return false;
        // Only a figure that is already floating moves.
        if( motionEvent.getAction() == MotionEvent.ACTION_MOVE )
        {
            // The last argument is the view's left edge minus half the floating group's width and
            // a fifth of a tile; with left 300, width 200 and tileSize 50 it is 300 - 100 - 10 =
            // 190.
            if( this.activity.floatingGroup != null )
                WoodBox.dragFigure( this.activity, this.figureView, this.figure, motionEvent.getX(), motionEvent.getY(), view.getLeft() - this.activity.floatingGroup.getWidth() / 2 - this.activity.tileSize / 5 );
        }
        else if( motionEvent.getAction() == MotionEvent.ACTION_DOWN )
        {
            // A figure already placed (INVISIBLE), or a second figure while one floats, cannot
            // be picked.
            if( this.figureView.getVisibility() != View.INVISIBLE && this.activity.floatingGroup == null )
            {
                WoodBox.createFloatingGroup( this.activity, this.figure );
                return true;
            }
            return false;
        }
        else if( motionEvent.getAction() == MotionEvent.ACTION_UP )
            WoodBox.dropFigure( this.activity, this.figureView, this.figure );
        else
            return false;
        // Move and up events report that they were consumed even when no floating group exists.
        return true;
    }
}
