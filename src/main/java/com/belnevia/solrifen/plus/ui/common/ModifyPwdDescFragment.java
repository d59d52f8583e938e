/*
 * Shows the "desc" argument, rendered as HTML, under a fixed title on the title bar.
 */
package com.belnevia.solrifen.plus.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * Tells how to change the password where the school gives a description instead of a page
 * (argument "desc").
 */
public class ModifyPwdDescFragment extends MvpFragment {

    public static final String DESC = "desc";

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_pwd_desc;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("修改密码");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        String desc = getArguments() == null ? null : getArguments().getString(DESC);
        // Missing arguments or a missing desc give empty text. Otherwise Html.fromHtml turns the
        // markup into styled text, so tags in desc appear as formatting rather than literally.
        tvContent.setText(desc == null ? "" : Html.fromHtml(desc));
    }
}
