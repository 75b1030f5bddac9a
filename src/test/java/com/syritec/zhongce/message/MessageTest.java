/*
 * Delivers pushes straight to PushReceiver and reads them back two ways: through MessageActivity's
 * local list and by querying MessageProvider. This checks both what is stored and what the screen
 * shows. The remote list is fed signed replies from a local Backend, each test queuing them before
 * the request that uses them. One test overlaps a page-2 load with a return to the remote list to
 * check that the list restarts from page 1.
 */
package com.syritec.zhongce.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.PushReceiver;
import com.syritec.zhongce.R;
import com.syritec.zhongce.db.MessageProvider;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push (PushReceiver into MessageProvider) and the message screen's local and remote lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	Backend backend;
	Application app;

	@Before
	public void start() throws Exception {
		UserSession.setInstance(null);
		// Replies are signed with the MD5 of this same key.
		UserSession.getInstance().setOperKey("KEY9");
		app = RuntimeEnvironment.getApplication();
		backend = new Backend();
	}

	@After
	public void stop() throws Exception {
		backend.close();
		// Resets the session again so later tests start without this key.
		UserSession.setInstance(null);
	}

	/**
	 * Hands PushReceiver an intent as a push would: action 10001 and the JSON payload as bytes,
	 * with msg_txt built from the title.
	 */
	void push(String title) {
		Intent intent = new Intent();
		intent.putExtra("action", 10001);
		intent.putExtra("payload", ("{\"msg_title\":\"" + title + "\",\"msg_txt\":\"text of " + title
				+ "\",\"msg_time\":\"2026-12-15\",\"mer_id\":\"M1\"}").getBytes());
		new PushReceiver().onReceive(app, intent);
	}

	/** The remote list's reply: the given messages, all on one page, signed with the oper_key. */
	void replyRemote(String records, int count) {
		JSONObject head = new JSONObject();
		head.put("RspCod", "00000");
		head.put("RspMsg", "ok");
		JSONObject response = new JSONObject();
		response.put("head", head);
		// A count of 0 sends msg_list as an empty array, otherwise as an object with records;
		// records is left null only in the count-0 case.
		response.put("body", JSONObject.parseObject("{\"record_allnum\":\"" + count + "\",\"pageNum\":\"1\","
				+ "\"msg_list\":" + (count == 0 ? "[]" : "{\"record_num\":\"" + count + "\",\"record\":" + records + "}") + "}"));
		response.put("sign", JSONObject.parseObject("{\"signData\":\"" + Md5Util.md5Hex("KEY9") + "\"}"));
		JSONObject envelope = new JSONObject();
		envelope.put("channelResponse", response);
		backend.raw(envelope.toJSONString());
	}

	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item_tv)).getText().toString();
	}

	int storedCount() {
		// Queries every stored message through the resolver, so it counts rows in the database,
		// not in the screen's lists; the cursor is closed after counting.
		Cursor cursor = app.getContentResolver().query(MessageProvider.CONTENT_URI, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void aPushedMessageIsStoredAndListed() throws Exception {
		push("Shipped");
		// The remote list loads on start, so an empty reply is queued even though only the local
		// list is checked.
		replyRemote(null, 0);
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		// message_ll switches to the local list.
		activity.findViewById(R.id.message_ll).performClick();
		assertEquals(1, activity.listView.getAdapter().getCount());
		assertEquals("Shipped", title(activity.listView, 0));
		// A pushed message starts unread, read 0.
		assertEquals(0, ((MessageItem) activity.localMessages.get(0)).read);
	}

	@Test
	public void remoteMessagesFillFromTheReply() throws Exception {
		replyRemote("[{\"msg_id\":\"7\",\"msg_title\":\"Notice A\",\"msg_time\":\"t1\"},"
				+ "{\"msg_id\":\"8\",\"msg_title\":\"Notice B\",\"msg_time\":\"t2\"}]", 2);
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		Backend.await(() -> activity.remoteMessages.size() == 2);
		assertEquals(2, activity.listView.getAdapter().getCount());
		assertEquals("Notice A", title(activity.listView, 0));
		assertEquals("Notice B", title(activity.listView, 1));
		// The remote request asks for 15 messages per page.
		assertEquals("15", backend.take().getJSONObject("body").getString("num_per_page"));
	}

	@Test
	public void deletingTheSelectedMessagesRemovesThemFromTheDatabase() throws Exception {
		push("First");
		push("Second");
		replyRemote(null, 0);
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		activity.findViewById(R.id.message_ll).performClick();
		// Delete with nothing selected removes nothing: both rows stay stored.
		activity.findViewById(R.id.delete_tv).performClick();
		assertEquals(2, storedCount());
		// right_tv lets select_iv mark a row; row 0 is then selected.
		activity.findViewById(R.id.right_tv).performClick();
		View row = activity.listView.getAdapter().getView(0, null, activity.listView);
		row.findViewById(R.id.select_iv).performClick();
		activity.findViewById(R.id.delete_tv).performClick();
		// Row 0 was the later push, Second, so First is what remains, both in the database and in
		// localMessages.
		assertEquals(1, storedCount());
		assertEquals(1, activity.localMessages.size());
		assertEquals("First", title(activity.listView, 0));
	}

	static String msg(String id, String title) {
		return "{\"msg_id\":\"" + id + "\",\"msg_title\":\"" + title + "\",\"msg_time\":\"t\"}";
	}

	@Test
	public void reopeningRemoteMessagesWhileTheNextPageLoadsStartsFromPageOne() throws Exception {
		// Two records with a total of 3 give remoteMessages 3 entries.
		replyRemote("[" + msg("7", "A") + "," + msg("8", "B") + "]", 3);
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		Backend.await(() -> activity.remoteMessages.size() == 3);
		// C answers the page-2 request, and A with B (total 2) answers the reload, so C must never
		// reach the list.
		replyRemote("[" + msg("9", "C") + "]", 3);
		replyRemote("[" + msg("7", "A") + "," + msg("8", "B") + "]", 2);
		// Consumes the first-page request.
		backend.take();
		// 0, 3, 3 puts the end in view, and idle asks for page 2.
		activity.onScroll(activity.listView, 0, 3, 3);
		activity.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// subject_ll reopens the remote list before page 2's reply is handled.
		activity.findViewById(R.id.subject_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
		Backend.await(() -> activity.remoteMessages.size() == 2);
		// The reload asks for page 1, and the list holds exactly A and B.
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		assertEquals("A", title(activity.listView, 0));
		assertEquals("B", title(activity.listView, 1));
	}
}
