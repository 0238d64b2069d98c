// Stand-in for the job dispatcher's job lifetimes (not served).
package com.firebase.jobdispatcher;

public final class Lifetime {

    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
