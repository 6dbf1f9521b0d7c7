// Stand-in for ShareSDK's one-key-share ShareContentCustomizeCallback (the social sharing SDK,
// not in any registry here).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
