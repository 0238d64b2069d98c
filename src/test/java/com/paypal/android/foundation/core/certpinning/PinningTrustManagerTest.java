/*
 * Parses a PEM certificate, hands it as a one-certificate chain to
 * PinningTrustManager.checkServerTrusted, and checks that the call throws CertificateException.
 * Before the check, a CapturingReport is installed through
 * FoundationCore.setPinningTrustCertReportingOperation, so the failure report is recorded in
 * memory rather than run. The test then reads the report's certificate list, pin list and run
 * count. FoundationCore.setup runs first, then the report is installed, then the trust manager is
 * built, and the test keeps that order.
 */
package com.paypal.android.foundation.core.certpinning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.certpinning.operation.PinningTrustCertReportingOperation;
import com.paypal.android.foundation.core.operations.OperationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's trust manager keeps certificate checks on: a server chain that neither the platform
 * store nor the bundled certificates vouch for is refused, and the failure is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PinningTrustManagerTest {
    /**
     * The test relies only on this text parsing as X.509 and on the result being vouched for by
     * neither the platform store nor the bundled certificates.
     */
    private static final String UNKNOWN_SELF_SIGNED =
            "-----BEGIN CERTIFICATE-----\n"
            + "MIIDJTCCAg2gAwIBAgIUbMSaSd27DoSKX2JUtIoWS4CdmvAwDQYJKoZIhvcNAQEL\n"
            + "BQAwITEfMB0GA1UEAwwWdW50cnVzdGVkLmV4YW1wbGUudGVzdDAgFw0yNjEyMTcw\n"
            + "NDE2NDJaGA8yMTI2MTEyMzA0MTY0MlowITEfMB0GA1UEAwwWdW50cnVzdGVkLmV4\n"
            + "YW1wbGUudGVzdDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKIr/9Hi\n"
            + "dCC0atGsTA9as3mJO7DaxvkpBiq2Vodxb/+/7VIH03EhwRyJ2uCR157XxpjHZBgq\n"
            + "8YGnzJ/UQX8//cwjvYtrBqcw4w62ksfymZEjjgVIU1tkoLQeNmBmfsWWU7LfWVyc\n"
            + "aGnS6R0Yq8UbvZxDCEKvnc2+FtyVV0biyB+6+/jFCKLUo2upwgdN+lJ9raldxeZR\n"
            + "lV2nAH5ZOCB4GW4w23WNpbe51UQSGc+QlC0iE0tAtISlKZXZli09ItvMUjHn5Doo\n"
            + "PE5KJ/wYS/Ne75J+QuRtt4+JMDubIzXFmSqQVEVe1DzrgnRFqNLtezOuilubEUGG\n"
            + "QEME8MDG/8ylMRMCAwEAAaNTMFEwHQYDVR0OBBYEFCnuGuxlwj9iFpLqzGTbXZOO\n"
            + "vGEOMB8GA1UdIwQYMBaAFCnuGuxlwj9iFpLqzGTbXZOOvGEOMA8GA1UdEwEB/wQF\n"
            + "MAMBAf8wDQYJKoZIhvcNAQELBQADggEBAEO8HIO3aQog69gQVd5pa9jV+bru1pwO\n"
            + "2sOLVuDnWFhTJUP+hIGz2jDS7rhHPmyvD3EMrokWHLAk0s5myjXVZmaEzfLSGOKa\n"
            + "KPFNoYgjI4wmoq7sPJSFgeZuHvrivHmfx9+hgEK1LBTfD/r9iruAYL2xFTVyjgGc\n"
            + "brvUsKGUGVWzMFr28v/yggXINShsmNbs7hG41QEF8FeOIUt5WF2M3JiaUXv7Sigp\n"
            + "Me0zyKONu9PfVH4KcBubcuKkCjYIxmOLNLf/EPgF97NBzx9xXBT/XoZ2p0qBk/Zi\n"
            + "WP9ZVMlkJNciah5KbrBJB+KY6+xLS/57xR0RHrAg8sKGawDkWGyTHiY=\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * Captures what the trust manager reports about a refused chain, and counts how often the
     * report is run, without doing any real work.
     */
    static class CapturingReport extends PinningTrustCertReportingOperation {
        final List<String> certs = new ArrayList<>();
        final List<String> pins = new ArrayList<>();
        String message;
        /**
         * Counts calls to operate; the test expects exactly one for one refused check.
         */
        int reports;

        @Override
        public void setFailedCertList(List<String> failedCertList) {
            // Clearing before adding keeps only the most recent list, so a second set call
            // replaces the entries instead of appending to them.
            certs.clear();
            certs.addAll(failedCertList);
        }

        @Override
        public void setFailedPinList(List<String> failedPinList) {
            pins.clear();
            pins.addAll(failedPinList);
        }

        @Override
        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public void operate(OperationListener listener) {
            // The count goes up before the listener is called, so it is recorded even if the
            // listener throws.
            reports++;
            // Reports success at once on the calling thread with a null result, so nothing waits
            // on an asynchronous answer.
            listener.onSuccess(null);
        }
    }

    @Test
    public void unknownServerCertificateIsRefusedAndReported() throws Exception {
        // There is no @Before method here, so the test sets up FoundationCore itself before
        // installing the report.
        FoundationCore.setup(RuntimeEnvironment.getApplication());
        CapturingReport report = new CapturingReport();
        FoundationCore.setPinningTrustCertReportingOperation(report);
        // The PEM text is read as US-ASCII bytes; generateCertificate returns a plain Certificate,
        // so the result is cast to X509Certificate.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(UNKNOWN_SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));

        PinningTrustManager trustManager = new PinningTrustManager();
        try {
            trustManager.checkServerTrusted(new X509Certificate[]{certificate}, "RSA");
            // Reached only if no exception is thrown; the AssertionError from fail is not a
            // CertificateException, so the catch below does not swallow it.
            fail("an unknown self-signed certificate must not be trusted");
        } catch (CertificateException expected) {
            // refused
        }

        assertEquals(1, report.reports);
        // The first failed-certificate entry must mention the name that the test's own string
        // carries.
        assertTrue(report.certs.get(0).contains("untrusted.example.test"));
        // The reported pin must match what pinOf computes for the same certificate.
        assertEquals(PinningTrustManager.pinOf(certificate), report.pins.get(0));
        // A non-empty accepted-issuer set shows the refusal came from the chain itself and not
        // from an empty trust set.
        assertTrue(trustManager.getAcceptedIssuers().length > 0);
    }
}
