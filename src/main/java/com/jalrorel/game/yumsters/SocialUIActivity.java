/*
 * Gives the game static entry points into the PPYSocial service: social hub pages, the two
 * leaderboards, score updates, chat, app recommendation and achievement sync. Each call that takes
 * an activity passes sUIa, the instance recorded by the constructor, so an instance must exist
 * before those calls or they pass null. AchUpdate asks for the server's achievement list and then,
 * in the callback, reconciles it with Profile.current.achievements in both directions.
 */
package com.jalrorel.game.yumsters;

import android.app.Activity;
import android.graphics.Bitmap;

import com.papaya.achievement.PPYAchievement;
import com.papaya.achievement.PPYAchievementDelegate;
import com.papaya.social.PPYSocial;

import java.util.List;

public class SocialUIActivity extends Activity {
    /**
     * Written by the constructor, so it holds whichever instance was constructed most recently.
     */
    static SocialUIActivity sUIa = null;

    public SocialUIActivity()
    {
        sUIa = this;
    }

    static int[] features = {0, 1, 2, 3, 4, 5, 6, 7, 7, 8, 9, 10, 11};

    public static final int ID_SHOW_LEADERBOARD_Adventure = 0;
    public static final int ID_SHOW_LEADERBOARD_Survival = 1;

    public static void Social_features(int id) {
        PPYSocial.showSocial(sUIa, id);
    }

    /**
     * Id 0 opens board "Adventure1" and id 1 opens "Survival1"; any other id falls through to
     * default and shows nothing.
     */
    public static void Show_Leaderboard(int id) {
        switch (id) {
            case ID_SHOW_LEADERBOARD_Adventure:
                PPYSocial.showLeaderboard(sUIa, "Adventure1", true);
                break;

            case ID_SHOW_LEADERBOARD_Survival:
                PPYSocial.showLeaderboard(sUIa, "Survival1", true);
                break;

            default:
                break;
        }
    }

    public static void Leaderboards_update(int nMoney, String boardID) {

        PPYSocial.updateScore(nMoney, boardID);
    }


    public static void Chat() {
        PPYSocial.showChat(sUIa);
    }
    public static void Recommend() {
        // The recommendation runs on the UI thread of AppCtrl.context, not on the caller's thread,
        // and its text is the "RECOMM" property from Game.stringManager.
        AppCtrl.context.runOnUiThread(new Runnable() {
            public void run() {
        PPYSocial.recommendMyApp(Game.stringManager.getProperty("RECOMM"));
            }
        });
    }



    /**
     * Sized when the class is initialised, so Profile.current and its achievements array must
     * already be set before this class is first touched.
     */
    public static PPYAchievement mAchievement[] = new PPYAchievement[Profile.current.achievements.length];
    public static void AchUpdate() {

        PPYAchievementDelegate delegate = new PPYAchievementDelegate() {
            @Override
            public void onListSuccess(List<PPYAchievement> list) {
                // Copies only as many entries as both the server list and the local array can
                // hold.
                for (int i = 0; i < list.size() && i < mAchievement.length; i++) {
                    mAchievement[i] = list.get(i);
                }
                // Sync local achievement state with the server list
                for(int i=0; i < Profile.current.achievements.length && i < list.size(); i++) {
                    // A nonzero local flag means earned, so the achievement is unlocked on the
                    // server if it isn't already. A zero local flag with a server unlock becomes
                    // -1. Example: local [1, 0] against server [locked, unlocked] unlocks the
                    // first and sets the second local flag to -1.
                    if(Profile.current.achievements[i] != 0) {
                        if(!mAchievement[i].isUnlocked())
                            mAchievement[i].unlock(this);
                    } else {
                        if(mAchievement[i].isUnlocked() && Profile.current.achievements[i] == 0) {
                            Profile.current.achievements[i] = -1;
                        }
                    }
                }
            }
            @Override
            public void onLoadSuccess(PPYAchievement ppyAchievement) {

            }
            @Override
            public void onDownloadIconSuccess(Bitmap bitmap) {

            }
            @Override
            public void onUnlockSuccess(Boolean aBoolean) {

            }
            @Override
            public void onListFailed() {

            }
        };

        // The request returns before onListSuccess runs, so mAchievement stays unfilled until the
        // callback fires; a failed list does nothing.
        PPYSocial.listAchievements(delegate);

    }
}
