// Stand-in for the device's Android key store under the JVM host (Robolectric has no
// "AndroidKeyStore" provider). Installed by the host's java.security properties, not by app code:
// a key store kept in memory for the life of the JVM, whose AES keys and RSA key pairs (with a
// self-signed certificate) are made under the alias of the KeyGenParameterSpec handed in, and the
// AES/CBC/PKCS7Padding cipher the device serves for them. Keys are plain JDK keys: the device's
// hardware limits on their use (purposes, modes, user authentication) are not modelled.
package keystore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

public final class AndroidKeyStoreProvider extends Provider {

    /** Alias to entry: the key (secret or private) and, for a pair, its certificate. */
    private static final Map<String, Object[]> sEntries = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Stand-in for the device's Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("Cipher.AES/CBC/PKCS7Padding", AesCbcPkcs7.class.getName());
    }

    /**
     * The spec is android.security.keystore.KeyGenParameterSpec of the app's class loader (the
     * sandbox's under Robolectric), so it is read by reflection.
     */
    private static Object read(AlgorithmParameterSpec spec, String getter) throws InvalidAlgorithmParameterException {
        if (spec == null || !"android.security.keystore.KeyGenParameterSpec".equals(spec.getClass().getName())) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        }
        try {
            return spec.getClass().getMethod(getter).invoke(spec);
        } catch (ReflectiveOperationException e) {
            throw new InvalidAlgorithmParameterException(e);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("AndroidKeyStore takes no stream");
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] entry = sEntries.get(alias);
            return entry == null ? null : (Key) entry[0];
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object[] entry = sEntries.get(alias);
            return entry == null ? null : (Certificate) entry[1];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public void engineDeleteEntry(String alias) {
            sEntries.remove(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return sEntries.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(sEntries.keySet());
        }

        @Override
        public int engineSize() {
            return sEntries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return sEntries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            // This is always null here. Android's key store answers with the alias whose
            // certificate equals the one given.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // This always throws, so keys reach this store only through the two generators.
            // Android's key store instead imports a private key with its certificate chain, or a
            // secret key, under the alias.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        /**
         * This always throws, and engineIsCertificateEntry is always false. Android's key store
         * keeps a certificate on its own under an alias as a trusted certificate entry.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String mAlias;
        private int mKeySize;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            mAlias = (String) read(params, "getKeystoreAlias");
            int keySize = (Integer) read(params, "getKeySize");
            mKeySize = keySize > 0 ? keySize : 128;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new InvalidParameterException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new InvalidParameterException("KeyGenParameterSpec required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (mAlias == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(mKeySize);
                SecretKey key = generator.generateKey();
                sEntries.put(mAlias, new Object[]{key, null});
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String mAlias;
        private int mKeySize;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            mAlias = (String) read(params, "getKeystoreAlias");
            int keySize = (Integer) read(params, "getKeySize");
            mKeySize = keySize > 0 ? keySize : 2048;
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new InvalidParameterException("KeyGenParameterSpec required");
        }

        @Override
        public KeyPair generateKeyPair() {
            if (mAlias == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(mKeySize);
                KeyPair pair = generator.generateKeyPair();
                // The spec gives only the alias and key size here, so the certificate is always
                // CN=alias, serial 1, valid 1970 to 2048. Android takes the subject, serial number
                // and validity dates from the spec, and its default subject is not the alias.
                sEntries.put(mAlias, new Object[]{pair.getPrivate(), selfSigned(pair, mAlias)});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * X.509 v3 certificate "CN=alias", serial 1, valid 1970 to 2048, signed SHA256withRSA by its
     * own key, as the device makes for a new pair.
     */
    private static Certificate selfSigned(KeyPair pair, String alias) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 1, 1, 0x0b}),
                new byte[]{0x05, 0x00});
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0c, alias.getBytes(StandardCharsets.UTF_8)))));
        byte[] validity = der(0x30, der(0x17, "700101000000Z".getBytes(StandardCharsets.US_ASCII)),
                der(0x17, "480101000000Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})), der(0x02, new byte[]{1}), algorithm, name, validity,
                name, pair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] signed = der(0x03, new byte[]{0}, signature.sign());
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, signed)));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length >= 256) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length >= 128) {
            out.write(0x81);
        }
        out.write(length);
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /** PKCS7 padding is PKCS5 padding for AES's 16-byte blocks: the JDK's cipher does the work. */
    public static final class AesCbcPkcs7 extends CipherSpi {
        private final Cipher mCipher;

        public AesCbcPkcs7() throws Exception {
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void engineSetPadding(String padding) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected int engineGetBlockSize() {
            return mCipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return mCipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return mCipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return mCipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            // Any AES key is taken here, not only keys made by this store. Android's key store
            // cipher refuses a key that is not its own with InvalidKeyException.
            mCipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            // An IV the caller gives for encryption is used as it stands. On Android, a key made
            // with randomized encryption required (the spec's default) refuses a caller's IV for
            // encryption with InvalidAlgorithmParameterException.
            mCipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            mCipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return mCipher.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException {
            return mCipher.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws IllegalBlockSizeException, BadPaddingException {
            return mCipher.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return mCipher.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
