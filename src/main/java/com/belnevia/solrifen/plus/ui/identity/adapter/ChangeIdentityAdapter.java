/*
 * Binds a list of LoginV5Result identities into cards. Each card shows an avatar loaded with
 * Glide, the name, the account, the tenant and the last login time. The checkbox is ticked when
 * the identity's user id equals SystemManager's current user id, and the change-password link
 * appears only on that current identity. Clicks on the card and on the delete button come back
 * into this adapter's onClick, which reads the position stored as the view's tag and passes it to
 * an OnOptionClickListener. In editing mode, every card except MEDIA users and the public_tenant
 * tenant slides left to reveal its delete button.
 */
package com.belnevia.solrifen.plus.ui.identity.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ModifyPwdDescFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.ImageLoaderUtil;
import unnamed.PhoneNumberValidator;
import com.bumptech.glide.Glide;

/**
 * 切换身份列表adapter
 */
public class ChangeIdentityAdapter extends ItemClickAdapter<ChangeIdentityAdapter.ViewHolder> {

    /**
     * Held as given, not copied, so the caller's later changes to this list appear once the
     * adapter is notified. A null list is treated as empty by getItemCount.
     */
    private List<LoginV5Result> identities;
    /**
     * Used as Glide's request scope, and its activity starts the password description screen.
     */
    private Fragment fragment;
    //是否处编辑模式
    private boolean isEditing;
    private OnOptionClickListener optionClickListener;

    /**
     * Duration in milliseconds passed to each row's translation animation. It stays 0 until set,
     * which makes rows jump without animating.
     */
    private int animationTime;

    public ChangeIdentityAdapter(Fragment fragment, List<LoginV5Result> identities) {
        this.fragment = fragment;
        this.identities = identities;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Only stores the flag. Rows move when they are next bound, so the caller has to rebind the
     * list after changing it.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * The adapter itself is the click listener for every row's card and delete button. Any other
     * view id falls through to ItemClickAdapter's handling. With no listener set, card and delete
     * clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除按钮
            case R.id.tv_del:
                if (optionClickListener != null) {
                    // The Integer cast relies on the tag set during bind, which is the adapter
                    // position at bind time.
                    optionClickListener.onClickDel(v, (Integer) v.getTag());
                }
                break;
            case R.id.card_view:
                if (optionClickListener != null) {
                    optionClickListener.onClickItem(v, (Integer) v.getTag());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {

        final LoginV5Result identity = identities.get(position);

        int defaultPhoto;
        // MEDIA users get their own placeholder avatar and the badge; every other type gets the
        // default avatar and no badge.
        if ("MEDIA".equals(identity.getUserType())) {
            defaultPhoto = R.drawable.default_meida;
            holder.ivMeidaV.setVisibility(View.VISIBLE);
        } else {
            defaultPhoto = R.drawable.default_man;
            holder.ivMeidaV.setVisibility(View.GONE);
        }

        // The same default image serves as placeholder and error image, so an empty or failing
        // icon URL still shows a type-appropriate avatar.
        Glide.with(fragment).load(ImageLoaderUtil.toSmallUrl(identity.getIcon()))
                .placeholder(defaultPhoto).error(defaultPhoto).into(holder.ivAvatar);

        holder.tvNickname.setText(identity.getName());

        //设置是否显示账号
        if (PhoneNumberValidator.isEmpty(identity.getOpenId()) || "MEDIA".equals(identity.getUserType())) {
            // MEDIA identities never show the account, even when they have an openId.
            holder.tvNum.setVisibility(View.GONE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(identity.getOpenId());
        }

        holder.tvTenantName.setText(identity.getTenantName());
        holder.tvLastLogin.setText(identity.getRecentLoginTime());

        // getUserId() is dereferenced here, so each identity needs a non-null user id.
        if (identity.getUserId().equals(SystemManager.getInstance().getUserId())) {
            holder.ckCurrent.setChecked(true);
        } else {
            holder.ckCurrent.setChecked(false);
        }

        //修改密码显示隐藏
        if (TextUtils.isEmpty(identity.getModifyPassUrl()) &&
                (TextUtils.isEmpty(identity.getModifyPassDescr()) || "MEDIA".equals(identity.getUserType()))) {
            // Hidden when there is no URL and there is either no description or a MEDIA user. For
            // example, a MEDIA identity with only a description hides the link, while any identity
            // with a URL goes on to the current-user check.
            holder.tvChangePwd.setVisibility(View.GONE);
        }else if (identity.getUserId().equals(SystemManager.getInstance().getUserId())){
            // Only the identity that is currently logged in can change its password from this
            // list; other identities fall to the last branch.
            holder.tvChangePwd.setVisibility(View.VISIBLE);
            holder.tvChangePwd.setTextColor(Color.parseColor("#52C7CA"));
            holder.tvChangePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL takes precedence over a description: it opens in the in-app browser
                    // with the title 修改密码.
                    if (!TextUtils.isEmpty(identity.getModifyPassUrl())) {
                        BrowsePageActivity.open("修改密码", identity.getModifyPassUrl());
                    } else if (!TextUtils.isEmpty(identity.getModifyPassDescr())){
                        // The description text is handed to ModifyPwdDescFragment inside
                        // ContainerActivity under the extra key "desc".
                        fragment.getActivity().startActivity(ContainerActivity.getIntent(fragment.getActivity(), ModifyPwdDescFragment.class)
                                .putExtra("desc", identity.getModifyPassDescr()));
                    }
                }
            });
        }else {
            holder.tvChangePwd.setTextColor(UIUtils.getColor(R.color.gray_bg));
            holder.tvChangePwd.setVisibility(View.GONE);
        }

        //列表点击事件
        holder.cardView.setOnClickListener(this);
        // The tag is reset on every bind, so a recycled view always carries the position of the
        // row it now shows.
        holder.cardView.setTag(position);

        holder.tvDel.setOnClickListener(this);
        holder.tvDel.setTag(position);

        holder.cardView.clearAnimation();
        holder.tvDel.clearAnimation();

        //做动画
        if (!isEditing || "MEDIA".equals(identity.getUserType()) ||  "public_tenant".equals(identity.getTenantId())) {
            // Rows that cannot be deleted, or any row when not editing, animate back to 0. This
            // also restores a recycled view that was left shifted.
            holder.cardView.animate().setDuration(animationTime).translationX(0);
            holder.tvDel.animate().setDuration(animationTime).translationX(0);
        } else {
            // The card and the delete button move together by UIUtils.dip2px(56) to the left,
            // keeping their relative layout while the button comes into view.
            holder.cardView.animate().setDuration(animationTime).translationX(-UIUtils.dip2px(56));
            holder.tvDel.animate().setDuration(animationTime).translationX(-UIUtils.dip2px(56));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_identity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return identities == null ? 0 : identities.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the matching
     * _ViewBinding class, so they are usable as soon as the holder exists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.iv_media_v)
        ImageView ivMeidaV;
        @BindView(R.id.tv_tenant_name)
        TextView tvTenantName;
        @BindView(R.id.ck_current)
        CheckBox ckCurrent;
        @BindView(R.id.tv_last_login)
        TextView tvLastLogin;
        @BindView(R.id.tv_change_pwd)
        TextView tvChangePwd;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.card_view)
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the position taken from the clicked view's tag.
     */
    public interface OnOptionClickListener {
        void onClickDel(View view, int position);

        void onClickItem(View view, int position);
    }
}
