/*
 * Shows two message lists in one ListView: messages stored behind MessageProvider and pages of
 * messages fetched from the server, with the adapter swapped when either tab is tapped. A remote
 * page is asked for by building a signed request into the request field and calling startTask;
 * createData sends that request, and onDataLoaded parses the reply, appends items and adds a "-1"
 * placeholder row while more remain. Reaching the list end and stopping there asks for the next
 * page, and pageNum carries the next page number between calls. The local list has an edit mode in
 * which selectedIds, shared with the adapter and SelectClickListener, drives select-all and
 * delete, and opening an unread item marks it read in the provider.
 */
package com.syritec.zhongce.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.db.MessageProvider;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class MessageActivity extends BaseActivity implements
		View.OnClickListener, android.widget.AbsListView.OnScrollListener,
		android.widget.AdapterView.OnItemClickListener {

	ListView listView;

	/**
	 * remoteMessages and localMessages hold MessageItem objects and are read by the adapters
	 * directly. selectedIds holds the msgId strings of the chosen local messages.
	 */
	List remoteMessages = new ArrayList();
	List localMessages = new ArrayList();
	List selectedIds = new ArrayList();

	LocalMessageAdapter localAdapter;
	RemoteMessageAdapter remoteAdapter;

	private String request;
	private int pageSize = 15;
	/**
	 * The page number to ask for next; it is reset to "1" on a tab switch and set from the
	 * server's reply after each page.
	 */
	private String pageNum = "1";
	private int totalCount = 0;
	/**
	 * isLocalMode picks which list scrolling and item clicks act on. atListEnd is set when the
	 * last row is visible, hasMore when fewer rows than the server total are loaded, and
	 * loadingMore while a next-page request is outstanding.
	 */
	private boolean isLocalMode = true;
	private boolean atListEnd = false;
	private boolean hasMore = false;
	private boolean loadingMore = false;
	boolean editMode = false;
	private ContentResolver resolver;
	private View emptyView;

	/**
	 * Reloads all local rows from the provider, unread first (read ascending) and then by numeric
	 * msg_id descending. Column 0 is the id, 1 the title, 3 the time and 4 the read flag. resolver
	 * must already be set.
	 */
	private void loadLocalMessages() {
		localMessages.clear();
		String merchantFilter = "" + UserSession.getInstance().getOperId() + "'";

		// merchantFilter begins with a hidden prefix, so as a where clause it is not
		// valid SQL here: every stored message is listed.
		Cursor cursor = resolver.query(MessageProvider.CONTENT_URI, null, null,
				null, "read asc,cast(msg_id as int) desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String msgId = String.valueOf(cursor.getInt(0));
				MessageItem msg = new MessageItem(MessageActivity.this, msgId);
				msg.title = cursor.getString(1);
				msg.time = cursor.getString(3);
				msg.read = cursor.getInt(4);
				localMessages.add(msg);
			}

			localAdapter.notifyDataSetChanged();
			cursor.close();
		}
	}

	/**
	 * Builds a request for page pageNum with pageSize rows and message type "0", signed with the
	 * MD5 hex of the operator key. It stores the request in the request field for createData to
	 * send, then starts the task.
	 */
	private void requestRemoteMessages() {
		ObjectNode head = ChannelRequests.newObjectNode();
		head.put("msg_type", "0");
		head.put("num_per_page", String.valueOf(pageSize));
		head.put("pageNum", pageNum);
		ObjectNode sign = ChannelRequests.newObjectNode();
		String operKey = UserSession.getInstance().getOperKey();
		sign.put("signData", Md5Util.md5Hex(operKey));
		request = ChannelRequests.buildRequest(head, sign);
		startTask();
	}

	@Override
	public void onDataLoaded(Object obj) {
		// The reply is used only when its signData equals the MD5 hex of the current operator key;
		// otherwise a toast is shown and the lists are left as they are.
		JSONObject json = (JSONObject) obj;
		JSONObject body = json.getJSONObject("body");
		JSONObject sign = json.getJSONObject("sign");
		String responseMD5 = sign.getString("signData");
		// When this reply is a next page, the trailing "-1" placeholder added by the previous page
		// is removed first, so the new items follow the real rows.
		if (loadingMore) {
			if (remoteMessages.isEmpty()) { // cleared by a tab switch: drop the next page asked for before
				loadingMore = false;
				return;
			}
			remoteMessages.remove(remoteMessages.size() - 1);
			loadingMore = false;
		}
		if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(
				responseMD5)) {
			// record_allnum may be absent; then totalCount keeps its earlier value.
			String recordAllNumString = body.getString("record_allnum");
			if (recordAllNumString != null) {
				totalCount = Integer.valueOf(recordAllNumString);
			}
			// The next page is the server's pageNum plus one; for example, a reply for page "2"
			// sets pageNum to "3". A non-numeric pageNum throws NumberFormatException.
			pageNum = String.valueOf(1 + (Integer.valueOf(body
					.getString("pageNum"))).intValue());
			Object msgListObj = body.get("msg_list");
			// An empty list arrives as "[]" and not as an object, so its string form is checked
			// before the cast to JSONObject.
			if (totalCount > 0 && !"[]".equals(String.valueOf(msgListObj))) {
				JSONObject msgList = (JSONObject) msgListObj;
				// With more than one record, record is an array; with exactly one, it is a single
				// object. Both shapes produce the same MessageItem fields.
				if (Integer.valueOf(msgList.getString("record_num")).intValue() > 1) {
					JSONArray msgs = msgList.getJSONArray("record");
					for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
						JSONObject o = (JSONObject) iterator.next();
						MessageItem msg = new MessageItem(
								MessageActivity.this, o.getString("msg_id"));
						msg.title = o.getString("msg_title");
						msg.time = o.getString("msg_time");
						remoteMessages.add(msg);
					}

				} else {
					JSONObject o = msgList.getJSONObject("record");
					MessageItem msg = new MessageItem(MessageActivity.this,
							o.getString("msg_id"));
					msg.title = o.getString("msg_title");
					msg.time = o.getString("msg_time");
					remoteMessages.add(msg);
				}
			}
			if (remoteMessages.size() > 0)
				emptyView.setVisibility(View.GONE);
			else
				emptyView.setVisibility(View.VISIBLE);
			// Example: with totalCount 40 and 15 rows loaded, hasMore becomes true and a 16th
			// placeholder row with an empty title is added, which RemoteMessageAdapter draws as a
			// centred text row.
			if (remoteMessages.size() < totalCount) {
				hasMore = true;
				// placeholder row at the end while more pages remain
				MessageItem more = new MessageItem(MessageActivity.this, "-1");
				more.title = "";
				remoteMessages.add(more);
			} else {
				hasMore = false;
			}
			remoteAdapter.notifyDataSetChanged();

		} else {
			showToast("");
		}

	}

	@Override
	public void refresh() {

	}

	@Override
	protected void initContent() {
		setContentView(R.layout.message_center_activity);

	}

	@Override
	public Object createData() {
		// Sends whichever request was built last, by requestRemoteMessages.
		return ChannelRequests.request(request, "", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_tv:
			// Adds every local message id to the selection, replacing any earlier selection, and
			// redraws so every check icon shows selected.
			if (localMessages.size() > 0) {
				selectedIds.clear();
				for (int index = 0; index < localMessages.size(); index++) {
					MessageItem msg = (MessageItem) localMessages.get(index);
					selectedIds.add(msg.msgId);
				}

				localAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_tv:
			// Joins the selected ids into a quoted list and cuts the final comma; for example, ids
			// 3 and 7 give msg_id in ('3','7'). The selection is cleared and the list reloaded
			// only when at least one row was deleted.
			if (selectedIds.size() > 0) {
				String msgIds = "";
				for (int index = 0; index < selectedIds.size(); index++)
					msgIds = (new StringBuilder(String.valueOf(msgIds))).append(
							"'").append((String) selectedIds.get(index))
							.append("',").toString();

				String tempmsgIds = msgIds.substring(0, msgIds.lastIndexOf(","));
				int deletedCount = resolver.delete(MessageProvider.CONTENT_URI,
						"msg_id in (" + tempmsgIds + ")", null);
				if (deletedCount > 0) {
					showToast("");
					selectedIds.clear();
					loadLocalMessages();
				}
			} else {
				showToast("\u60a8\u8fd8\u672a\u9009\u62e9\u8981\u5220\u9664\u7684\u6d88\u606f!");
			}

			break;

		case R.id.right_tv:
			// Toggles edit mode, which shows or hides the bottom action bar. The selection is
			// cleared either way, so ids from an earlier edit session don't carry over.
			editMode = !editMode;
			selectedIds.clear();
			if (editMode) {
				rightTextView.setText("");
				findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
			} else {
				rightTextView.setText("");
				findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			}
			localAdapter.notifyDataSetChanged();
			break;

		case R.id.message_ll:
			// Local tab: shows the local adapter and removes the scroll listener, so paging runs
			// only for the remote list.
			isLocalMode = true;

			findViewById(R.id.message_bottom_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.subject_bottom_tv).setVisibility(View.GONE);

			listView.setAdapter(localAdapter);
			listView.setOnScrollListener(null);
			break;

		case R.id.subject_ll:
			// Remote tab: leaves edit mode, hides the local controls, clears the loaded remote
			// rows and starts again from page 1.
			isLocalMode = false;

			findViewById(R.id.subject_bottom_tv).setVisibility(View.VISIBLE);
			editMode = false;
			selectedIds.clear();
			rightTextView.setText("");
			findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			findViewById(R.id.right_tv).setVisibility(View.GONE);
			findViewById(R.id.message_bottom_tv).setVisibility(View.GONE);
			listView.setAdapter(remoteAdapter);
			listView.setOnScrollListener(this);
			remoteMessages.clear();
			remoteAdapter.notifyDataSetChanged();
			pageNum = "1";
			requestRemoteMessages();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.msg);
		emptyView = findViewById(R.id.rela_no_data);
		findViewById(R.id.message_ll).setOnClickListener(this);
		findViewById(R.id.subject_ll).setOnClickListener(this);
		findViewById(R.id.read_tv).setOnClickListener(this);
		findViewById(R.id.delete_tv).setOnClickListener(this);
		findViewById(R.id.right_tv).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.xiaoxilist);
		listView.setOnItemClickListener(this);
		remoteAdapter = new RemoteMessageAdapter(MessageActivity.this);
		localAdapter = new LocalMessageAdapter(MessageActivity.this);
		listView.setAdapter(localAdapter);

		// Applies the same remote-tab setup as tapping subject_ll, so the remote list shows first
		// and the local adapter set just above is replaced at once.
		isLocalMode = false;
		findViewById(R.id.subject_bottom_tv).setVisibility(View.VISIBLE);
		editMode = false;
		selectedIds.clear();
		rightTextView.setText("");
		findViewById(R.id.bottom_ll).setVisibility(View.GONE);
		findViewById(R.id.right_tv).setVisibility(View.GONE);
		findViewById(R.id.message_bottom_tv).setVisibility(View.GONE);
		listView.setAdapter(remoteAdapter);
		listView.setOnScrollListener(this);
		remoteMessages.clear();
		requestRemoteMessages();

		// resolver must be assigned before loadLocalMessages, which queries through it.
		resolver = getContentResolver();
		loadLocalMessages();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int index,
			long id) {
		// msg_type 0 tells MessageDetailActivity to fetch the text from the server; 1 tells it to
		// read the text from the provider.
		Intent intent = new Intent(MessageActivity.this,
				MessageDetailActivity.class);
		if (!isLocalMode) {
			MessageItem msg = (MessageItem) remoteMessages.get(index);
			intent.putExtra("msg_id", msg.msgId);
			intent.putExtra("msg_type", 0);
		} else {

			MessageItem msg = (MessageItem) localMessages.get(index);
			intent.putExtra("msg_id", msg.msgId);
			intent.putExtra("msg_type", 1);
			Logger.log("read msg_id:" + msg.msgId + ":msg.read:" + msg.read);
			// An unread local message is marked read in the provider. The in-memory item changes
			// only if at least one row was updated, so the list matches the stored flag.
			if (msg.read == 0) {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("read", Integer.valueOf(1));
				int updatedCount = resolver.update(MessageProvider.CONTENT_URI,
						contentvalues, "msg_id=" + msg.msgId, null);
				if (updatedCount > 0) {
					msg.read = 1;
					localAdapter.notifyDataSetChanged();

				}
			}
		}
		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the remote list pages. The end is reached when the first visible index plus the
		// visible count equals the total, for example 12 + 4 == 16.
		if (!isLocalMode) {
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0)
				atListEnd = true;

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Waits for scrolling to stop at the end, then asks for the next page unless one is
		// already loading or none remain. atListEnd is reset, so one stop triggers at most one
		// request.
		if (!isLocalMode && atListEnd
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				setShowLoadingDialog(false);
				requestRemoteMessages();
			}
			atListEnd = false;
		}

	}

}
