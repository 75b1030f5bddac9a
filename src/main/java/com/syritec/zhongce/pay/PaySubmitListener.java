/*
 * Confirm handler that builds and starts the pay request. It resets the pay activity's send state
 * and gathers the order, amount and card inputs into a request body. It signs the request with the
 * MD5 digest of the operator key, stores the result in requestData and starts the activity's task.
 */
package com.syritec.zhongce.pay;

import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.AccountBindListener;

import org.codehaus.jackson.node.ObjectNode;

class PaySubmitListener implements AccountBindListener {
	final PayActivity activity;
	
	PaySubmitListener(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// These state fields are set before the request is built and the task is started.
		activity.codeSentState = 0;
		activity.requestStage = 1;
		activity.isSmsFlow = true;
		ObjectNode tmpObjectNode = ChannelRequests.newObjectNode();
		tmpObjectNode.put("", activity.orderNo);
		tmpObjectNode.put("", activity.amount);

		tmpObjectNode.put("card_no", activity.cardNoEt.getText().toString());
		tmpObjectNode.put("expire_date",activity.expireDateEt.getText().toString());
		tmpObjectNode.put("", activity.cvvEt.getText().toString());
		tmpObjectNode.put("card_mobile", activity.mobileEt.getText().toString());
		tmpObjectNode.put("bs_type", activity.bsType);
		tmpObjectNode.put("pay_factor", activity.payFactor);
		// Holder name and certificate number go into the body only when payFactor is "1".
		if ("1".equals(activity.payFactor)) {
			tmpObjectNode.put("card_user_name", activity.userNameEt.getText().toString());
			tmpObjectNode.put("card_cert_no", activity.certNoEt.getText()
					.toString());
		}
		tmpObjectNode.put("verify_type", activity.verifyType);
		
		ObjectNode signNode = ChannelRequests.newObjectNode();
		// The signature covers only the operator key, not any body field.
		signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));

		activity.requestData = ChannelRequests.buildRequest(tmpObjectNode, signNode);

		activity.closed = true;
		activity.startTask();
	}

	@Override
	public void onCancel() {
	}
}
