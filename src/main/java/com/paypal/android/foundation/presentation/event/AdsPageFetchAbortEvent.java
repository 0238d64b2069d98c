/*
 * Carries no data; subscribers match it by class once post() publishes it.
 */
package com.paypal.android.foundation.presentation.event;

public class AdsPageFetchAbortEvent extends Event {
}
