// Stand-in for the UAF client API's discovery data (not a public artifact); the code only holds a
// reference to it.
package com.braderix.uaf.app.api;

public class DiscoveryData {
}
