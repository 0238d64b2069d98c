package com.paypal.android.foundation.core.log;

import java.util.List;

/**
 * Payload sink: publish payloads until dispose, call flush to force an upload, and use dump to
 * read back what is held.
 */
public interface ILogger {

    /**
     * Dispose Logger
     */
    void dispose();

    /**
     * Post a payload to the logger
     *
     * @param payload the payload to post
     * @return whether the payload was accepted
     */
    boolean publish(String payload);

    /**
     * Force upload logs
     */
    void flush();

    /**
     * Dump all logs
     *
     * @return the logged payloads
     */
    List<String> dump();
}
