package com.obbevel.wood.box.figure;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that holds one pending figure, tagged with its slot index.
 */
public final class FigureView extends RelativeLayout
{

    int index;

    public FigureView( Context context, int index )
    {
        super( context );
        this.index = index;
    }

    public final int getIndex()
    {
        return this.index;
    }
}
