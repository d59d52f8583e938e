/*
 * List item model that shows one TFile attachment as a type icon and its name, and downloads it
 * when tapped. bindView fills in the name, picks the icon from the file extension, and creates a
 * DownloadManager from the context's content resolver and package name. downloadAttachment, wired
 * to the row click in MessageAttachementItem_, shows a hint toast and enqueues a request for the
 * file's URL, saved under the file's name.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.jslibrary.ToastUtils;
import com.belnevia.msc.openapi.type.TFile;
import com.belnevia.njxzxy.R;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.DownloadManager;

public class MessageAttachementItem extends BaseItemModel<TFile> {
    /**
     * Set by MessageAttachementItem_.onViewChanged after inflation; null until then.
     */
    ImageView typeIcon;
    TextView nameText;

    @Inject
    private DownloadManager mDownloadManager;

    public MessageAttachementItem(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        TFile content = model.getContent();

        nameText.setText(content.getName());

        setIcon(content.getName());

        // A new DownloadManager is built on every bind and replaces the injected one, so
        // startDownload needs bindView to have run first.
        mDownloadManager = new DownloadManager(getContext().getContentResolver(), getContext().getPackageName());
    }

    private void setIcon(String name) {
        // Takes everything after the last dot: "report.final.docx" gives "docx". A name with no
        // dot gives the whole name, because lastIndexOf returns -1 and the start becomes 0.
        String subffix = name.substring(name.lastIndexOf(".") + 1, name.length());
        // The tests run in order and use case-sensitive contains, so both "docx" and "doc" match
        // here. Any suffix that matches none of them falls through to message_ic_other.
        if (subffix.contains("doc")) {
            typeIcon.setImageResource(R.drawable.message_ic_word);
        } else if (subffix.contains("xls")) {
            typeIcon.setImageResource(R.drawable.message_ic_excel);
        } else if (subffix.contains("pdf")) {
            typeIcon.setImageResource(R.drawable.message_ic_pdf);
        } else if (subffix.contains("ppt")) {
            typeIcon.setImageResource(R.drawable.message_ic_ppt);
        } else if (subffix.contains("txt")) {
            typeIcon.setImageResource(R.drawable.message_ic_txt);
        }else if (subffix.contains("jpg") || subffix.contains("png") || subffix.contains("gif")) {
            typeIcon.setImageResource(R.drawable.message_ic_pic);
        }else if (subffix.contains("mp3")) {
            typeIcon.setImageResource(R.drawable.message_ic_music);
        }else if (subffix.contains("mp4") || subffix.contains("avi")){
            typeIcon.setImageResource(R.drawable.message_ic_play);
        } else {
            typeIcon.setImageResource(R.drawable.message_ic_other);
        }
    }

    void downloadAttachment(){
        final TFile file = model.getContent();
        ToastUtils.show(getContext(), getContext().getString(R.string.news_attachment_download_hint));
        startDownload(file.getUrl(), file.getName());
    }

    private void startDownload(String url, String fileName) {
        DownloadManager.DownloadRequest downloadRequest = new DownloadManager.DownloadRequest(Uri.parse(url));
        downloadRequest.setFileName(fileName);
        // Uses the DownloadManager created by the latest bindView.
        mDownloadManager.enqueue(downloadRequest);
    }
}
