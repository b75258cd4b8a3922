// Stand-in for Google Sign-In: signs the player in locally, without network; nothing is sent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    // Test hook: a status code other than 0 makes every sign-in fail with it and signs the player out.
    public static int s_failStatusCode = 0;

    private static GoogleSignInAccount s_account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The intent is ignored, and only s_failStatusCode decides the outcome. The real call reads
     * the result from the intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return signIn();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return s_account;
    }

    static Task<GoogleSignInAccount> signIn() {
        if (s_failStatusCode != 0) {
            s_account = null;
            return new Task<GoogleSignInAccount>(null, new ApiException(s_failStatusCode));
        }
        if (s_account == null) {
            s_account = new GoogleSignInAccount();
        }
        return new Task<GoogleSignInAccount>(s_account, null);
    }
}
