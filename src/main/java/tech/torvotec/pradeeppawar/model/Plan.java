package tech.torvotec.pradeeppawar.model;

import c.b.c.x.a_2;
import c.b.c.x.c_2;

public class Plan {


    @c_2("plan_id")
    @a_2
    private String planId;
    @c_2("period")
    @a_2
    private String period;
    @c_2("plan_name")
    @a_2
    private String planName;
    @c_2("plan_description")
    @a_2
    private String planDescription;
    /**
     * Boxed Integer, so a missing amount stays null. Unboxing getPlanAmount() in arithmetic would
     * then throw NullPointerException.
     */
    @a_2
    @c_2("plan_amount")
    private Integer planAmount;

    @a_2
    @c_2("plan_currency")
    private String planCurrency;
    @a_2
    @c_2("plan_unit_amount")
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
