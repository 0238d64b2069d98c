package com.dorrotro.android.client.appsdk.jsonapi;

/**
 * One entry of a Message's protocol message list.
 */
public class ProtocolMessage {
}
