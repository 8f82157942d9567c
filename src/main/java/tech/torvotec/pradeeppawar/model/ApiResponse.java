/*
 * Gson model shared by the reply of every POST endpoint; a field whose key is missing from the
 * JSON stays null.
 */
package tech.torvotec.pradeeppawar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("uid")
    @Expose
    private String uid;

    /**
     * data holds a nested JSON object decoded as UserInfo, and plans holds a JSON array decoded as
     * Plan objects.
     */
    @SerializedName("data")
    @Expose
    private UserInfo data;

    @SerializedName("plans")
    @Expose
    private List<Plan> plans = null;



    public UserInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public String getStatus() {
        return status;
    }
}
