/*
 * Walks Level_1 and Level_2 through hotspots and the back button to check how LevelScreen.addScene
 * swaps scenes: the scene left goes off the stage, and the back button shows only while the
 * current scene has a parent.
 */
package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Moving between the scenes of a level as MyGame.loadLevel builds it.
 */
public class SceneTest extends GameTest {

	@Test
	public void aHotspotEntersARoomAndTheBackButtonReturnsDownToTheFirstScene() {
		Level_1 level = (Level_1) play(1);
		assertFalse(level.btnBackScreen.isVisible());
		click(340, 505);
		assertSame(level.scnCloset, level.scnActual);
		// Entering a room removes the scene it was opened from.
		assertNull(level.scnPrincipal.getStage());
		assertTrue(level.btnBackScreen.isVisible());
		click(570, 500);
		assertSame(level.scnClosetCerca, level.scnActual);
		back();
		assertSame(level.scnCloset, level.scnActual);
		assertTrue(level.btnBackScreen.isVisible());
		back();
		assertSame(level.scnPrincipal, level.scnActual);
		assertSame(level, level.scnPrincipal.getStage());
		assertNull(level.scnCloset.getStage());
		assertFalse(level.btnBackScreen.isVisible());
	}

	@Test
	public void aRoomIsSetUpOnItsFirstVisitAndItsEventsRunOnEveryVisit() {
		Level_2 level = (Level_2) play(2);
		float left = 454, right = 625, arrows = 473;
		click(353, 404);
		Scene arrowsRoom = level.botonesFlecha;
		assertSame(arrowsRoom, level.scnActual);
		int actors = arrowsRoom.getChildren().size;
		clickTimes(5, left, arrows);
		clickTimes(2, right, arrows);
		back();
		click(353, 404);
		// The same child count after re-entry shows declaration ran only on the first visit.
		assertEquals(actors, arrowsRoom.getChildren().size);
		click(right, arrows);
		// With an extra right press at the end of the input, the press at 540, 390 keeps the
		// player in the arrows room.
		click(540, 390);
		assertSame(arrowsRoom, level.scnActual);
		clickTimes(5, left, arrows);
		clickTimes(2, right, arrows);
		// The same five lefts and two rights, now ending the input, make this press open the
		// drawer.
		click(540, 390);
		assertSame(level.cajonFlechaAbierto, level.scnActual);
	}
}
