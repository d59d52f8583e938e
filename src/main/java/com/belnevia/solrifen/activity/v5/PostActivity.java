/*
 * Comment-entry screen that caps text at 140 counted characters. The subclass binds the edit and
 * counter button and calls initViews, which creates the message handler and adds this class as the
 * text watcher. afterTextChanged trims any excess and shows the remaining count on countButton.
 * The title bar's right action checks for text and calls submitComment, which hides the keyboard,
 * shows a loading dialog and posts message 2. The handler then runs sendComment, which posts the
 * rating; on success it broadcasts locally, sets the result and finishes. Leaving with unsent text
 * first asks for confirmation through dialog 1.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.belnevia.msc.core.client.Callback;
import com.belnevia.msc.openapi.Rating.TRatingRev;
import com.belnevia.msc.openapi.Rating.TRatingService;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;

import unnamed.AlertDialogHelper;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogHelper;
import unnamed.TextLengthUtils;
import com.belnevia.jslibrary.ToastUtils;

public class PostActivity extends AbsActivity implements TextWatcher {
    @Inject
    private TRatingService.AsyncIface ratingService;

    /**
     * Created in initViews; submitComment depends on it, so initViews must run before any submit.
     */
    private Handler mHandler;

    /**
     * Target id from the "id" extra; it is sent to the rating service and echoed in the broadcast.
     */
    String id;
    /**
     * Default used when the intent has no "type" extra.
     */
    CommentType commentType = CommentType.MOVEMENT_COMMENT;

    Button countButton;

    EditText contentEdit;

    public enum CommentType {
        MOVEMENT_COMMENT;
    }

	@Override
	public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
		titleBar.setMode(7);
        titleBar.setRightActionText(R.string.movement_comment_post);
	}

    void initViews() {
        initHandler();
        contentEdit.addTextChangedListener(this);

		if (commentType == CommentType.MOVEMENT_COMMENT) {
			mTitleBar.setTitleName(R.string.movement_comment_title);
		}

        // Starts at the full 140 limit before any text is typed.
        countButton.setText(String.valueOf(140));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is measured with TextLengthUtils.count, not String.length(), and the 140 limit
        // applies to that count.
        int cs = TextLengthUtils.count(contentEdit.getText().toString());
        Log.v("POST", "onTextChanged count = " + cs);
        if (cs > 140) {
            //减去超出来的文字长度
            int etStart = contentEdit.getSelectionStart();
            int etEnd = contentEdit.getSelectionEnd();
            // The watcher is removed so the deletions and setText below do not re-enter
            // afterTextChanged.
            contentEdit.removeTextChangedListener(this);
            // Deletes from just before the cursor, not from the end. With the cursor at 10 it
            // removes [9,10), then [8,9), and so on, until the count is at most 140 or the cursor
            // reaches 0. A selected range is removed together with the first character.
            while(TextLengthUtils.count(s.toString()) > 140 && etStart > 0){
                s.delete(etStart-1, etEnd);
                --etStart;
                --etEnd;
            }
            contentEdit.setText(s);
            // The cursor is placed where the deletion stopped.
            contentEdit.setSelection(etStart);
            contentEdit.addTextChangedListener(this);
            countButton.setText("0");
        } else {
            // For example, a count of 100 shows 40.
            countButton.setText(String.valueOf(140 - cs));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    void clearContent() {
        // Clearing fires afterTextChanged, which resets the counter to 140.
        contentEdit.setText("");
    }

    @Override
    public void onBackAction() {
        // The title bar's back button goes through the same unsent-text check as the hardware back
        // key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            // Shows the confirmation built in onCreateDialog case 1.
            showDialog(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGoAction() {
        // Only a zero-length text counts as empty, so text made only of spaces is still submitted.
        if (TextUtils.isEmpty(contentEdit.getText())) {
			if (commentType == CommentType.MOVEMENT_COMMENT) {
				ToastUtils.show(this, R.string.movement_comment_hint);
			}
        } else {
            submitComment();
        }
    }

    private void submitComment() {
        KeyboardUtils.hide(this, contentEdit);
        LoadingDialogHelper.show(this);
        // Any pending message 2 is dropped so that one send is queued for rapid taps that arrive
        // before it runs.
        if (mHandler.hasMessages(2)) {
            mHandler.removeMessages(2);
        }
        // The message is handled on the thread that created the handler in initViews, after the
        // current event finishes.
        mHandler.sendEmptyMessage(2);
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        sendComment();
                        break;
                }
                // Returning true marks every message as handled, including ids other than 2.
                return true;
            }
        });
    }

    private void sendComment() {
        // The text is read when the message runs, not when submit was tapped.
        String content = contentEdit.getText().toString();
		if (commentType == CommentType.MOVEMENT_COMMENT) {
			// The progress dialog submitComment showed stays up until the reply.
			// The same type string is put into the broadcast below.
			ratingService.increaseRatingWithRev("rating_activity_pulish", id, 0l, content, new Callback<TRatingRev>() {
				@Override
				public void onComplete(TRatingRev tRatingRev) {
					handleRating(tRatingRev);
				}

				// Dismisses the loading dialog, then sends one intent both as the local broadcast
				// (action ACTION_POST with type, id and the returned rating) and as the activity
				// result, and then finishes.
				void handleRating(TRatingRev tRatingRev) {
					LoadingDialogHelper.dismiss();

					Intent intent = new Intent("com.belnevia.intent.ACTION_POST");
					intent.putExtra("type", "rating_activity_pulish");
					intent.putExtra("id", id);
					intent.putExtra("data", tRatingRev);
					LocalBroadcastManager.getInstance(PostActivity.this).sendBroadcast(intent);

					setResult(Activity.RESULT_OK, intent);

					finish();
				}

				@Override
				public void onError(Exception e) {
					super.onError(e);
					// On failure the screen stays open with the text intact so it can be sent
					// again.
					LoadingDialogHelper.dismiss();
				}
			});
		}
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than 1.
        Dialog dialog = null;
        switch (id) {
            case 1:
                AlertDialogHelper.Builder b = new AlertDialogHelper.Builder(this);
                b.setMessage(R.string.delete_back);
                b.setMessageGravity(Gravity.CENTER);
                b.setPositiveButton(R.string.delete_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming discards the typed text by finishing; cancel just closes the
                        // dialog and keeps editing.
                        finish();
                    }
                });
                b.setNegativeButton(R.string.delete_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialogHelper ad = b.create();
                dialog = ad;
                break;
        }
        return dialog;
    }
}
