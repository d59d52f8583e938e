package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * "@user" mentions. While a post is written, the mentioned users are collected for the bound
 * content box; when a post is shown, each "@name" of its mentioned users becomes a link to that
 * user's home page.
 */
public class AtMentionHelper {

    public static final int REQUEST_AT_USER = 48;

    private static final int MENTION_COLOR = Color.parseColor("#52c7ca");

    private static final List<AtPeople> mentions = new ArrayList<>();
    private static EditText boundEditText;

    /**
     * Makes editText the content box whose mentions are collected, starting with none. Typing "@"
     * in it opens the contacts to pick the user from, for the activity's request 48.
     */
    public static void bindEditText(final Activity activity, EditText editText) {
        boundEditText = editText;
        mentions.clear();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') {
                    activity.startActivityForResult(ContainerActivity.getIntent(activity, ContactFragment.class)
                            .putExtra(ContactPickHelper.PICK_USER, true), REQUEST_AT_USER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Inserts "@name " at the cursor (in place of the "@" typed before it) and records the user as
     * mentioned.
     */
    public static void insertAtUser(Activity activity, UserComplete user, EditText editText) {
        if (user == null || editText == null || TextUtils.isEmpty(user.getName())) {
            return;
        }
        String name = user.getName();
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        if (cursor > 0 && text.charAt(cursor - 1) == '@') {
            text.delete(cursor - 1, cursor);
            cursor--;
        }
        String token = "@" + name + " ";
        text.insert(cursor, token);
        editText.setSelection(Math.min(cursor + token.length(), editText.getText().length()));

        for (AtPeople people : mentions) {
            if (TextUtils.equals(people.getUserId(), user.getId())) {
                return;
            }
        }
        AtPeople people = new AtPeople();
        people.setUserId(user.getId());
        people.setUserName(name);
        mentions.add(people);
    }

    /**
     * The recorded mentions whose "@name" is still in the bound content box.
     */
    public static List<AtPeople> getMentions() {
        List<AtPeople> result = new ArrayList<>();
        String content = boundEditText == null ? "" : boundEditText.getText().toString();
        for (AtPeople people : mentions) {
            if (content.contains("@" + people.getUserName())) {
                result.add(people);
            }
        }
        return result;
    }

    /**
     * The post's text with emoji, where every "@name" of a mentioned user opens that user's home
     * page when tapped.
     */
    public static CharSequence buildContent(FreshItem freshItem) {
        SpannableString content = EmojiSpanUtils.parseEmojiText(freshItem.getContent());
        List<AtPeople> atUsers = freshItem.getAtUsers();
        if (atUsers == null || content == null) {
            return content;
        }
        String text = content.toString();
        for (final AtPeople people : atUsers) {
            if (people == null || TextUtils.isEmpty(people.getUserName())) {
                continue;
            }
            String token = "@" + people.getUserName();
            int start = text.indexOf(token);
            while (start >= 0) {
                content.setSpan(new LinkClickSpan(MENTION_COLOR) {
                    @Override
                    public void onClick(View widget) {
                        ActivityNavigator.openHomePage(widget.getContext(), people.getUserId());
                    }
                }, start, start + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(token, start + token.length());
            }
        }
        return content;
    }
}
