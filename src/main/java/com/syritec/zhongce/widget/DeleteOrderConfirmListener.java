/*
 * Turns a confirmed delete into a signed request, which NewOrderListView then sends through its
 * own loadData.
 */
package com.syritec.zhongce.widget;

import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Confirms deleting an order: sends the order id as an action request (offset 1), whose
 * success drops the selected row from the list.
 */
class DeleteOrderConfirmListener implements OnConfirmListener {
	final NewOrderListView listView;
	private final String orderId;

	DeleteOrderConfirmListener(NewOrderListView listView, String orderId) {
		this.listView = listView;
		this.orderId = orderId;
	}

	@Override
	public void onConfirm() {
		// The body carries only ord_id; the head carries signData, the MD5 hex of the session's
		// oper key.
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("ord_id", orderId);
		ObjectNode headNode = ChannelRequests.newObjectNode();
		headNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		listView.requestJson = ChannelRequests.buildRequest(bodyNode, headNode);
		// requestJson and offset are both set before loadData is called, so that call sees this
		// delete request and not an earlier one.
		listView.offset = 1;
		listView.loadData();
	}
}
