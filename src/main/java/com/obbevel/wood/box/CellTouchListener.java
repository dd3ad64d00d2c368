/*
 * Undoes a placed figure when the player taps one of its cells on the board. On ACTION_DOWN it
 * walks the activity's undo history, a list of cell selections kept in step by index with
 * undoGroups and undoViews. At the first selection holding the tapped cell, it removes that index
 * from all three lists, restores the cells, returns the group to the pending figures and shows its
 * figure view again.
 */
package com.obbevel.wood.box;

import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.ui.CellView;
import com.obbevel.wood.box.figure.FigureView;

import java.util.Iterator;
import java.util.Vector;

final class CellTouchListener implements View.OnTouchListener
{

    final WoodBox activity;

    private final CellView cell;

    CellTouchListener( WoodBox woodBox, CellView cell )
    {
        this.activity = woodBox;
        this.cell = cell;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent motionEvent )
    {
        // Only ACTION_DOWN counts, so one tap undoes at most one figure.
        if( motionEvent.getAction() != MotionEvent.ACTION_DOWN )
            return false;
        // a touch on a placed figure takes it back to the pending figures
        Iterator it = this.activity.undoSelections.iterator();
        while( it.hasNext() )
        {
            Vector selection = (Vector)it.next();
            // The same index addresses undoSelections, undoGroups and undoViews, so the three
            // lists must stay the same length and order.
            int index = this.activity.undoSelections.indexOf( selection );
            Iterator it2 = selection.iterator();
            while( it2.hasNext() )
            {
                Point point = (Point)it2.next();
                // Point X is compared with the cell's row and Y with its column.
                if( point.getY() == this.cell.getColumn() && point.getX() == this.cell.getRow() )
                {
                    this.activity.penalty++;
                    // selected holds the removed cells while restoreSelectionCells runs and is
                    // emptied right after.
                    this.activity.selected = (Vector)this.activity.undoSelections.remove( index );
                    WoodBox.restoreSelectionCells( this.activity );
                    this.activity.pendingGroups.add( this.activity.undoGroups.remove( index ) );
                    this.activity.selected.clear();
                    ( (FigureView)this.activity.undoViews.remove( index ) ).setVisibility( View.VISIBLE );
                    this.activity.refresh();
                    // Returning at once matters because the Vector was just changed, and its
                    // fail-fast iterator would throw on the next step.
                    return true;
                }
            }
        }
        return false;
    }
}
