// Stand-in for FlycoTabLayout: told when a tab is tapped (selected anew, or again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
