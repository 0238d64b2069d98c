/*
 * Reads key/value properties from a stream once into one shared reader, which CommonProperties
 * queries by key.
 */
package core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsPropertyReader implements  IPropertyReader{
    private Properties mProperties;
    private static AssetsPropertyReader sInstance;

    /**
     * If load throws, the trace is printed and the reader keeps whatever was read, so any key that
     * was not read yields null.
     */
    private AssetsPropertyReader(InputStream in) {
        try {
            mProperties = new Properties();
            mProperties.load(in);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call reads its stream; later calls return that same reader and ignore their
     * argument.
     */
    static IPropertyReader initialize(InputStream in) {
        if (sInstance == null) {
            sInstance = new AssetsPropertyReader(in);
        }
        return sInstance;
    }

    @Override
    public String getProperty(String name) {
        return mProperties != null? mProperties.getProperty(name) : null;
    }
}
