package com.quarafen.vforum2019india.CommonUse;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS socket factory for the Apache HttpClient uploads. It trusts the certificates of the given
 * trust store, or the system's certificate authorities when that store is empty (the callers pass
 * an empty one), and checks the host name with the factory's hostname verifier.
 */
public class MySSLSocketFactory extends SSLSocketFactory {

    /**
     * getInstance can throw NoSuchAlgorithmException here, which the constructor's throws clause
     * covers.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null store makes the factory use the system's trusted certificates.
        trustManagerFactory.init(truststore != null && truststore.size() > 0 ? truststore : null);
        // No key managers are given, so no client certificate is offered.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The check runs after the socket is made. A mismatch throws and the socket is not
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from this context; no host check happens here.
        return sslContext.getSocketFactory().createSocket();
    }
}
