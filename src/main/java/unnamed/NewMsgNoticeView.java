/*
 * A view for the message notice contract whose two callbacks do nothing; its other view behaviour
 * comes from ToastView.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeContract;

public class NewMsgNoticeView extends ToastView implements NewMsgNoticeContract.View {

    @Override
    public void showMsgNoticeState(MsgNoticeState msgNoticeState) {

    }

    @Override
    public void setMsgNoticeStateSuccess() {

    }
}
