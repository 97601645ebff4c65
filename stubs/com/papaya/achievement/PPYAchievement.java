package com.papaya.achievement;

/**
 * Stand-in for an achievement of the Papaya social SDK (only the members SocialUIActivity calls).
 * Without the SDK nothing is unlocked on a server.
 */
public class PPYAchievement {

	public boolean isUnlocked() {
		return false;
	}

	public void unlock(PPYAchievementDelegate d) {
	}
}
