/*
 * Four environments, Live through MockServer, with ordinals 0 to 3 in declared order.
 */
package com.paypal.android.carica.commonFromBase;

public enum EnvironmentType {
    Live  ,
    Sandbox,
    Stage,
    MockServer
}
