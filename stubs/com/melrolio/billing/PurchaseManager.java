// Stand-in for the game's purchase service (billing can't be had here): it ignores its settings,
// keeps its lifecycle state, starts no purchase flow and so finds nothing paid.
package com.melrolio.billing;

import android.app.Activity;
import android.content.Intent;

public class PurchaseManager {
    private static final PurchaseManager instance = new PurchaseManager();
    public boolean paused = false;
    public boolean destroyed = false;
    public int refreshes = 0;

    public static void setup(String config) {
    }

    public static PurchaseManager getInstance() {
        return instance;
    }

    /** Only a purchase flow's own result is handled, and this stand-in starts none. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void refresh(Activity activity) {
        refreshes++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
