/*
 * Removes an overlay from its parent and then starts play. It loads the level from the launching
 * intent's deep link, or the saved level when handleDeepLink returns false, and refreshes the UI.
 * Help is shown once, on the first run, and recorded in sessionStore, unless start prompts are
 * globally disabled.
 */
package com.obbevel.wood.box;

import android.widget.LinearLayout;

import com.obbevel.common.ObbevelActivity;

final class RemoveViewTask implements Runnable
{

    final WoodBox activity;

    private final LinearLayout parent;

    private final LinearLayout overlay;

    RemoveViewTask( WoodBox woodBox, LinearLayout parent, LinearLayout overlay )
    {
        this.activity = woodBox;
        this.parent = parent;
        this.overlay = overlay;
    }

    @Override
    public final void run()
    {
        this.parent.removeView( this.overlay );
        if( !this.activity.handleDeepLink( this.activity.getIntent(), true ) )
            this.activity.loadSavedLevel();
        this.activity.updateUi();
        if( this.activity.sessionStore.isStartPromptShown() || ObbevelActivity.startPromptsDisabled )
            return;
        this.activity.sessionStore.setStartPromptShown();
        WoodBox.showHelp( this.activity );
    }
}
