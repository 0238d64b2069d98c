/*
 * Empty marker type with no fields; it does not extend EventMessage, so it carries no error state.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class LogoutEvent {
}
