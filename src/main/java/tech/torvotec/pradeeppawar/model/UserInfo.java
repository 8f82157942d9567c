package tech.torvotec.pradeeppawar.model;

import c.b.c.x.a_2;
import c.b.c.x.c_2;

/**
 * Holds the user and subscription fields that a response carries under "data". Every field is a
 * String, dates included, so nothing is parsed or validated here and callers must do their own
 * parsing. Unset fields stay null, and their getters then return null.
 */
public class UserInfo {


    @c_2("uid")
    @a_2
    private String uid;
    @c_2("logout_token")
    @a_2
    private String logoutToken;
    @c_2("first_name")
    @a_2
    private String firstName;
    @c_2("last_name")
    @a_2
    private String lastName;
    @c_2("phone_number")
    @a_2
    private String phoneNumber;
    @c_2("mail")
    @a_2
    private String mail;
    @c_2("razor_customer_id")
    @a_2
    private String razorCustomerId;

    @c_2("short_url")
    @a_2
    private String shortUrl;
    @c_2("subscription_id")
    @a_2
    private String subscriptionId;
    @c_2("status")
    @a_2
    private String status;
    @c_2("next_due_date")
    @a_2
    private String nextDueDate;
    @c_2("subscription_start_date")
    @a_2
    private String subscriptionStartDate;
    @c_2("subscription_end_date")
    @a_2
    private String subscriptionEndDate;

    @c_2("plan_name")
    @a_2
    private String planName;
    @c_2("plan_amount")
    @a_2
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
}
