// Stand-in for ShareSDK's entry point (the social sharing SDK, not in any registry here).
// It sends nothing anywhere: platforms only record what the app shares with them.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    /** Platform name -> the ShareParams last shared with it, so a run can see what the app built. */
    public static final Map<String, Platform.ShareParams> SHARED = new HashMap<String, Platform.ShareParams>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
