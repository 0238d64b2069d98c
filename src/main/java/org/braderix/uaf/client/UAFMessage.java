package org.braderix.uaf.client;

/**
 * UAF message passed to and from a FIDO UAF client as JSON.
 */
public class UAFMessage {

    public String uafProtocolMessage;

    public String additionalData;
}
