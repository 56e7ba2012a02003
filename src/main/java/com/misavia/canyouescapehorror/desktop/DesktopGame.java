package com.misavia.canyouescapehorror.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.misavia.canyouescapehorror.MyGame;

/**
 * The desktop platform code: progress is kept in libGDX Preferences and endGame exits.
 * Ads, store pages, social sharing, ranking and walkthrough videos are outside services that the
 * desktop game cannot reach: those methods are stand-ins that only log what they would open.
 */
public class DesktopGame extends MyGame {
	static final String PREFERENCES_NAME = "canyouescapehorror";
	static final String LAST_LEVEL = "lastLevel";

	private Preferences getPreferences() {
		return Gdx.app.getPreferences(PREFERENCES_NAME);
	}

	@Override
	public int getLastLevel() {
		// With nothing saved, the game starts at LEVEL_1.
		return getPreferences().getInteger(LAST_LEVEL, LEVEL_1);
	}

	@Override
	public void loadCurrentLevel() {
		// This only sets the index. No screen is built here.
		levelIndex = getLastLevel();
	}

	@Override
	public void saveCurrentLevel() {
		getPreferences().putInteger(LAST_LEVEL, levelIndex);
		// putInteger changes only the values in memory; flush writes them out.
		getPreferences().flush();
	}

	@Override
	public void gameResetAlert() {
		// Resets progress at once, without asking.
		levelIndex = LEVEL_1;
		saveCurrentLevel();
	}

	@Override
	public void endGame() {
		Gdx.app.exit();
	}

	//------------------------- STAND-INS (outside services) -------------------------//
	private void standIn(String what) {
		// These methods only log, so nothing here leaves the game.
		Gdx.app.log("DesktopGame", "stand-in: would open " + what);
	}

	@Override
	public void updateScoreLevel(int levelIndex) {
		standIn("the ranking, with the score of level " + levelIndex);
	}

	@Override
	public void showAdmobOnNextLevel() {
		standIn("an ad");
	}

	@Override
	public void moreGames() {
		standIn("the store page of more games");
	}

	@Override
	public void likeUs() {
		standIn("the social page to like");
	}

	@Override
	public void inviteFriends() {
		standIn("the social invite");
	}

	@Override
	public void getFacebookRanking() {
		standIn("the social ranking");
	}

	@Override
	public void playWalkthrought() {
		standIn("the walkthrough video of level " + levelIndex);
	}

	@Override
	public void rateUs() {
		standIn("the store page to rate the game");
	}

	@Override
	public void goPrisonRoomPlaystore() {
		standIn("the store page of the prison room game");
	}

	@Override
	public void shareUs() {
		standIn("the social share");
	}
}
