package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each level played from its first scene to its open exit door, at the places a player presses.
 */
public class LevelsTest extends GameTest {

	void assertNextLevel(Class<?> next, int saved) {
		// The next level's stage takes input, and the save already records it.
		assertTrue(next.isInstance(stage()));
		assertEquals(saved, game.getLastLevel());
	}

	@Test
	public void level1OpensWithTheDoorCode() {
		Level_1 level = (Level_1) play(1);
		assertSame(level.scnPrincipal, level.scnActual);
		click(550, 505);
		assertSame(level.scnPuerta, level.scnActual);
		float supIzq = 503, supDer = 655, sup = 628, inf = 476;
		// Door code: top-right, top-left, bottom-left, top-right, bottom-left, bottom-right.
		click(supDer, sup);
		click(supIzq, sup);
		click(supIzq, inf);
		click(supDer, sup);
		click(supIzq, inf);
		click(supDer, inf);
		back();
		click(529, 407);
		assertNextLevel(Level_2.class, 2);
	}

	@Test
	public void level2OpensWithTheMasterKeyAndTheExitCode() {
		Level_2 level = (Level_2) play(2);
		click(337, 469);
		assertSame(level.cajonCodigoPapel, level.scnActual);
		// Press counts 2, 7 and 6, then the press at 818, 565 solves the paper.
		clickTimes(2, 286, 413);
		clickTimes(7, 456, 446);
		clickTimes(6, 606, 479);
		click(818, 565);
		assertSame(level.cajonCodigoPapelResuelto, level.scnActual);
		click(540, 479);
		back();
		back();
		click(585, 563);
		assertSame(level.salida, level.scnActual);
		// Exit code by press counts: 6, 8, 3, 5.
		clickTimes(6, 266, 657);
		clickTimes(8, 479, 657);
		clickTimes(3, 692, 657);
		clickTimes(5, 905, 657);
		slot(5);
		click(550, 266);
		back();
		click(444, 338);
		assertNextLevel(Level_3.class, 3);
	}

	@Test
	public void level3OpensWithTheHandleAndTheKeyPlaced() {
		Level_3 level = (Level_3) play(3);
		click(170, 298); // hollow bench: red
		click(594, 512);
		back();
		click(877, 384); // sink: blue
		click(822, 515);
		back();
		click(207, 433); // bath: tap, then the box
		click(420, 650);
		click(700, 520);
		assertSame(level.caja, level.scnActual);
		slot(1);
		click(319, 379);
		slot(2);
		click(830, 379); // red and blue make purple
		back();
		click(420, 650); // back in the box, purple stays mixed
		click(700, 520);
		assertTrue(level.colorMoradoObtenido);
		back();
		back();
		click(877, 384); // left drawer opens with purple: cover
		click(358, 395);
		click(876, 519);
		click(675, 441);
		back();
		click(358, 395); // opened again, the cover is not there twice
		click(876, 519);
		click(675, 441);
		// Only the cover is held, so the first free slot is 2. A second cover would have taken it.
		assertEquals(2, level.slotVacio());
		back();
		back();
		click(967, 580); // mirror: cover placed, then the turns 2, 7, 3, 5
		slot(1);
		click(261, 703);
		clickTimes(2, 261, 703);
		clickTimes(7, 926, 703);
		clickTimes(3, 261, 364);
		clickTimes(5, 926, 364);
		click(552, 409); // yellow
		back();
		click(207, 433); // red back, yellow in: green
		click(420, 650);
		click(700, 520);
		click(319, 379);
		slot(1);
		click(319, 379);
		back();
		back();
		click(877, 384); // right drawer opens with green: golden handle
		click(905, 365);
		click(878, 510);
		click(440, 328);
		back();
		back();
		click(537, 545); // key box: cells 1, 2, 3, 0, 1, 2
		float[][] cells = {{431, 562}, {630, 562}, {431, 376}, {630, 376}};
		for (int cell : new int[] {1, 2, 3, 0, 1, 2}) click(cells[cell][0], cells[cell][1]);
		click(527, 463);
		back();
		back();
		// Both items the exit needs are caught before going there.
		assertTrue(level.manijaDorada.isCaptured() && level.llave.isCaptured());
		click(560, 525); // exit: handle and key
		assertSame(level.salida, level.scnActual);
		slot(1);
		click(414, 454);
		slot(3);
		click(429, 266);
		back();
		click(539, 329);
		assertNextLevel(Level_4.class, 4);
	}

	@Test
	public void level3SwitchPressedAgainGoesBackToTheUnpressedSwitch() {
		Level_3 level = (Level_3) play(3);
		// Hands over the screwdriver without finding it.
		level.agregarItem(level.destornillador);
		click(800, 520);
		slot(1);
		click(800, 690); // one screw out, the cover off
		click(730, 510);
		click(750, 610);
		assertSame(level.interruptorPresionado, level.scnActual);
		// Pressing the pressed switch goes back and takes the pressed scene off the stage.
		click(750, 610);
		assertSame(level.interruptor, level.scnActual);
		assertNull(level.interruptorPresionado.getStage());
	}

	@Test
	public void level4OpensWithTheRomboCodeAfterTheCard() {
		Level_4 level = (Level_4) play(4);
		click(800, 425); // chair: keys
		click(385, 455);
		click(431, 416);
		back();
		click(170, 435); // lower shelf: the keys open the box, blue battery
		click(594, 301);
		slot(1);
		click(569, 563);
		click(560, 556);
		back();
		back();
		click(1010, 575); // stairs: red battery
		click(570, 657);
		click(578, 551);
		back();
		click(380, 575); // stars LLLRRL: yellow battery
		// L presses the left star at x 523, R the right one at x 695.
		for (char star : "LLLRRL".toCharArray()) click(star == 'L' ? 523 : 695, 487);
		click(621, 560);
		back();
		click(170, 435); // middle shelf: the case takes the three batteries, card
		click(595, 501);
		click(581, 389);
		slot(5);
		click(405, 408);
		slot(4);
		click(567, 412);
		slot(3);
		click(726, 410);
		click(576, 683);
		back();
		back();
		click(565, 425); // door: card, then the rombos to 0, 4, 2, 1, 3
		assertSame(level.scnPuerta, level.scnActual);
		slot(2);
		click(857, 518);
		// The first rombo stays at 0, and the others get 4, 2, 1 and 3 presses.
		clickTimes(4, 425, 374);
		clickTimes(2, 520, 374);
		clickTimes(1, 614, 374);
		clickTimes(3, 709, 374);
		back();
		click(595, 479);
		click(557, 344);
		// Finishing level 4 saves 5.
		assertNextLevel(Level_5.class, 5);
	}

	@Test
	public void level5OpensWithThePhoneNumberAfterThePhone() {
		Level_5 level = (Level_5) play(5);
		click(80, 410); // coin under the cushion
		click(521, 553);
		click(489, 486);
		back();
		click(900, 450); // rod
		click(557, 266);
		back();
		click(320, 470); // table corner: rod placed and pulled, second coin
		slot(2);
		// The rod is placed, then pulled, and the second coin is picked up at 639, 422.
		click(638, 415);
		click(638, 415);
		click(639, 422);
		back();
		click(200, 450); // drawer: both coins, phone
		slot(5);
		click(705, 673);
		slot(1);
		click(705, 673);
		click(437, 429);
		click(424, 307);
		back();
		click(450, 500); // table: phone placed, dial 19413
		slot(1);
		click(639, 444);
		click(639, 444);
		assertSame(level.scnTelefono, level.scnActual);
		// Key positions indexed by digit. Only the digits of 19413 are filled; the rest are null.
		float[][] keys = {null, {774, 580}, null, {635, 706}, {536, 706}, null, null, null, null, {491, 327}};
		// digit - '0' turns the char into its index: '9' gives 9.
		for (char digit : "19413".toCharArray()) click(keys[digit - '0'][0], keys[digit - '0'][1]);
		back();
		back();
		click(550, 372);
		assertSame(game.scrMainMenu, stage());
		// After the last level the main menu takes input, and the save holds MAXLEVEL.
		assertEquals(MyGame.MAXLEVEL, game.getLastLevel());
	}
}
