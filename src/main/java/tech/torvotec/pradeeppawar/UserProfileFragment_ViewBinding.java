/*
 * Connects UserProfileFragment's four edit texts, save button and change-password text view to the
 * inflated layout by id, and clears them and the target on unbind.
 */
package tech.torvotec.pradeeppawar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding implements Unbinder {
    private UserProfileFragment target;

    public UserProfileFragment_ViewBinding(UserProfileFragment userProfileFragment, View view) {
        this.target = userProfileFragment;
        // Each lookup is independent and throws, quoting the field name, when its id is missing
        // from the layout or the view is not of the given class.
        userProfileFragment.mFirstNameView = Utils.findRequiredViewAsType(view, R.id.first_name_edit_text, "field 'mFirstNameView'", EditText.class);
        userProfileFragment.mLastNameView = Utils.findRequiredViewAsType(view, R.id.last_name_edit_text, "field 'mLastNameView'", EditText.class);
        userProfileFragment.mEmailIdView = Utils.findRequiredViewAsType(view, R.id.email_edit_text, "field 'mEmailIdView'", EditText.class);
        userProfileFragment.mMobileNoView = Utils.findRequiredViewAsType(view, R.id.mobile_edit_text, "field 'mMobileNoView'", EditText.class);
        userProfileFragment.mSaveView = Utils.findRequiredViewAsType(view, R.id.save_btn, "field 'mSaveView'", Button.class);
        userProfileFragment.mChangePasswordLinkView = Utils.findRequiredViewAsType(view, R.id.change_password_txt, "field 'mChangePasswordLinkView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Every bound field is cleared before target, which each of these lines reads.
        target.mFirstNameView = null;
        target.mLastNameView = null;
        target.mEmailIdView = null;
        target.mMobileNoView = null;
        target.mSaveView = null;
        target.mChangePasswordLinkView = null;
        target = null;
    }
}
