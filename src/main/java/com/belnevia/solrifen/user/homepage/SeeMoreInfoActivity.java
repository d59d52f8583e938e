/*
 * Shows a user's profile as a scrolling column: an optional tag cloud from the static tags field,
 * then one "label：value" row for each non-empty field of the user_complete extra. Callers call
 * setTags before starting the activity, because the tags travel through a static field rather than
 * the intent. onDestroy clears that field.
 */
package com.belnevia.solrifen.user.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.adapter.UserTagsAdapter;
import com.belnevia.solrifen.user.widget.TagCloudLayout;

import java.util.List;

/**
 * All of a user's profile (extra "user_complete"), with the tags handed over through setTags.
 */
public class SeeMoreInfoActivity extends MvpActivity {

    public static final String USER_COMPLETE = "user_complete";

    /**
     * Being static, it outlives the activity and is shared by every instance; it holds the last
     * list handed over until onDestroy sets it to null.
     */
    private static List<UserTag> tags;

    public static void setTags(List<UserTag> userTags) {
        tags = userTags;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_info);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("更多资料");
        // getParcelableExtra gives null when the extra is missing, which the check below handles.
        UserComplete user = getIntent().getParcelableExtra(USER_COMPLETE);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setPadding(32, 16, 32, 16);
        // A null or empty tag list adds no cloud.
        if (tags != null && !tags.isEmpty()) {
            TagCloudLayout tagCloudLayout = new TagCloudLayout(this);
            tagCloudLayout.setAdapter(new UserTagsAdapter(this, tags));
            tagCloudLayout.setPadding(0, 16, 0, 16);
            content.addView(tagCloudLayout);
        }
        // Without the user extra, only the tags (if any) are shown.
        if (user != null) {
            addRow(content, "姓名", user.getName());
            addRow(content, "昵称", user.getAlias());
            addRow(content, "签名", user.getSignature());
            addRow(content, "学校", user.getTenant());
            addRow(content, "学院", user.getAcademy());
            addRow(content, "专业", user.getMajor());
            addRow(content, "年级", user.getGrade());
            addRow(content, "部门", user.getDepart());
            addRow(content, "职务", user.getJob());
            addRow(content, "家乡", user.getHometown());
            addRow(content, "生日", user.getBirthday());
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(scrollView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addRow(LinearLayout content, String label, String value) {
        // Null or empty values add no row, so missing fields leave no gap. For example, a user
        // with no birthday gets no 生日 row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(this);
        row.setPadding(0, 20, 0, 20);
        row.setTextSize(15);
        row.setTextColor(0xFF333333);
        row.setText(label + "：" + value);
        content.addView(row);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field drops the list, so a later screen opened without setTags shows no old
        // tags.
        tags = null;
    }
}
