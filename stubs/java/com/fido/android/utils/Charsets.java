// Stand-in for the FIDO agent SDK's charset names (not a public artifact).
package com.fido.android.utils;

public final class Charsets {

    public static final String utf8Name = "UTF-8";

    private Charsets() {
    }
}
