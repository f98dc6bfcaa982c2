// Stand-in for the Umeng share SDK (a share service, not served by any registry): nothing is posted to Weibo or
// WeChat from this machine; what the app shares is kept in `shared`.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SocialShare {

    /** One share: where to, its text, and the picture that goes with it (a file path, or null). */
    public static final class Shared {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String imagePath;

        Shared(SHARE_MEDIA platform, String text, String imagePath) {
            this.platform = platform;
            this.text = text;
            this.imagePath = imagePath;
        }
    }

    /** What the app has shared, oldest first. */
    public static final List<Shared> shared = new ArrayList<Shared>();

    public static void share(SHARE_MEDIA platform, String text, String imagePath) {
        shared.add(new Shared(platform, text, imagePath));
    }
}
