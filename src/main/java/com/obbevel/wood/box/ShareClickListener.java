/*
 * On click, serializes the current level with BoardCodec and hands it to a ShareController, along
 * with the session store and the "woodbox" tag; results come back to a ShareResultCallback bound
 * to this listener.
 */
package com.obbevel.wood.box;

import android.view.View;

import com.obbevel.common.share.ShareController;
import com.obbevel.wood.box.codec.BoardCodec;

final class ShareClickListener implements View.OnClickListener
{

    final WoodBox activity;

    ShareClickListener( WoodBox woodBox )
    {
        this.activity = woodBox;
    }

    @Override
    public final void onClick( View view )
    {
        new ShareController( new ShareResultCallback( this ), this.activity.sessionStore, "woodbox", BoardCodec.serialize( this.activity.level ) ).shareLevel( this.activity );
    }
}
