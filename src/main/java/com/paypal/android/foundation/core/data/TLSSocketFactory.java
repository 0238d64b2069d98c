/*
 * Decorates another SSLSocketFactory. Every createSocket overload delegates to it and then passes
 * the socket through enableTLS, which adds TLSv1.1 and TLSv1.2 to the enabled protocols when the
 * socket supports them. Cipher suite queries go straight to the delegate, so only the protocol
 * settings differ from it.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.CommonContracts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so every socket it makes has TLS 1.1 and 1.2 enabled (older platforms
 * supported them but left them off). Certificate checks stay those of the wrapped factory.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * These are appended after whatever the socket already enables; no protocol is ever removed.
     */
    private static final List<String> MODERN_PROTOCOLS = Arrays.asList("TLSv1.1", "TLSv1.2");

    private final SSLSocketFactory mDelegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        // Checked here because every method below dereferences the delegate.
        CommonContracts.requireNonNull(delegate);
        mDelegate = delegate;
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This is a layered socket over the existing connection s, and it gets the same protocol
        // treatment as the others.
        return enableTLS(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        // Sockets that are not SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            // The list is copied into an ArrayList because Arrays.asList is fixed-size and add
            // would throw.
            List<String> enabled = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : MODERN_PROTOCOLS) {
                // Only supported protocols are added, because setEnabledProtocols rejects
                // unsupported names, and duplicates are skipped. For example, supported {TLSv1,
                // TLSv1.1, TLSv1.2} with enabled {TLSv1} gives {TLSv1, TLSv1.1, TLSv1.2}.
                if (supported.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
