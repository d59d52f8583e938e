package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The web page's address and the title bar views a web container screen hands to its JS plugins.
 * The plugins of different generations read some views under other names; the screen fills each
 * name that stands for the same view with it:
 * backBtn = backButton, backLl = backBtnLayout = leftButton, closeLl = closeBtnLayout,
 * rightBtn1 = rightBtn, imgRight1 = rightButton, imgRight2 = rightButtonSecond,
 * feedBackView = rightText.
 */
public class H5PageParameter {

    public String url;
    public String appId;

    /** The page's web view. */
    public View webView;

    public View titleBar;
    public View mTitleBarNoSplit;
    public View split;
    public TextView titleView;
    public LinearLayout linearTitle;
    public TextView mainTitle;
    public TextView subTitle;

    public Button backBtn;
    public Button backButton;
    public LinearLayout backLl;
    public LinearLayout backBtnLayout;
    public View leftButton;

    public Button closeBtn;
    public LinearLayout closeLl;
    public LinearLayout closeBtnLayout;

    public Button rightBtn1;
    public Button rightBtn2;
    public Button rightBtn;
    public ImageView imgRight;
    public ImageView imgRight1;
    public ImageView imgRight2;
    public ImageView rightButton;
    public ImageView rightButtonSecond;
    public TextView feedBackView;
    public TextView rightText;
}
