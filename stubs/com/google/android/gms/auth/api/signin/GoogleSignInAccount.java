// Stand-in for a Google Sign-In account: the local player, who has no data of its own here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
