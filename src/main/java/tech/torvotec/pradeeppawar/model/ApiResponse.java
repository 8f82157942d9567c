package tech.torvotec.pradeeppawar.model;

import c.b.c.x.a_2;
import c.b.c.x.c_2;

import java.util.List;

public class ApiResponse {

    @c_2("status")
    @a_2
    private String status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("uid")
    @a_2
    private String uid;

    @c_2("data")
    @a_2
    private UserInfo data;

    /**
     * Stays null unless filled, so check getPlans() before iterating it. getData() can be null
     * too.
     */
    @c_2("plans")
    @a_2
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
