/*
 * Runs once a move has been judged, and does nothing when no level is loaded. A solved level is
 * recorded in Progress unless skipProgress is set. Play then moves to the next level from
 * LevelSolver, or back to the saved level when the current one was shared, and prompts or the
 * milestone dialog follow. An unsolved result undoes the last move instead.
 */
package com.obbevel.wood.box;

import com.obbevel.common.dialog.PromptDialogs;
import com.obbevel.wood.box.codec.Level;
import com.obbevel.wood.box.codec.LevelSolver;
import com.obbevel.wood.box.progress.Progress;

final class LevelLoadTask implements Runnable
{

    final WoodBox activity;

    private final boolean solved;

    private final boolean skipProgress;

    LevelLoadTask( WoodBox woodBox, boolean solved, boolean skipProgress )
    {
        this.activity = woodBox;
        this.solved = solved;
        this.skipProgress = skipProgress;
    }

    @Override
    public final void run()
    {
        if( this.activity.level != null )
            if( this.solved )
            {
                if( !this.skipProgress )
                    Progress.getInstance().addCompleted( this.activity.level );
                if( !this.activity.sharedLevel )
                    this.activity.startLevel( LevelSolver.getLevel(), false );
                else
                    this.activity.loadSavedLevel();
                // every tenth level gets the milestone dialog instead of the usual prompts
                if( this.skipProgress || ( Level.getLevelNumber() - 1 ) % 10 != 0 )
                    PromptDialogs.showPrompts( this.activity.sessionStore );
                else
                    this.activity.milestoneDialog.show();
            }
            else
                WoodBox.undoLastMove( this.activity );
    }
}
