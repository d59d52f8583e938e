/*
 * Shows a full-screen popup built from a ModelView passed in the arguments under "data": an image,
 * a close control, and a button whose text, colors and link come from that model. onCreateView
 * inflates the layout and styles the window. onActivityCreated runs after it, so mRootView exists
 * when the views are found and bound. The button dismisses the dialog, opens the model's link
 * through UrlRouter, and records a popup-click tracking event.
 */
package com.belnevia.solrifen.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.ModelView;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.UrlRouter;

public class HomeModelViewDialog extends DialogFragment {

    private View mRootView;
    private ModelView mModelView;
    private Button mClickBtn;
    private ImageView mModel_view_iv;

    public HomeModelViewDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This setLayout runs after onCreateView sets the window attributes, so its match-parent
        // height replaces the wrap-content height set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The arguments must hold a ModelView under "data", because the code after the try block
        // uses it without a null check.
        mModelView = getArguments().getParcelable("data");
        mRootView.findViewById(R.id.close_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        mClickBtn = (Button) mRootView.findViewById(R.id.clickBtn);
        mClickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses with the state-loss variant, so the click still closes the dialog if
                // the host's state has already been saved.
                dismissAllowingStateLoss();
                if (null != mModelView) {
                    UrlRouter.jumpByUrl(getContext(), mModelView.getBtnLinkUrl());
                    ShenCeHelper.track(ShenCeEvent.CLICK_POPUP.getActionName());
                }
            }
        });
        mModel_view_iv = (ImageView) mRootView.findViewById(R.id.model_view_iv);
        // Colors arrive as hex without a leading '#'; for example, "FF6600" becomes "#FF6600". A
        // bad value, a background that is not a GradientDrawable, or a null model throws here and
        // is caught, which leaves any color not yet set at its layout default.
        try {
            GradientDrawable btnBg = (GradientDrawable) mClickBtn.getBackground();
            btnBg.setColor(Color.parseColor("#"+mModelView.getBtnColor()));
            mClickBtn.setTextColor(Color.parseColor("#"+mModelView.getBtnTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClickBtn.setText(mModelView.getBtnText());
        // Image loading is handed to the shared ImageLoader with the app's normal display options.
        ImageLoader.getInstance().displayImage(mModelView.getImg(), mModel_view_iv, DisplayOptions.NORMAL_OPTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title has to happen before the content view is created, which is why it
        // runs at the top of onCreateView. Touches outside the popup do not dismiss it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.dialog_home_model_view, container, false);
        Window window  = getDialog().getWindow();
        // The transparent background and zero decor padding let the layout reach the window edges.
        // The window is centered, full width, and wraps its content in height.
        window.setBackgroundDrawableResource(R.color.transparent);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity         = Gravity.CENTER;
        lp.width           = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height          = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return mRootView;
    }
}
