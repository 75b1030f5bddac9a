/*
 * Keeps the form state in fields shared by its callbacks. onCreate wires the views and, for an
 * edit, calls loadProduct. onDataLoaded either fills the form or, after a save, answers RESULT_OK
 * and closes. Pictures live in the parallel lists imagePaths and imageTypes, which
 * PhotoGridAdapter shows and DeleteConfirmListener edits through imageIndex. Model rows are views
 * in modelContainer that are read back only at save time. requestType and requestParams carry one
 * request from loadProduct or save to createData and onDataLoaded, so a new request replaces the
 * old one's meaning.
 */
package com.syritec.zhongce.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.PicSelectActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.supplier.ClassificationGoods;
import com.syritec.zhongce.util.PercentFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Adds a product to the merchant's shop, or edits one when started with "product_id": its
 * pictures (up to 6, picked with PicSelectActivity), name, category (from ClassificationGoods),
 * price, stock, brokerage and models. Saving sends them and answers RESULT_OK.
 */
public class AddGoodActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static final int REQUEST_CATEGORY = 2;
	static final int REQUEST_PICTURES = 3;

	/** Picture paths; imageTypes holds 1 for a local file, 0 for a picture already on the server. */
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * Must stay the same length and order as imagePaths. Every add in this class appends to both
	 * lists together.
	 */
	List<Integer> imageTypes = new ArrayList<Integer>();
	/** The picture the delete dialog is about. */
	int imageIndex = -1;
	PhotoGridAdapter imageAdapter;
	LinearLayout modelContainer;
	Drawable addIcon;

	private EditText nameEt, priceEt, numEt, brokerageEt;
	private TextView categoryTv;
	private String productId;
	private String categoryId;
	// 0: load the product to edit, 1: save
	private int requestType = 0;
	/**
	 * Holds the JSON text that createData sends. It is set right before each startTask.
	 */
	private String requestParams;

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.add_good_activity);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productId = getIntent().getStringExtra("product_id");
		setTitleText(productId == null ? "添加商品" : "编辑商品");
		setRightText("保存", this);

		addIcon = getResources().getDrawable(R.drawable.icon_shop_add);
		nameEt = (EditText) findViewById(R.id.good_name_et);
		priceEt = (EditText) findViewById(R.id.good_price_et);
		numEt = (EditText) findViewById(R.id.good_num_et);
		brokerageEt = (EditText) findViewById(R.id.good_brokerage_et);
		categoryTv = (TextView) findViewById(R.id.good_category_tv);
		categoryTv.setOnClickListener(this);
		modelContainer = (LinearLayout) findViewById(R.id.good_model_ll);
		findViewById(R.id.add_model_tv).setOnClickListener(this);

		GridView photoGrid = (GridView) findViewById(R.id.photo_gv);
		imageAdapter = new PhotoGridAdapter(this, this);
		photoGrid.setAdapter(imageAdapter);
		photoGrid.setOnItemClickListener(this);

		if (productId != null) {
			loadProduct();
		}
	}

	/**
	 * This sign covers only the oper_key and not the body, so every request from this screen
	 * carries the same signData.
	 */
	private ObjectNode newSign() {
		ObjectNode sign = ChannelRequests.newObjectNode();
		sign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		return sign;
	}

	private void loadProduct() {
		requestType = 0;
		ObjectNode body = ChannelRequests.newObjectNode();
		body.put("product_id", productId);
		requestParams = ChannelRequests.buildRequest(body, newSign());
		startTask();
	}

	/** Checks the form and sends it; local pictures go as Base64, server ones as their path. */
	private void save() {
		String name = nameEt.getText().toString().trim();
		String price = priceEt.getText().toString().trim();
		String num = numEt.getText().toString().trim();
		// The checks run in this order and stop at the first failure, so only one toast shows.
		// Brokerage, category and models are optional.
		if (imagePaths.isEmpty()) {
			showToast("请至少添加一张商品图片！");
			return;
		}
		if (name.length() == 0) {
			showToast("商品名称不能为空！");
			return;
		}
		if (price.length() == 0) {
			showToast("请输入商品售价！");
			return;
		}
		if (num.length() == 0) {
			showToast("请输入商品库存！");
			return;
		}
		ObjectNode body = ChannelRequests.newObjectNode();
		if (productId != null) {
			body.put("product_id", productId);
		}
		body.put("product_name", name);
		if (categoryId != null) {
			body.put("category_id", categoryId);
		}
		// Price and brokerage are sent through PercentFormatter.toPercent, and onDataLoaded
		// reverses them with fromPercent, so the two conversions must stay inverses.
		body.put("price", PercentFormatter.toPercent(price));
		body.put("num", num);
		String brokerage = brokerageEt.getText().toString().trim();
		if (brokerage.length() > 0) {
			body.put("brokerage", PercentFormatter.toPercent(brokerage));
		}
		ArrayNode pics = ChannelRequests.newArrayNode();
		// A picture that cannot be read aborts the whole save with a toast; none of the other
		// pictures are sent.
		try {
			for (int i = 0; i < imagePaths.size(); i++) {
				// Server pictures (type 0) go back as their path, and local ones (type 1) are
				// encoded. With two local pictures and one server picture, the array holds two
				// encoded strings and one path, in grid order.
				pics.add(imageTypes.get(i) == 1 ? encodeFileToBase64(imagePaths.get(i)) : imagePaths.get(i));
			}
		} catch (IOException e) {
			showToast("图片读取失败！");
			return;
		}
		body.put("product_pics", pics);
		ArrayNode models = ChannelRequests.newArrayNode();
		// Rows with a blank name are skipped, so an added but unused row is harmless. A row's
		// stock text is sent as typed, even when empty.
		for (int i = 0; i < modelContainer.getChildCount(); i++) {
			View row = modelContainer.getChildAt(i);
			String modelName = ((EditText) row.findViewById(R.id.model_name_et)).getText().toString().trim();
			if (modelName.length() > 0) {
				ObjectNode model = models.addObject();
				model.put("model_name", modelName);
				model.put("num", ((EditText) row.findViewById(R.id.model_num_et)).getText().toString().trim());
			}
		}
		body.put("model_list", models);
		// Set before the request is built, so onDataLoaded treats the reply as a save.
		requestType = 1;
		requestParams = ChannelRequests.buildRequest(body, newSign());
		startTask();
	}

	/** Adds an empty model row; its delete word removes it through ModelRemoveListener. */
	private View addModelRow() {
		View row = View.inflate(this, R.layout.add_good_model_item, null);
		View remove = row.findViewById(R.id.model_remove_tv);
		// The row is stored as the tag of its own delete view, which is how ModelRemoveListener
		// finds what to remove.
		remove.setTag(row);
		remove.setOnClickListener(new ModelRemoveListener(this));
		modelContainer.addView(row);
		return row;
	}

	@Override
	public Object createData() {
		return ChannelRequests.request(requestParams, "", false);
	}

	@Override
	public void onDataLoaded(Object data) {
		// A save reply is taken as success without reading its content. Any other reply is the
		// product loaded for editing.
		if (requestType == 1) {
			showToast("保存成功");
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Only the single product_pic_path is shown, as a server picture (type 0), so an edited
		// product starts with at most one picture.
		JSONObject body = ((JSONObject) data).getJSONObject("body");
		nameEt.setText(body.getString("product_name"));
		priceEt.setText(PercentFormatter.fromPercent(body.getString("price")));
		numEt.setText(body.getString("num"));
		brokerageEt.setText(PercentFormatter.fromPercent(body.getString("brokerage")));
		categoryId = body.getString("category_id");
		categoryTv.setText(body.getString("category_name"));
		String picPath = body.getString("product_pic_path");
		if (!TextUtils.isEmpty(picPath)) {
			imagePaths.add(picPath);
			imageTypes.add(0);
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ClassificationGoods is matched on result code 1, not RESULT_OK, and the result must
		// carry category_id and category_name.
		if (requestCode == REQUEST_CATEGORY && resultCode == 1 && data != null) {
			categoryId = data.getStringExtra("category_id");
			categoryTv.setText(data.getStringExtra("category_name"));
		} else if (requestCode == REQUEST_PICTURES && resultCode == RESULT_OK && data != null) {
			// the picker answers with the chosen paths, as BeautifyShopActivity reads them
			List<String> images = data.getStringArrayListExtra("images");
			for (String path : images) {
				// Paths beyond six are dropped without notice. For example, with 4 pictures and 3
				// returned, only the first 2 are added.
				if (imagePaths.size() < 6) {
					imagePaths.add(path);
					imageTypes.add(1);
				}
			}
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			save();
			break;
		case R.id.good_category_tv:
			startActivityForResult(new Intent(this, ClassificationGoods.class), REQUEST_CATEGORY);
			break;
		case R.id.add_model_tv:
			addModelRow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell one past the last picture opens the picker. For example, with 2 pictures
		// position 2 opens it with nums 4, the number still allowed.
		if (position == imagePaths.size()) {
			Intent pick = new Intent(this, PicSelectActivity.class);
			pick.putExtra("nums", 6 - imagePaths.size());
			startActivityForResult(pick, REQUEST_PICTURES);
		} else {
			// The position is kept in imageIndex for DeleteConfirmListener, which runs only if the
			// delete button is pressed.
			imageIndex = position;
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除这张图片吗？")
					.setPositiveButton("删除", new DeleteConfirmListener(this))
					.setNegativeButton("取消", null).show();
		}
	}
}
