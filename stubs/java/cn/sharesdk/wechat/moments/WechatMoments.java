// Stand-in for ShareSDK's WeChat Moments platform (the social sharing SDK, not in any registry here).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
