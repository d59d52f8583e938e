// Stand-in for the KF5 customer-service SDK's chat screen (see BaseChatActivity).
package com.kf5.sdk.im.ui;

public class KF5ChatActivity extends BaseChatActivity {
}
