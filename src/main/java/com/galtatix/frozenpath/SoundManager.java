/*
 * Plays effects and music held as static objects in GameAssetsManager, checking the sound setting
 * for effects and the music setting for music on each call. The rolling sound runs on its own
 * thread: a start clip, a 55 ms pause, then a loop unless a stop flag was raised meanwhile.
 * Background music plays at full volume in the menu and 0.7 in game, and the win or fail clip
 * pauses it.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Gdx;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class SoundManager {
    /**
     * Its state is static, so every instance shares one rolling sound; an m_rollingIDX of -1 means
     * none is recorded.
     */
    public static class RollingSound {
        public static final long TIME_INTERVAL = 55;

        public static long m_rollingIDX = -1;
        public static boolean m_bStop   = false;

        /**
         * Clears the stop flag, then hands the timed sequence to a new thread so the caller never
         * sleeps. If stopRolling runs within the first 55 ms, the flag keeps the loop from
         * starting.
         */
        public void playSound() {
            m_bStop = false;
            Thread playNext = new Thread()
            {
                @Override
                public void run()
                {
                    // stopRolling does nothing until this id is stored, since it checks for -1.
                    m_rollingIDX = GameAssetsManager.s_rollinSound.play();
                    try {
                        Thread.sleep(TIME_INTERVAL);
                    }
                    catch (Exception ex) {
                        Gdx.app.log("SoundManager","UnlockSound: "+ex);
                    }

                    if(!m_bStop) {
                        m_rollingIDX = GameAssetsManager.s_rollLoopSound.loop();
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (Exception ex) {
                            Gdx.app.log("SoundManager", "UnlockSound: " + ex);
                        }

                    }
                }
            };
            playNext.start();
        }

        /**
         * Stops the loop sound as a whole rather than by the stored id, optionally plays the
         * roll-out clip, and resets the id so a second call is a no-op.
         */
        public void stopRolling(boolean bPlayEnd)
        {
            if(m_rollingIDX != -1) {
                m_bStop = true;
                GameAssetsManager.s_rollLoopSound.stop();
                if(bPlayEnd)
                    GameAssetsManager.s_rolloutSound.play();
                m_rollingIDX = -1;
            }
        }
    }

    public static RollingSound s_rolling = new RollingSound();

    public static void playSlidingSound() {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_slideSound.play();
    }

    public static void playDefaultErrSound() {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_defaultErrorSound.play();
    }

    public static void playMeltingSound() {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_meltingSound.play();
    }

    public static void playDefaultButtonSound() {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_defaultButtonSound.play();
    }

    public static void playTornadoSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_tornadoSound.play();
    }

    public static void playFireSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_fireSound.play();
    }

    public static void startRollingSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn())
            s_rolling.playSound();
    }

    /**
     * Not gated by the sound setting, so rolling can still be silenced after sound is switched
     * off.
     */
    public static void stopRollingSound(boolean bPlayEnd){
        s_rolling.stopRolling(bPlayEnd);
    }

    public static void playSnowSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn())
            GameAssetsManager.s_snowSound.play();
    }

    /**
     * Starts looping music only if it isn't already playing, then restores the full volume that
     * onGoToGame lowers.
     */
    public static void onGoToMM(){
        if(SnowballGame.s_gameRules.isMusicOn()) {
            if (!GameAssetsManager.s_music.isPlaying()) {
                GameAssetsManager.s_music.play();
                GameAssetsManager.s_music.setLooping(true);
            }
            GameAssetsManager.s_music.setVolume(1.f);
        }
    }

    /**
     * Only dims music that is already playing; if it is idle, startMusic applies the same 0.7
     * later.
     */
    public static void onGoToGame(){
        if(SnowballGame.s_gameRules.isMusicOn()) {
            if (GameAssetsManager.s_music.isPlaying()) {
                GameAssetsManager.s_music.setVolume(0.7f);
            }
        }
    }

    public static void startMusic() {
        if(SnowballGame.s_gameRules.isMusicOn() && !GameAssetsManager.s_music.isPlaying()) {
            GameAssetsManager.s_music.play();
            GameAssetsManager.s_music.setLooping(true);
            if(SnowballGame.getInstance().isInGame()){
                GameAssetsManager.s_music.setVolume(0.7f);
            }
        }
    }

    public static void stopEndGameMusic(){
        GameAssetsManager.s_failMusic.stop();
        GameAssetsManager.s_winMusic.stop();
    }

    /**
     * Main music is paused rather than stopped, so a later play resumes it where it left off.
     */
    public static void playFailMusic(){
         if(SnowballGame.s_gameRules.isMusicOn()) {
             GameAssetsManager.s_music.pause();
             GameAssetsManager.s_failMusic.play();
         }
    }
    public static void playWinMusic(){
        if(SnowballGame.s_gameRules.isMusicOn()) {
            GameAssetsManager.s_music.pause();
            GameAssetsManager.s_winMusic.play();
        }
    }

    public static void playScoreDown()
    {
        if(SnowballGame.s_gameRules.isSoundOn()) {
            GameAssetsManager.s_scoreDownSound.play();
        }
    }

    public static void playStarDown()
    {
        if(SnowballGame.s_gameRules.isSoundOn()) {
            GameAssetsManager.s_starsSound.play();
        }
    }

    public static void playFrostSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn()) {
            GameAssetsManager.s_frostSound.play();
        }
    }

    public static void playHintSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn()) {
            GameAssetsManager.s_hintSound.play();
        }
    }

    public static void playLightningSound()
    {
        if(SnowballGame.s_gameRules.isSoundOn()) {
            GameAssetsManager.s_lightningSound.play();
        }
    }

    /**
     * Brings playback in line with the current settings: music on starts it if idle, music off
     * stops every track, and sound off cuts the rolling loop without the end clip.
     */
    public static void onSoundStateChanged(){
        if(SnowballGame.s_gameRules.isMusicOn()){
            startMusic();
        } else {
            GameAssetsManager.s_music.stop();
            stopEndGameMusic();
        }
        if(!SnowballGame.s_gameRules.isSoundOn()){
            stopRollingSound(false);
        }
    }
}
