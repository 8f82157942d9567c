/*
 * Gson model for the data object of ApiResponse, carrying a user's identity, contact details and
 * subscription state. Every field is a String, so uid, the dates and plan_amount arrive unparsed,
 * and any key absent from the reply leaves its field null. Gson fills the fields, and nothing else
 * in the class writes them.
 */
package tech.torvotec.pradeeppawar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {


    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("logout_token")
    @Expose
    private String logoutToken;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("mail")
    @Expose
    private String mail;
    @SerializedName("razor_customer_id")
    @Expose
    private String razorCustomerId;

    @SerializedName("short_url")
    @Expose
    private String shortUrl;
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The date fields keep whatever text the server sends; no format is checked here.
     */
    @SerializedName("next_due_date")
    @Expose
    private String nextDueDate;
    @SerializedName("subscription_start_date")
    @Expose
    private String subscriptionStartDate;
    @SerializedName("subscription_end_date")
    @Expose
    private String subscriptionEndDate;

    @SerializedName("plan_name")
    @Expose
    private String planName;
    /**
     * Plan decodes this same key as an Integer. A numeric JSON value still fits here, because Gson
     * reads a number into a String field as its text.
     */
    @SerializedName("plan_amount")
    @Expose
    private String planAmount;

    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }



    public String getLogoutToken() {
        return logoutToken;
    }


    public String getMail() {
        return mail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRazorCustomerId() {
        return razorCustomerId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public String getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public String getUid() {
        return uid;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanAmount() {
        return planAmount;
    }
}
