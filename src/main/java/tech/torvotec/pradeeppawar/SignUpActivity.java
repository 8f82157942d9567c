/*
 * Collects the registration form and sends it to the server's register call. The button handler
 * trims every field and tests them in a fixed order: first name, last name, email, mobile,
 * password, then mobile length, then connectivity. It shows a toast for the first test that fails.
 * register posts the fields under the server's names and shows the server's message on any
 * successful HTTP response. Only a true status replaces this screen with LoginActivity, and
 * nothing is written to the session here.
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

/**
 * Creates an account with the same field checks as the profile's Save, then opens LoginActivity.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * These fields are read only when the button is pressed, and the values are trimmed there, so
     * leading and trailing spaces never reach the server.
     */
    private EditText mFirstNameView, mLastNameView, mEmailIdView, mMobileNoView, mPasswordView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mFirstNameView = findViewById(R.id.first_name_edit_text);
        mLastNameView = findViewById(R.id.last_name_edit_text);
        mEmailIdView = findViewById(R.id.email_edit_text);
        mMobileNoView = findViewById(R.id.mobile_edit_text);
        mPasswordView = findViewById(R.id.password_edit_text);

        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = mFirstNameView.getText().toString().trim();
                String lastName = mLastNameView.getText().toString().trim();
                String email = mEmailIdView.getText().toString().trim();
                String mobileNo = mMobileNoView.getText().toString().trim();
                String password = mPasswordView.getText().toString().trim();
                // Every empty check runs before the length check, so a blank mobile number gets
                // "Please Enter Mobile No" rather than the length message.
                if (firstName.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter First Name", Toast.LENGTH_LONG).show();
                } else if (lastName.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Last Name", Toast.LENGTH_LONG).show();
                } else if (email.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Email Id ", Toast.LENGTH_LONG).show();
                } else if (mobileNo.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Mobile No ", Toast.LENGTH_LONG).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Password", Toast.LENGTH_LONG).show();
                } else if (mobileNo.length() < 10) {
                    Toast.makeText(SignUpActivity.this, "Mobile Number must be 10 digit", Toast.LENGTH_LONG).show();
                } else if (new NetworkUtil().isConnected(SignUpActivity.this)) {
                    register(firstName, lastName, email, mobileNo, password);
                } else {
                    Toast.makeText(SignUpActivity.this, "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void register(String firstName, String lastName, String email, String mobileNo, String password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so further taps cannot reach the button while a request
        // is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        // The keys are the server's field names, so the mobile number travels as
        // field_phone_number and the email as mail.
        params.addProperty("field_first_name", firstName);
        params.addProperty("field_last_name", lastName);
        params.addProperty("mail", email);
        params.addProperty("field_phone_number", mobileNo);
        params.addProperty("password", password);
        ApiService apiService = ApiFactory.createApiService();
        apiService.registerUser(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        // The message is shown before the status check, so a refused registration,
                        // such as an already registered email, shows its reason while the form
                        // stays open.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {
                            // Opens a new LoginActivity and finishes this one, so Back does not
                            // return to the filled form.
                            startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A null body throws when read and ends here, with the dialog dismissed and no
                    // toast shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
