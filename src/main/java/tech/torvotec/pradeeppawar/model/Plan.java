/*
 * Gson model for one entry of the plans array in ApiResponse.
 */
package tech.torvotec.pradeeppawar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan {


    @SerializedName("plan_id")
    @Expose
    private String planId;
    @SerializedName("period")
    @Expose
    private String period;
    @SerializedName("plan_name")
    @Expose
    private String planName;
    @SerializedName("plan_description")
    @Expose
    private String planDescription;
    /**
     * planAmount and planUnitAmount are boxed Integers, so they are null when the key is missing,
     * and a JSON value with a fraction fails decoding. UserInfo keeps plan_amount as a String
     * instead.
     */
    @Expose
    @SerializedName("plan_amount")
    private Integer planAmount;

    @Expose
    @SerializedName("plan_currency")
    private String planCurrency;
    @Expose
    @SerializedName("plan_unit_amount")
    private Integer planUnitAmount;

    public String getPeriod() {
        return period;
    }

    public Integer getPlanAmount() {
        return planAmount;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }
}
