/*
 * Plays levels through GameTest clicks and checks an item's life: lying in a scene as its
 * catchable, caught into a slot on the level stage, checked alone among the level's items, and
 * taken off the stage when used while isCaptured stays true. The Level_3 test also fills all five
 * slots and shows a sixth catch refused until a used item frees one.
 */
package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Catching, holding, selecting and using inventory items in real levels.
 */
public class ItemTest extends GameTest {

	@Test
	public void aCaughtItemShowsInItsSlotAndLeavesTheRoom() {
		Level_1 level = (Level_1) play(1);
		Item coin = level.itemMoneda1;
		// Before the catch the item button is on no stage.
		assertNull(coin.getStage());
		click(300, 355);
		assertSame(level.scnCama, coin.getCatchable().getParent());
		click(461, 451);
		assertTrue(coin.isCaptured());
		assertNull(coin.getCatchable().getParent());
		assertSame(level, coin.getStage());
		// Slot 2 gives x = SLOT_X + 1 * SLOT_STEP = 250 + 160 = 410.
		assertEquals(410, coin.getX(), 0);
		assertTrue(coin.getY() + coin.getHeight() <= LevelScreen.SUBSCREEN_POSITION_Y);
		back();
		click(300, 355);
		// The catchable was removed, not hidden, so a new visit to the room does not show it.
		assertNull(coin.getCatchable().getParent());
	}

	@Test
	public void selectingAnItemUnselectsTheOneHeldBefore() {
		Level_1 level = (Level_1) play(1);
		click(300, 355);
		click(461, 451);
		back();
		click(900, 600);
		click(578, 430);
		slot(2);
		assertTrue(level.itemMoneda1.isChecked());
		slot(3);
		assertTrue(level.itemMoneda2.isChecked());
		assertFalse(level.itemMoneda1.isChecked());
		// Clicking the checked item again unchecks it, leaving no item selected.
		slot(3);
		assertFalse(level.itemMoneda2.isChecked());
	}

	@Test
	public void aUsedItemLeavesTheInventoryAndStaysCaptured() {
		Level_4 level = (Level_4) play(4);
		click(800, 425);
		click(385, 455);
		click(431, 416);
		back();
		click(170, 435);
		click(594, 301);
		click(569, 563);
		assertSame(level, level.itemLlaves.getStage());
		slot(1);
		click(569, 563);
		assertNull(level.itemLlaves.getStage());
		assertTrue(level.itemLlaves.isCaptured());
		assertSame(level.scnEstanteInferior, level.itemBateriaAzul.getCatchable().getParent());
	}

	@Test
	public void level3RefusesASixthItemAndFreesTheSlotOfAUsedOne() {
		Level_3 level = (Level_3) play(3);
		for (Item item : new Item[] {level.azul, level.amarillo, level.tapa, level.destornillador, level.manijaDorada})
			assertTrue(level.agregarItem(item));
		click(170, 298);
		click(594, 512);
		// Refused: the catchable press leaves rojo uncaught and off the stage.
		assertFalse(level.rojo.isCaptured());
		assertNull(level.rojo.getStage());
		back();
		click(560, 525);
		slot(5);
		click(414, 454);
		assertNull(level.manijaDorada.getStage());
		back();
		click(170, 298);
		click(594, 512);
		assertTrue(level.rojo.isCaptured());
		// rojo takes slot 5, freed by the used handle: 250 + 4 * 160 = 890.
		assertEquals(890, level.rojo.getX(), 0);
	}
}
