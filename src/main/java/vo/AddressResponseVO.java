/*
 * Gson target for a reply that holds a list of suggested addresses; getSuggestions returns null
 * when the reply has no suggestions key.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Address suggestions.
 */
public class AddressResponseVO {
    @Expose
    @SerializedName("suggestions")
    private List<Address> suggestions;

    public List<Address> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Address> suggestions) {
        this.suggestions = suggestions;
    }
}
