package com.misavia.canyouescapehorror;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Every room of every level loads its art; a missing picture, atlas region or font fails here.
 */
public class ResourcesTest extends GameTest {

	@Test
	public void everyRoomOfEveryLevelFindsItsArt() throws Exception {
		startGame();
		for (int index = MyGame.LEVEL_1; index <= MyGame.LEVEL_5; index++) {
			game.levelIndex = index;
			game.playGame();
			LevelScreen level = (LevelScreen) stage();
			// Showing each Scene field once runs its declaration, which loads every picture it
			// needs.
			for (Field field : level.getClass().getDeclaredFields())
				if (field.getType() == Scene.class) level.addScene((Scene) field.get(level));
		}
	}
}
