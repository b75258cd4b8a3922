/*
 * Wraps Google Play Games sign-in, achievements and leaderboards for the launcher activity.
 * Sign-in first tries a silent sign-in and falls back to an interactive sign-in intent. The
 * activity must pass that intent's result to handleActivityResult. Both success paths end in
 * onConnected, which builds the achievement and leaderboard clients. isSignedIn needs a last
 * signed-in account and both clients, so until onConnected has run, unlock, increment and submit
 * calls do nothing and the show methods start sign-in again. Sign-in and screen-loading failures
 * are shown to the player as an AlertDialog on the activity.
 */
package com.galtatix.frozenpath.PlayGamesServices;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.PlayGamesServicesInterface;
import com.galtatix.frozenpath.R;

/**
 * All shared state is the activity reference plus the two game clients, which start null and are
 * set together in onConnected.
 */
public class GameServicesManager implements PlayGamesServicesInterface, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tags the interactive sign-in activity so handleActivityResult can pick out its result;
     * results with any other request code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_CODE_RESOLVE_ERR = 1000;
    /**
     * Request code for the achievements and leaderboards screens; handleActivityResult takes no
     * action on it because it never matches RC_SIGN_IN.
     */
    private static final int RC_UNUSED = 5001;
    private static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=com.galtatix.frozenpath";

    private AndroidLauncher m_androidApp;
    private GoogleSignInClient m_googleSignInClient;
    /**
     * Stays null until onConnected runs; isSignedIn checks it, so no method here calls it while it
     * is null.
     */
    private AchievementsClient m_achievementClient;
    private LeaderboardsClient m_leaderBoardClient;

    private ConnectionResult m_connectionResult;
    private GoogleApiClient m_googleApiClient;

    public GameServicesManager(AndroidLauncher appAct){
        m_androidApp = appAct;
        // This client, built once, is used only for the interactive sign-in intent; signIn builds
        // its own client with the same default games options for the silent attempt.
        m_googleSignInClient = GoogleSignIn.getClient(appAct, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }


    /**
     * The result comes back to the activity's onActivityResult, which must forward it to
     * handleActivityResult for the account to be picked up.
     */
    public void startSignInIntent(){
        m_androidApp.startActivityForResult(m_googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }
    /**
     * Reached from both the silent and the interactive sign-in paths; each call replaces the
     * clients with ones bound to the given account.
     */
    public void onConnected(GoogleSignInAccount googleSignInAcc){
        m_achievementClient = Games.getAchievementsClient(m_androidApp, googleSignInAcc);
        m_leaderBoardClient = Games.getLeaderboardsClient(m_androidApp, googleSignInAcc);
    }

    /**
     * onStart and onResume both call signIn, so a normal foreground start issues two silent
     * sign-in attempts, and each one that fails launches the interactive intent.
     */
    public void onStart(){
        signIn();
    };
    protected void onResume(){
        signIn();
    };
    public void onStop(){
    };
    /**
     * Acts only on RC_SIGN_IN results: on success it connects the account and places game popups;
     * on failure it turns the status code into a message dialog.
     */
    public void handleActivityResult(int request, int response, Intent data){
        if (request == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when the intent reports a failed sign-in, which
                // sends control to the status-code mapping in the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
                // Game popups are centred at the top and attached to the activity's decor view, so
                // they draw over the game's own view.
                Games.getGamesClient(m_androidApp, account).setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                Games.getGamesClient(m_androidApp, account).setViewForPopups(m_androidApp.getWindow().getDecorView());
            } catch (ApiException apiException) {
                String message = "";
                // Each listed code picks one of three string resources; for example 10 shows
                // app_misconfigured, 7 shows sign_in_failed and 4 shows sign_in_required, while 5,
                // 6, 8 and 13 to 18 all share sign_in_other_error.
                switch(apiException.getStatusCode()) {
                    case 4:
                        message = m_androidApp.getString(R.string.sign_in_required);
                        break;
                    case 5:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 6:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 7:
                        message = m_androidApp.getString(R.string.sign_in_failed);
                        break;
                    case 8:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 10:
                        message = m_androidApp.getString(R.string.app_misconfigured);
                        break;
                    case 13:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 14:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 15:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 16:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 17:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    case 18:
                        message = m_androidApp.getString(R.string.sign_in_other_error);
                        break;
                    default:
                        // A cancelled sign-in, or any other code not listed, shows no dialog.
                        return;
                }
                new AlertDialog.Builder(m_androidApp)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    };

    /**
     * Only ApiException carries a status code, so any other exception is reported with status 0.
     */
    private void handleException(Exception e, String details){
        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // The format arguments are passed as details, status, then the exception, so
        // status_exception_error must take three arguments in that order.
        String message = m_androidApp.getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(m_androidApp)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    };



    //Interface
    @Override
    public void signIn(){
        // GoogleSignIn.getClient with the options object works the same as building it through
        // GoogleSignInOptions.Builder in the constructor.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(m_androidApp, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        // Passing the activity scopes the listener to it, so the Task API drops the callback if
        // the activity stops before the attempt completes.
        signInClient.silentSignIn().addOnCompleteListener(m_androidApp, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {

                    GoogleSignInAccount signedInAccount = task.getResult();
                    onConnected(signedInAccount);
                } else {
                   // When cached credentials do not allow a silent sign-in, the interactive flow
                   // starts and its outcome arrives through handleActivityResult.
                   startSignInIntent();
                }
            }

        });
    }
    @Override
    public void unlockAchievement(String id){
        // Calls made while not signed in are dropped and not queued, so an unlock earned before
        // sign-in is not sent.
        if(isSignedIn()){
            m_achievementClient.unlock(id);
        }
    }
    @Override
    public void incrementAchievement(String id, int incval, int limit){
        if(isSignedIn()){
            m_achievementClient.increment(id, incval);
        }
    }
    @Override
    public void submitStars(int highScore){
        if(isSignedIn()){
            // The leaderboard id is read from a string resource, and the value is sent as given.
            m_leaderBoardClient.submitScore(m_androidApp.getString(R.string.leaderboard_top_star_players), highScore);
        }
    }
    @Override
    public void showAchievements(){
        if(isSignedIn()){
            // The intent is built asynchronously; on success the screen opens with RC_UNUSED, and
            // on failure handleException shows a dialog with the achievements detail text.
            m_achievementClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    m_androidApp.startActivityForResult(intent, RC_UNUSED);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    handleException(e, m_androidApp.getString(R.string.achievements_exception));
                }
            });
        }else {
            // This only starts sign-in; the screen is not opened after sign-in succeeds, so the
            // player has to ask for it again.
            signIn();
        }
    }
    @Override
    public void showLeaderBoard(){
        if(isSignedIn()){
            // Same flow as showAchievements, but it opens the list of all leaderboards and uses
            // the leaderboards detail text on failure.
            m_leaderBoardClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    m_androidApp.startActivityForResult(intent, RC_UNUSED);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    handleException(e, m_androidApp.getString(R.string.leaderboards_exception));
                }
            });
        }else {
            signIn();
        }
    }
    @Override
    public boolean isSignedIn(){
        // A cached account alone is not enough: onConnected must also have built both clients in
        // this instance.
        return GoogleSignIn.getLastSignedInAccount(m_androidApp) != null && (m_achievementClient != null) && (m_leaderBoardClient != null);
    }
    @Override
    public String getAchievementID(int id){
        // Maps indices 0 to 29 onto achievement ids from string resources, five per family in
        // rising order; for example 7 gives achievement_snow_trail_10. Any other index returns
        // null, so callers must check before passing the result on.
        switch (id)
        {
            case 0:
                return m_androidApp.getString(R.string.achievement_ice_pick_5);
            case 1:
                return m_androidApp.getString(R.string.achievement_ice_pick_15);
            case 2:
                return m_androidApp.getString(R.string.achievement_ice_pick_25);
            case 3:
                return m_androidApp.getString(R.string.achievement_ice_pick_50);
            case 4:
                return m_androidApp.getString(R.string.achievement_ice_pick_100);
            case 5:
                return m_androidApp.getString(R.string.achievement_snow_trail_3);
            case 6:
                return m_androidApp.getString(R.string.achievement_snow_trail_5);
            case 7:
                return m_androidApp.getString(R.string.achievement_snow_trail_10);
            case 8:
                return m_androidApp.getString(R.string.achievement_snow_trail_15);
            case 9:
                return m_androidApp.getString(R.string.achievement_snow_trail_25);
            case 10:
                return m_androidApp.getString(R.string.achievement_frostbound);
            case 11:
                return m_androidApp.getString(R.string.achievement_frostbound_5);
            case 12:
                return m_androidApp.getString(R.string.achievement_frostbound_10);
            case 13:
                return m_androidApp.getString(R.string.achievement_frostbound_15);
            case 14:
                return m_androidApp.getString(R.string.achievement_frostbound_25);
            case 15:
                return m_androidApp.getString(R.string.achievement_goal_digger_5);
            case 16:
                return m_androidApp.getString(R.string.achievement_goal_digger_15);
            case 17:
                return m_androidApp.getString(R.string.achievement_goal_digger_25);
            case 18:
                return m_androidApp.getString(R.string.achievement_goal_digger_50);
            case 19:
                return m_androidApp.getString(R.string.achievement_goal_digger_75);
            case 20:
                return m_androidApp.getString(R.string.achievement_defrost_5);
            case 21:
                return m_androidApp.getString(R.string.achievement_defrost_25);
            case 22:
                return m_androidApp.getString(R.string.achievement_defrost_50);
            case 23:
                return m_androidApp.getString(R.string.achievement_defrost_75);
            case 24:
                return m_androidApp.getString(R.string.achievement_defrost_100);
            case 25:
                return m_androidApp.getString(R.string.achievement_freeze_time);
            case 26:
                return m_androidApp.getString(R.string.achievement_freeze_time_5);
            case 27:
                return m_androidApp.getString(R.string.achievement_freeze_time_10);
            case 28:
                return m_androidApp.getString(R.string.achievement_freeze_time_25);
            case 29:
                return m_androidApp.getString(R.string.achievement_freeze_time_50);
            default:
                return null;
        }
    }
    @Override
    public void openURL(String link){
        // The link is parsed as given and opened by whatever app handles a view intent for that
        // URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        m_androidApp.startActivity(browserIntent);
    }
    @Override
    public void rateGame(){
        // Opens the game's Play Store listing through the same view-intent path as openURL.
        openURL(PLAY_STORE);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // When Play services supply a resolution, it is launched with REQUEST_CODE_RESOLVE_ERR; if
        // its pending intent cannot be sent, a fresh signIn is started instead.
        if(connectionResult.hasResolution()){
            try{
                connectionResult.startResolutionForResult(m_androidApp, REQUEST_CODE_RESOLVE_ERR);
            }catch (IntentSender.SendIntentException e){
                signIn();
            }
        }
        m_connectionResult = connectionResult;
    }
}
