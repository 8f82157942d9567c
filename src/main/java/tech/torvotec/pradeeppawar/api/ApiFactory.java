/*
 * Builds an ApiService from the Retrofit instance that RetrofitClient caches.
 */
package tech.torvotec.pradeeppawar.api;

public class ApiFactory {
    public static ApiService createApiService() {
        return RetrofitClient.createRetrofit("https://backend.example/").create(ApiService.class);
    }
}
