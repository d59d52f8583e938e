/*
 * Pull-to-refresh listener that ends both the refresh and load-more indicators. When offline it
 * ends them at once and shows a network warning toast; otherwise it ends them 4000 ms later.
 */
package unnamed;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;

public class RefreshListener extends RefreshListenerAdapter {

	@Override
	public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
		// With no network the indicator closes immediately instead of waiting out the 4000 ms
		// delay.
		if(!NetWorkUtil.isNetWorkAvailable()){
			refreshLayout.finishLoadmore();
			ToastUtil.showToast(refreshLayout,UIUtils.getString(R.string.network_is_unavailable));
		}else{
			UIUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.finishLoadmore();
				}
			},4000);
		}

	}

	@Override
	public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
		if(!NetWorkUtil.isNetWorkAvailable()){
			refreshLayout.finishRefreshing();
			ToastUtil.showToast(refreshLayout, UIUtils.getString(R.string.network_is_unavailable));
		}else{
			UIUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.finishRefreshing();
				}
			},4000);
		}

	}
}
