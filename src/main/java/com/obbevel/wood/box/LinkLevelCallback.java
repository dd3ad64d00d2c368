/*
 * Handles the answer to a request for a level by its share code. Non-null data is tracked and
 * parsed with BoardCodec, then started under its code. Data that does not parse shows a failure
 * message naming the code and loads the saved level. Null data loads the saved level only when
 * fallbackToSaved is set.
 */
package com.obbevel.wood.box;

import android.view.Gravity;

import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.common.share.ShareCallback;
import com.obbevel.common.tracking.Tracker;
import com.obbevel.wood.box.codec.BoardCodec;

final class LinkLevelCallback implements ShareCallback
{

    final WoodBox activity;

    private final boolean fallbackToSaved;

    LinkLevelCallback( WoodBox woodBox, boolean fallbackToSaved )
    {
        this.activity = woodBox;
        this.fallbackToSaved = fallbackToSaved;
    }

    @Override
    public final void onLoaded( Object levelData, String code )
    {
        if( levelData != null )
        {
            Tracker.getInstance().trackEvent( "ShareLevel", "LoadLinkLevel", code, 1L );
            // Concatenating with "" turns the payload into its string form. The same text is
            // parsed twice, once here as a check and again to start the level.
            if( BoardCodec.parse( "" + levelData ) == null )
            {
                DialogPresenter.showMessage( R.string.level_loading, String.format( this.activity.getResources().getString( R.string.level_loading_fail ), code ),
                    R.string.dialog_ok, Gravity.CENTER );
                this.activity.loadSavedLevel();
                return;
            }
            this.activity.startLevel( BoardCodec.parse( "" + levelData ), code );
        }
        else
            if( this.fallbackToSaved )
                this.activity.loadSavedLevel();
    }

    @Override
    public final void onShared( String code )
    {
    }
}
