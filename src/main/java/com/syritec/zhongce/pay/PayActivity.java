/*
 * Runs a bank-card payment screen in three network steps, each built as a signed request and sent
 * by the base class's task cycle. It first loads the user's saved cards, then sends the entered
 * card details for checking, and then asks for an SMS code. After that it sends the final payment
 * with the code. The fields requestStage, isPayRequest and isSmsFlow are set before each startTask
 * call, and both createData and onDataLoaded read them back to pick the endpoint and the response
 * handling. The saved-card list, the countdown state and the input lock are shared across these
 * steps.
 */
package com.syritec.zhongce.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.ClearingItem;
import com.syritec.zhongce.model.BankItem;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.BusinessItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.AccountBindDialog;
import com.syritec.zhongce.widget.BuyerInfoPopup;
import com.syritec.zhongce.widget.DialogBuilder;
import com.syritec.zhongce.widget.OrderDeliveryPopup;
import com.syritec.zhongce.widget.PayResultDialog;
import com.syritec.zhongce.widget.StyledDialog;
import com.syritec.zhongce.util.InputValidator;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Every outgoing request carries the MD5 hex of the operator key as signData. Responses are
 * accepted only when their signData equals that same value.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private OrderDeliveryPopup payConfirmDialog;
    private BuyerInfoPopup deliveryDialog;
    String orderNo;
    String verifyDesc;
    /**
     * Read from the "shengji" extra. A value of 1 hides the submit button and routes payment
     * through the right-hand title action. It also makes a successful payment refresh the
     * session's merchant level, business and clearing lists before the result dialog shows.
     */
    int upgradeFlag;
    String amount;
    String goodsName;
    String bsType;
    private View searchTitleView;
    TextView bankTitleTv;
    TextView receiveNoTv;
    TextView receiveMoneyTv;
    View lineTypeView;
    View separatorView;
    /**
     * Normalised in onCreate so that null becomes "1". With "1" the cardholder name and ID number
     * are sent and the ID is validated. With "0" the name and ID rows are hidden and neither field
     * is sent.
     */
    String payFactor;

    String buyerName;
    String buyerMobile;
    String buyerAddress;
    /**
     * Both delivery values are read from the launching intent and only passed to BuyerInfoPopup.
     */
    private int expressType = 0;
    private boolean guaranteeFlag = false;
    int selectedBankIndex = -1;

    EditText cardNoEt;
    EditText userNameEt;
    EditText certNoEt;
    EditText expireDateEt;
    EditText cvvEt;
    EditText mobileEt;
    EditText verifCodeEt;
    /**
     * Holds the most recently built request. Each builder overwrites it just before startTask, and
     * createData sends whatever it holds.
     */
    String requestData;
    /**
     * Set from the verify_type in the card-check response. A value of "0" leads straight to the
     * SMS-code request. The same value is echoed back as verify_type in that request.
     */
    String verifyType;

    RelativeLayout bankSelectLayout;
    /**
     * Request stage: 0 means the saved-card query or the card-check request, and 1 means the
     * SMS-code or final payment request. createData and onDataLoaded both branch on it.
     */
    int requestStage = 0;
    /**
     * Only meaningful at stage 1. True means the pending request asks for an SMS code, and false
     * means it is the final payment carrying the code.
     */
    boolean isSmsFlow = true;
    /**
     * Only meaningful at stage 0. False is the saved-card query and true is the card-check request
     * from submitCardInfo.
     */
    private boolean isPayRequest = false;
    /**
     * Sent as card_type in the saved-card query.
     */
    private int cardType = 2;
    Drawable checkedIcon = null;
    Drawable uncheckedIcon = null;
    /**
     * Raw list of BankItem entries, appended to once for each saved-card page that is received.
     * Nothing in this class clears it, so a repeated query adds duplicates.
     */
    ArrayList cardList = new ArrayList();
    /**
     * Page size and next page number for the saved-card query. pageNum is replaced by the
     * response's pageNum plus one, so page "1" becomes "2".
     */
    private int pageSize = 100;
    int totalRecords = 0;
    String pageNum = "1";
    TextView sendCodeTv;
    StyledDialog bankDialog;
    private View bankDialogView;
    private ListView bankListView;
    private MoneyItemAdapter bankAdapter;
    private View.OnClickListener clickListener = new PayClickListener(
            this);
    /**
     * startCountdown sends message 0 to this handler after setting countdown to 120.
     */
    Handler handler = new PayCountdownHandler(this);
    int countdown = 0;
    /**
     * Set to 1 once an SMS code has been sent and back to 0 on a failed response or a new card
     * check. The final submit refuses to run while it is 0.
     */
    int codeSentState = 0;
    /**
     * Filled in initContent from the default display and used as the size of the saved-card
     * dialog.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The upgrade flag is read before the base class's onCreate runs, so it is already set
        // while that runs.
        upgradeFlag = intent.getIntExtra("shengji", 0);
        super.onCreate(savedInstanceState);
        String title = intent.getStringExtra("title");
        setTitleText(title);

        orderNo = intent.getStringExtra("");
        amount = intent.getStringExtra("");
        goodsName = intent.getStringExtra("goods_name");

        // With upgradeFlag 1 the right title action replaces the submit button. onClick treats
        // right_tv and submit the same way.
        findViewById(R.id.pay_botton).setVisibility(View.GONE);
        if (upgradeFlag == 1) {
            setRightText("",
                    this);
            findViewById(R.id.submit).setVisibility(View.GONE);
            findViewById(R.id.linetype).setVisibility(View.VISIBLE);
            findViewById(R.id.linetype_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_text_info).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.receive_text_no)).setGravity(Gravity.RIGHT);
            ((TextView) findViewById(R.id.receive_text_money)).setGravity(Gravity.RIGHT);
        } else {

            findViewById(R.id.submit)
                    .setOnClickListener(this);
        }
        // The saved-card query starts before any views are looked up. This order works because the
        // list branch of onDataLoaded only touches cardList.
        requestCardList();


        receiveNoTv = ((TextView) findViewById(R.id.receive_text_no));
        receiveNoTv.setText(orderNo);
        receiveMoneyTv = (TextView) findViewById(R.id.receive_text_money);
        // The amount shown goes through PercentFormatter, but the raw amount string is what gets
        // sent in requests.
        receiveMoneyTv
                .setText("" + PercentFormatter.format(amount));
        payConfirmDialog = new OrderDeliveryPopup(this, UserSession
                .getInstance().getHomeData().loader.merName,
                centsToYuan(amount), orderNo, goodsName);
        buyerName = intent.getStringExtra("buyer_name");
        buyerMobile = intent.getStringExtra("buyer_mobile");
        buyerAddress = intent.getStringExtra("buyer_address");
        expressType = intent.getIntExtra("express_type", 0);
        guaranteeFlag = intent.getBooleanExtra("guarantee_flag", false);
        deliveryDialog = new BuyerInfoPopup(this, buyerName,
                buyerMobile, buyerAddress, expressType, guaranteeFlag);
        bsType = intent.getStringExtra("bs_type");
        payFactor = intent.getStringExtra("pay_factor");

        // Any payFactor other than null or "1" is kept as it is. Only "0" hides the rows below,
        // while both "0" and any other value leave the name and ID out of requests.
        if ((payFactor == null) || payFactor.equals("1")) {
            payFactor = "1";
        }
        if ("0".equals(payFactor)) {
            findViewById(R.id.pay_rela_name).setVisibility(View.GONE);
            findViewById(R.id.pay_rela_idcart).setVisibility(View.GONE);
        }
        // The card-picker row is always visible and opens the saved-card dialog through onClick.
        bankSelectLayout = (RelativeLayout) this
                .findViewById(R.id.pay_rela_bank_select);
        bankSelectLayout.setVisibility(View.VISIBLE);
        cardNoEt = (EditText) this.findViewById(R.id.pay_edit_bank);
        userNameEt = (EditText) this.findViewById(R.id.pay_edit_name);
        certNoEt = (EditText) this.findViewById(R.id.pay_edit_idcart);
        expireDateEt = (EditText) this.findViewById(R.id.pay_edit_time);
        cvvEt = (EditText) this.findViewById(R.id.pay_edit_cvv);
        mobileEt = (EditText) this.findViewById(R.id.pay_edit_tel);
        verifCodeEt = (EditText) this
                .findViewById(R.id.confirmation_et);

        separatorView = this.findViewById(R.id.jianju);
        separatorView.setVisibility(View.VISIBLE);

        lineTypeView = this.findViewById(R.id.linetype);
        lineTypeView.setVisibility(View.VISIBLE);
        sendCodeTv = (TextView) this
                .findViewById(R.id.confirmation_code_tv);
        // The send-code label and the card-picker row share this activity's onClick, which
        // dispatches on the view id.
        sendCodeTv.setOnClickListener(this);

        bankSelectLayout.setOnClickListener(this);
        // Each drawable gets bounds equal to its minimum size, so it can be drawn without further
        // sizing.
        checkedIcon = getResources().getDrawable(R.drawable.select_gou);
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(),
                checkedIcon.getMinimumHeight());
        uncheckedIcon = getResources().getDrawable(R.drawable.select);
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(),
                uncheckedIcon.getMinimumHeight());
        ((TextView) this.findViewById(R.id.tips))
                .setText(R.string.tips_2);
    }

    /**
     * Handles a successful final payment. When upgradeFlag is 1 it copies the merchant level
     * fields from the response body into the session's HomeData and rebuilds its business and
     * clearing lists. It always ends by showing PayResultDialog, whose PayBackListener handles the
     * way out.
     */
    private void showMerchantInfo(final JSONObject body) {
        if (upgradeFlag == 1) {
            HomeData homeData = UserSession.getInstance().getHomeData();
            homeData.loader.merLevel = body
                    .getString("mer_level");
            homeData.loader.merLevelInfo = body.getString("");
            homeData.loader.merLevelName = body
                    .getString("mer_level_name");
            // A list is skipped only when its text form is "[]". Otherwise it is cast to an object
            // holding record_num and record.
            Object obj = body.get("bs_list");
            if (!"[]"
                    .equals(String.valueOf(obj))) {
                // The record_num value decides the shape of "record". For example, "3" means
                // "record" is an array of three objects, while "1" means it is a single object
                // read with getJSONObject.
                int recordNum = Integer.valueOf(
                        ((JSONObject)obj).getString("record_num"))
                        .intValue();
                // Existing items are cleared only when a non-empty list arrived, so an empty list
                // keeps the old entries.
                homeData.businessItems.clear();
                if (recordNum > 1) {
                    for (Object item : ((JSONObject)obj).getJSONArray("record")) {
                        JSONObject itemNode = (JSONObject) item;
                        BusinessItem businessItem = new BusinessItem(homeData);
                        businessItem.name = itemNode
                                .getString("bs_name");
                        businessItem.clearCodes = itemNode
                                .getString("");
                        homeData.businessItems.add(businessItem);
                    }
                } else {
                    JSONObject itemNode = ((JSONObject)obj).getJSONObject("record");
                    BusinessItem businessItem = new BusinessItem(homeData);
                    businessItem.name = itemNode
                            .getString("bs_name");
                    businessItem.clearCodes = itemNode
                            .getString("");
                    homeData.businessItems.add(businessItem);
                }
                // The count is taken from the rebuilt list size, not from record_num.
                homeData.businessCount = homeData.businessItems.size();
            }

            // The clearing list follows the same pattern: it is skipped on "[]", branches on
            // record_num for array versus single object, and updates clearingCount.
            obj = body.get("bs_clear_list");
                if (!"[]".equals(String
                        .valueOf(obj))) {
                    int recordNum = Integer.valueOf(
                            ((JSONObject)obj).getString("record_num"))
                            .intValue();
                    homeData.clearingItems.clear();
                    if (recordNum > 1) {
                        for (Object item : ((JSONObject)obj).getJSONArray("record")) {
                            JSONObject itemNode = (JSONObject) item;

                            ClearingItem clearItem = new ClearingItem(homeData);
                            clearItem.code = itemNode
                                    .getString("");
                            clearItem.name = itemNode
                                    .getString("bs_clear_name");
                            clearItem.rate = itemNode
                                    .getString("");
                            homeData.clearingItems.add(clearItem);
                        }
                    } else {
                        JSONObject itemNode = ((JSONObject)obj).getJSONObject("record");
                        ClearingItem clearItem = new ClearingItem(homeData);
                        clearItem.code = itemNode
                                .getString("");
                        clearItem.name = itemNode
                                .getString("bs_clear_name");
                        clearItem.rate = itemNode
                                .getString("");
                        homeData.clearingItems.add(clearItem);
                    }
                    homeData.clearingCount = homeData.clearingItems.size();
                }
        }
        // The result dialog is shown whether or not the merchant data was refreshed.
        PayResultDialog successDialog = new PayResultDialog(this,
                new PayBackListener(this));
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successDialog.show();
    }

    /**
     * Returns true when the response failed and false when it succeeded, so callers continue only
     * on false. A failure shows the head message, and then either closes the screen or unlocks the
     * inputs.
     */
    private boolean handleResult(JSONObject head, JSONObject body) {
        boolean flag = false;
        String headString = head.getString("");
        // A missing head value is treated as "", which never matches "00000", so it counts as a
        // failure.
        if (StringUtils.equalsIgnoreCase("00000",
                (headString == null) ? "" : headString)) {
            flag = false;
        } else {
            // A b_exit_pay of "1" on failure ends the activity instead of letting the user retry.
            if (StringUtils.equalsIgnoreCase(
                    body.getString("b_exit_pay"), "1")) {
                showToast(head.getString(""));
                finish();
            } else {
                showToast(head.getString(""));
                // After a failed SMS request the send-code label text is kept. After a failed
                // payment, resetInputs also clears that label.
                if (isSmsFlow) {
                    enableInputs();
                } else {
                    resetInputs();
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Starts the card-check step. The response arrives in the stage-0, isPayRequest branch of
     * onDataLoaded, which then either requests the SMS code or shows a binding dialog.
     */
    private void submitCardInfo(String card, String name, String cert,
                                String cardMobile) {
        // These two flags must be set before startTask so that createData and onDataLoaded take
        // the card-check branch.
        requestStage = 0;
        isPayRequest = true;
        ObjectNode head = ChannelRequests.newObjectNode();
        head.put("", orderNo);
        // The card type is sent as the literal "2" here, not taken from the cardType field.
        head.put("card_type", "2");
        head.put("", amount);
        head.put("card_no", card);
        head.put("card_user_name", name);
        head.put("card_cert_no", cert);
        head.put("mobile", cardMobile);
        ObjectNode body = ChannelRequests.newObjectNode();
        // The signature is the MD5 hex of the operator key alone and does not depend on the
        // request contents.
        body.put("signData", Md5Util.md5Hex(UserSession.getInstance()
                .getOperKey()));
        requestData = ChannelRequests.buildRequest(head, body);
        startTask();
    }

    /**
     * Queries one page of the user's saved cards, using the current pageNum and a page size of
     * 100. The result is added to cardList in onDataLoaded.
     */
    private void requestCardList() {
        requestStage = 0;
        isPayRequest = false;
        ObjectNode head = ChannelRequests.newObjectNode();
        head.put("card_type", String.valueOf(cardType));
        // if_cert_no is always sent as "1" in this query.
        head.put("if_cert_no", "1");
        head.put("num_per_page", String.valueOf(pageSize));
        head.put("pageNum", pageNum);
        ObjectNode body = ChannelRequests.newObjectNode();
        body.put("signData", Md5Util.md5Hex(UserSession.getInstance()
                .getOperKey()));


        requestData = ChannelRequests.buildRequest(head, body);

        pending = true;
        startTask();
    }

    /**
     * Fills the open saved-card dialog from cardList. It must run after onClick has assigned
     * bankTitleTv and bankListView from the inflated dialog view.
     */
    private void showBankList() {


        // The adapter is created once and reused. Each opening only replaces its items.
        if (bankAdapter == null) {
            bankAdapter = new MoneyItemAdapter(this, this);
        }
        bankAdapter.setItems(cardList);

        bankTitleTv.setText("\u9009\u62e9\u4ed8\u6b3e\u65b9\u5f0f");
        bankListView.setAdapter(bankAdapter);


    }


    /**
     * Runs after a successful SMS-code response. It marks the code as sent, starts a 120-count
     * countdown through the handler, and locks the send button and every card field, so the
     * details cannot change until a failure unlocks them.
     */
    private void startCountdown() {
        showToast("\u9a8c\u8bc1\u7801\u83b7\u53d6\u6210\u529f\uff01");
        codeSentState = 1;
        countdown = 120;
        handler.sendEmptyMessage(0);
        sendCodeTv.setEnabled(false);
        cardNoEt.setEnabled(false);
        userNameEt.setEnabled(false);
        certNoEt.setEnabled(false);
        expireDateEt.setEnabled(false);
        cvvEt.setEnabled(false);
        mobileEt.setEnabled(false);
    }

    /**
     * Unlocks the send button and all card fields and marks no code as sent. handleResult calls it
     * after a failed SMS request.
     */
    private void enableInputs() {
        codeSentState = 0;
        sendCodeTv.setEnabled(true);
        cardNoEt.setEnabled(true);
        userNameEt.setEnabled(true);
        certNoEt.setEnabled(true);
        expireDateEt.setEnabled(true);
        cvvEt.setEnabled(true);
        mobileEt.setEnabled(true);
    }

    /**
     * Does the same as enableInputs and also blanks the send-code label. handleResult calls it
     * after a failed final payment.
     */
    private void resetInputs() {
        codeSentState = 0;
        sendCodeTv.setEnabled(true);
        cardNoEt.setEnabled(true);
        userNameEt.setEnabled(true);
        certNoEt.setEnabled(true);
        expireDateEt.setEnabled(true);
        cvvEt.setEnabled(true);
        mobileEt.setEnabled(true);
        sendCodeTv.setText("");
    }

    /**
     * Handles every response, choosing the branch by requestStage and then by isPayRequest or
     * isSmsFlow. The list branch fills cardList. The card-check branch chains into the SMS
     * request. Stage 1 checks the head and signature, then either starts the countdown or finishes
     * the payment.
     */
    @Override
    public void onDataLoaded(Object data) {
        if (requestStage == 0) {
            JSONObject result;
            // Saved-card response: the body is read only when it is not "[]" and its signData
            // matches the locally computed MD5. Otherwise the response is ignored with no message.
            if (!isPayRequest) {
                if (data != null) {
                    result = (JSONObject) data;
                    Object bodyObj = result.get("body");
                    if (!"[]"
                            .equals(String.valueOf(bodyObj))) {
                        JSONObject body = (JSONObject) bodyObj;
                        JSONObject signNode = (JSONObject) result
                                .getJSONObject("sign");
                        String signData = (String) signNode
                                .getString("signData");
                        String expectedSign = Md5Util.md5Hex(UserSession
                                .getInstance().getOperKey());
                        if (expectedSign.equals(signData)) {
                            String recordAllnum = body
                                    .getString("record_allnum");
                            // A missing record_allnum leaves totalRecords at its earlier value.
                            if (recordAllnum != null) {
                                totalRecords = Integer.valueOf(recordAllnum)
                                        .intValue();
                            }

                            // The next page number is derived from the response. For example,
                            // pageNum "1" stores "2", so the next query asks for the following
                            // page.
                            pageNum = String.valueOf(Integer.valueOf(body
                                    .getString("pageNum")).intValue() + 1);
                            Object cardListObj = body.get("hold_card_list");
                            // Cards are added only when the total is positive and hold_card_list
                            // is not "[]".
                            if ((totalRecords > 0)
                                    && !"[]"
                                    .equals(String
                                            .valueOf(cardListObj))) {
                                JSONObject cardListNode = (JSONObject) cardListObj;

                                int recordNum = Integer
                                        .valueOf(
                                                cardListNode
                                                        .getString("record_num"))
                                        .intValue();
                                // A record_num above 1 means "record" is an array, and each
                                // element becomes one BankItem keyed by seq_no. Otherwise "record"
                                // is a single object giving one item.
                                if (recordNum > 1) {
                                    JSONArray recordArray = cardListNode.getJSONArray("record");
                                    for (Object item : recordArray) {
                                        JSONObject node = (JSONObject) item;
                                        BankItem bankItem = new BankItem(node.getString("seq_no"));
                                        bankItem.title = node
                                        .getString("title");
                                        bankItem.cardTypeName = node
                                                .getString("card_type_name");
                                        bankItem.cardNo = node
                                                .getString("card_no");
                                    bankItem.expireDate = node.getString("expire_date");
                                        bankItem.holderName = node.getString("");
                                        bankItem.certNo = node.getString("cert_no");
                                        bankItem.mobile = node.getString("mobile");
                                        cardList.add(bankItem);
                                    }
                                } else {
                                    JSONObject node = cardListNode.getJSONObject("record");
                                        BankItem bankItem = new BankItem(node.getString("seq_no"));

                                    bankItem.title = node
                                            .getString("title");
                                    bankItem.cardTypeName = node
                                            .getString("card_type_name");
                                    bankItem.cardNo = node
                                            .getString("card_no");
                                    bankItem.expireDate = node.getString("expire_date");
                                    bankItem.holderName = node.getString("");
                                    bankItem.certNo = node.getString("cert_no");
                                    bankItem.mobile = node.getString("mobile");
                                    cardList.add(bankItem);
                                }
                            }
                        }
                    }
                }
            } else {
                // Card-check response. Its sign is not checked here; only verify_type is read from
                // the body.
                if (data != null) {
                    result = (JSONObject) data;
                    JSONObject body = result.getJSONObject("body");
                    verifyType = body
                            .getString("verify_type");
                    // verify_type "0" goes straight on to the SMS-code request, built from the
                    // current field contents. Any other value shows its verify_desc in an
                    // AccountBindDialog, and PaySubmitListener handles the user's choice.
                    if (verifyType.equals("0")) {
                        codeSentState = 0;
                        requestStage = 1;
                        isSmsFlow = true;
                        ObjectNode head = ChannelRequests.newObjectNode();
                        head.put("", orderNo);
                        head.put("", amount);
                        head.put("card_no", cardNoEt.getText()
                                .toString());
                        head.put("expire_date", expireDateEt.getText()
                                .toString());
                        head.put("", cvvEt.getText().toString());
                        head.put("card_mobile", mobileEt.getText()
                                .toString());
                        head.put("bs_type", bsType);
                        head.put("pay_factor", payFactor);
                        // The name and ID are included only when payFactor is "1", to match the
                        // hidden rows when it is "0".
                        if ("1".equals(payFactor)) {
                            head.put("card_user_name", userNameEt.getText()
                                    .toString());
                            head.put("card_cert_no", certNoEt.getText().toString());
                        }
                        head.put("verify_type", verifyType);
                        ObjectNode body_1 = ChannelRequests.newObjectNode();
                        body_1.put("signData",
                                Md5Util.md5Hex(UserSession.getInstance()
                                        .getOperKey()));
                        requestData = ChannelRequests.buildRequest(head, body_1);
                        // Sets the base class's closed flag before the next task, as the final
                        // submit also does when upgradeFlag is not 1.
                        closed = true;
                        startTask();
                    } else {
                        verifyDesc = (String) body
                                .getString("verify_desc");
                        AccountBindDialog accountBindDialog = new AccountBindDialog(
                                this, new PaySubmitListener(this));
                        accountBindDialog.show();
                        accountBindDialog.setTitle("");
                        accountBindDialog.setBindText("      " + verifyDesc);
                    }
                } else {
                    // With no card-check response at all, the SMS-code request is still built and
                    // sent. It reuses whatever verifyType holds from earlier, and it also sets
                    // pending.
                    codeSentState = 0;
                    requestStage = 1;
                    isSmsFlow = true;
                    ObjectNode head = ChannelRequests.newObjectNode();
                    head.put("", orderNo);
                    head.put("", amount);
                    head.put("card_no", cardNoEt.getText().toString());
                    head.put("expire_date", expireDateEt.getText()
                            .toString());
                    head.put("", cvvEt.getText().toString());
                    head.put("card_mobile", mobileEt.getText().toString());
                    head.put("bs_type", bsType);
                    head.put("pay_factor", payFactor);
                    if ("1".equals(payFactor)) {
                        head.put("card_user_name", userNameEt.getText()
                                .toString());
                        head.put("card_cert_no", certNoEt.getText().toString());
                    }
                    head.put("verify_type", verifyType);
                    ObjectNode body_2 = ChannelRequests.newObjectNode();
                    body_2.put("signData",
                            Md5Util.md5Hex(UserSession.getInstance()
                                    .getOperKey()));
                    requestData = ChannelRequests.buildRequest(head, body_2);
                    closed = true;
                    pending = true;
                    startTask();
                }
            }
        } else if (data != null) {
            // Stage-1 response, either the SMS code or the final payment. A null response here
            // does nothing.
            JSONObject head = ((JSONObject) data)
                    .getJSONObject("head");
            JSONObject body = ((JSONObject) data)
                    .getJSONObject("body");
            JSONObject signNode = ((JSONObject) data)
                    .getJSONObject("sign");
            String signData = (String) signNode
                    .getString("signData");

            Logger.log("PayActivity:OnPostExecute");
            // A missing head shows an error message and stops before any signature or result
            // handling.
            if (head == null) {
                showToast("\u64cd\u4f5c\u7ed3\u679c:\u6570\u636e\u5934\u9519\u8bef");
            } else {
                String expectedSign = Md5Util.md5Hex(UserSession
                        .getInstance().getOperKey());
                // A signData mismatch shows a message and skips handleResult, so the inputs stay
                // as they were.
                if (expectedSign.equals(signData)) {

                    boolean failed = handleResult(head, body);
                    if (!failed) {

                        // On success, an SMS request starts the countdown and a final payment goes
                        // on to showMerchantInfo.
                        if (isSmsFlow) {
                            startCountdown();
                        } else {
                            showMerchantInfo(body);
                        }
                    }
                } else {
                    showToast("");
                }
            }
        }
    }

    /**
     * Required by the base class. This screen does nothing on refresh.
     */
    @Override
    public void refresh() {

    }

    /**
     * Records the display size for the card dialog before setting the layout.
     */
    @Override
    protected void initContent() {

        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth(); // 手机屏幕的宽度
        screenHeight = display.getHeight();

        setContentView(R.layout.activity_spotpay);
    }

    /**
     * Sends requestData, choosing by the same stage flags as onDataLoaded. Only the saved-card
     * query passes false as the third argument; every other step passes true.
     */
    @Override
    public Object createData() {
        Object result = null;
        if (requestStage == 0) {
            if (!isPayRequest) {
                result = ChannelRequests.request(requestData,
                        "", false);
            } else {
                result = ChannelRequests.request(requestData,
                        "", true);
            }
        } else {
            if (isSmsFlow) {
                result = ChannelRequests.request(requestData,
                        "", true);
            } else {
                result = ChannelRequests
                        .request(
                                requestData,
                                "",
                                true);
            }
        }
        return result;
    }

    /**
     * Dispatches the card-picker row, the dialog's back button, the send-code label and the submit
     * or right-title action by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a new screen-sized dialog on every tap and shows either the list or the
            // empty-state text, depending on whether any cards have loaded.
            case R.id.pay_rela_bank_select:
                DialogBuilder builder = new DialogBuilder(this);
                builder.setWidth(screenWidth);
                builder.setHeight(screenHeight);

                bankDialogView = this.getLayoutInflater().inflate(
                        R.layout.listview_dialog, null);

                bankTitleTv = (TextView) bankDialogView
                        .findViewById(R.id.custom_title);

                searchTitleView = bankDialogView
                        .findViewById(R.id.search_btitle);

                TextView backView = (TextView) bankDialogView
                        .findViewById(R.id.custom_back);

                bankListView = (ListView) bankDialogView
                        .findViewById(R.id.buildings_listview);
                TextView emptyText = (TextView) bankDialogView
                        .findViewById(R.id.isdata);
                if (cardList.size() > 0) {
                    bankListView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    bankListView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                backView.setOnClickListener(this);
                bankDialog = builder.createDialog(bankDialogView);
                // showBankList is called only after the title and list views have been assigned
                // above, since it dereferences both.
                showBankList();

                bankDialog.setCanceledOnTouchOutside(true);
                bankDialog.show();
                bankListView.setOnItemClickListener(new PayItemClickListener(
                        this));
                break;
            case R.id.custom_back:
                bankDialog.dismiss();
                break;
            // Validates the fields in order: card number, name, ID (only when payFactor is "1"),
            // phone, expiry and CVV. The first failure stops the flow, and the validator receives
            // this activity as its second argument. When all pass, the card-check step starts.
            case R.id.confirmation_code_tv: {
                String cardNo = cardNoEt.getText().toString();
                if (InputValidator.validateBankCard(cardNo, this)) {
                    String cardName = userNameEt.getText().toString();
                    // The cardholder name is validated even when payFactor is "0" and its row is
                    // hidden.
                    if (InputValidator.validateCardholderName(cardName, this)) {
                        String cardCert = certNoEt.getText().toString();

                        if ("1".equals(payFactor)
                                && !InputValidator.validateIdCard(cardCert, this)) {
                            break;
                        }
                        String mobile = mobileEt.getText().toString();
                        if (!InputValidator.validatePhone(mobile, this)) {
                            break;
                        }
                        String expiryDate = expireDateEt.getText().toString();
                        if (!InputValidator.validateCardExpiry(expiryDate, this)) {
                            break;
                        }
                        String cvv = cvvEt.getText().toString();
                        if (!InputValidator.validateCvv2(cvv, this)) {
                            break;
                        }
                        submitCardInfo(cardNo, cardName, cardCert, mobile);
                    }
                }
                break;
            }
            // Final payment repeats the same field checks, then requires that a code has been sent
            // and that the SMS code is valid. It sends the request at stage 1 with isSmsFlow
            // false, so a success leads to showMerchantInfo.
            case R.id.submit:
            case R.id.right_tv: {
                String card = cardNoEt.getText().toString();
                if (InputValidator.validateBankCard(card, this)) {
                    String userName = userNameEt.getText().toString();
                    if (InputValidator.validateCardholderName(userName, this)) {
                        String certNo = certNoEt.getText().toString();

                        if ("1".equals(payFactor)
                                && !InputValidator.validateIdCard(certNo, this)) {
                            break;
                        }
                        String mobile = mobileEt.getText().toString();
                        if (!InputValidator.validatePhone(mobile, this)) {
                            break;
                        }
                        String expiryDate = expireDateEt.getText().toString();
                        if (!InputValidator.validateCardExpiry(expiryDate, this)) {
                            break;
                        }
                        String cvv = cvvEt.getText().toString();
                        if (!InputValidator.validateCvv2(cvv, this)) {
                            break;
                        }
                        // A payment attempt before any successful SMS request stops here with a
                        // message.
                        if (codeSentState == 0) {
                            showToast("");
                            break;
                        }
                        String verifCode = verifCodeEt.getText().toString();
                        if (InputValidator.validateSmsCode(verifCode, this)) {
                            requestStage = 1;
                            isSmsFlow = false;
                            ObjectNode head = ChannelRequests
                                    .newObjectNode();
                            head.put("", orderNo);
                            head.put("", amount);
                            head.put("card_no", card);
                            head.put("expire_date", expiryDate);
                            head.put("", cvv);
                            head.put("card_mobile", mobile);
                            head.put("bs_type", bsType);
                            head.put("pay_factor", payFactor);
                            if ("1".equals(payFactor)) {
                                head.put("card_user_name", userName);
                                head.put("card_cert_no", certNo);
                            }
                            // Only the final payment carries verif_code; the SMS request carries
                            // verify_type instead.
                            head.put("verif_code", verifCode);
                            ObjectNode body = ChannelRequests
                                    .newObjectNode();
                            body.put(
                                    "signData",
                                    Md5Util.md5Hex(UserSession.getInstance()
                                            .getOperKey()));
                            requestData = ChannelRequests.buildRequest(head,
                                    body);
                            // The closed flag is set only outside upgrade mode. In upgrade mode it
                            // stays as it was.
                            if (upgradeFlag != 1) {
                                closed = true;
                            }
                            startTask();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
