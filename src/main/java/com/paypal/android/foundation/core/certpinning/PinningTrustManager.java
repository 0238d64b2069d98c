/*
 * Wraps two X509TrustManager delegates built once in the constructor: one over the platform store
 * and one over the bundled asset certificates. Each checkServerTrusted overload extracts the peer
 * host from its socket or engine, when it has one, and hands everything to checkServer. That
 * method tries the platform delegate first and the bundled one second, then logs, reports and
 * rethrows on failure. The static white list and report flag are shared across all instances.
 * Client checks use the platform delegate alone.
 */
package com.paypal.android.foundation.core.certpinning;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.certpinning.operation.PinningTrustCertReportingOperation;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the library's HTTP queue. A server chain is trusted when the platform trust
 * store validates it, or when it validates against the certificates the app bundles (the files in
 * the assets folder "certificates", PEM or DER X.509). White-listed servers are trusted through
 * the platform store only. A chain trusted by neither is refused, and the failure is reported once
 * at a time through FoundationCore's reporting operation. Client certificates are checked by the
 * platform store.
 */
public class PinningTrustManager extends X509ExtendedTrustManager {
    private static final DebugLogger logger = DebugLogger.getLogger(PinningTrustManager.class);

    /**
     * Assets folder holding the certificates the app trusts besides the platform store.
     */
    public static final String BUNDLED_CERTIFICATES_ASSET_FOLDER = "certificates";

    /**
     * The whole list is replaced on each set rather than changed in place. Volatile makes every
     * check see the latest list without locking.
     */
    private static volatile List<String> sWhiteListedServers = Collections.emptyList();
    /**
     * Set while a failure report is running. A compareAndSet on it lets only one caller start a
     * report.
     */
    private static final AtomicBoolean sReportInProgress = new AtomicBoolean(false);

    /**
     * Null when the factory could not be built. Every check using it then throws a
     * CertificateException.
     */
    private final X509TrustManager mPlatformTrustManager;
    /**
     * Null when no bundled certificate could be loaded or the key store failed, and the bundled
     * fallback is then skipped.
     */
    private final X509TrustManager mBundledTrustManager;

    public PinningTrustManager() {
        // A null key store makes the factory use the platform's default trust store.
        mPlatformTrustManager = trustManagerFor(null);
        mBundledTrustManager = bundledTrustManager();
    }

    /**
     * Host names that must be trusted through the platform store alone.
     */
    public static void setWhiteListedServer(List<String> servers) {
        // The list is copied, so later changes to the caller's list have no effect. Null clears
        // the white list.
        sWhiteListedServers = servers != null ? new ArrayList<>(servers) : Collections.<String>emptyList();
    }

    private static X509TrustManager trustManagerFor(KeyStore keyStore) {
        try {
            // Any failure in building the factory is logged, and null is returned instead of a
            // delegate.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    // The first X509 trust manager the factory offers is used, and any others are
                    // ignored.
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        return null;
    }

    private static X509TrustManager bundledTrustManager() {
        List<Certificate> certificates = loadBundledCertificates();
        if (certificates.isEmpty()) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty store. Entries cannot be added before a store is
            // loaded.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.size(); i++) {
                // Aliases are "bundled-0", "bundled-1" and so on, in the order the certificates
                // were read.
                keyStore.setCertificateEntry("bundled-" + i, certificates.get(i));
            }
            return trustManagerFor(keyStore);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    /**
     * Always returns a list, empty when the folder is missing or nothing could be parsed.
     */
    static List<Certificate> loadBundledCertificates() {
        List<Certificate> certificates = new ArrayList<>();
        Context context = FoundationCore.appContext();
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            // A listing error is handled the same as a missing folder.
            names = assets.list(BUNDLED_CERTIFICATES_ASSET_FOLDER);
        } catch (IOException e) {
            names = null;
        }
        if (names == null) {
            return certificates;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (String name : names) {
                try (InputStream in = assets.open(BUNDLED_CERTIFICATES_ASSET_FOLDER + "/" + name)) {
                    // A single asset may hold several certificates, such as a PEM bundle, and all
                    // of them are added.
                    Collection<? extends Certificate> read = factory.generateCertificates(in);
                    certificates.addAll(read);
                } catch (IOException | CertificateException e) {
                    // An unreadable or malformed file is skipped, so the remaining files still
                    // load.
                    logger.warning("unable to read bundled certificate %s: %s", name, e.getMessage());
                }
            }
        } catch (CertificateException e) {
            // If no X.509 factory exists, the list comes back empty.
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        return certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkClient(chain, authType, null, null);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        checkClient(chain, authType, socket, null);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        checkClient(chain, authType, null, engine);
    }

    private void checkClient(X509Certificate[] chain, String authType, Socket socket, SSLEngine engine) throws CertificateException {
        // A missing platform delegate rejects every client chain.
        if (mPlatformTrustManager == null) {
            throw new CertificateException("no platform trust manager");
        }
        // The connection-aware overload is preferred when both the delegate and a connection allow
        // it.
        if (mPlatformTrustManager instanceof X509ExtendedTrustManager && socket != null) {
            ((X509ExtendedTrustManager) mPlatformTrustManager).checkClientTrusted(chain, authType, socket);
        } else if (mPlatformTrustManager instanceof X509ExtendedTrustManager && engine != null) {
            ((X509ExtendedTrustManager) mPlatformTrustManager).checkClientTrusted(chain, authType, engine);
        } else {
            mPlatformTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkServer(chain, authType, null, null, null);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        String host = null;
        if (socket instanceof SSLSocket) {
            // The handshake session is the only place the peer host is known while the handshake
            // is still running.
            SSLSession session = ((SSLSocket) socket).getHandshakeSession();
            host = session != null ? session.getPeerHost() : null;
        }
        checkServer(chain, authType, host, socket, null);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        // A null engine gives a null host, so the chain can never match a white-listed name.
        checkServer(chain, authType, engine != null ? engine.getPeerHost() : null, null, engine);
    }

    /**
     * Checks with the given trust manager, with the connection when there is one so its host
     * name check runs as well.
     */
    private static void checkServerWith(X509TrustManager trustManager, X509Certificate[] chain, String authType,
                                        Socket socket, SSLEngine engine) throws CertificateException {
        // Throwing rather than returning lets checkServer treat a missing delegate like any other
        // rejection and move on.
        if (trustManager == null) {
            throw new CertificateException("no trust manager");
        }
        // With a socket or engine the extended check also applies the delegate's endpoint checks
        // for that connection.
        if (trustManager instanceof X509ExtendedTrustManager && socket != null) {
            ((X509ExtendedTrustManager) trustManager).checkServerTrusted(chain, authType, socket);
        } else if (trustManager instanceof X509ExtendedTrustManager && engine != null) {
            ((X509ExtendedTrustManager) trustManager).checkServerTrusted(chain, authType, engine);
        } else {
            trustManager.checkServerTrusted(chain, authType);
        }
    }

    private void checkServer(X509Certificate[] chain, String authType, String host, Socket socket, SSLEngine engine)
            throws CertificateException {
        // A null or empty chain is an argument error. It is thrown before any check and is never
        // reported.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("empty certificate chain");
        }
        CertificateException failure;
        try {
            // The platform store is tried first, so a publicly valid chain is accepted without the
            // bundled certificates.
            checkServerWith(mPlatformTrustManager, chain, authType, socket, engine);
            return;
        } catch (CertificateException e) {
            failure = e;
        }
        // The match is an exact string comparison against the peer host. The overload with no
        // connection has no host, so it never counts as white-listed.
        boolean whiteListed = host != null && sWhiteListedServers.contains(host);
        // White-listed hosts, or the absence of a bundled delegate, skip the fallback. The
        // platform failure is then the one rethrown.
        if (!whiteListed && mBundledTrustManager != null) {
            try {
                checkServerWith(mBundledTrustManager, chain, authType, socket, engine);
                return;
            } catch (CertificateException e) {
                failure = e;
            }
        }
        // The failure holds the bundled delegate's exception when the fallback ran, otherwise the
        // platform's.
        logger.error("untrusted server certificate chain for %s: %s", host, failure.getMessage());
        reportFailure(chain, host, failure);
        // The report has only been started, not finished, when the rejection is thrown.
        throw failure;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The accepted issuers are the platform's followed by the bundled ones, with duplicates
        // kept.
        List<X509Certificate> issuers = new ArrayList<>();
        if (mPlatformTrustManager != null) {
            issuers.addAll(Arrays.asList(mPlatformTrustManager.getAcceptedIssuers()));
        }
        if (mBundledTrustManager != null) {
            issuers.addAll(Arrays.asList(mBundledTrustManager.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[0]);
    }

    /**
     * Base64 of the SHA-256 of the certificate's public key (its pin).
     */
    static String pinOf(X509Certificate certificate) {
        try {
            // The digest covers the encoded public key, not the whole certificate. Its 32 bytes
            // give a 44-character Base64 string, kept on one line by NO_WRAP.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure gives null, which reportFailure adds to the pin list as is.
            return null;
        }
    }

    private static void reportFailure(X509Certificate[] chain, String host, CertificateException failure) {
        final PinningTrustCertReportingOperation operation = FoundationCore.getPinningTrustCertReportingOperation();
        // The report goes through this same trust manager; one report at a time keeps a failing
        // server from causing a loop of reports.
        if (operation == null || !sReportInProgress.compareAndSet(false, true)) {
            return;
        }
        // The two lists follow chain order, so certs.get(i) and pins.get(i) describe the same
        // certificate.
        List<String> certs = new ArrayList<>();
        List<String> pins = new ArrayList<>();
        for (X509Certificate certificate : chain) {
            certs.add(certificate.getSubjectX500Principal().getName());
            pins.add(pinOf(certificate));
        }
        operation.setFailedCertList(certs);
        operation.setFailedPinList(pins);
        // The host may be null here and then appears as "null" in the message.
        operation.setMessage("host: " + host + "; " + failure.getMessage());
        try {
            operation.operate(new OperationListener() {
                @Override
                public void onSuccess(Object result) {
                    // Clearing the flag only when the operation finishes keeps later failures from
                    // starting a report while one is in flight.
                    sReportInProgress.set(false);
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    logger.warning("certificate failure report not sent: %s", failureMessage);
                    sReportInProgress.set(false);
                }
            });
        } catch (RuntimeException e) {
            // An immediate exception clears the flag as well, or no further report could ever
            // start.
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            sReportInProgress.set(false);
        }
    }
}
