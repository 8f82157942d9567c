/*
 * Lets the signed-in user view and edit first name, last name, email and mobile number.
 * onActivityCreated reads the user id from the session and, if the device is connected,
 * loadProfile fills the four fields from getUserInformation. The save button validates the trimmed
 * fields and asks for confirmation in a SweetAlertDialog. updateProfile then posts the fields with
 * updateUser and, on a true status, starts MainActivity and finishes the current activity. The
 * change-password link swaps in ChangePasswordFragment through the host MainActivity.
 */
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

import com.google.gson.JsonObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.api.ApiService;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.session.NetworkUtil;
import tech.torvotec.pradeeppawar.session.SessionManager;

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

    /**
     * Sent as "uid" by both requests; stays null when the session returns no map, yet the save
     * button is still wired.
     */
    private String userId;
    /**
     * Each request makes a new dialog that cannot be cancelled and stores it here; callbacks
     * dismiss whatever this field holds when they run.
     */
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private NetworkUtil networkUtil;
    SessionManager sessionManager;
    /**
     * These four fields carry the validated values from the save click to the confirm click. The
     * dialog listener reads them rather than the text boxes, so edits made while the dialog is
     * open are not sent.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String mobileNo;

    /**
     * Maps the values to the server's keys: uid, field_first_name, field_last_name, mail and
     * field_phone_number.
     */
    private void updateProfile(String first_name, String last_name,
                               String email, String mobile) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", userId);
        params.addProperty("field_first_name", first_name);
        params.addProperty("field_last_name", last_name);
        params.addProperty("mail", email);
        params.addProperty("field_phone_number", mobile);

        apiService.updateUser(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // A null body or status, or a detached fragment, throws here; the exception is
                // only printed and the screen stays as it is.
                try {
                    if (response.isSuccessful()) {
                        // Accepts only "true" or "True". The toast is shown before finish() so it
                        // still has the activity as context.
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();

                            // The new MainActivity is started before the current activity
                            // finishes.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // A rejected update shows the server's message and keeps the user's
                            // edits in the fields.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Left meanwhile, the fragment has no activity to show a toast on.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the user record and copies name, email and phone into the edit texts. The
     * subscription dates are only logged.
     */
    private void loadProfile() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", userId);
        apiService.getUserInformation(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                try {
                    // An error code is ignored without a message, and the fields stay blank.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {

                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionStartDate());
                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionEndDate());
                            Log.d("TAG", "onResponse: " + response.body().getData().getSubscriptionId());
                            // If getData() returns null, this throws into the catch below and all
                            // four fields stay empty.
                            mFirstNameView.setText(response.body().getData().getFirstName());
                            mLastNameView.setText(response.body().getData().getLastName());
                            mEmailIdView.setText(response.body().getData().getMail());
                            mMobileNoView.setText(response.body().getData().getPhoneNumber());

                        } else {
                            // A status other than "true" or "True" shows a fixed message.
                            Toast.makeText(getActivity(), "Not getting data", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiService = ApiFactory.createApiService();
        networkUtil = new NetworkUtil();
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> hashMap = sessionManager.getUserData();
        // Without session data neither the user id nor the profile is loaded, but the listeners
        // below are still set.
        if (hashMap != null) {
            userId = hashMap.get("user_id");
            // Connectivity is checked only once here; reconnecting later does not reload the
            // profile.
            if (networkUtil.isConnected(getActivity())) {
                loadProfile();
            } else {
                Toast.makeText(getActivity(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
            }
        }

        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again at each save, independently of the check made on
                // load.
                if (networkUtil.isConnected(getActivity())) {
                    firstName = mFirstNameView.getText().toString().trim();
                    lastName = mLastNameView.getText().toString().trim();
                    email = mEmailIdView.getText().toString().trim();
                    mobileNo = mMobileNoView.getText().toString().trim();
                    // Fields are checked in order and only the first blank one is reported.
                    // Because the text is trimmed first, a field of only spaces counts as blank.
                    if (firstName.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter First Name", Toast.LENGTH_LONG).show();
                    } else if (lastName.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Last Name", Toast.LENGTH_LONG).show();
                    } else if (email.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Email Id ", Toast.LENGTH_LONG).show();
                    } else if (mobileNo.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Mobile No ", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the length is checked: 9 characters shows the toast, while 10 or
                        // more pass, whatever the characters are.
                        if (mobileNo.length() >= 10) {

                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Alert");
                            sweetAlertDialog.setContentText("Do you want to Update your profile?.");
                            sweetAlertDialog.setCancelText("No");
                            sweetAlertDialog.setConfirmText("Yes");
                            // The confirm listener dismisses the dialog, then starts the update
                            // with the values captured above.
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    updateProfile(firstName, lastName, email, mobileNo);
                                }
                            });
                            sweetAlertDialog.show();
                        } else {
                            Toast.makeText(getActivity(), "Mobile Number must be 10 digit", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Not Connected To Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The cast requires the host to be a MainActivity.
        mChangePasswordLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showFragment(new ChangePasswordFragment());
            }
        });
    }


}
