// Stand-in for the Google Play Games client: the stand-in shows no pop-ups, so their place is not kept.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    public void setGravityForPopups(int gravity) {
    }

    public void setViewForPopups(View view) {
    }
}
