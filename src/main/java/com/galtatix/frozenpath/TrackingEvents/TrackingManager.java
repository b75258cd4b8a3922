/*
 * Forwards game events to Localytics as tagged events, some carrying a "Level" or other attribute.
 * A subset are once-only events, and each has a static flag that is kept in a libGDX Preferences
 * store so the event is not tagged again in later sessions. onStart must run before any handler
 * that can call save, because m_preferences stays null until then. Each once-only handler checks
 * its flag, tags the event, sets the flag and saves at once. Level numbers arrive zero-based, so
 * the numbers in event names are one higher: lvl 4 becomes "5thLVL_Reached".
 */
package com.galtatix.frozenpath.TrackingEvents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.localytics.android.Localytics;
import com.galtatix.frozenpath.TrackingEventInterface;

import java.util.HashMap;
import java.util.Map;

public class TrackingManager implements TrackingEventInterface {

    /**
     * Event names passed to Localytics. Those tied to a once-only flag also serve as keys in the
     * preference store.
     */
    private static final String REACH_5th_LVL 			= "5thLVL_Reached";
    private static final String REPLAY_PRESSED 			= "ReplayPressedLVL";
    private static final String LVL_25_REACHED   		= "lvl25Reached";
    private static final String LVL_26_REACHED   		= "lvl26Reached";
    private static final String LVL_51_REACHED          = "lvl51Reached";
    private static final String LVL_76_REACHED          = "lvl76Reached";
    private static final String LVL_100_REACHED         = "lvl100Reached";
    private static final String SHOP_PRESSED_HP = "shopPressedHP";
    private static final String SHOP_PRESSED_GEMS = "gemsPressedGems";
    private static final String SHOP_PRESSED_PU = "shopPressedPU";
    private static final String FIRST_MOBILE_EXPR_SCORE = "firstScoreScreen";
    private static final String FIRST_MOBILE_EXPR_OFFER = "firstOffer";
    private static final String LVL_PKG_UNLOCKED = "lvlPackageUnlockedGems";
    private static final String LIGHTING_USED_ON = "lvl_lighting_1stUsed";
    private static final String HINT_USED_ON = "lvl_hint_1stUsed";
    private static final String NOTIFICATION_CLICKED = "NotificationClicked";
    private static final String DAILY_BONUS_SPENDING = "DailyRewardSpending";
    private static final String MOBILE_EXPRESSION = "mobileXpression";
    private static final String LEARN_MORE_SCREEN = "ScoreScreen";
    private static final String LEARN_MORE_OFFER = "OfferPage";
    private static final String LEARN_MORE_SHOP = "ShopPage";
    private static final String LEARN_MORE_PKG_UNLOCK = "PackageUnlock";
    private static final String MOBILE_EXPR_PAGE = "mobileXpressionPage";
    private static final String MOBILE_EXPR_BACK = "Cancel";
    private static final String MOBILE_EXPR_FAQ = "FAQ";
    private static final String MOBILE_EXPR_PKG_UNLOCK = "Continue";

    /**
     * Names of three-star events, each also the preference key for its flag. They are tagged only
     * for the first three-star finish of that level.
     */
    private static final String THREE_STARS_1st_LVL = "1stLVL_3Stars";
    private static final String THREE_STARS_7th_LVL = "7thLVL_3Stars";
    private static final String THREE_STARS_10th_LVL = "10thLVL_3Stars";
    private static final String THREE_STARS_13th_LVL = "13thLVL_3Stars";
    private static final String THREE_STARS_16th_LVL = "16thLVL_3Stars";

    /**
     * Names of the first-level "next" event and the level-failed events, each also the preference
     * key for its once-only flag.
     */
    private static final String NEXT_1st_LVL = "1stLVL_NextPressed";
    private static final String FAIL_4th_LVL = "4thLVL_Failed";
    private static final String FAIL_7th_LVL = "7thLVL_Failed";
    private static final String FAIL_10th_LVL = "10thLVL_Failed";
    private static final String FAIL_13th_LVL = "13thLVL_Failed";
    private static final String FAIL_16th_LVL = "16thLVL_Failed";

    /**
     * A true flag means its event has already been tagged. Being static, the flags are shared by
     * every instance of this class and keep their values for the life of the process, not just of
     * one object.
     */
    private static boolean m_bFirstXPScore = false;
    private static boolean m_bFirstXPOffer = false;
    private static boolean m_bFirstLVL3Stars = false;
    private static boolean m_b7thLVL3Stars = false;
    private static boolean m_b10thLVL3Stars = false;
    private static boolean m_b13thLVL3Stars = false;
    private static boolean m_b16thLVL3Stars = false;
    private static boolean m_bNextPressed1stLvl = false;
    private static boolean m_bFail4thLVL = false;
    private static boolean m_bFail7thLVL = false;
    private static boolean m_bFail10thLVL = false;
    private static boolean m_bFail13thLVL = false;
    private static boolean m_bFail16thLVL = false;
    private static boolean m_bLightningUsed1st = false;
    private static boolean m_bHintUsed1st = false;

    /**
     * Name of the preference store, and the key of the integer that marks the layout of the stored
     * flags. load and save both use 2.
     */
    private final String c_preferenceFile = "frozenPathTracking";
    private final String c_version = "version";
    /**
     * Stays null until onStart runs, so save and load cannot be used before then.
     */
    private Preferences m_preferences;

    public TrackingManager ()
    {

    }

    public void onStart ()
    {
        // Opens the named store before load reads from it.
        m_preferences = Gdx.app.getPreferences(c_preferenceFile);
        load();
    }

    /**
     * Reads every once-only flag from the store, or rewrites the store when its version marker is
     * not 2.
     */
    private void load ()
    {
        // Stored data from another version is overwritten with the current flags
        if (m_preferences.getInteger(c_version) != 2) {
            save();
        }
        else {
            m_bFirstXPScore = m_preferences.getBoolean(FIRST_MOBILE_EXPR_SCORE);
            m_bFirstXPOffer = m_preferences.getBoolean(FIRST_MOBILE_EXPR_OFFER);
            m_bFirstLVL3Stars = m_preferences.getBoolean(THREE_STARS_1st_LVL);
            m_b7thLVL3Stars = m_preferences.getBoolean(THREE_STARS_7th_LVL);
            m_b10thLVL3Stars = m_preferences.getBoolean(THREE_STARS_10th_LVL);
            m_b13thLVL3Stars = m_preferences.getBoolean(THREE_STARS_13th_LVL);
            m_b16thLVL3Stars = m_preferences.getBoolean(THREE_STARS_16th_LVL);
            m_bNextPressed1stLvl = m_preferences.getBoolean(NEXT_1st_LVL);
            m_bFail4thLVL = m_preferences.getBoolean(FAIL_4th_LVL);
            m_bFail7thLVL = m_preferences.getBoolean(FAIL_7th_LVL);
            m_bFail10thLVL = m_preferences.getBoolean(FAIL_10th_LVL);
            m_bFail13thLVL = m_preferences.getBoolean(FAIL_13th_LVL);
            m_bFail16thLVL = m_preferences.getBoolean(FAIL_16th_LVL);
            m_bLightningUsed1st = m_preferences.getBoolean(LIGHTING_USED_ON);
            m_bHintUsed1st = m_preferences.getBoolean(HINT_USED_ON);
        }

    }

    /**
     * Writes the version marker and all fifteen flags on every call, so one changed flag rewrites
     * the whole set.
     */
    private void save ()
    {
        m_preferences.putInteger(c_version, 2);

        m_preferences.putBoolean(FIRST_MOBILE_EXPR_SCORE, m_bFirstXPScore);
        m_preferences.putBoolean(FIRST_MOBILE_EXPR_OFFER, m_bFirstXPOffer);
        m_preferences.putBoolean(THREE_STARS_1st_LVL, m_bFirstLVL3Stars);
        m_preferences.putBoolean(THREE_STARS_7th_LVL, m_b7thLVL3Stars);
        m_preferences.putBoolean(THREE_STARS_10th_LVL, m_b10thLVL3Stars);
        m_preferences.putBoolean(THREE_STARS_13th_LVL, m_b13thLVL3Stars);
        m_preferences.putBoolean(THREE_STARS_16th_LVL, m_b16thLVL3Stars);
        m_preferences.putBoolean(NEXT_1st_LVL, m_bNextPressed1stLvl);
        m_preferences.putBoolean(FAIL_4th_LVL, m_bFail4thLVL);
        m_preferences.putBoolean(FAIL_7th_LVL, m_bFail7thLVL);
        m_preferences.putBoolean(FAIL_10th_LVL, m_bFail10thLVL);
        m_preferences.putBoolean(FAIL_13th_LVL, m_bFail13thLVL);
        m_preferences.putBoolean(FAIL_16th_LVL, m_bFail16thLVL);
        m_preferences.putBoolean(LIGHTING_USED_ON, m_bLightningUsed1st);
        m_preferences.putBoolean(HINT_USED_ON, m_bHintUsed1st);

        // Without flush the put values may stay in memory only, and a flag set this session could
        // be lost, letting the event be tagged again next launch.
        m_preferences.flush();
    }

    @Override
    public void onStartedLevel(int lvl) {

        // These milestone events have no flag, so they are tagged each time one of these levels
        // starts. For example, lvl 24 is the 25th level and tags "lvl25Reached". Any other level
        // tags nothing.
        switch (lvl)
        {
            case 4:
                Localytics.tagEvent(REACH_5th_LVL);
                break;
            case 24:
                Localytics.tagEvent(LVL_25_REACHED);
                break;
            case 25:
                Localytics.tagEvent(LVL_26_REACHED);
                break;
            case 50:
                Localytics.tagEvent(LVL_51_REACHED);
                break;
            case 75:
                Localytics.tagEvent(LVL_76_REACHED);
                break;
            case 99:
                Localytics.tagEvent(LVL_100_REACHED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGoToNextLevel(int lvl) {
        // Only the first level (lvl 0) counts. After the first tag the saved flag suppresses later
        // presses, even across launches.
        if (!m_bNextPressed1stLvl && lvl == 0) {
            Localytics.tagEvent(NEXT_1st_LVL);
            m_bNextPressed1stLvl = true;
            save();
        }
    }

    @Override
    public void onLevelEnded(int lvl, int nStars) {

        // Only three-star finishes are tracked; one or two stars tag nothing. lvl 0, 6, 9, 12 and
        // 15 map to the 1st, 7th, 10th, 13th and 16th levels, and each is tagged once.
        if (nStars == 3) {
            switch (lvl) {
                case 0:
                    if (!m_bFirstLVL3Stars) {
                        Localytics.tagEvent(THREE_STARS_1st_LVL);
                        m_bFirstLVL3Stars = true;
                        save();
                    }
                break;
                case 6:
                    if (!m_b7thLVL3Stars) {
                        Localytics.tagEvent(THREE_STARS_7th_LVL);
                        m_b7thLVL3Stars = true;
                        save();
                    }
                break;
                case 9:
                    if (!m_b10thLVL3Stars) {
                        Localytics.tagEvent(THREE_STARS_10th_LVL);
                        m_b10thLVL3Stars = true;
                        save();
                    }
                break;
                case 12:
                    if (!m_b13thLVL3Stars) {
                        Localytics.tagEvent(THREE_STARS_13th_LVL);
                        m_b13thLVL3Stars = true;
                        save();
                    }
                break;
                case 15:
                    if (!m_b16thLVL3Stars) {
                        Localytics.tagEvent(THREE_STARS_16th_LVL);
                        m_b16thLVL3Stars = true;
                        save();
                    }
                break;
            }
        }
    }

    @Override
    public void onLevelFailed(int lvl) {
        // lvl 3, 6, 9, 12 and 15 map to the 4th, 7th, 10th, 13th and 16th levels. Failing lvl 6
        // and getting three stars on lvl 6 use separate flags, so both can be tagged.
        switch (lvl) {
            case 3:
                if (!m_bFail4thLVL) {
                    Localytics.tagEvent(FAIL_4th_LVL);
                    m_bFail4thLVL = true;
                    save();
                }
            break;
            case 6:
                if (!m_bFail7thLVL) {
                    Localytics.tagEvent(FAIL_7th_LVL);
                    m_bFail7thLVL = true;
                    save();
                }
            break;
            case 9:
                if (!m_bFail10thLVL) {
                    Localytics.tagEvent(FAIL_10th_LVL);
                    m_bFail10thLVL = true;
                    save();
                }
            break;
            case 12:
                if (!m_bFail13thLVL) {
                    Localytics.tagEvent(FAIL_13th_LVL);
                    m_bFail13thLVL = true;
                    save();
                }
            break;
            case 15:
                if (!m_bFail16thLVL) {
                    Localytics.tagEvent(FAIL_16th_LVL);
                    m_bFail16thLVL = true;
                    save();
                }
            break;
        }
    }

    @Override
    public void onReplayPressed(int lvl)
    {
        // Tagged on every press, with no flag. The "Level" attribute is one-based: lvl 2 is sent
        // as "3".
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Level", "" + (lvl + 1));
        Localytics.tagEvent(REPLAY_PRESSED, attributes);
    }

    @Override
    public void onPackageUnlockedGems () {
        Localytics.tagEvent(LVL_PKG_UNLOCKED);
    }

    @Override
    public void onShopOpenedHP()
    {
        Localytics.tagEvent(SHOP_PRESSED_HP);
    }

    @Override
    public void onShopOpenedGems()
    {
        Localytics.tagEvent(SHOP_PRESSED_GEMS);
    }

    @Override
    public void onShopOpenedPU()
    {
        Localytics.tagEvent(SHOP_PRESSED_PU);
    }

    @Override
    public void onLightningUsed (int lvl)
    {
        // Only the very first lightning use is tagged, with the one-based level it happened on.
        // Later uses on any level are ignored.
        if (!m_bLightningUsed1st) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Level", "" + (lvl + 1));
            Localytics.tagEvent(LIGHTING_USED_ON, attributes);
            m_bLightningUsed1st = true;
            save();
        }
    }

    @Override
    public void onHintUsed (int lvl)
    {
        // Same once-only pattern as lightning, with its own flag, so the first hint and the first
        // lightning are tracked separately.
        if (!m_bHintUsed1st) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Level", "" + (lvl + 1));
            Localytics.tagEvent(HINT_USED_ON, attributes);
            m_bHintUsed1st = true;
            save();
        }
    }

    @Override
    public void onLearnMoreScoreScreenPressed (int lvl) {
        // Here lvl is compared raw, with no one-based conversion. The first press with lvl 5 tags
        // an extra "Pressed in" event and sets the flag. Presses at other levels leave the flag
        // unset, so a later press with lvl 5 can still trigger it.
        if (lvl == 5 && !m_bFirstXPScore) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Pressed in", "firstScoreScreen");
            Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
            m_bFirstXPScore = true;
            save();
        }
        // Tagged on every press, so the first qualifying press sends two events under the same
        // name with different attributes.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Comming From", LEARN_MORE_SCREEN);
        Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
    }

    @Override
    public void onLearnMoreOfferPressed (int lvl) {
        // Same as the score screen but keyed on lvl 6, with its own flag.
        if (lvl == 6 && !m_bFirstXPOffer) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Pressed in", "firstOffer");
            Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
            m_bFirstXPOffer = true;
            save();
        }
        // Always tagged, after the possible first-offer event.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Comming From", LEARN_MORE_OFFER);
        Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
    }

    @Override
    public void onLearnMoreShopPressed () {
        // Uses the same event name and attribute key as the score-screen and offer presses; only
        // the attribute value tells the source apart.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Comming From", LEARN_MORE_SHOP);
        Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
    }

    @Override
    public void onLearnMorePkgUnlockPressed () {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Comming From", LEARN_MORE_PKG_UNLOCK);
        Localytics.tagEvent(MOBILE_EXPRESSION, attributes);
    }

    @Override
    public void onLearnMoreBackPressed () {
        // Presses on the page share one event name and differ by the "Pressed" attribute: Cancel,
        // FAQ or Continue.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Pressed", MOBILE_EXPR_BACK);
        Localytics.tagEvent(MOBILE_EXPR_PAGE, attributes);
    }

    @Override
    public void onLearnMoreFAQPressed () {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Pressed", MOBILE_EXPR_FAQ);
        Localytics.tagEvent(MOBILE_EXPR_PAGE, attributes);
    }

    /**
     * Sends "Continue", held in a constant whose name refers to package unlock.
     */
    @Override
    public void onLearnMoreContinuePressed () {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Pressed", MOBILE_EXPR_PKG_UNLOCK);
        Localytics.tagEvent(MOBILE_EXPR_PAGE, attributes);
    }

    @Override
    public void onDailyRewardReceived () {
        // Tagged on every call, under the name held in DAILY_BONUS_SPENDING.
        Localytics.tagEvent(DAILY_BONUS_SPENDING);
    }

    @Override
    public void onTrackScreen (String screen) {
        // Passes the screen string straight to Localytics as a screen view, not as an event.
        Localytics.tagScreen(screen);
    }

    @Override
    public void onNotificationRewardReceived() {
        // Tagged on every call, under the name held in NOTIFICATION_CLICKED.
        Localytics.tagEvent(NOTIFICATION_CLICKED);
    }
}
