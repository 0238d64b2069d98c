// Stand-in for the FIDO agent SDK's JSON set-up (not a public artifact): the Gson builder that the
// agent's messages are read and written with.
package com.fido.android.utils;

public final class JsonObjectAdapter {

    private JsonObjectAdapter() {
    }

    public static com.google.gson.GsonBuilder GsonBuilder() {
        return new com.google.gson.GsonBuilder().disableHtmlEscaping();
    }
}
