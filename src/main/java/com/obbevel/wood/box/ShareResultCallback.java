/*
 * Receives the results of sharing started by ShareClickListener and reaches the activity through
 * that listener's field. A new share code is tracked and kept as the activity's lastCode. Loaded
 * level data is tracked, parsed and started; on a parse failure a message shows and the saved
 * level loads. Null data is ignored here.
 */
package com.obbevel.wood.box;

import android.view.Gravity;

import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.common.share.ShareCallback;
import com.obbevel.common.tracking.Tracker;
import com.obbevel.wood.box.codec.BoardCodec;

final class ShareResultCallback implements ShareCallback
{

    final ShareClickListener listener;

    ShareResultCallback( ShareClickListener shareClickListener )
    {
        this.listener = shareClickListener;
    }

    @Override
    public final void onLoaded( Object levelData, String code )
    {
        if( levelData != null )
        {
            Tracker.getInstance().trackEvent( "ShareLevel", "LoadLevel", code, 1L );
            // A payload that BoardCodec cannot parse leaves the current level running only until
            // loadSavedLevel replaces it.
            if( BoardCodec.parse( "" + levelData ) == null )
            {
                DialogPresenter.showMessage( R.string.level_loading, String.format( this.listener.activity.getResources().getString( R.string.level_loading_fail ), code ),
                    R.string.dialog_ok, Gravity.CENTER );
                this.listener.activity.loadSavedLevel();
                return;
            }
            this.listener.activity.startLevel( BoardCodec.parse( "" + levelData ), code );
        }
    }

    @Override
    public final void onShared( String code )
    {
        Tracker.getInstance().trackEvent( "ShareLevel", "GetCode", code, 1L );
        this.listener.activity.lastCode = code;
    }
}
