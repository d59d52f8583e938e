// Stand-in for the Youzan shop SDK's basic adapter (which web container the SDK drives).
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
