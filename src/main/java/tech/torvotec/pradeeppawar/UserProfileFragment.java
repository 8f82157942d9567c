package tech.torvotec.pradeeppawar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.session.NetworkUtil;
import tech.torvotec.pradeeppawar.session.SessionManager;

/**
 * Loads the signed-in user's profile into editable fields. It sends changes back only after the
 * user confirms in a dialog.
 */
public class UserProfileFragment extends Fragment {
    @BindView(R.id.first_name_edit_text)
    EditText mFirstNameView;
    @BindView(R.id.last_name_edit_text)
    EditText mLastNameView;
    @BindView(R.id.email_edit_text)
    EditText mEmailIdView;
    @BindView(R.id.mobile_edit_text)
    EditText mMobileNoView;
    @BindView(R.id.save_btn)
    Button mSaveView;
    @BindView(R.id.change_password_txt)
    TextView mChangePasswordLinkView;

    private String userId;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private NetworkUtil networkUtil;
    SessionManager sessionManager;
    /**
     * Refilled on every Save click and read again when the confirm listener runs, so they hold the
     * trimmed text from the last click.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String mobileNo;

    /**
     * Sends all four fields together with uid. On success it shows the server message, starts
     * MainActivity and then calls finish().
     */
    private void updateProfile(String first_name, String last_name,
                               String email, String mobile) {
        progressDialog = new ProgressDialog(f());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        c.b.c.o params = new c.b.c.o();
        params.a("uid", userId);
        params.a("field_first_name", first_name);
        params.a("field_last_name", last_name);
        params.a("mail", email);
        params.a("field_phone_number", mobile);

        apiService.updateUser(params).a(new h.d_2<ApiResponse>() {
            @Override
            public void a(h.b_2<ApiResponse> call, h.l<ApiResponse> response) {
                progressDialog.dismiss();
                try {
                    if (response.b()) {
                        // Only "true" or "True" count as success. Otherwise the server message is
                        // shown and the typed values stay in the fields.
                        if (response.a().getStatus().equals("true") || response.a().getStatus().equals("True")) {
                            Toast.makeText(f(), response.a().getMessage(), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(f(), MainActivity.class);
                            UserProfileFragment.this.a(intent);
                            f().finish();
                        } else {
                            Toast.makeText(f(), response.a().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Failures while handling the response are only printed; the dialog is already
                    // dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(f(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the same user information endpoint as the subscription check, but here only the four
     * profile fields are filled.
     */
    private void loadProfile() {
        progressDialog = new ProgressDialog(f());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        c.b.c.o params = new c.b.c.o();
        params.a("uid", userId);
        apiService.getUserInformation(params).a(new h.d_2<ApiResponse>() {
            @Override
            public void a(h.b_2<ApiResponse> call, h.l<ApiResponse> response) {
                progressDialog.dismiss();
                try {
                    if (response.b()) {
                        if (response.a().getStatus().equals("true") || response.a().getStatus().equals("True")) {

                            Log.d("TAG", "onResponse: " + response.a().getData().getStartDate());
                            Log.d("TAG", "onResponse: " + response.a().getData().getEndDate());
                            Log.d("TAG", "onResponse: " + response.a().getData().getSubscriptionId());
                            mFirstNameView.setText(response.a().getData().getFirstName());
                            mLastNameView.setText(response.a().getData().getLastName());
                            mEmailIdView.setText(response.a().getData().getEmail());
                            mMobileNoView.setText(response.a().getData().getPhoneNumber());

                        } else {
                            Toast.makeText(f(), "Not getting data", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(f(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user_profile, container, false);
        ButterKnife.a(this, view);
        return view;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // apiService and networkUtil are created before loading and before the listeners below,
        // which both use them.
        apiService = ApiFactory.createApiService();
        networkUtil = new NetworkUtil();
        sessionManager = new SessionManager(f());
        HashMap<String, String> hashMap = sessionManager.getUserData();
        // The profile loads only with session data and a connection; otherwise the fields stay
        // empty.
        if (hashMap != null) {
            userId = hashMap.get("user_id");
            if (networkUtil.isConnected(f())) {
                loadProfile();
            } else {
                Toast.makeText(f(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
            }
        }

        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again on every click, not only when the fragment starts.
                if (networkUtil.isConnected(f())) {
                    firstName = mFirstNameView.getText().toString().trim();
                    lastName = mLastNameView.getText().toString().trim();
                    email = mEmailIdView.getText().toString().trim();
                    mobileNo = mMobileNoView.getText().toString().trim();
                    // Checks run in order and stop at the first empty field, so only one message
                    // appears. The text is trimmed first, so whitespace-only input counts as
                    // empty.
                    if (firstName.equalsIgnoreCase("")) {
                        Toast.makeText(f(), "Please Enter First Name", Toast.LENGTH_LONG).show();
                    } else if (lastName.equalsIgnoreCase("")) {
                        Toast.makeText(f(), "Please Enter Last Name", Toast.LENGTH_LONG).show();
                    } else if (email.equalsIgnoreCase("")) {
                        Toast.makeText(f(), "Please Enter Email Id ", Toast.LENGTH_LONG).show();
                    } else if (mobileNo.equalsIgnoreCase("")) {
                        Toast.makeText(f(), "Please Enter Mobile No ", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the minimum length is checked. "12345678901" passes, "123456789"
                        // shows the message, and non-digit characters are not rejected.
                        if (mobileNo.length() >= 10) {

                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(f(), 3);
                            sweetAlertDialog.d("Alert");
                            sweetAlertDialog.c("Do you want to Update your profile?.");
                            sweetAlertDialog.a("No");
                            sweetAlertDialog.b("Yes");
                            // The update is sent only from this listener after confirmation, never
                            // directly from the Save click.
                            sweetAlertDialog.a(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void a(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    updateProfile(firstName, lastName, email, mobileNo);
                                }
                            });
                            sweetAlertDialog.show();
                        } else {
                            Toast.makeText(f(), "Mobile Number must be 10 digit", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(f(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mChangePasswordLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) f()).showFragment(new ChangePasswordFragment());
            }
        });
    }


}
