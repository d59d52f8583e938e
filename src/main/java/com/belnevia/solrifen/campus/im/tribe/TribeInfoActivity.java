/*
 * Reads a tribe id from the intent, shows the locally cached tribe at once and then asks the
 * server for it, redrawing the same three text views when the answer comes. Without a tribe
 * service the name field shows a waiting message and nothing is loaded. Tapping the notice view
 * opens TribeNoticeFragment inside ContainerActivity with the id passed as a string.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.tribenotice.TribeNoticeFragment;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * 群资料：显示 extra tribe_id 所指的群的名称、人数和公告；点公告打开群公告列表
 */
public class TribeInfoActivity extends MvpActivity {

    private TextView mName;
    private TextView mMembers;
    private TextView mNotice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleName("群资料");
        mName = (TextView) findViewById(R.id.tribe_info_name);
        mMembers = (TextView) findViewById(R.id.tribe_info_members);
        mNotice = (TextView) findViewById(R.id.tribe_info_notice);

        // A missing extra gives 0, which is still used for the lookups and for the notice page.
        final long tribeId = getIntent().getLongExtra("tribe_id", 0);
        mNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ContainerActivity.getIntent(TribeInfoActivity.this, TribeNoticeFragment.class)
                        .putExtra(TribeNoticeFragment.TRIBE_ID, String.valueOf(tribeId)));
            }
        });
        // The notice listener is already set, so the notice page opens even when loading stops
        // here.
        IYWTribeService tribeService = TribeHelper.getTribeService();
        if (tribeService == null) {
            mName.setText("消息服务初始化中,请稍后...");
            return;
        }
        // The cached tribe is shown at once, then replaced by the server's copy.
        showTribe(tribeService.getTribe(tribeId));
        // Errors and progress are ignored, so the cached view stays as it was.
        tribeService.getTribeFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The answer may arrive after the page has begun finishing, and the untyped
                // results are checked before the cast.
                if (!isFinishing() && result != null && result.length > 0 && result[0] instanceof YWTribe) {
                    showTribe((YWTribe) result[0]);
                }
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        }, tribeId);
    }

    private void showTribe(YWTribe tribe) {
        // No cached tribe leaves the views as laid out until the server answers.
        if (tribe == null) {
            return;
        }
        mName.setText(tribe.getTribeName());
        mMembers.setText(tribe.getMemberCount() + "人");
        // A null or empty notice shows placeholder text.
        mNotice.setText(TextUtils.isEmpty(tribe.getTribeNotice()) ? "暂无群公告" : tribe.getTribeNotice());
    }
}
