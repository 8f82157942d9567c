package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

public class UserProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fills the six bound views by the ids their annotations name. These ids must exist in the
     * layout this fragment inflates.
     */
    public UserProfileFragment_ViewBinding(UserProfileFragment userProfileFragment, View view) {
        userProfileFragment.mFirstNameView = butterknife.b.a_2.b(view, R.id.first_name_edit_text, "field 'mFirstNameView'", EditText.class);
        userProfileFragment.mLastNameView = butterknife.b.a_2.b(view, R.id.last_name_edit_text, "field 'mLastNameView'", EditText.class);
        userProfileFragment.mEmailIdView = butterknife.b.a_2.b(view, R.id.email_edit_text, "field 'mEmailIdView'", EditText.class);
        userProfileFragment.mMobileNoView = butterknife.b.a_2.b(view, R.id.mobile_edit_text, "field 'mMobileNoView'", EditText.class);
        userProfileFragment.mSaveView = butterknife.b.a_2.b(view, R.id.save_btn, "field 'mSaveView'", Button.class);
        userProfileFragment.mChangePasswordLinkView = butterknife.b.a_2.b(view, R.id.change_password_txt, "field 'mChangePasswordLinkView'", TextView.class);
    }
}
