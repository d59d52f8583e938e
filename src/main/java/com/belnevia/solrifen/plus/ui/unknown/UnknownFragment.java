/*
 * Shows a fixed notice for content the app cannot open. onViewCreated sets the title and a message
 * asking the user to upgrade, and it makes no presenter requests.
 */
package com.belnevia.solrifen.plus.ui.unknown;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import unnamed.UnknownPresenter;

/**
 * Shown for a link the app cannot open.
 */
public class UnknownFragment extends MvpFragment implements UnknownContract.View {

    UnknownPresenter presenter;

    @Override
    public void inject() {
        presenter = new UnknownPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unknown;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("提示");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The message is static; nothing from the content that led here is read or shown.
        tvContent.setText("当前版本暂不支持打开该内容，请升级到最新版本");
    }
}
