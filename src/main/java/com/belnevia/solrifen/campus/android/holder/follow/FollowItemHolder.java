/*
 * Binds one user in a follow list: its avatar, display name with a gender or school number icon,
 * class info text and a follow button. initViewConfig runs first, looking up the views, wiring the
 * button to focus() and preparing the icon drawables, and refreshView then fills them from the
 * bound data. focus() sends the follow or unfollow request on a background pool and applies the
 * outcome on the main thread.
 */
package com.belnevia.solrifen.campus.android.holder.follow;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.pullrefresh.BaseViewHolder;
import com.module.basis.ui.view.widget.RoundImageView;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.ui.FollowBtn;
import com.belnevia.solrifen.plus.model.UserComplete;

import unnamed.ImageLoaderUtil;

public class FollowItemHolder extends BaseViewHolder<UserComplete> {


    private RoundImageView mPhoto;
    private FollowBtn mFollow;
    private TextView mTvNike;
    private TextView mTvClass;
    /**
     * Built once in initViewConfig and reused on every refreshView, so each bind swaps icons
     * without reloading them.
     */
    private Drawable male_icon;
    private Drawable female_icon;
    private Drawable school_number_icon;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_follow_item;
    }

    @Override
    protected void initViewConfig() {
        mPhoto = (RoundImageView) findViewById(R.id.civ_photo);
        mTvNike = (TextView) findViewById(R.id.tv_nike);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mFollow = (FollowBtn) findViewById(R.id.follow);
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus();
            }
        });
        female_icon = UIUtils.getDrawable(R.drawable.female_icon_3x);
        // setCompoundDrawables uses a drawable's existing bounds, so each icon is sized to its
        // intrinsic minimum here before it is ever attached.
        female_icon.setBounds(0, 0, female_icon.getMinimumWidth(), female_icon.getMinimumHeight());
        male_icon = UIUtils.getDrawable(R.drawable.male_icon_3x);
        male_icon.setBounds(0, 0, male_icon.getMinimumWidth(), male_icon.getMinimumHeight());
        school_number_icon = UIUtils.getDrawable(R.drawable.school_number_icon_3x);
        school_number_icon.setBounds(0, 0, school_number_icon.getMinimumWidth(), school_number_icon.getMinimumHeight());
    }

    @Override
    public void refreshView() {
        // Width and height are both 5.6 times getDip10, cast to int.
        ImageLoader.instance().loadImage(ImageLoaderUtil.toSmallUrl(data.getImg()),
                mPhoto, true, true,
                (int)(UIUtils.getDip10()*5.6), (int)(UIUtils.getDip10()*5.6));
        mTvNike.setText(data.getDisplayName());
        // Any value other than FEMALE, in any case, gets the male icon.
        if("FEMALE".equalsIgnoreCase(data.getGender())) {
            mTvNike.setCompoundDrawables(null, null, female_icon, null);
        } else {
            mTvNike.setCompoundDrawables(null, null, male_icon, null);
        }
        // Runs after the gender icon is set, so MEDIA users show only the school number icon.
        if("MEDIA".equalsIgnoreCase(data.getUserRole())) {
            mTvNike.setCompoundDrawables(null, null, school_number_icon, null);
        }
        mFollow.config(data.getId(), data.isFocused());
        mTvClass.setText(SystemManager.getUserClassInfo(data));
    }

    /**
     * Does nothing when the user id is empty.
     */
    private void focus() {
        // Captures the user at click time, because the holder may be rebound to another user
        // before the request returns.
        final UserComplete user = data;
        final String userId = user.getId();
        final String type = data.isFocused() ? "UNDO" : "DO";
        if (!TextUtils.isEmpty(userId)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    final boolean result = new BizProtocol().focus(type, userId);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A true result flips the stored state and false keeps it, e.g.
                            // focused true with result true becomes false, with result false stays
                            // true.
                            user.setFocused(result != user.isFocused());
                            // Redraws the button only if the holder still shows this same user
                            // object.
                            if (user == data) {
                                mFollow.config(user.getId(), user.isFocused());
                            }
                        }
                    });
                }
            });
        }
    }
}
