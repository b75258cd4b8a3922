// Stand-in for the Google Sign-In client: signs in locally; its sign-in intent opens no screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.signIn();
    }
}
