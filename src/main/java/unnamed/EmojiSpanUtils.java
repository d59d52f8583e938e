/*
 * Turns plain text into display text. Bracketed emoji tokens are overlaid with image spans built
 * from the drawables EmojiResources maps them to, and #topic# runs are tinted. highlightTopics and
 * addEmojiSpans mark up the given SpannableString in place and return that same instance, while
 * parseEmojiText and addScaledEmojiSpans build a new one from a String. Spans cover the matched
 * characters rather than removing them, so the underlying text is unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtils {

    public static SpannableString highlightTopics(SpannableString spannableString) {
        // Matches '#', then one or more CJK ideographs, word characters, whitespace or hyphens,
        // then a closing '#'. The class excludes '#', so "#a# and #b#" yields two topics, not one.
        String pattern = "#[\u4e00-\u9fa5\\w\\s\\-]+#";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(spannableString);

        while (m.find()) {
            String topic = m.group();
            int index = m.start();
            // The end index is the start plus the match length. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // colour from spreading onto text inserted at either edge.
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.course_try)), index, index + topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString addEmojiSpans(SpannableString ss) {
        Resources res = UIUtils.getContext().getResources();
        // A bracketed run of CJK ideographs or word characters. Tokens absent from the emoji map
        // are left as plain text.
        String pattern = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(ss);
        while (m.find()) {
            String emoji = m.group();
            int index = m.start();
            Integer resId = EmojiResources.getEmojiMap().get(emoji);
            if (resId != null) {
                //根据图片生成bitmap
                Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
                //根据bitmap 生成 ImageSpan
                ImageSpan span = new ImageSpan(UIUtils.getContext(), bitmap);
                //用 ImageSpan 替换当前位置的表情文本
                ss.setSpan(span, index, index + emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public static SpannableString parseEmojiText(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty or null input yields an empty spannable rather than null.
            return new SpannableString("");
        }

        SpannableString ss = new SpannableString(text);
        addEmojiSpans(ss);
        return ss;
    }

    /**
     * 动态生成emoji Spannable
     */
    public static SpannableString addScaledEmojiSpans(Context context, TextView textView, String content) {
        SpannableString spannableString = new SpannableString(content);
        Resources res = context.getResources();
        String pattern = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(spannableString);
        while (m.find()) {
            String emoji = m.group();
            int index = m.start();
            Integer resId = EmojiResources.getEmojiMap().get(emoji);
            if (resId != null) {
                // The cast applies to the text size before multiplying, giving about 1.3 times the
                // text size. For example, 30.5px truncates to 30, then 30*13/10 = 39px square.
                int size = (int) textView.getTextSize() * 13 / 10;
                Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
                //缩放bitmap
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

                //根据bitmap 生成 ImageSpan
                ImageSpan span = new ImageSpan(context, bitmap);
                //用 ImageSpan 替换当前位置 字符
                spannableString.setSpan(span, index, index + emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
