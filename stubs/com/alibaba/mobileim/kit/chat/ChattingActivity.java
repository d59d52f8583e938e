// Stand-in for the Alibaba Baichuan IM SDK's chat screen: shows the messages of one conversation
// (with a user or a tribe) from the in-memory IMServer and sends text messages.
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.gingko.model.message.YWMessageChannel;

import java.util.List;

public class ChattingActivity extends Activity {
    public static final String EXTRA_USER_ID = "yw_user_id";
    public static final String EXTRA_APP_KEY = "yw_app_key";
    public static final String EXTRA_TARGET_ID = "yw_target_id";
    public static final String EXTRA_TARGET_APP_KEY = "yw_target_app_key";
    public static final String EXTRA_TRIBE_ID = "yw_tribe_id";

    private YWIMKit kit;
    private YWConversation conversation;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kit = YWAPI.getIMKitInstance(getIntent().getStringExtra(EXTRA_USER_ID),
                getIntent().getStringExtra(EXTRA_APP_KEY));
        long tribeId = getIntent().getLongExtra(EXTRA_TRIBE_ID, -1);
        if (tribeId >= 0) {
            conversation = kit.getConversationService().getTribeConversation(tribeId);
        } else {
            conversation = kit.getConversationService().getConversationByUserId(
                    getIntent().getStringExtra(EXTRA_TARGET_ID), getIntent().getStringExtra(EXTRA_TARGET_APP_KEY));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        if (conversation == null) {
            title.setText("会话不存在");
            send.setEnabled(false);
            return;
        }
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            title.setText(((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName());
        } else {
            title.setText(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getShowName());
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text)) return;
                conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120,
                        new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                input.setText("");
                                reload();
                            }

                            @Override
                            public void onError(int code, String info) {
                                adapter.add("[" + info + "]");
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (conversation != null) reload();
    }

    private void reload() {
        conversation.getMessageLoader().loadMessage(-1, new IWxCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object... result) {
                adapter.clear();
                for (YWMessage m : (List<YWMessage>) result[0]) {
                    String who = kit.getContactService().getContactProfileInfo(m.getAuthorUserId(),
                            m.getAuthorAppKey()).getShowName();
                    adapter.add(who + ": " + m.getSummary());
                }
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
