// Stand-in for the app-store update SDK's UpdateHelper (not in any registry here).
// It checks nothing and so never finds an update.
package com.qihoo.updatesdk.lib;

import android.content.Context;

public class UpdateHelper {

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int color) {
    }

    public void autoUpdate(String packageName) {
    }
}
