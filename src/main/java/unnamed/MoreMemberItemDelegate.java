/*
 * Binds one group-member row in a multi-type recycler list. It accepts every item, casts it to
 * TribeMember and fills in the avatar, name lines, gender icon, a role-dependent info line and a
 * message button that opens a chat with that member. Tenant info read once at construction decides
 * whether aliases are shown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.TribeMember;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 更多成员
 */

public class MoreMemberItemDelegate implements ItemViewDelegate {
    private Context context;
    /**
     * Read only in the constructor, so later tenant changes are not seen. When it is null, the
     * bind leaves both name views as the recycled row had them.
     */
    private TenantInfo tenantInfo;

    public MoreMemberItemDelegate(Context context) {
        this.context = context;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_more_member_item;
    }

    /**
     * Always true, so this delegate claims every item passed to it.
     */
    public boolean isMemberVisible(TribeMember member, int position) {
        return true;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any item that is not a TribeMember throws ClassCastException here.
        return isMemberVisible((TribeMember) item, position);
    }

    public void bindMember(ViewHolder holder, final TribeMember member, int position) {
        if (member != null) {
            holder.loadRoundImage(member.getImg(), R.id.iv_avatar, member.getUserRole(), member.getGender());

            if (tenantInfo != null) {
                // With aliases enabled there are three cases. An empty alias shows only the name,
                // an alias equal to the name shows once, and a different alias goes on the first
                // line with the real name on the second.
                if (TextUtils.equals(tenantInfo.isNeedAlias, "YES")) {
                    if (TextUtils.isEmpty(member.getAlias())) {
                        holder.setText(R.id.tv_name1, member.getName() + "");
                        holder.setVisible(R.id.tv_name2, false);
                    } else {
                        if (TextUtils.equals(member.getAlias(), member.getName())) {
                            holder.setText(R.id.tv_name1, member.getAlias());
                            holder.setVisible(R.id.tv_name2, false);
                        } else {
                            holder.setText(R.id.tv_name1, member.getAlias());
                            holder.setText(R.id.tv_name2, member.getName());
                            holder.setVisible(R.id.tv_name2, true);
                        }
                    }
                } else {
                    holder.setText(R.id.tv_name1, member.getName() + "");
                    holder.setVisible(R.id.tv_name2, false);
                }
            }


            // For any other gender value the icon is not set, so a recycled row keeps its previous
            // image.
            if ("FEMALE".equals(member.getGender())) {
                holder.setImageResource(R.id.iv_gender, R.drawable.woman_logo);
            } else if (TextUtils.equals("MALE", member.getGender())) {
                holder.setImageResource(R.id.iv_gender, R.drawable.man_logo);
            }

            if (TextUtils.equals(member.getUserRole(), "STUDENT")) {
                holder.setVisible(R.id.tv_info, true);
                holder.setVisible(R.id.iv_media_v, false);

                String grade = member.getGrade();
                if (!TextUtils.isEmpty(grade)) {
                    // Grades of three or more characters lose their first two, so "2019" becomes
                    // "19" and the line reads "19级 " plus the academy. Shorter grades are kept
                    // whole.
                    if (grade.length() >= 3) {
                        grade = grade.substring(2, grade.length());
                    }
                }
                // An empty grade leaves just the academy name.
                grade = (TextUtils.isEmpty(grade) ? "" : grade + "级" + " ") + member.getAcademyName();
                holder.setText(R.id.tv_info, grade);

            } else if (TextUtils.equals(member.getUserRole(), "TEACHER")) {
                holder.setVisible(R.id.tv_info, false);
                holder.setVisible(R.id.iv_media_v, false);
            } else {
                holder.setVisible(R.id.tv_info, false);
                holder.setVisible(R.id.iv_media_v, true);
            }

            // Set again on every bind, so the listener always targets the member currently bound
            // to this row.
            holder.setOnClickListener(R.id.iv_msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaiChuanIMHelper.checkMsgNoticeStateAndOpenChatting(context, member.getId());
                }
            });
        }
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindMember(holder, (TribeMember) o, position);
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
