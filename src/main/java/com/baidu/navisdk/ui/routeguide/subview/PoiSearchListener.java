/*
 * Handles the replies to the panel's asynchronous catalog searches and acts only on type 3 with
 * action 258 or 259. On 258 it draws the results, closes the progress dialog and unlocks the
 * poundage button. On 259 a failed offline search is retried online using the panel's stored
 * catalog and circle, while a missing network or an online failure ends with a toast.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.ui.routeguide.helper.RouteGuideViewHelper;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.syritec.zhongce.R;

/**
 * Bound to one panel for its whole life; the panel creates it, registers it with BNPoiSearcher in
 * its constructor and removes it again in destroy.
 */
class PoiSearchListener implements BNPoiSearcherObserver {

	final PoiSearchPanel panel;

	PoiSearchListener(PoiSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void update(BNSubject subject, int typeCmd, int actionCmd, Object obj) {
		LogUtil.e("RouteGuide", "event:" + actionCmd);
		switch (typeCmd) {
		case 3:
			switch (actionCmd) {
			// space search succeeded
			case 258: {
				LogUtil.e("RouteGuide",
						"searchSpace. asynSpaceSearchByCatalog success, netmode = "
								+ ((SearchArg) obj).mNetMode);

				String info;
				int size = ((SearchArg) obj).mPoiList.size();
				if (size > 0) {
					info = JarUtils.getResources().getString(R.color.shop_name)
							+ ((SearchArg) obj).mPoiList.size()
							+ JarUtils.getResources().getString(
									R.color.shop_desc);
				} else {
					info = JarUtils.getResources().getString(
							R.color.type_textcolor);
				}

				// The list goes to the panel's marker layer before the dialog closes; an empty
				// list clears that layer instead of leaving the previous search's points on the
				// map.
				panel.updateBackgroundLayer(((SearchArg) obj).mPoiList);

				RouteGuideViewHelper.getInstance().dismissProgressDialog();
				panel.setButtonIcon(R.drawable.icon_cz_tubiao);
				// These two updates steer the panel's next search: hasSearchResult lets
				// searchSpaceIfReady run again, and a nonzero searchCount makes searchSpace center
				// on the screen instead of the current location.
				panel.hasSearchResult = true;
				panel.poundageButton.setClickable(true);
				panel.searchCount++;
				break;
			}
			// space search failed
			case 259: {
				LogUtil.e("RouteGuide",
						"searchSpace. asynSpaceSearchByCatalog failed, netmode = "
								+ ((SearchArg) obj).mNetMode);

				if (((SearchArg) obj).mNetMode == 0) {
					// With no network the search ends here. With a network the same catalog and
					// circle are retried in net mode 1 with up to 20 results, so the dialog stays
					// open until that retry reports back.
					if (!NetworkUtils.isNetworkAvailable(panel.activity)) {
						TipTool.onCreateToastDialog(
								panel.activity,
								JarUtils.getResources().getString(
										R.color.popup_main_background));
						RouteGuideViewHelper.getInstance().dismissProgressDialog();
					} else {
						LogUtil.e("RouteGuide",
								"searchSpace. asynSpaceSearchByCatalog try ONLINE");

						// offline search failed, retry online
						if (!BNPoiSearcher
								.getInstance()
								.asynSpaceSearchByCatalog(
										panel.searchCatalog,
										panel.searchCircle,
										20,
										1)) {
							// A false return means the retry was not started, so no later callback
							// is waited for here.
							RouteGuideViewHelper.getInstance().dismissProgressDialog();
						}
					}
				} else {
					LogUtil.e("RouteGuide",
							"searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
					TipTool.onCreateToastDialog(panel.activity, JarUtils
							.getResources().getString(R.color.listcolortime));
					RouteGuideViewHelper.getInstance().dismissProgressDialog();
				}
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
