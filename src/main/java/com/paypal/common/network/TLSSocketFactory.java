/*
 * Wraps a platform SSLSocketFactory whose only certificate authorities are the certificates parsed
 * from the stream given to the constructor. The constructor loads them into an empty in-memory key
 * store, builds trust managers from that store and builds an SSLContext from those managers. It
 * keeps that context's factory, and every cipher-suite query and socket creation afterwards is
 * passed straight to it.
 */
package com.paypal.common.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS sockets that trust only the certificates read from the given stream (PEM or DER). The
 * stream is closed here. Certificate and host name checks stay with the platform.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Socket factory of the SSLContext built in the constructor. It is final and set once, so the
     * certificate set cannot change after construction.
     */
    private final SSLSocketFactory mDelegate;

    public TLSSocketFactory(InputStream certificateStream) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and a null password creates an empty key store, which is
        // required before any entry can be set.
        keyStore.load(null, null);
        try {
            int index = 0;
            // generateCertificates reads every certificate in the stream. Each one gets a distinct
            // alias (trusted-0, trusted-1 and so on), so no entry overwrites another.
            for (Certificate certificate : CertificateFactory.getInstance("X.509")
                    .generateCertificates(certificateStream)) {
                keyStore.setCertificateEntry("trusted-" + index++, certificate);
            }
        } finally {
            // Placed in finally so the stream is closed even when parsing throws; callers must not
            // reuse it afterwards.
            certificateStream.close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null random source
        // selects the default one.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        mDelegate = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return mDelegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return mDelegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return mDelegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return mDelegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return mDelegate.createSocket(address, port, localAddress, localPort);
    }
}
