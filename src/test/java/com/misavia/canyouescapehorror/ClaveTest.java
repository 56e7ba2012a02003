/*
 * Drives code wheels through real clicks and checks both the wrap of each Clave and what the level
 * does once all wheels are right. Wheel values live on the Clave actors, so they survive leaving
 * and re-entering the scene.
 */
package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The code wheels of Level_1's closet and Level_4's monitor clock.
 */
public class ClaveTest extends GameTest {

	/**
	 * Collects the Clave children of the scene in child order; wheels nested in subgroups are not
	 * found.
	 */
	static List<Clave> claves(Scene scene) {
		List<Clave> claves = new ArrayList<Clave>();
		for (Actor actor : scene.getChildren())
			if (actor instanceof Clave) claves.add((Clave) actor);
		return claves;
	}

	@Test
	public void theClosetWheelsWrapAndOpenOnlyWhenAllAreRight() {
		Level_1 level = (Level_1) play(1);
		float[] wheels = {405, 572, 739};
		float up = 660, down = 345, rightDoor[] = {721, 429};
		click(340, 505);
		click(570, 500);
		click(rightDoor[0], rightDoor[1]);
		assertSame(level.scnClosetCodigo, level.scnActual);
		Clave first = claves(level.scnClosetCodigo).get(0);
		// Each Clave starts at 0, so bajar wraps to max: the first wheel shows 9, and one subir
		// brings it back to 0.
		click(wheels[0], down);
		assertEquals("9", first.getText().toString());
		click(wheels[0], up);
		assertEquals("0", first.getText().toString());
		clickTimes(4, wheels[0], up);
		clickTimes(4, wheels[1], up);
		// Leaving with two of three wheels set keeps the lock shut: the door press opens the code
		// scene again.
		back();
		click(rightDoor[0], rightDoor[1]);
		assertSame(level.scnClosetCodigo, level.scnActual);
		clickTimes(4, wheels[2], up);
		back();
		// With each wheel at 4, the same press now opens the close-up, where the keys lie.
		click(rightDoor[0], rightDoor[1]);
		assertSame(level.scnClosetCerca, level.scnActual);
		assertSame(level.scnClosetCerca, level.itemLlaves.getCatchable().getParent());
	}

	@Test
	public void theMonitorClockShowsMoreHoursAtSevenFortySeven() {
		Level_4 level = (Level_4) play(4);
		click(800, 425);
		click(685, 495);
		click(591, 549);
		assertSame(level.scnMonitor, level.scnActual);
		List<Clave> digits = claves(level.scnMonitor);
		float[] digitX = {436, 481, 557, 602, 678, 723};
		// Each digit starts at 0, so clicking it n times sets it to n; digits meant to stay 0 are
		// not pressed.
		int[] time = {0, 7, 4, 7, 0, 0};
		for (int i = 0; i < time.length; i++)
			clickTimes(time[i], digitX[i], 556);
		// More hours is the last actor the monitor declares.
		Actor masHoras = level.scnMonitor.getChildren().peek();
		assertFalse(masHoras.isVisible());
		click(432, 396);
		assertTrue(masHoras.isVisible());
		// Once more hours shows, a further press leaves the second digit at 7.
		click(digitX[1], 556);
		assertEquals("7", digits.get(1).getText().toString());
	}
}
