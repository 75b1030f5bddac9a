/*
 * Apache HttpClient SSL socket factory whose two createSocket overrides draw sockets from its own
 * TLS context, initialised with SystemTrustManager, so connections made through them are checked
 * against the system CA store.
 */
package com.syritec.zhongce.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Its sockets come from its own TLS context, initialised with SystemTrustManager, instead of from the
 * base class.
 */
public class SystemTrustSocketFactory extends SSLSocketFactory
{
	/**
	 * Field initialisers run before the constructor body, so sslContext exists when init is
	 * called.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	
	/**
	 * Because the sslContext initialiser can throw NoSuchAlgorithmException, Java requires every
	 * constructor to declare it.
	 */
	public SystemTrustSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		// The truststore reaches only the base class; sockets from this class are checked by
		// SystemTrustManager instead.
		super(truststore);
		TrustManager tm = new SystemTrustManager(this);
		// No key managers means no client certificate is offered; a null SecureRandom uses the
		// default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}
	
	@Override
	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{

		// Layers TLS over an already connected socket for the given host and port; with autoClose
		// true, closing the TLS socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

	}
	
}
