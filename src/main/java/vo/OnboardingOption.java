/*
 * Gson-mapped pair of strings under the label and value keys. It has a no-argument constructor for
 * reading JSON and a two-argument one for building entries in code.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A choice of a spinner (label shown, value kept), read from JSON resources.
 */
public class OnboardingOption {
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("value")
    private String value;

    public OnboardingOption() {
    }

    /**
     * Label comes first, then value; swapping them would show the stored value to the user.
     */
    public OnboardingOption(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
