/*
 * Gson target for one error issue string; getIssue is null when the issue key is absent.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One issue of a TopupApiServError.
 */
public class Detail {
    @Expose
    @SerializedName("issue")
    private String issue;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}
