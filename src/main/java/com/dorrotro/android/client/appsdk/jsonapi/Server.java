package com.dorrotro.android.client.appsdk.jsonapi;

/**
 * Server part of a Message.
 */
public class Server {
}
