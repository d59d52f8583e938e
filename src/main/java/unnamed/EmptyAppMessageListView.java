/*
 * AppMessageListContract view that discards status and message updates and reports alerts as
 * toasts through ToastView.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListContract;

import java.util.List;

public class EmptyAppMessageListView extends ToastView implements AppMessageListContract.View {
	@Override
	public void updateStatusFinished() {

	}

	@Override
	public void showMessage(List<AppMessage> messageList) {

	}
}
