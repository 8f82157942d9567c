/*
 * Chooses the app's first screen and runs the login form. onCreate first checks the "Video" flag
 * in the "PP" preferences and then the saved session. Either check can lead to openAndFinish,
 * which takes this activity off the back stack. Only when neither applies does it inflate the form
 * and create the API service and network helper. The login button checks the email, then the
 * password, then connectivity. login posts the credentials: a true status saves the session and
 * opens MainActivity, and any other status shows the server's message.
 */
package tech.torvotec.pradeeppawar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.session.NetworkUtil;
import tech.torvotec.pradeeppawar.session.SessionManager;

/**
 * The launcher. Until the greeting video has been seen it opens VideoActivity; a saved session
 * goes straight to MainActivity; otherwise it shows the login form.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText mEmailView;
    private EditText mPasswordView;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private NetworkUtil networkUtil;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // The video check comes before the session check, so even a logged-in user is sent to the
        // video first until the flag is set.
        if (!getSharedPreferences("PP", MODE_PRIVATE).getBoolean("Video", false)) {
            openAndFinish(VideoActivity.class);
            // The return stops onCreate before setContentView, so a finishing activity never
            // inflates the form or looks up its views.
            return;
        }
        if (sessionManager.isLoggedIn()) {
            openAndFinish(MainActivity.class);
            return;
        }
        setContentView(R.layout.activity_login);
        // The service is created only on the form path, since the early returns never reach the
        // login button that uses it.
        apiService = ApiFactory.createApiService();
        networkUtil = new NetworkUtil();
        mEmailView = findViewById(R.id.email_edit_text);
        mPasswordView = findViewById(R.id.password_edit_text);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmailView.getText().toString().trim();
                String password = mPasswordView.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as empty. The
                // email is checked first, so when both are empty only the email toast shows.
                if (email.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter Email Id ", Toast.LENGTH_LONG).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_LONG).show();
                } else if (networkUtil.isConnected(LoginActivity.this)) {
                    login(email, password);
                } else {
                    Toast.makeText(LoginActivity.this, "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.sign_up_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
        // Guest use: MainActivity handles a user who is not logged in.
        findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAndFinish(MainActivity.class);
            }
        });
    }

    /**
     * Finishing right after starting keeps this activity off the back stack, so Back from the next
     * screen does not return to the form.
     */
    private void openAndFinish(Class<?> activity) {
        startActivity(new Intent(this, activity));
        finish();
    }

    /**
     * On success the session keeps uid, logout token and password, and MainActivity opens.
     */
    private void login(String email, final String password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("username", email);
        params.addProperty("password", password);
        apiService.loginUser(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // A missing body or data object throws here and is caught, so the dialog closes
                // with no message.
                try {
                    if (response.isSuccessful()) {
                        // Only the exact strings "true" and "True" count as success; any other
                        // status text shows the server message instead.
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {
                            // The password typed on the form is stored alongside the uid and
                            // logout token taken from the response data.
                            sessionManager.saveLogin(response.body().getData().getUid(), response.body().getData().getLogoutToken(), password);
                            openAndFinish(MainActivity.class);
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The message is the Throwable's own text, for example a connection error, shown
                // through the application context.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
