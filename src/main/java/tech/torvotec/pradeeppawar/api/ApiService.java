package tech.torvotec.pradeeppawar.api;

import c.b.c.o;

import h.q.e_2;
import h.q.l;

import java.util.List;

import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.model.GiftItem;

/**
 * Endpoint paths are relative to the base URL set in ApiFactory. Every call except the two gift
 * lists sends one body object, and each .json endpoint decodes into ApiResponse.
 */
public interface ApiService {

    /**
     * grab the list of all gifts
     * @return list of gifts
     */
    @e_2("app-valuable-gift")
    h.b_2<List<GiftItem>> getValuableGifts();

    /**
     * Has the same response shape as the unsubscribed list and decodes into GiftItem.
     */
    @e_2("app-valuable-gift-subscribed")
    h.b_2<List<GiftItem>> getSubscribedValuableGifts();

    @l("plans_list.json")
    h.b_2<ApiResponse> getPlansList(@h.q.a_2 o passwordBody);

    @l("user_login.json")
    h.b_2<ApiResponse> loginUser(@h.q.a_2 o usernameAndPasswordBody);

    @l("user_registration.json")
    h.b_2<ApiResponse> registerUser(@h.q.a_2 o user);

    @l("update_user_subscription.json")
    h.b_2<ApiResponse> updateUserSubscription(@h.q.a_2 o subscriptionId);

    @l("user_reset_password.json")
    h.b_2<ApiResponse> resetPassword(@h.q.a_2 o typedSequence);

    @l("user_logout.json")
    h.b_2<ApiResponse> logoutUser(@h.q.a_2 o userInfo);

    @l("create_customer.json")
    h.b_2<ApiResponse> createCustomer(@h.q.a_2 o customerInfo);

    @l("user_information.json")
    h.b_2<ApiResponse> getUserInformation(@h.q.a_2 o user);

    @l("user_update.json")
    h.b_2<ApiResponse> updateUser(@h.q.a_2 o user);

    @l("forgot_password.json")
    h.b_2<ApiResponse> forgotPassword(@h.q.a_2 o user);

}
