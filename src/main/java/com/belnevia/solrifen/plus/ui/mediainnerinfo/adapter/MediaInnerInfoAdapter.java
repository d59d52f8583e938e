/*
 * Renders each InnerInfo as a row with a time, a title, an optional HTML summary, an optional
 * image and one entry per attachment with a file-type icon. It reads the list the caller passed in
 * at bind time, so changes the owner makes show up after a notify call. Binding an item not marked
 * read sends a silent request to its read URL. Tapping an attachment opens it through
 * AppEnvironment, while whole-row clicks go to the ItemClickAdapter listener.
 */
package com.belnevia.solrifen.plus.ui.mediainnerinfo.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.InnerInfoCustom;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.Date;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import unnamed.ApiManager;
import unnamed.AppEnvironment;
import com.bumptech.glide.Glide;

public class MediaInnerInfoAdapter extends ItemClickAdapter<MediaInnerInfoAdapter.ViewHolder> {
    /**
     * Supplies the context for inflating attachment rows and the activity for opening attachments.
     */
    private Fragment fragment;
    /**
     * The owner's list, held by reference, so items inserted there appear here.
     */
    private List<InnerInfo> innerInfoList;

    public MediaInnerInfoAdapter(Fragment fragment, List<InnerInfo> innerInfoList) {
        this.fragment = fragment;
        this.innerInfoList = innerInfoList;
    }

    @Override
    @NonNull
    public MediaInnerInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.innerinfo_meida_msg, parent, false);
        return new MediaInnerInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(MediaInnerInfoAdapter.ViewHolder holder, int position) {
        final InnerInfo innerInfo = innerInfoList.get(position);
        // The read flag is not changed here, so each bind of a still-unread item sends the request
        // again.
        if(!innerInfo.isRead()) {
            ApiManager.getInstance().requestDynamicSilently(innerInfo.getReadUrl());
        }

        final InnerInfoCustom innerInfoCustom = innerInfo.getInnerInfoCustom();
        // "Watch more" appears only for message type 1 with a non-empty link; a type 1 item
        // without a link hides it.
        if(innerInfo.getMsgType() == 1 && !TextUtils.isEmpty(innerInfoCustom.getLinkUrl())) {
            holder.tvWatchMore.setVisibility(View.VISIBLE);
        }else {
            holder.tvWatchMore.setVisibility(View.GONE);
        }
        // The time value is taken as epoch milliseconds, the unit java.util.Date expects.
        holder.tvTime.setText(DateUtil.formatAppTime(new Date(innerInfo.getTimeValue())));
        holder.tvTitle.setText(innerInfoCustom.getTitle());

        if (!TextUtils.isEmpty(innerInfoCustom.getSummary())) {
            holder.tvSummary.setVisibility(View.VISIBLE);
            holder.tvSummary.setHtml(innerInfoCustom.getSummary());
            holder.tvSummary.setFocusable(false);
            holder.tvSummary.setClickable(false);
            holder.tvSummary.setLongClickable(false);
            AppEnvironment.formatHtmlText(holder.tvSummary);
        } else {
            holder.tvSummary.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(innerInfoCustom.getImg())) {
            holder.ivImg.setVisibility(View.VISIBLE);
            // Loading through the application context keeps the request independent of the
            // fragment lifecycle. The placeholder shows while the image loads and the error
            // drawable shows on failure.
            Glide.with(MyApplication.getApplication()).load(innerInfoCustom.getImg())
                    .placeholder(R.drawable.my_resume_bg)
                    .error(R.drawable.my_job_bg)
                    .into(holder.ivImg);
        } else {
            holder.ivImg.setVisibility(View.GONE);
        }

        // Attachment rows from the item this holder showed before are removed before new ones are
        // added.
        holder.llAttachment.removeAllViews();
        if (innerInfoCustom.getAttachments() != null && !innerInfoCustom.getAttachments().isEmpty()) {
            holder.llAttachment.setVisibility(View.VISIBLE);
            // With attachments the container gets no padding; without them it gets 20 dp of bottom
            // padding.
            holder.llContainer.setPadding(0, 0, 0, 0);
            for (final String attachment : innerInfoCustom.getAttachments()) {
                LinearLayout ll = (LinearLayout) View.inflate(fragment.getContext(), R.layout.innerinfo_media_attachment, null);
                ImageView imageView = (ImageView) ll.findViewById(R.id.iv_file_type);
                // The URL is lowercased before decoding, so extension checks ignore case, and the
                // displayed name is lowercase too; for example, "Report%20A.PDF" becomes "report
                // a.pdf" with the pdf icon.
                Uri uri = Uri.parse(Uri.decode(attachment.toLowerCase()));
                final String fileName = uri.getLastPathSegment();
                // A URL with no path segment gives a null name and the default icon.
                if (fileName != null) {
                    // The first matching extension wins, and anything unmatched falls back to
                    // ft_default.
                    if (fileName.endsWith(".png")) {
                        imageView.setImageResource(R.drawable.ft_png);
                    } else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
                        imageView.setImageResource(R.drawable.ft_jpg);
                    } else if (fileName.endsWith(".pdf")) {
                        imageView.setImageResource(R.drawable.ft_pdf);
                    } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                        imageView.setImageResource(R.drawable.ft_xls);
                    } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                        imageView.setImageResource(R.drawable.ft_doc);
                    } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                        imageView.setImageResource(R.drawable.ft_ppt);
                    } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                        imageView.setImageResource(R.drawable.ft_zip);
                    } else {
                        imageView.setImageResource(R.drawable.ft_default);
                    }
                } else {
                    imageView.setImageResource(R.drawable.ft_default);
                }

                TextView tvName = (TextView) ll.findViewById(R.id.tv_name);
                tvName.setText(fileName);

                ll.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Passes the attachment string as received, not lowercased, together with
                        // the lowercase file name.
                        AppEnvironment.openAttachment(fragment.getActivity(), attachment, fileName);
                    }
                });
                holder.llAttachment.addView(ll);
            }
        } else {
            holder.llAttachment.setVisibility(View.GONE);
            holder.llContainer.setPadding(0, 0, 0, UIUtils.dip2px(20));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return innerInfoList == null ? 0 : innerInfoList.size();
    }

    /**
     * The fields are filled by ButterKnife in the constructor through the generated binding class.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_summary)
        HtmlTextView tvSummary;
        @BindView(R.id.tv_watch_more)
        TextView tvWatchMore;
        @BindView(R.id.ll_attachment)
        LinearLayout llAttachment;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
