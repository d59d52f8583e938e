// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback: last look at what is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
