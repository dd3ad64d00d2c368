/*
 * Runnable that, each time it runs, calls update on the owning WoodBox's updater.
 */
package com.obbevel.wood.box;

final class WoodBoxRunnable implements java.lang.Runnable {
    final com.obbevel.wood.box.WoodBox box;

    WoodBoxRunnable(com.obbevel.wood.box.WoodBox owner) {
        this.box = owner;
    }

    public final void run() {
        box.updater.update();
    }
}
