// Stand-in for the app-services framework's kit base type (not served): what the framework is
// started with.
package io.fabric.sdk.android;

public abstract class Kit {
}
