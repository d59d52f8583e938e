package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user a call failed: the message the server sent (a ServiceException), else the
 * failure's own message.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Context context, Exception e) {
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = e.getClass().getSimpleName();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed request: the server's message, or the response code when it sent none.
     */
    public static void handleError(Context context, int responseCode, String errorContent) {
        String message = TextUtils.isEmpty(errorContent) ? String.valueOf(responseCode) : errorContent;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
