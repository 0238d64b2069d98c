/*
 * Error body of the service, as Gson reads it: a name, a readable message, a debug_id string and a
 * list of Detail entries. Every field has a getter and a setter, and each one stays null when its
 * key is missing from the reply.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of the top-up service.
 */
public class TopupApiServError {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("debug_id")
    private String debugId;
    /**
     * Null when the reply has no details key, which is not the same as an empty list.
     */
    @Expose
    @SerializedName("details")
    private List<Detail> details;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDebugId() {
        return debugId;
    }

    public void setDebugId(String debugId) {
        this.debugId = debugId;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }
}
