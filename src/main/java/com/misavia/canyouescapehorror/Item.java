package com.misavia.canyouescapehorror;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An inventory object. Clicking it in the inventory checks it (its Selected art), and only one
 * item of the level is checked at a time. A catchable item lies in a scene as a MyActor until the
 * player clicks it there.
 */
public class Item extends ImageButton{
	/**
	 * The inventory row sits under the scene area, clear of the back and arrow buttons.
	 */
	static final float SLOT_X=250f, SLOT_Y=50f, SLOT_STEP=160f;

	String itemName;
	LevelScreen level;
	boolean isPNG, captured;
	MyActor catchable;

	public Item(String name,boolean haveSelected,LevelScreen level,boolean isPNG,boolean isCatchable){
		super(level.getItemStyleByName(name,haveSelected));
		this.itemName=name;
		this.level=level;
		this.isPNG=isPNG;
		captured=false;
		level.addItem(this);

		// Button's own listener has already toggled the checked state when this one runs.
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y){
				// Only a click that checks this item unchecks the others; a click that unchecks it
				// leaves them as they are.
				if(isChecked()){
					for(Item item:Item.this.level.getItems()){
						if(item!=Item.this) item.setChecked(false);
					}
				}
			}
		});
	}

	/**
	 * Slots are numbered 1 to 5 from the left.
	 */
	public void inSlot(int slot){
		// Slot 1 is at x 250, slot 2 at 250 + 160 = 410, slot 5 at 250 + 4 * 160 = 890.
		setPosition(SLOT_X+(slot-1)*SLOT_STEP,SLOT_Y);
	}

	/**
	 * The picture of the item lying in a scene, built once from surface<Name>Surface. Clicking it
	 * takes it out of the scene and into the inventory.
	 */
	public MyActor getCatchable(){
		if(catchable==null){
			catchable=new MyActor(level.getLevelSurface(itemName+"Surface",isPNG));
			catchable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event,float x,float y){
					// It leaves its scene first, so the scene no longer shows it on later visits.
					catchable.remove();
					setCaptched(true);
					// addToInventory does not call inSlot, so the item keeps the position it
					// already has.
					addToInventory();
				}
			});
		}
		return catchable;
	}

	public void addToInventory(){
		level.addActor(this);
	}

	public void setCaptched(boolean captured){
		this.captured=captured;
	}

	/**
	 * Stays true once the item is caught, also after the level uses it up with remove().
	 */
	public boolean isCaptured(){
		return captured;
	}
}
