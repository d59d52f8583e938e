/*
 * Token-entry text field whose tokens are Member objects. Each token is drawn from the
 * contact_token layout with the member's name, and text that matches no member is only logged and
 * yields no object.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.widget.tokenautocomplete.TokenCompleteTextView;
import com.belnevia.solrifen.entity.Member;

public class ContactsCompletionView extends TokenCompleteTextView
{

    public ContactsCompletionView(final Context context)
    {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Object contact) {
        // Objects handed to this view must be Member instances, or the cast throws.
        return createTokenView((Member) contact);
    }

    @Override
    protected Object defaultObject(String completionText) {
        return createObjectFromText(completionText);
    }

    protected View createTokenView(Member member)
    {
        final LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for layout params but not attached, since attachToRoot is
        // false.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(member.getName());

        return view;
    }

    // Free text is only logged; no token object is created from it.
    protected Member createObjectFromText(String text)
    {
        Log.v("ddd", "defaultObject:" + text);
        return null;
    }
}
