/*
 * Trust manager that forwards all three X509 calls to the platform's default manager, found once
 * in the constructor and kept in systemTrustManager. SystemTrustSocketFactory builds one per
 * factory and installs it in its TLS context, so the chains it sees are judged by the system's CA
 * store.
 */
package com.syritec.zhongce.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is passed to the platform's default X509 trust manager, so chains are accepted or
 * rejected as the system trust store decides.
 */
class SystemTrustManager implements X509TrustManager {
	/**
	 * The factory that created this manager, kept as passed.
	 */
	final SystemTrustSocketFactory owner;
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(SystemTrustSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		// 使用系统信任的证书进行校验
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory use the system's default CA certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager wins. If none exists, KeyStoreException fails
		// SystemTrustSocketFactory's constructor, and HttpClientHelper then uses the default factory.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// Client chains are checked the same way; an untrusted chain throws CertificateException.
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// A rejected chain throws CertificateException from the delegate, which aborts the
		// handshake.
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		// Returns the system manager's list of CA certificates it accepts as issuers.
		return systemTrustManager.getAcceptedIssuers();
	}
}
