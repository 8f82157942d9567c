/*
 * Declares the backend endpoints for Retrofit, which builds the implementation in ApiFactory.
 * Paths are relative and resolve against the base URL of the cached Retrofit instance. The GET
 * calls decode a JSON array into GiftItem objects. Each POST sends its JsonObject argument as the
 * request body and decodes the reply into ApiResponse, so callers read status, message, data or
 * plans from one shared shape.
 */
package tech.torvotec.pradeeppawar.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.model.GiftItem;

public interface ApiService {

    /**
     * grab the list of all gifts
     * @return list of gifts
     */
    @GET("app-valuable-gift")
    Call<List<GiftItem>> getValuableGifts();

    /**
     * Decoded like getValuableGifts; no request body or parameters are sent.
     */
    @GET("app-valuable-gift-subscribed")
    Call<List<GiftItem>> getSubscribedValuableGifts();

    @POST("plans_list.json")
    Call<ApiResponse> getPlansList(@Body JsonObject user);

    @POST("user_login.json")
    Call<ApiResponse> loginUser(@Body JsonObject usernameAndPasswordBody);

    @POST("user_registration.json")
    Call<ApiResponse> registerUser(@Body JsonObject user);

    @POST("update_user_subscription.json")
    Call<ApiResponse> updateUserSubscription(@Body JsonObject subscription);

    @POST("user_reset_password.json")
    Call<ApiResponse> resetPassword(@Body JsonObject passwords);

    @POST("user_logout.json")
    Call<ApiResponse> logoutUser(@Body JsonObject userInfo);

    @POST("create_customer.json")
    Call<ApiResponse> createCustomer(@Body JsonObject customerInfo);

    @POST("user_information.json")
    Call<ApiResponse> getUserInformation(@Body JsonObject user);

    @POST("user_update.json")
    Call<ApiResponse> updateUser(@Body JsonObject user);

    @POST("forgot_password.json")
    Call<ApiResponse> forgotPassword(@Body JsonObject user);

}
