/*
 * Carries a request body that Gson turns into JSON with an "address" object and a "matching_scope"
 * string, and only stores the two values.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressRequestVO {

    @Expose
    @SerializedName("address")
    private AddressRequest address;
    /**
     * Sent exactly as set; nothing here checks the value.
     */
    @Expose
    @SerializedName("matching_scope")
    private String matchingScope;

    public AddressRequest getAddress() {
        return address;
    }

    public void setAddress(AddressRequest address) {
        this.address = address;
    }

    public String getMatchingScope() {
        return matchingScope;
    }

    public void setMatchingScope(String matchingScope) {
        this.matchingScope = matchingScope;
    }


}
