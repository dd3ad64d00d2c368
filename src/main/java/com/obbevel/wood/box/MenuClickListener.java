/*
 * Resets the menu button to its b_menu background and opens the activity's options menu on each
 * click.
 */
package com.obbevel.wood.box;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{

    final WoodBox activity;

    MenuClickListener( WoodBox woodBox )
    {
        this.activity = woodBox;
    }

    @Override
    public final void onClick( View view )
    {
        this.activity.menuButton.setBackgroundDrawable( this.activity.getResources().getDrawable( R.drawable.b_menu ) );
        this.activity.openOptionsMenu();
    }
}
