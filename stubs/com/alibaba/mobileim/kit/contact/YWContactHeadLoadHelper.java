// Stand-in for the Alibaba Baichuan IM SDK's YWContactHeadLoadHelper: puts contacts' head images
// into image views. The head is the contact profile's avatar path: a number is a drawable
// resource id, anything else a URL loaded with Glide. Views given with an adapter load on
// loadAyncHead (the most recent maxVisible of them); without an adapter they load at once.
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YWContactHeadLoadHelper {
    private final Activity activity;
    private final YWAsyncBaseAdapter adapter;
    private final YWIMKit kit;
    private final LinkedHashMap<ImageView, String[]> pending = new LinkedHashMap<>();
    private int maxVisible = Integer.MAX_VALUE;

    public YWContactHeadLoadHelper(Activity activity, YWAsyncBaseAdapter adapter, UserContext userContext) {
        this.activity = activity;
        this.adapter = adapter;
        this.kit = YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public void setTribeDefaultHeadView(ImageView view) {
        pending.remove(view);
        view.setImageDrawable(circle(Color.rgb(0x3A, 0x7B, 0xD5)));
    }

    public void setRoomDefaultHeadView(ImageView view) {
        pending.remove(view);
        view.setImageDrawable(circle(Color.rgb(0x2E, 0xB8, 0x72)));
    }

    public void setHeadView(ImageView view, String userId, String appKey, boolean isTribe) {
        view.setImageDrawable(circle(Color.LTGRAY));
        pending.remove(view);
        pending.put(view, new String[]{userId, appKey});
        if (adapter == null) loadAyncHead();
    }

    public void loadAyncHead() {
        List<Map.Entry<ImageView, String[]>> entries = new ArrayList<>(pending.entrySet());
        int from = Math.max(0, entries.size() - Math.max(0, maxVisible));
        for (int i = from; i < entries.size(); i++) {
            ImageView view = entries.get(i).getKey();
            String[] who = entries.get(i).getValue();
            IYWContact contact = kit.getContactService().getContactProfileInfo(who[0], who[1]);
            load(view, contact.getAvatarPath());
            pending.remove(view);
        }
    }

    private void load(ImageView view, String path) {
        if (TextUtils.isEmpty(path)) return;
        if (TextUtils.isDigitsOnly(path)) {
            try {
                view.setImageResource(Integer.parseInt(path));
            } catch (RuntimeException ignored) {
            }
        } else if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).load(path).into(view);
        }
    }
}
