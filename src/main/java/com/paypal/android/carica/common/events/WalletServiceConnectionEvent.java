/*
 * Its only constructor sets the public mIsConnected flag to true.
 */
package com.paypal.android.carica.common.events;

public class WalletServiceConnectionEvent {

    public boolean mIsConnected;

    public WalletServiceConnectionEvent() {
        mIsConnected  = true;
    }
}
