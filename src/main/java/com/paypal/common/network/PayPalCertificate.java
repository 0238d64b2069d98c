/*
 * Holds one PEM-encoded X.509 certificate as a string constant and returns it as a byte stream for
 * TLSSocketFactory, which loads every certificate in that stream into its key store. Each call to
 * getCertInputStream builds a new stream over the same bytes. A caller that closes or drains its
 * stream therefore leaves later callers unaffected.
 */
package com.paypal.common.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The certificate the app trusts for its top-up service hosts (PEM), handed to
 * {@link TLSSocketFactory}.
 */
public class PayPalCertificate {

    /**
     * Kept as text with BEGIN and END markers and line breaks so that the X.509 CertificateFactory
     * parses it as PEM. Replacing it means swapping the whole block, markers included, for another
     * PEM certificate.
     */
    private static final String CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n"
            + "MIIEbjCCA1agAwIBAgIJAJAWOtiEauzGMA0GCSqGSIb3DQEBCwUAMDsxHzAdBgNV\n"
            + "BAoTFmNhcmljYSBzdGFuZC1pbiBzZXJ2ZXIxGDAWBgNVBAMTD3N0YW5kLWluIHNl\n"
            + "cnZlcjAgFw0wMDAxMDEwMDAwMDBaGA8yMTQ3MTEwNjAwMDAwMFowOzEfMB0GA1UE\n"
            + "ChMWY2FyaWNhIHN0YW5kLWluIHNlcnZlcjEYMBYGA1UEAxMPc3RhbmQtaW4gc2Vy\n"
            + "dmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvAeDam6Mcr1HqqX9\n"
            + "cgKzAtwnMnpviNdub4Jp7ENN5lzgxVEaXWr0/cRVNeoDUtADTV9Pp/K7Rh9lyb/p\n"
            + "XXt90CIfCURXfnrC1IcMCkEpDgk0nzEklSu4oO2ujNYzSmR2tAJvj2owzJSv9BJT\n"
            + "MYitF3j5JEc0hxRK2OgbBBnS2ZAmxwpNfefXLfGtQRX4sXVcV4JPbhKsz6j1O0je\n"
            + "XTDrYyo5LmhZgBE8LkR8qlUoe9GULC73v2QPMpFjcz0AG+237ZLPfQCoHklfQpln\n"
            + "osCejwLG37MoAZw4wxRnUdANC8+aPtMUtU5CIuUVw+7l8y3W1rX0RpICVeCNefpu\n"
            + "yiXWswIDAQABo4IBcTCCAW0wHQYDVR0OBBYEFMvRoqs2EpWas1Fq7Tah8ZqRQpCd\n"
            + "MA4GA1UdDwEB/wQEAwICpDCCARQGA1UdEQSCAQswggEHghBhcGktbS5wYXlwYWwu\n"
            + "Y29tgg53d3cucGF5cGFsLmNvbYIKcGF5cGFsLmNvbYIWYXBpLnNhbmRib3gucGF5\n"
            + "cGFsLmNvbYIUd3d3LnBheW1lbnRzLmV4YW1wbGWCEnd3dy53YWxsZXQuZXhhbXBs\n"
            + "ZYIQd3d3LmxpdmUuZXhhbXBsZYIRd3d3LnN0YWdlLmV4YW1wbGWCFHN0YWdlLXNl\n"
            + "cnZlci5leGFtcGxlghh3d3cuc3RhZ2Utc2VydmVyLmV4YW1wbGWCHXRyYWNraW5n\n"
            + "LXFhLmFuYWx5dGljcy5leGFtcGxlghBxYS1zdGFnZS5leGFtcGxlgglsb2NhbGhv\n"
            + "c3SHBH8AAAEwDwYDVR0TAQH/BAUwAwEB/zATBgNVHSUEDDAKBggrBgEFBQcDATAN\n"
            + "BgkqhkiG9w0BAQsFAAOCAQEAEkdTbP6pvcO/o4A9lxa9uPf6DUM7yEoxfFMMtNTb\n"
            + "w/YX0l19slaEbPHY224G2otW7rKOvYvmH4nUZGGlpuPgID6pIIrZvuKdIMnsB7Q8\n"
            + "V261fdb3RCOYZVfz+PMj/d/fiEUOXhOXJqOxBMqnnh63XCz6Hjob1qoQ+qv7IQNG\n"
            + "69NDdPas5fBJv4DfjTrNpeXUVqsjgeYZB3VYH2JnF97lYLBJEwRik2pYHH/eAklX\n"
            + "PGEUwNV08ZYPhx0U1wHTRDMOfX7gve479botceFx0JSLH4JFq5mWQzJdgWZfHBgf\n"
            + "2zPle31wv2ylPPWLXCK0VD9j2ansFDuMy4lo5y1na25jew==\n"
            + "-----END CERTIFICATE-----\n";

    private PayPalCertificate() {
    }

    public static InputStream getCertInputStream() {
        // US-ASCII is enough because PEM is base64 text plus ASCII markers. A fresh
        // ByteArrayInputStream is needed on every call because TLSSocketFactory closes the stream
        // it reads.
        return new ByteArrayInputStream(CERTIFICATE.getBytes(Charset.forName("US-ASCII")));
    }
}
