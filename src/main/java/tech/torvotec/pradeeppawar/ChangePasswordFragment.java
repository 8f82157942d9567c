/*
 * Builds the change-password form and, when the button is pressed, checks the three fields locally
 * before posting them to the server's reset-password call. The click handler reads the logged-in
 * user's session map. It then rejects, in this order, an empty field, a current password that
 * sessionManager.isPassword does not accept, and a confirmation that differs from the new
 * password, showing one toast for the first failure. Only when all checks pass does changePassword
 * send the uid, current and new password. A true status makes the session store the new password
 * with the same user id and logout token.
 */
package tech.torvotec.pradeeppawar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tech.torvotec.pradeeppawar.api.ApiFactory;
import tech.torvotec.pradeeppawar.model.ApiResponse;
import tech.torvotec.pradeeppawar.session.SessionManager;

/**
 * Changes the password after checking the current one against the session's hash; on success the
 * session keeps the new one's.
 */
public class ChangePasswordFragment extends Fragment {
    /**
     * These are bound once in onCreateView and read at press time, so edits made after inflation
     * are seen.
     */
    private EditText mCurrentPasswordView, mNewPasswordView, mConfirmPasswordView;
    private ProgressDialog progressDialog;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        mCurrentPasswordView = view.findViewById(R.id.current_password_edit_text);
        mNewPasswordView = view.findViewById(R.id.new_password_edit_text);
        mConfirmPasswordView = view.findViewById(R.id.confirm_password_edit_text);
        view.findViewById(R.id.change_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance is made on each press and kept in the field, because the response
                // callback later uses this same instance to save the new password.
                sessionManager = new SessionManager(getActivity());
                HashMap<String, String> session = sessionManager.getUserData();
                String current = mCurrentPasswordView.getText().toString().trim();
                String newPassword = mNewPasswordView.getText().toString().trim();
                String confirm = mConfirmPasswordView.getText().toString().trim();
                // The fields are trimmed first, so one holding only spaces counts as empty.
                if (current.equals("") || newPassword.equals("") || confirm.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter All Passwords", Toast.LENGTH_LONG).show();
                } else if (!sessionManager.isPassword(current)) {
                    Toast.makeText(getActivity(), "Current Password is wrong", Toast.LENGTH_LONG).show();
                } else if (!newPassword.equals(confirm)) {
                    Toast.makeText(getActivity(), "Passwords do not match", Toast.LENGTH_LONG).show();
                } else {
                    changePassword(session, current, newPassword);
                }
            }
        });
        return view;
    }

    /**
     * The session map is captured at click time, so the callback saves the user id and logout
     * token that were read when the button was pressed.
     */
    private void changePassword(final HashMap<String, String> session, String current, final String newPassword) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so the form stays blocked until onResponse or onFailure
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("uid", session.get("user_id"));
        params.addProperty("password", current);
        params.addProperty("new_password", newPassword);
        ApiFactory.createApiService().resetPassword(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // An exception while reading the body, such as a null body, is caught and printed.
                // The dialog is already dismissed by then, and no toast appears.
                try {
                    if (response.isSuccessful()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // The status is compared as text and only "true" or "True" count, so
                        // "TRUE" leaves the session unchanged. The server message is shown in
                        // every case.
                        if (response.body().getStatus().equals("true") || response.body().getStatus().equals("True")) {
                            sessionManager.saveLogin(session.get("user_id"), session.get("logout_token"), newPassword);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The failure toast is skipped when the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
