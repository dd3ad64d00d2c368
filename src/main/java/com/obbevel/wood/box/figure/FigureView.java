package com.obbevel.wood.box.figure;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that holds one pending figure, tagged with its size in pixels.
 */
public final class FigureView extends RelativeLayout
{

    int size;

    public FigureView( Context context, int size )
    {
        super( context );
        this.size = size;
    }

    public final int getSize()
    {
        return this.size;
    }
}
