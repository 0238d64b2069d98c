package com.paypal.android.foundation.presentation.event;

/**
* "Soft" dismiss. Used to terminate a flow.
*
* e.g.
* <p/>
* <code>
* \@Override
* public void handleEvent() {
*   new DismissPresentationEvent().post();
* }
* </code>
*/
public class DismissPresentationEvent extends Event {
}
