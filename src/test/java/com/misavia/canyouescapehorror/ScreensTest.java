/*
 * Drives the game only through screen coordinates and keys, then checks which screen is current,
 * the saved progress and the mocked audio and app calls. Each test that needs progress writes it
 * with saveLevel before startGame, then clicks fixed points. The click helper unpacks an x, y pair
 * from the constants. Sound and exit checks run against mocks, so they can verify call counts.
 */
package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;

/**
 * The menus, the level picker, options and info as the desktop start runs them, and the progress
 * that DesktopGame keeps.
 */
public class ScreensTest extends GameTest {
	/**
	 * Each constant is an x, y pair for click; a moved button in the game breaks the tests that
	 * press it.
	 */
	static final float[] PLAY = {647, 242}, SELECT_LEVEL = {220, 237}, INFO = {1199, 546}, SOUND = {1199, 699},
		OPTIONS = {1199, 389}, MENU_BACK = {69, 210}, OPTIONS_MAIN_MENU = {384, 295}, OPTIONS_RESET = {901, 451},
		LEVEL_OPTIONS = {1074, 755}, PICKER_BACK = {50, 170};
	/**
	 * Index i is the tile for level i + 1: TILES[1] opens Level_2.
	 */
	static final float[][] TILES = {{215, 625}, {465, 625}, {215, 415}, {465, 415}, {500, 205}};

	void click(float[] place) {
		click(place[0], place[1]);
	}

	/**
	 * Sets the "lastLevel" preference that the started game reads as the saved progress.
	 */
	void saveLevel(int level) {
		preferences.putInteger("lastLevel", level);
	}

	@Test
	public void startShowsTheMainMenuAndPlayOpensTheSavedLevel() {
		saveLevel(3);
		startGame();
		assertSame(game.scrMainMenu, game.getScreen());
		assertSame(game.scrMainMenu, stage());
		click(PLAY);
		assertTrue(stage() instanceof Level_3);
		assertSame(stage(), game.getScreen());
	}

	@Test
	public void thePickerLocksTheLevelsPastTheSavedOne() {
		saveLevel(2);
		startGame();
		click(SELECT_LEVEL);
		LevelSelectScreen picker = (LevelSelectScreen) stage();
		// With saved level 2, the tiles for levels 3 and 5 do nothing, so the picker stays
		// current.
		click(TILES[2]);
		click(TILES[4]);
		assertSame(picker, stage());
		click(PICKER_BACK);
		assertSame(game.scrMainMenu, stage());
		click(SELECT_LEVEL);
		click(TILES[1]);
		assertTrue(stage() instanceof Level_2);
		assertEquals(2, game.levelIndex);
	}

	@Test
	public void optionsGoBackToWhereTheyWereOpened() {
		startGame();
		click(OPTIONS);
		assertSame(game.scrOptions, stage());
		click(MENU_BACK);
		assertSame(game.scrMainMenu, stage());
		click(PLAY);
		LevelScreen level = (LevelScreen) stage();
		click(LEVEL_OPTIONS);
		assertSame(game.scrOptions, stage());
		click(MENU_BACK);
		assertSame(level, stage());
		click(LEVEL_OPTIONS);
		click(OPTIONS_MAIN_MENU);
		assertSame(game.scrMainMenu, stage());
		click(OPTIONS);
		click(MENU_BACK);
		assertSame(game.scrMainMenu, stage());
	}

	@Test
	public void resetBringsProgressBackToLevelOne() {
		saveLevel(4);
		startGame();
		click(OPTIONS);
		click(OPTIONS_RESET);
		assertEquals(MyGame.LEVEL_1, game.getLastLevel());
		click(MENU_BACK);
		click(PLAY);
		assertTrue(stage() instanceof Level_1);
	}

	@Test
	public void finishingALevelSavesProgressOnlyPastTheSavedLevel() {
		saveLevel(3);
		startGame();
		click(SELECT_LEVEL);
		click(TILES[0]);
		// Starting at level 1 with saved level 3, reaching level 2 keeps 3; two more steps reach
		// level 4 and raise it to 4.
		game.gotoNextLevel();
		assertTrue(stage() instanceof Level_2);
		assertEquals(3, game.getLastLevel());
		game.gotoNextLevel();
		game.gotoNextLevel();
		assertTrue(stage() instanceof Level_4);
		assertEquals(4, game.getLastLevel());
		// Each of the three advances plays the next-level sound once.
		verify(game.sfxManager.getSound("nextlevel"), times(3)).play();
	}

	@Test
	public void finishingLevelFiveReturnsToTheMenuAndPlayReplaysIt() {
		saveLevel(5);
		startGame();
		click(PLAY);
		// Past the last level the game returns to the menu, and progress stays at MAXLEVEL.
		game.gotoNextLevel();
		assertSame(game.scrMainMenu, stage());
		assertEquals(MyGame.MAXLEVEL, game.getLastLevel());
		click(SELECT_LEVEL);
		click(PICKER_BACK);
		click(OPTIONS);
		click(MENU_BACK);
		assertSame(game.scrMainMenu, stage());
		click(PLAY);
		assertTrue(stage() instanceof Level_5);
	}

	@Test
	public void theBackKeyLeavesTheGameFromTheMenuAndGoesToTheMenuElsewhere() {
		startGame();
		click(SELECT_LEVEL);
		pressKey(Input.Keys.BACK);
		assertSame(game.scrMainMenu, stage());
		click(PLAY);
		pressKey(Input.Keys.BACK);
		assertSame(game.scrMainMenu, stage());
		click(INFO);
		pressKey(Input.Keys.BACK);
		assertSame(game.scrMainMenu, stage());
		// Back on the picker, a level and info each return to the menu; only back on the menu
		// exits the app.
		verify(Gdx.app, never()).exit();
		pressKey(Input.Keys.BACK);
		verify(Gdx.app).exit();
	}

	@Test
	public void theWalkthroughDialogOpensInALevelAndNoClosesIt() {
		startGame();
		click(PLAY);
		LevelScreen level = (LevelScreen) stage();
		// This point opens the walkthrough dialog, and (630, 390) is its No button, which removes
		// both the dialog and its Yes button.
		click(59, 745);
		assertSame(level, level.dialog.getStage());
		click(630, 390);
		assertSame(null, level.dialog.getStage());
		assertSame(null, level.btnYes.getStage());
	}

	@Test
	public void infoOpensFromTheMenuAndGoesBack() {
		startGame();
		click(INFO);
		assertSame(game.scrInfo, stage());
		click(MENU_BACK);
		assertSame(game.scrMainMenu, stage());
	}

	@Test
	public void theSoundButtonMutesAndUnmutes() {
		startGame();
		Music music = game.sfxManager.getMusic("music");
		// Stubbed as playing so that muting has music to stop.
		when(music.isPlaying()).thenReturn(true);
		click(SOUND);
		assertFalse(game.soundIsAvailable);
		verify(music).stop();
		// Muting plays nothing, while unmuting plays the next-level sound once.
		verify(game.sfxManager.getSound("nextlevel"), never()).play();
		click(SOUND);
		assertTrue(game.soundIsAvailable);
		verify(game.sfxManager.getSound("nextlevel")).play();
	}
}
