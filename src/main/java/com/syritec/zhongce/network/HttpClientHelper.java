/*
 * Provides one lazily built Apache HttpClient, shared through a singleton, for JSON POSTs and
 * plain GETs. getClient configures HTTP/1.1 with UTF-8, sets pool and socket timeouts, and
 * registers http on port 80 and https on port 443. For https it uses SystemTrustSocketFactory when
 * that can be built, and the library default otherwise. post throws on any non-200 status and
 * returns the UTF-8 body, while fetchGet returns null on bad URLs, errors or non-200 replies.
 */
package com.syritec.zhongce.network;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.syritec.zhongce.util.Logger;

public class HttpClientHelper {

	private static final String LOG_TAG =  HttpClientHelper.class.getName();
	public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static HttpClientHelper INSTANCE = new HttpClientHelper();
	
	private HttpClientHelper(){
		
	}
	
	public static HttpClientHelper getInstance(){
		return INSTANCE;
	}
	
	private HttpClient client = null;
	private HttpClient getClient(){
		if(client == null){
			SSLSocketFactory mysslSocketFactory = null;
			try
			{
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) gives an empty keystore only to satisfy the constructor; server
				// checks come from SystemTrustManager.
				trustStore.load(null, null);
				mysslSocketFactory = new SystemTrustSocketFactory(trustStore);
				mysslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			}
			catch (Exception e)
			{
				// If the custom factory fails, mysslSocketFactory stays null and https falls back
				// to the default factory below.
				e.printStackTrace();
			}
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// Expect: 100-continue makes the client wait for the server's go-ahead before sending
			// the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
	
			// 等待连接池5秒，连接与读取超时30秒
			ConnManagerParams.setTimeout(params, 5000);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
	
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", mysslSocketFactory == null ? SSLSocketFactory.getSocketFactory()
					: mysslSocketFactory, 443));
	
			// ThreadSafeClientConnManager lets the single client serve several threads at once.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
	
			client =  new DefaultHttpClient(manager,params);
		}
		return client;
	}
	
	
	private static boolean isValidUrl(String url) {
		String pattern="^[a-zA-z]+://[^\\s]*$";
		return url.matches(pattern);
	}

	public String post(String url, String paramStr) throws IOException{
		
		Logger.info("---req url:", url);
		Logger.info("---req paramStr:", paramStr);
		
		HttpPost httpPost=null;
		try {
		httpPost=createPost(url);
		// setHeader replaces headers by name case-insensitively, so this Accept overrides the
		// "accept" set in createPost.
		httpPost.setHeader("Accept", "text/json");
		httpPost.setHeader("Content-type", "text/json");
		StringEntity jsonEntity = new StringEntity(
		        paramStr, "UTF-8");
		jsonEntity.setContentEncoding("UTF-8");
		jsonEntity.setContentType("application/json");
		httpPost.setEntity(jsonEntity);
		HttpResponse response=getClient().execute(httpPost);
		// Any status other than 200, including other 2xx codes, becomes a RuntimeException, which
		// is outside the declared IOException.
		if(response.getStatusLine().getStatusCode()!=200){
			Logger.error(LOG_TAG,  "Http Code:"+ response.getStatusLine().getStatusCode());
			throw new RuntimeException("网络异常，请确定网络是否连接或者稍后再试！1");
		}else{
			Logger.info(LOG_TAG,  "Http Code:"+ response.getStatusLine().getStatusCode());
		}
		String body=EntityUtils.toString(response.getEntity(),"UTF-8");
		Logger.info(LOG_TAG, "---response body:"+body);
		return body;
		} finally{
			if(httpPost!=null){
				// abort runs after the body has been fully read, so it only releases the
				// connection; it also frees the connection when execute or the status check
				// throws.
				httpPost.abort();
			}
		}
	}
	
	public HttpPost createPost(String url){
		HttpPost httpPost=new HttpPost(url);
		//接受任意的输入
		httpPost.setHeader("accept", "*/*");
		return httpPost;
	}
	public HttpGet createGet(String url){
		HttpGet httpGet=new HttpGet(url);
		httpGet.setHeader("accept", "*/*");
		return httpGet;
	}
	
	/**
	 * @return 获取服务器url路径的返回字符串，出错返回null
	 */
	public String fetchGet(String url){
		HttpGet httpGet=null;
		try {
			// An invalid URL skips the request and falls through to return null.
			if(isValidUrl(url)){
			 httpGet=createGet(url);
			 HttpResponse response=getClient().execute(httpGet);
			 if(response!=null){
				 StatusLine status=response.getStatusLine();
				 if(status!=null&&status.getStatusCode()==200){
					 return EntityUtils.toString(response.getEntity(),"UTF-8");
				 }
			 }
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Abort releases the pooled connection, also after a non-200 reply.
			if(httpGet!=null)
			httpGet.abort();
		}
		
		return null;
	}
}
