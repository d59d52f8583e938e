/*
 * A TextView that renders one Comment: setBean builds the text from the comment's content, with
 * emoji turned into spans, followed by a picture marker when an image URL is set.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;

import unnamed.EmojiSpanUtils;

/**
 * The text of one comment, with its emoji drawn, and "[图片]" after it when the comment carries a
 * picture.
 */
public class CommentView extends TextView {

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBean(Comment bean) {
        // A null comment clears the text, so a reused view does not keep the previous comment.
        if (bean == null) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(bean.getContent())) {
            builder.append(EmojiSpanUtils.parseEmojiText(bean.getContent()));
        }
        // Checked after the content, so the marker comes after the text; a comment with only a
        // picture shows just the marker.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            builder.append("[图片]");
        }
        setText(builder);
    }
}
