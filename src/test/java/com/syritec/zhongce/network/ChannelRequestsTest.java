/*
 * Runs ChannelRequests and the HTTP helpers against a local mock web server held by Backend. Each
 * test queues replies first, then sends through send (or calls HttpClientHelper and FileDownloader
 * directly), and checks both what the server received and the ResponseResult that came back. A
 * fresh Backend is made before each test and closed after it, so queued replies never carry over
 * from one test to the next. The last three tests put failing replies ahead of a good one: the
 * good reply is only read if the failed calls left the client able to make new requests.
 */
package com.syritec.zhongce.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelRequestsTest {
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	/**
	 * Builds an envelope whose body holds the single field k=v and whose head starts as an empty
	 * node, posts it under the given trade code, and casts the returned object to ResponseResult.
	 */
	ResponseResult send(String tranCode) {
		ObjectNode body = ChannelRequests.newObjectNode();
		body.put("k", "v");
		String request = ChannelRequests.buildRequest(body, ChannelRequests.newObjectNode());
		return (ResponseResult) ChannelRequests.request(request, tranCode, false);
	}

	@Test
	public void postsTheEnvelopeAndHandsOnDataOfASuccess() throws Exception {
		// The reply must be queued before send because send blocks until it gets an answer;
		// {"n":1} comes back under body inside result.data.
		backend.reply("00000", "ok", "{\"n\":1}");
		ResponseResult result = send("510100");
		JSONObject sent = backend.take();
		assertEquals("510100", backend.tranCode());
		assertEquals("v", sent.getJSONObject("body").getString("k"));
		// channelType is APP although send passed an empty head node, so buildRequest fills in the
		// head itself.
		assertEquals("APP", sent.getJSONObject("head").getString("channelType"));
		assertEquals("00000", result.code);
		assertEquals(1, ((JSONObject) result.data).getJSONObject("body").getIntValue("n"));
	}

	@Test
	public void aReplyWithoutEnvelopeOrHeadIsADataError() {
		// Each raw reply is used up by the send right after it, so these two queue-then-send pairs
		// must stay in this order.
		backend.raw("{\"other\":{}}");
		ResponseResult noEnvelope = send("510100");
		backend.raw("{\"channelResponse\":{\"body\":{}}}");
		ResponseResult noHead = send("510100");
		assertNull(noEnvelope.data);
		assertEquals("数据错误!", noEnvelope.error.getMessage());
		assertNull(noHead.data);
		assertEquals("数据错误!", noHead.error.getMessage());
	}

	@Test
	public void aFailureCodeKeepsDataOnlyForTheListedTradeCodes() {
		// The same failure code 99999 goes to two trade codes. For 510100 the data is dropped,
		// while 510002 keeps a JSONObject and still carries the code and the error message.
		backend.reply("99999", "refused", null);
		ResponseResult other = send("510100");
		backend.reply("99999", "refused", null);
		ResponseResult listed = send("510002");
		assertNull(other.data);
		assertEquals("refused", other.error.getMessage());
		assertEquals("99999", listed.code);
		assertEquals("refused", listed.error.getMessage());
		assertEquals(JSONObject.class, listed.data.getClass());
	}

	@Test
	public void noServerGivesTheNetworkMessage() throws Exception {
		// With the server shut down the connection fails, and that gives the network message
		// instead of the data-error message.
		backend.server.shutdown();
		ResponseResult result = send("510100");
		assertNull(result.data);
		assertEquals("网络异常，请确定网络是否连接或者稍后再试！", result.error.getMessage());
	}

	@Test
	public void serverErrorsGiveTheirConnectionsBack() {
		// Two 500 replies come first. The third send can only reach the success reply with n=2 if
		// both failed calls let go of what they held.
		backend.server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
		backend.server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
		backend.reply("00000", "ok", "{\"n\":2}");
		assertNull(send("510100").data);
		assertNull(send("510100").data);
		ResponseResult after = send("510100");
		assertEquals("00000", after.code);
		assertEquals(2, ((JSONObject) after.data).getJSONObject("body").getIntValue("n"));
	}

	@Test
	public void failedGetsGiveTheirConnectionsBack() {
		// fetchGet returns null for each 404 and the raw body string once a 200 arrives; the three
		// calls use the replies in the order they were queued.
		backend.server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
		backend.server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
		backend.server.enqueue(new MockResponse().setBody("[1]"));
		String url = backend.server.url("/update.json").toString();
		assertNull(HttpClientHelper.getInstance().fetchGet(url));
		assertNull(HttpClientHelper.getInstance().fetchGet(url));
		assertEquals("[1]", HttpClientHelper.getInstance().fetchGet(url));
	}

	@Test
	public void aDownloadCutOffMidwayLeavesNoFileAndIsFetchedAgain() throws Exception {
		// 10,000 bytes are sent in 1,000-byte chunks and the socket drops partway through the
		// body. The downloader must not leave a partial pic.png behind, and the second call then
		// writes the full short body.
		backend.server.enqueue(new MockResponse().setChunkedBody("0123456789".repeat(1000), 1000)
				.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
		backend.server.enqueue(new MockResponse().setBody("whole"));
		File file = new File(Files.createTempDirectory("dl").toFile(), "pic.png");
		String url = backend.server.url("/pic.png").toString();
		new FileDownloader().download(url, file.getPath());
		assertFalse(file.exists());
		new FileDownloader().download(url, file.getPath());
		assertEquals("whole", new String(Files.readAllBytes(file.toPath())));
	}
}
