/*
 * Shows a small popup above the middle of a view, offering copy and optionally delete, and undoes
 * its side effects when the popup closes. While the popup is up, the root view gets a touch
 * listener that dismisses it once a touch moves more than 10 pixels vertically, plus a highlight
 * background in the coloured variant. The dismiss listener removes that touch listener and
 * restores the colour. The type argument chooses how a MovementCanTranslateInterface is notified.
 * showCopyPopWindow supplies default colours to showCopyPopWindowWithColors, and
 * showCopyPopWindowSimple repeats the flow without colours or delete.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.spannable.MovementCanTranslateInterface;
import com.belnevia.solrifen.user.listener.OnPopDelCommentListener;
import com.belnevia.solrifen.widget.CustomPopWindow;

public class ShowCopyPopUtils {
    /**
     * 记录起始纵坐标，供子类判断滑动距离
     */
    public static class DismissTouchListener implements View.OnTouchListener {
        /**
         * Raw screen Y of the first touch seen. 0 means not yet recorded, so a touch that truly
         * starts at Y 0 is re-sampled on the next event.
         */
        public float startY = 0;

        public void setStartY(float startY) {
            this.startY = startY;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The base listener consumes nothing. The anonymous subclasses below also return
            // false, so the root view still receives its touches.
            return false;
        }
    }

    public static void showCopyPopWindow(
            final Context context,
            final View rootView,
            final int type,
            final MovementCanTranslateInterface movementCanTranslateInterface,
            final String content,
            final OnPopDelCommentListener listener) {
        // A semi-transparent grey is shown while the popup is up, and a fully transparent colour
        // is restored on dismiss.
        int backgroundColor = Color.parseColor("#99cccccc");
        int originColor = Color.parseColor("#00000000");
        showCopyPopWindowWithColors(context, rootView, type, movementCanTranslateInterface, content, backgroundColor, originColor, listener);
    }

    /**
     * 自定义 popwindow 显示时的背景颜色及消失后恢复的原背景颜色
     */
    public static void showCopyPopWindowWithColors(
            final Context context,
            final View rootView,
            final int type,
            final MovementCanTranslateInterface movementCanTranslateInterface,
            final String content,
            int backgroundColor,
            final int originColor,
            final OnPopDelCommentListener listener) {
        // A null root view makes the whole call a no-op: nothing is inflated or shown.
        if (rootView != null) {
            final int[] mLocation = new int[2];
            final View popView = LayoutInflater.from(context).inflate(R.layout.classmate_copy_popwindow_layout, null);
            final CustomPopWindow popWindow = new CustomPopWindow.Builder(context)
                    .setView(popView)
                    .setAnimationStyle(R.style.classmate_pop_anim)
                    .setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismiss reverses the show path. It removes the swipe listener,
                            // re-enables movement for type 1 or calls accordTranslateTvBg again
                            // for type 2, and resets the root background to originColor.
                            rootView.setOnTouchListener(null);
                            if (type == 1 && movementCanTranslateInterface != null) {
                                movementCanTranslateInterface.setMovementCanTranslate(true);
                            }
                            if (type == 2 && movementCanTranslateInterface != null) {
                                movementCanTranslateInterface.accordTranslateTvBg();
                            }
                            rootView.setBackgroundColor(originColor);
                        }
                    })
                    .create();
            rootView.getLocationOnScreen(mLocation);
            // Places the popup's left edge 31dp left of the root's horizontal centre and its top
            // 47dp above the root's top. For example, a root at x=100 with width 200 and 1dp=2px
            // puts it at x=100+100-62=138 and y=rootY-94.
            popWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, mLocation[0] + rootView.getWidth() / 2 - UIUtils.dip2px(31), mLocation[1] - UIUtils.dip2px(47));


            // Without a delete listener, only the copy row gets a click handler. The delete text
            // and divider are left as the layout inflates them.
            if (listener == null) {
                ((LinearLayout) popView.findViewById(R.id.copy_ll)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SystemUtils.copyToClipboard(context, content);
                        popWindow.dissmiss();
                    }
                });
            } else {
                TextView copyTxt = popView.findViewById(R.id.copy_txt);
                TextView delTxt = popView.findViewById(R.id.del_txt);
                View copyLine = popView.findViewById(R.id.copy_line);

                // Empty content hides copy and its divider, leaving only delete. Otherwise delete
                // and the divider are made visible, and copy keeps its inflated visibility.
                if (TextUtils.isEmpty(content)) {
                    delTxt.setVisibility(View.VISIBLE);
                    copyLine.setVisibility(View.GONE);
                    copyTxt.setVisibility(View.GONE);
                } else {
                    delTxt.setVisibility(View.VISIBLE);
                    copyLine.setVisibility(View.VISIBLE);
                }

                copyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SystemUtils.copyToClipboard(context, content);
                        popWindow.dissmiss();
                    }
                });


                delTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete callback runs before dismissal, so the dismiss listener's
                        // restore steps happen after the caller's handling.
                        listener.onDel();
                        popWindow.dissmiss();
                    }
                });
            }


            // Type 1 turns off the interface's movement until dismiss turns it back on. Type 2
            // calls accordTranslateTvBg here and again on dismiss.
            if (type == 1 && movementCanTranslateInterface != null) {
                movementCanTranslateInterface.setMovementCanTranslate(false);
            }
            if (type == 2 && movementCanTranslateInterface != null) {
                movementCanTranslateInterface.accordTranslateTvBg();
            }

            DismissTouchListener dismissTouchListener = new DismissTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The first event after showing records the start. Any later event whose raw Y
                    // differs by more than 10 pixels dismisses the popup, for example a move from
                    // 500 to 511.
                    if (startY == 0) {
                        startY = event.getRawY();
                    }
                    final int offset = 10;
                    if (Math.abs(startY - event.getRawY()) > offset) {
                        popWindow.dissmiss();
                    }
                    return false;
                }
            };
            // Starts from 0 so that the first touch delivered to the root seeds the start
            // position.
            dismissTouchListener.setStartY(0);
            rootView.setOnTouchListener(dismissTouchListener);
            // The highlight is applied after the popup is shown. Only the dismiss listener puts
            // the original colour back.
            rootView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * 仅提供复制功能，不改变背景颜色
     */
    public static void showCopyPopWindowSimple(
            final Context context,
            final View rootView,
            final int type,
            final MovementCanTranslateInterface movementCanTranslateInterface,
            final String content) {

        // Uses the same null guard and placement as the coloured variant, but never changes the
        // root background and offers no delete.
        if (rootView != null) {
            final int[] mLocation = new int[2];
            final View popView = LayoutInflater.from(context).inflate(R.layout.classmate_copy_popwindow_layout, null);
            final CustomPopWindow popWindow = new CustomPopWindow.Builder(context)
                    .setView(popView).setAnimationStyle(R.style.classmate_pop_anim)
                    .setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            rootView.setOnTouchListener(null);
                            if (type == 1 && movementCanTranslateInterface != null) {
                                movementCanTranslateInterface.setMovementCanTranslate(true);
                            }
                            if (type == 2 && movementCanTranslateInterface != null) {
                                movementCanTranslateInterface.accordTranslateTvBg();
                            }
                        }
                    })
                    .create();
            rootView.getLocationOnScreen(mLocation);
            popWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, mLocation[0] + rootView.getWidth() / 2 - UIUtils.dip2px(31), mLocation[1] - UIUtils.dip2px(47));
            ((LinearLayout) popView.findViewById(R.id.copy_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.copyToClipboard(context, content);
                    popWindow.dissmiss();
                }
            });
            if (type == 1 && movementCanTranslateInterface != null) {
                movementCanTranslateInterface.setMovementCanTranslate(false);
            }
            if (type == 2 && movementCanTranslateInterface != null) {
                movementCanTranslateInterface.accordTranslateTvBg();
            }
            // Same swipe-to-dismiss rule as above, and the dismiss listener removes it again.
            DismissTouchListener dismissTouchListener = new DismissTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (startY == 0) {
                        startY = event.getRawY();
                    }
                    final int offset = 10;
                    if (Math.abs(startY - event.getRawY()) > offset) {
                        popWindow.dissmiss();
                    }
                    return false;
                }
            };
            dismissTouchListener.setStartY(0);
            rootView.setOnTouchListener(dismissTouchListener);
        }
    }
}
