/*
 * List item model that shows one TGMessage in full: sender avatar, name, formatted send time,
 * text, a grid of image thumbnails and an optional link. bindView fills these views and, when
 * there are images, builds the attachments list. The grid's tap handler passes that list to
 * GalleryActivity along with the tapped position. openLink, reached from a tap on linkView in
 * MessageContentView_, opens the link in WebBroswerActivity_ when it passes isValidUrl and shows
 * an error toast otherwise.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.jslibrary.ToastUtils;
import com.belnevia.msc.openapi.gmessage.TGMessage;
import com.belnevia.msc.openapi.type.TFile;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.activity.gallery.GalleryActivity;
import com.belnevia.solrifen.activity.WebBroswerActivity_;

import github.chenupt.multiplemodel.BaseItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.GalleryItem;
import unnamed.ImageOptions;
import unnamed.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageContentView extends BaseItemModel<TGMessage> {
    TextView contentView;
    ImageView avatarView;
    TextView senderView, timeView;
    GridView imageGrid;

    TextView linkView;
    /**
     * Gallery items that mirror the current message's images, rebuilt on each bind that has
     * images; the ImageAdapter click handler reads this list when a thumbnail is tapped.
     */
    List<GalleryItem> attachments;

    public MessageContentView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        TGMessage content = model.getContent();

        ImageLoader.getInstance().displayImage(content.getAvatar().getUrl(), avatarView, ImageOptions.AVATAR_OPTIONS);
        senderView.setText(content.getSenderName());
        timeView.setText(TimeFormatter.format(content.getSendAt(), getContext()));
        contentView.setText(content.getContent());

        // The grid is shown only for a non-null, non-empty image list. Both the adapter and
        // attachments come from that same list, so a thumbnail's grid position also indexes
        // attachments.
        if (content.getImgs() != null && content.getImgs().size() > 0) {
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setAdapter(new ImageAdapter(getContext(), content.getImgs()));

            buildAttachments(content.getImgs());
        } else {
            imageGrid.setVisibility(View.GONE);
        }

        // The link row shows only when the URL is neither null nor empty, and its text is the link
        // title, not the URL.
        if (content.getLink().getUrl() != null && !"".equals(content.getLink().getUrl())) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(content.getLink().getTitle());
        } else {
            linkView.setVisibility(View.GONE);
        }
    }

    void openLink() {
        final String linkUrl = model.getContent().getLink().getUrl();
        if (isValidUrl(linkUrl)) {
            WebBroswerActivity_.intent(getContext()).url(linkUrl).start();
        } else {
            ToastUtils.show(getContext(), R.string.error_url);
        }
    }

    private void buildAttachments(List<TFile> tFiles) {
        // A new list each time, so items from a previously bound message are dropped.
        attachments = new ArrayList();

        for (TFile tFile : tFiles) {
            GalleryItem attachment = new GalleryItem();
            attachment.setId(tFile.getId());
            attachment.setUrl(tFile.getUrl());
            attachments.add(attachment);
        }
    }

    private boolean isValidUrl(String url) {
        // Accepts http or https in any letter case, a host made of word characters, dots and
        // hyphens, and an optional numeric port. An optional path, query or fragment may follow;
        // it must start with /, ? or # and contain no whitespace. A URL with a space in it, or
        // with another scheme, fails.
        Pattern p = Pattern.compile("^https?://[\\w\\.\\-]+(?::\\d+)?(?:[/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);
        return m.matches();
    }
    class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<TFile> imageFiles;

        public ImageAdapter(Context context, List<TFile> files) {
            mContext = context;
            imageFiles = files;
        }

        public int getCount() {
            return imageFiles.size();
        }

        public Object getItem(int position) {
            return imageFiles.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(mContext);

                // Converts 100 dp to pixels, rounding to the nearest: density 1.5 gives 150.5,
                // which the cast turns into 150, and density 2.0 gives 200.
                int px = (int) (100 * mContext.getResources().getDisplayMetrics().density + 0.5f);

                imageView.setLayoutParams(new GridView.LayoutParams(px, px));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // A recycled view keeps the size and scale type it was given when it was made, so
                // only the image and the click handler are reset below.
                imageView = (ImageView) convertView;
            }

            /* thumnailurl */
            ImageLoader.getInstance().displayImage(imageFiles.get(position).getThumbUrl(), imageView, ImageOptions.THUMB_OPTIONS);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list_data", (Serializable) attachments);
                    bundle.putInt("list_data_index", position);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            });

            return imageView;
        }
    }
}
