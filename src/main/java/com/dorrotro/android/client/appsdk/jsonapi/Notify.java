package com.dorrotro.android.client.appsdk.jsonapi;

/**
 * Notification part of a Message.
 */
public class Notify {
}
