package com.belnevia.solrifen.activity.v5.activity;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;

/**
 * The clubs screen (opened through ClubActivity_): its title bar over the content frame, like the
 * other activity hosts beside it.
 */
public class ClubActivity extends AbsFragmentActivity {
    @Override
    public void initTitleBar(TitleBar titlebar) {
        super.initTitleBar(titlebar);
        titlebar.setMode(3);
        titlebar.setTitleName(R.string.v5_club_title);
    }
}
