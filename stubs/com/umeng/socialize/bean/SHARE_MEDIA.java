// Stand-in for the Umeng share SDK (a share service, not served by any registry): the places to share to.
package com.umeng.socialize.bean;

/**
 * Only three places here; Umeng's own SHARE_MEDIA has more, such as QQ.
 */
public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
