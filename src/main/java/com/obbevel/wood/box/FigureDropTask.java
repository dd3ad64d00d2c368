/*
 * Highlights where a figure would land at a target point and then redraws the board, swallowing
 * any exception from either call so the posted Runnable never throws.
 */
package com.obbevel.wood.box;

import com.obbevel.common.geometry.Point;
import com.obbevel.wood.box.figure.Figure;

final class FigureDropTask implements Runnable
{

    final WoodBox activity;

    private final Figure figure;

    private final Point target;

    FigureDropTask( WoodBox woodBox, Figure figure, Point target )
    {
        this.activity = woodBox;
        this.figure = figure;
        this.target = target;
    }

    @Override
    public final void run()
    {
        try
        {
            WoodBox.highlightPlacement( this.activity, this.figure, this.target );
            this.activity.refresh();
        }
        catch( Exception e )
        {
        }
    }
}
