/*
 * Gson target for an OAuth 2.0 style client credentials reply. It holds the token, its type, scope
 * and lifetime, plus two extra fields, app_id and nonce.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Client credentials token of the top-up service.
 */
public class ClientIDTokenResponseVO {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Names the token scheme, such as Bearer in OAuth 2.0 replies.
     */
    @Expose
    @SerializedName("token_type")
    private String tokenType;
    @Expose
    @SerializedName("app_id")
    private String appId;
    /**
     * A primitive long, so a reply without expires_in leaves 0 rather than null. In OAuth 2.0
     * replies the value counts seconds from issue, so 3600 means one hour.
     */
    @Expose
    @SerializedName("expires_in")
    private long expiresIn;
    @Expose
    @SerializedName("scope")
    private String scope;
    @Expose
    @SerializedName("nonce")
    private String nonce;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
