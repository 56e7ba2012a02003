package com.misavia.canyouescapehorror;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * One room or close-up of a level. It shows its own picture, scene<Name>.jpg from the level's
 * graphics folder, under everything the level adds to it. Its children use stage coordinates.
 */
public class Scene extends Group{
	LevelScreen level;
	Scene sceneParent, parallelLeft, parallelRigth;
	boolean firstTime, itsOnScreen;

	public Scene(String name,LevelScreen level){
		this.level=level;
		setName(name);
		firstTime=true;
		// The name Cama would load sceneCama.jpg from the level's graphics folder.
		MyActor picture=new MyActor(new Texture(level.getGraphicsFolder()+"scene"+name+".jpg"));
		// Placed at the subscreen offset, because children use stage coordinates.
		picture.setPosition(LevelScreen.SUBSCREEN_POSITION_X,LevelScreen.SUBSCREEN_POSITION_Y);
		// Added first, so it stays under every actor added later.
		addActor(picture);
	}

	/**
	 * Builds the scene's actors; LevelScreen.addScene runs it on the first showing only.
	 */
	public void declaration(){}

	/**
	 * Brings the scene up to date with the level; LevelScreen.addScene runs it on every showing.
	 */
	public void getEvents(){}

	public void declartionFinish(){
		firstTime=false;
	}

	public boolean itsFirstTime(){
		return firstTime;
	}

	public void setItsOnScreen(boolean itsOnScreen){
		this.itsOnScreen=itsOnScreen;
	}

	/**
	 * Links this scene under parent for the back button, and puts a 100 x 100 hotspot at x, y in
	 * the parent that opens this scene. The hotspot is transparent unless visible is true.
	 */
	public void addParent(final Scene parent,float x,float y,boolean visible){
		sceneParent=parent;
		ImageButton hotspot=new ImageButton(level.styTouchButton);
		// x, y is the lower-left corner of the hotspot.
		hotspot.setBounds(x,y,100,100);
		// Alpha 0 hides the hotspot, but it still takes clicks because it stays visible.
		hotspot.setColor(1,1,1,visible?.5f:0);
		hotspot.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y){
				// The parent leaves the stage before this scene is added, so one scene shows at a
				// time.
				parent.remove();
				level.addScene(Scene.this);
				level.btnBackScreen.setVisible(true);
			}
		});
		parent.addActor(hotspot);
	}

	/**
	 * Goes back to the parent scene; the back button stays only if the parent has a parent too.
	 */
	public void returnToParent(){
		remove();
		// Needs a parent set by addParent first; otherwise sceneParent is null here.
		level.addScene(sceneParent);
		level.btnBackScreen.setVisible(sceneParent.sceneParent!=null);
	}

	public Scene getParallelLeft(){
		return parallelLeft;
	}

	public Scene getParallelRigth(){
		return parallelRigth;
	}

	public void goToParallelLeft(){
		goTo(parallelLeft);
	}

	public void goToParallelRigth(){
		goTo(parallelRigth);
	}

	/**
	 * Unlike the hotspots, moving sideways leaves the back button as it is.
	 */
	private void goTo(Scene scene){
		remove();
		level.addScene(scene);
	}

	/**
	 * Puts the catchable of an item in this scene at x, y, above what the scene already shows.
	 */
	public void addCatchable(MyActor catchable,float x,float y){
		catchable.setPosition(x,y);
		addActor(catchable);
	}
}
