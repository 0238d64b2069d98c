/*
 * Keeps the token string given at construction in a private field.
 */
package com.paypal.android.carica.common.events;

public class NotificationRegistrationEvent {

    private String token;

    public NotificationRegistrationEvent(String token) {
        this.token = token;
    }
}
