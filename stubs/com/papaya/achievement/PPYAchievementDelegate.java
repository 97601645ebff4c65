package com.papaya.achievement;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the Papaya social SDK's achievement callbacks (the ones SocialUIActivity implements).
 */
public interface PPYAchievementDelegate {

	void onListSuccess(List<PPYAchievement> list);

	void onLoadSuccess(PPYAchievement achievement);

	void onDownloadIconSuccess(Bitmap bitmap);

	void onUnlockSuccess(Boolean unlocked);

	void onListFailed();
}
