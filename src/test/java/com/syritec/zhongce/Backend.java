/*
 * Wraps a MockWebServer on a loopback port and exposes the helpers tests use. reply, signed and
 * raw queue envelopes in order; take and tranCode read back what the app sent; await pumps the
 * main looper while waiting. Construct it before the code under test reads its address, and close
 * it afterwards.
 */
package com.syritec.zhongce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * A local mcservice server for tests: ChannelRequests is pointed at it through "mcservice.url",
 * each reply is a channelResponse envelope, and each request's envelope can be read back.
 */
public class Backend {
	public final MockWebServer server = new MockWebServer();
	public RecordedRequest last;

	public Backend() throws IOException {
		// Port 0 lets the system pick a free port, so parallel runs don't collide.
		server.start(InetAddress.getLoopbackAddress(), 0);
		System.setProperty("mcservice.url", server.url("/mcservice/").toString());
	}

	/** Queues {"channelResponse":{"head":{"RspCod":code,"RspMsg":msg},"body":body}}; body may be null. */
	public void reply(String code, String msg, String body) {
		JSONObject head = new JSONObject();
		head.put("RspCod", code);
		head.put("RspMsg", msg);
		JSONObject response = new JSONObject();
		response.put("head", head);
		if (body != null) {
			// Parsed rather than inserted as text, so body goes in as a JSON value; text that
			// isn't JSON fails here.
			response.put("body", JSONObject.parse(body));
		}
		JSONObject envelope = new JSONObject();
		envelope.put("channelResponse", response);
		raw(envelope.toJSONString());
	}

	/** A success reply signed as the app checks it: sign.signData is the MD5 of the session's oper_key. */
	public void signed(String body) {
		signed(body, Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
	}

	/** A success reply carrying body and the given sign.signData. */
	public void signed(String body, String sign) {
		// Here body and sign go in verbatim, so body must already be valid JSON text.
		raw("{\"channelResponse\":{\"head\":{\"RspCod\":\"00000\",\"RspMsg\":\"ok\"},\"body\":" + body
				+ ",\"sign\":{\"signData\":\"" + sign + "\"}}}");
	}

	/** Queues a reply; like a real server it answers the client's "Expect: 100-continue" at once. */
	public void raw(String text) {
		server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.EXPECT_CONTINUE)
				.setHeader("Content-Type", "application/json; charset=utf-8").setBody(text));
	}

	/** The next request the app sent: its trade code (the path's last part) and its channelRequest. */
	public JSONObject take() throws InterruptedException {
		last = server.takeRequest(10, TimeUnit.SECONDS);
		if (last == null) {
			// Fails fast after ten seconds instead of leaving a null for the caller to trip on.
			throw new AssertionError("no request reached the backend");
		}
		return JSONObject.parseObject(last.getBody().readUtf8()).getJSONObject("channelRequest");
	}

	/** The trade code of the last request taken, such as "510002". */
	public String tranCode() {
		String path = last.getPath();
		// For a path such as /mcservice/510002.tran this yields 510002; take must have been called
		// first.
		return path.substring(path.lastIndexOf('/') + 1).replace(".tran", "");
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			// Idling runs callbacks posted to the main thread, and the short sleep lets background
			// threads make progress between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public void close() throws IOException {
		server.shutdown();
		// Clearing the property stops later tests from reaching a server that has been shut down.
		System.clearProperty("mcservice.url");
	}
}
