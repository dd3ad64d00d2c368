/*
 * Click handler that sets the session score to zero, then calls the owning WoodBox's startLevel
 * with LevelSolver.getLevel's level.
 */
package com.obbevel.wood.box;

final class ResetScoreClickListener implements android.view.View.OnClickListener {
    final com.obbevel.wood.box.WoodBox box;

    ResetScoreClickListener(com.obbevel.wood.box.WoodBox owner) {
        this.box = owner;
    }

    public final void onClick(android.view.View v) {
        box.sessionStore.setScore(0);
        box.startLevel(com.obbevel.wood.box.codec.LevelSolver.getLevel());
    }
}
