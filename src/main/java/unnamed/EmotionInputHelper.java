/*
 * Supplies the click listener for an emoji grid and writes the chosen emoji into one shared
 * EditText. Callers get the singleton, call setEditText, then attach getOnItemClickListener to a
 * grid backed by EmotionGridViewAdapter. The listener reads the field at click time, so a later
 * setEditText redirects every listener already handed out.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belnevia.solrifen.user.adapter.EmotionGridViewAdapter;

public class EmotionInputHelper {

    private static EmotionInputHelper instance = null;
    private static Context mContext;
    /**
     * Held on the singleton, so only one EditText is the target at a time across all callers; it
     * must be set before the first click.
     */
    private EditText mEditText;

    /**
     * Process-wide singleton. Every call replaces the static context, so spans are built with the
     * application context of the most recent caller.
     */
    public static EmotionInputHelper getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (EmotionInputHelper.class) {
                if (instance == null) {
                    instance = new EmotionInputHelper();
                }
            }
        }
        return instance;
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks in grids with any other adapter are ignored.
                if (parent.getAdapter() instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter eAdapter = (EmotionGridViewAdapter) parent.getAdapter();
                    // the last grid cell is the delete key
                    if (position == eAdapter.getCount() - 1) {
                        // Sends just the key-down event, with no matching key-up.
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        String emojiName = eAdapter.getItem(position);


                        int index = mEditText.getSelectionStart(); // 获取光标所在位置
                        // Insertion needs a cursor: with text "ab", the cursor at 1 and emoji name
                        // "[smile]", the result is "a[smile]b".
                        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
                        sb.insert(index, emojiName);

                        mEditText.setText(EmojiSpanUtils.addScaledEmojiSpans(mContext, mEditText, sb.toString()));
                        // setText moves the cursor, so it is put back after the inserted name: 1 +
                        // 7 = 8 in the example above.
                        mEditText.setSelection(index+emojiName.length());
                    }
                }
            }
        };
        return listener;
    }


}
