/*
 * Callbacks from ShareController: data loaded for a code (null on failure), and a newly issued
 * share code.
 */
package com.obbevel.common.share;

public interface ShareCallback {
    public void onLoaded(Object levelData, String code);
    public void onShared(String code);
}
