/*
 * Builds the single link rule that turns web addresses in text into tinted, clickable spans
 * handled by UrlRouter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.klinker.android.link_builder.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LinkBuilderUtil {
    public static List<Link> buildUrlLinks(final Context context, final boolean inNewPage) {
        List<Link> links = new ArrayList<>();
        String regex = "(((http|https)://)|((?<!((http|https)://))www\\.)).*?(?=(&nbsp;|[\\u4e00-\\u9fa5]|\\s|　|<br />|$|[<>]))";

        Link link = new Link(Pattern.compile(regex));
        link.setTextColor(Color.parseColor("#52c7ca"));
        link.setHighlightAlpha(.4f);
        link.setUnderlined(false);
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // The inNewPage flag captured at build time decides which router call every click
                // uses.
                if(inNewPage) {
                    UrlRouter.openUrl(context, clickedText, true);
                }else {
                    UrlRouter.jumpByUrl(context, clickedText);
                }
            }
        });
        links.add(link);
        return links;
    }
}
