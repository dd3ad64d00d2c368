package com.obbevel.wood.box;

import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.common.share.ShareCallback;
import com.obbevel.common.tracking.Tracker;
import com.obbevel.wood.box.codec.BoardCodec;

/**
 * Receives share results: a loaded level opens as a shared level, and a share code is kept in
 * lastCode.
 */
final class ShareResultCallback implements ShareCallback
{

    final ShareClickListener listener;

    ShareResultCallback( ShareClickListener shareClickListener )
    {
        this.listener = shareClickListener;
    }

    @Override
    public final void onLoaded( Object obj, String str )
    {
        if( obj != null )
        {
            Tracker.getInstance().trackEvent( "ShareLevel", "LoadLevel", str, 1L );
            // An unparsable payload shows the failure message with the code and goes back to the
            // saved level.
            if( BoardCodec.parse( "" + obj ) == null )
            {
                DialogPresenter.showMessage( R.string.level_loading, String.format( this.listener.activity.getResources().getString( R.string.level_loading_fail ), str ),
                    R.string.dialog_ok, 17 );
                this.listener.activity.loadSavedLevel();
                return;
            }
            this.listener.activity.startLevel( BoardCodec.parse( "" + obj ), str );
        }
    }

    @Override
    public final void onShared( String str )
    {
        Tracker.getInstance().trackEvent( "ShareLevel", "GetCode", str, 1L );
        this.listener.activity.lastCode = str;
    }
}
