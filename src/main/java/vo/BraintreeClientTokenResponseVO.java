/*
 * Gson target for the client_token reply; getClientToken returns null if the key is missing.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment client token.
 */
public class BraintreeClientTokenResponseVO {
    @Expose
    @SerializedName("client_token")
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }
}
