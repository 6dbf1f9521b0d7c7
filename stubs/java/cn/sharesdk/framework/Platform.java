// Stand-in for ShareSDK's Platform (the social sharing SDK, not in any registry here).
// share() records the params in ShareSDK.SHARED and authorize() succeeds at once; both report
// onComplete to the listener. Nothing is sent anywhere.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private boolean reporting;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports action 1 with an empty result. */
    public void authorize() {
        report(1, new HashMap<String, Object>());
    }

    /** Records sp under this platform's name, then reports action 2 with the shared values. */
    public void share(ShareParams sp) {
        ShareSDK.SHARED.put(name, sp);
        report(2, new HashMap<String, Object>(sp.values));
    }

    // A share made from inside onComplete (the Weibo button shares once authorized) is recorded
    // but not reported again, or a listener that shares on every onComplete would never end.
    private void report(int action, HashMap<String, Object> result) {
        if (listener == null || reporting) {
            return;
        }
        reporting = true;
        listener.onComplete(this, action, result);
        reporting = false;
    }

    /** What to share, keyed "shareType", "text", "title", "url", "titleUrl", "imageUrl". */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public Object get(String key) {
            return values.get(key);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }
    }
}
