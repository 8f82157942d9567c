package tech.torvotec.pradeeppawar.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import tech.torvotec.pradeeppawar.LoginActivity;
import tech.torvotec.pradeeppawar.R;

/**
 * Holds the login session in a private preferences file; logout() assumes the context it was built
 * with is an Activity.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences.Editor editor;
    Context context;
    int count = 0;
    /**
     * Static, so every instance shares one handle, and each new SessionManager reassigns it for
     * all of them.
     */
    static SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        pref = context.getSharedPreferences("alexMorgan", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Keys never saved come back as null values in the map rather than being left out.
     */
    public HashMap<String, String> getUserData() {
        HashMap<String, String> user = new HashMap<String, String>();

        user.put("user_id", pref.getString("user_id", null));
        user.put("logout_token", pref.getString("logout_token", null));
        user.put("password", pref.getString("password", null));

        return user;
    }


    /**
     * Stores the login data (user_id, logout_token, a salted hash of the password) in shared
     * preferences and marks the session as logged in.
     *
     * @param user_id
     * @param logout_token
     */
    public void saveLogin(String user_id, String logout_token, String password) {
        // commit() writes synchronously, so isLoggedIn() sees true as soon as this returns.
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("user_id", user_id);
        editor.putString("logout_token", logout_token);
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        editor.putString("password_salt", Base64.encodeToString(salt, Base64.NO_WRAP));
        editor.putString("password", hash(password, salt));
        editor.commit();
    }

    /**
     * Whether the password is the one saved by the last saveLogin.
     */
    public boolean isPassword(String password) {
        String salt = pref.getString("password_salt", null);
        return salt != null && hash(password, Base64.decode(salt, Base64.NO_WRAP)).equals(pref.getString("password", null));
    }

    private static String hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Returns whether a user is currently logged in.
     */

    public boolean isLoggedIn() {
        // Defaults to false when no login has been saved, or after logout() cleared the file.
        return pref.getBoolean("IsLoggedIn", false);
    }


    /**
     * Clear session details
     */
    public void logout() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in this file, including IsLoggedIn, user_id and the token.
        editor.commit();

        // After logout redirect user to LoginActivity
        Intent i = new Intent(context, LoginActivity.class);

        // Clear activities above the login screen
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Start in a new task and clear it, so Back reaches no logged-in screen
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The casts below throw ClassCastException unless the context is an Activity.
        context.startActivity(i);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}
