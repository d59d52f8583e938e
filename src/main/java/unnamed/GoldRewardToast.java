package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Tells the user how many coins (今币) an action earned, e.g. "点赞 今币+2", in a toast centred on
 * the screen. Nothing shows without a context.
 */
public class GoldRewardToast {

    public static void show(Context context, int score, String label) {
        if (context == null) {
            return;
        }
        String text = (label == null ? "" : label + " ") + "今币" + (score > 0 ? "+" : "") + score;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showGoldReward(Context context, int score, String label) {
        show(context, score, label);
    }
}
