/*
 * Builds a lookup from emoji name to drawable resource id by pairing two resource arrays by index.
 */
package unnamed;

import android.content.res.TypedArray;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiResources {

    /**
     * Pairs names and ids by position and stops at the shorter array: 10 names and 8 ids give 8
     * entries. A repeated name keeps the later id, and either array being empty gives an empty
     * map.
     */
    public static Map<String, Integer> getEmojiMap() {
        Map<String, Integer> emojis = new HashMap<>();
        String[] emojiNames = getEmojiNames();
        int[] emojiIds = getEmojiResIds();
        if (emojiNames.length > 0 && emojiIds.length > 0) {
            int min = Math.min(emojiNames.length, emojiIds.length);
            for (int i = 0; i < min; i++) {
                emojis.put(emojiNames[i], emojiIds[i]);
            }
        }
        return emojis;
    }

    private static int[] getEmojiResIds() {
        TypedArray emojiResTyped = UIUtils.getResources().obtainTypedArray(R.array.emoji_id);
        int length = emojiResTyped.length();
        int[] emojiRes = new int[length];
        for(int i=0;i<length;i++){
            // An entry that is not a resource reference becomes 0.
            emojiRes[i] = emojiResTyped.getResourceId(i, 0);
        }
        emojiResTyped.recycle();
        return emojiRes;
    }

    public static String[] getEmojiNames() {
        return UIUtils.getResources().getStringArray(R.array.emoji_name);
    }
}
