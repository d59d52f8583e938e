package unnamed;

import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.List;

/**
 * Chained setup of clickable links in a text view, done by the link_builder library's
 * LinkBuilder: on(textView).addLinks(links).build().
 */
public class TextSpanHelper {

    private final LinkBuilder builder;

    private TextSpanHelper(LinkBuilder builder) {
        this.builder = builder;
    }

    public static TextSpanHelper on(TextView textView) {
        return new TextSpanHelper(LinkBuilder.on(textView));
    }

    public TextSpanHelper addLinks(List<Link> links) {
        builder.addLinks(links);
        return this;
    }

    /**
     * Applies the links to the text view and returns its new text.
     */
    public CharSequence build() {
        return builder.build();
    }
}
