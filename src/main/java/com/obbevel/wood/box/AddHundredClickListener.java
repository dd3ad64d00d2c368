/*
 * Click handler that adds 100 to the session score, then calls the owning WoodBox's startLevel
 * with the level LevelSolver.getLevel returns.
 */
package com.obbevel.wood.box;

final class AddHundredClickListener implements android.view.View.OnClickListener {
    final com.obbevel.wood.box.WoodBox box;

    AddHundredClickListener(com.obbevel.wood.box.WoodBox owner) {
        this.box = owner;
    }

    public final void onClick(android.view.View v) {
        box.sessionStore.setScore(box.sessionStore.getScore() + 100);
        box.startLevel(com.obbevel.wood.box.codec.LevelSolver.getLevel());
    }
}
