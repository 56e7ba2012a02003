/*
 * Builds the shared stage for a playable level: global buttons, the walkthrough-video dialog, the
 * background, the fonts and the skin, with each subclass supplying scenes through loadScenes and
 * items through loadItems. A subclass shows a scene with addScene, which makes it the current
 * scene that the back and arrow buttons act on and then calls the overridable addReturnExtraEvents
 * hook. Input reaches the stage only between show and hide, and dispose releases the atlases, the
 * skin and the textures that the skin does not own. colocador and keyDown let a chosen actor be
 * dragged or nudged one unit per arrow key while its position is printed.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;

public abstract class LevelScreen extends Stage implements Screen{
	/**
	 * Items registered by the level through addItem; getItems hands out this same list, not a
	 * copy.
	 */
	private ArrayList<Item> items;
	MyGame game;
	TextureAtlas itemAtlas;
	Skin skines;
	TextureAtlas atlas;
	MyActor dialog;
	MyActor background;
	
	/**
	 * Scene set by addScene; showGlobalButtons and the back and arrow handlers dereference it, so
	 * a scene must be added first.
	 */
	Scene scnActual;
	
	ImageButtonStyle styOptions;
	ImageButtonStyle styTouchButton;
	ImageButtonStyle styBackScreen;
	ImageButtonStyle styGoRigth;
	ImageButtonStyle styWatchVideo;
	TextButtonStyle styYes;
	TextButtonStyle styNo;
	LabelStyle styMensaje;
	
	ImageButton btnOptions;
	ImageButton btnBackScreen;
	ImageButton btnGoParallelLeft;
	ImageButton btnGoParallelRigth;
	ImageButton btnWatchVideo;
	
	TextButton btnYes;
	TextButton btnNo;
	Label mensaje;
	
	/**
	 * Not read anywhere in this class.
	 */
	static final float SUBSCREEN_POSITION_X=51f;
	static final float SUBSCREEN_POSITION_Y=216f;
	
	public LevelScreen(MyGame game,float userWidth,float userHeight){
		super(userWidth, userHeight,false);
		this.game=game;
		
		items=new ArrayList<Item>();
		
		atlas=new TextureAtlas(Gdx.files.internal("gfx/levels/gameGlobalButtons.txt"));
		atlas.addRegion("btnRigth", new TextureRegion(new Texture(Gdx.files.internal("gfx/levels/rigthButton.png"))));
		
		// Per-level atlas, for example the level folder plus "itemsAndElements.txt", whose regions
		// back the "item" drawables built by getItemStyleByName.
		itemAtlas=new TextureAtlas(Gdx.files.internal(getGraphicsFolder()+"itemsAndElements.txt"));
		
		skines=new Skin();
		
		//Cargar todos los fnt
		skines.add("buttonsfnt", new BitmapFont(Gdx.files.internal("fnt/menufont.fnt"),Gdx.files.internal("fnt/menufont.png"),false));
		
		// Copies every atlas region into the skin under its name, so newDrawable can look it up.
		skines.addRegions(atlas);
		
		//AdMOB
		Texture watch=new Texture(Gdx.files.internal("gfx/mainmenu/question.png"));
 		watch.setFilter(TextureFilter.Linear,TextureFilter.Linear);
 		skines.add("question",watch);

 		Texture button=new Texture(Gdx.files.internal("gfx/mainmenu/button.png"));
 		button.setFilter(TextureFilter.Linear,TextureFilter.Linear);
 		skines.add("button",button);
		
 		dialog=new MyActor(new Texture(Gdx.files.internal("gfx/mainmenu/dialog.png")));
 		//Termina AdMOB
 		
		//Items			
		skines.addRegions(itemAtlas);
		
		skines.add("passfnt", new BitmapFont(Gdx.files.internal("fnt/password.fnt"),Gdx.files.internal("fnt/password.png"),false));
		
		background=new MyActor(new Texture(Gdx.files.internal("gfx/levels/scaryBackground.jpg")));
		
		
		///Button Settings
		styOptions=new ImageButtonStyle();
		styOptions.up=skines.newDrawable("btnOptions");
		styOptions.down=skines.newDrawable("btnOptions",Color.DARK_GRAY);
		
				
		styTouchButton=new ImageButtonStyle();
		styTouchButton.up=skines.newDrawable("region");
		
		styBackScreen=new ImageButtonStyle();
		styBackScreen.up=skines.newDrawable("btnBack");
		styBackScreen.down=skines.newDrawable("btnBack",Color.DARK_GRAY);
		
		
		styGoRigth=new ImageButtonStyle();
		styGoRigth.up=skines.newDrawable("btnRigth");
		styGoRigth.down=skines.newDrawable("btnRigth",Color.DARK_GRAY);
		
		styWatchVideo=new ImageButtonStyle();
		styWatchVideo.up=skines.newDrawable("question");
		styWatchVideo.down=skines.newDrawable("question",Color.DARK_GRAY);
		
		styYes=new TextButtonStyle();
		styYes.up=skines.newDrawable("button");
		styYes.down=skines.newDrawable("button",Color.DARK_GRAY);
		styYes.font=skines.getFont("buttonsfnt");
		styYes.fontColor=new Color(0.99f,0.79f,0.35f,1);
		styYes.pressedOffsetY=1;
		styYes.downFontColor=Color.DARK_GRAY;
		
		styNo=new TextButtonStyle();
		styNo.up=skines.newDrawable("button");
		styNo.down=skines.newDrawable("button",Color.DARK_GRAY);
		styNo.font=skines.getFont("buttonsfnt");
		styNo.fontColor=new Color(0.99f,0.79f,0.35f,1);
		styNo.pressedOffsetY=1;
		styNo.downFontColor=Color.DARK_GRAY;
		
		styMensaje=new LabelStyle(skines.getFont("buttonsfnt"),Color.WHITE);
		
		//Buttons
		btnOptions=new ImageButton(styOptions);
		btnBackScreen=new ImageButton(styBackScreen);
		// The left arrow reuses the back-button style, so it shows the same image.
		btnGoParallelLeft=new ImageButton(styBackScreen);
		btnGoParallelRigth=new ImageButton(styGoRigth);
		btnWatchVideo=new ImageButton(styWatchVideo);
		btnYes=new TextButton("Yes",styYes);
		btnNo=new TextButton("No",styNo);
		mensaje=new Label("Watch a walkthrough video of this level",styMensaje);
		
		//Lugares de ubicación
		final float alt=630f;
			
		background.setPosition(0,0);
		btnOptions.setPosition(1024f,alt+75f);	
		btnBackScreen.setPosition(19f,160f);
		btnGoParallelLeft.setPosition(36f,191f);
		// Puts the right edge of the arrow at x=1104; a 64-wide button, for example, starts at
		// 1040.
		btnGoParallelRigth.setPosition(1104f-btnGoParallelRigth.getWidth(),191f);
		btnWatchVideo.setPosition(19f,alt+75f);
		mensaje.setPosition(230f,600f);
		btnYes.setPosition(240f,470f);
		btnNo.setPosition(530f,350f);
		
		//eventos
		btnOptions.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				LevelScreen.this.game.setScreen(LevelScreen.this.game.scrOptions);
			}
		});
		
		btnBackScreen.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				backButtonEvent();
			}
		});
		
		btnGoParallelLeft.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				goToParallelLeft();
			}
		});
		
		btnGoParallelRigth.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				goToParallelRigth();
			}
		});
		
		//AdMOB
		btnWatchVideo.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				// The game is told before the dialog opens; the dialog actors are then added last
				// so they draw above everything else.
				LevelScreen.this.game.showAdmobOnNextLevel();
				
				addActor(dialog);
				addActor(btnYes);
				addActor(btnNo);
				addActor(mensaje);
			}
		});
		
		btnNo.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				// Closes the dialog by detaching its four actors; the same actor objects are added
				// again on the next click.
				dialog.remove();
				btnYes.remove();
				btnNo.remove();
				mensaje.remove();
			}
		});
		
		btnYes.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				// The dialog is left on screen after this call.
				LevelScreen.this.game.playWalkthrought();
				
			}
		});
		
		// Hidden until showGlobalButtons finds a scene that needs them.
		btnBackScreen.setVisible(false);
		btnGoParallelLeft.setVisible(false);
		btnGoParallelRigth.setVisible(false);
		
		//Agregar actores	
		addActor(background);		
		addActor(btnOptions);
		addActor(btnBackScreen);	
		//AdMOB
		addActor(btnWatchVideo);
		//Termina AdMOB
		addActor(btnGoParallelLeft);
		addActor(btnGoParallelRigth);
	}
	
	/**
	 * Scenes are added after the global buttons, so toFront brings the buttons back above the
	 * scene. Each arrow is only made visible here, when the current scene has a neighbour on that
	 * side.
	 */
	public void showGlobalButtons(){
		btnOptions.toFront();
		btnBackScreen.toFront();
		btnWatchVideo.toFront();
		
		//Show arrows
		if(scnActual.getParallelLeft()!=null){
			btnGoParallelLeft.setVisible(true);
			btnGoParallelLeft.toFront();
		}
		
		if(scnActual.getParallelRigth()!=null){
			btnGoParallelRigth.setVisible(true);
			btnGoParallelRigth.toFront();
		}
	}

	public abstract void loadScenes();

	public abstract void loadItems();
	
	public int getActualLevel(){
		return game.levelIndex;
	}
	
	public String getGraphicsFolder(){
		// For levelIndex 3 this yields the level graphics folder name followed by "level3/".
		return game.getLevelGraphicsFolderName()+"level"+game.levelIndex+"/";
	}
	
	/**
	 * The order matters: the scene is added and marked on screen, the buttons are raised above it,
	 * declaration and declartionFinish run only the first time the scene is seen, and getEvents
	 * runs on every visit.
	 */
	public void addScene(Scene scnTemp){
		scnActual=scnTemp;
				
		addActor(scnActual);
				
		showGlobalButtons();
		
		scnActual.setItsOnScreen(true);
			
		if(scnActual.itsFirstTime()){
			scnActual.declaration();
			scnActual.declartionFinish();
		}
		
		scnActual.getEvents();	
	}
	
	private void backButtonEvent(){
		// Each navigation handler lets the scene move first, then calls addReturnExtraEvents so a
		// subclass can react to the new scene.
		scnActual.returnToParent();
		
		addReturnExtraEvents();
	}
	
	private void goToParallelLeft(){
		scnActual.goToParallelLeft();
		
		addReturnExtraEvents();
	}
	
	private void goToParallelRigth(){
		scnActual.goToParallelRigth();
		
		addReturnExtraEvents();
	}
	
	public ImageButtonStyle getItemStyleByName(String itemName,boolean haveSelected){
		ImageButtonStyle itemStyle=new ImageButtonStyle();
		// The item "Key" uses the drawable "itemKey" and, when haveSelected is true,
		// "itemKeySelected" as the checked image.
		itemStyle.up=skines.newDrawable("item"+itemName);
		if(haveSelected) itemStyle.checked=skines.newDrawable("item"+itemName+"Selected");
		
		return itemStyle;
	}	
	public Texture getLevelSurface(String internalLink,boolean isPNG){
		String extension;
		if(isPNG) extension=".png"; else extension=".jpg";
		
		// For internalLink "Door" with isPNG false, this loads the level folder plus
		// "surfaceDoor.jpg"; the caller owns the new Texture.
		return new Texture(Gdx.files.internal(getGraphicsFolder()+"surface"+internalLink+extension));
	}
	
	public void addItem(Item item){
		items.add(item);
	}
	public ArrayList<Item> getItems(){
		return items;
	}
	
	public void loadFont(String fontName){
		// Registers the font under its own name, so getFont(fontName) can return it later.
		skines.add(fontName, new BitmapFont(Gdx.files.internal("fnt/"+fontName+".fnt"),Gdx.files.internal("fnt/"+fontName+".png"),false));
	}
	
	public BitmapFont getFont(String fontName){
		return skines.getFont(fontName);
	}
	
	/**
	 * Empty by default; subclasses override it to run extra logic after a back or arrow move.
	 */
	public void addReturnExtraEvents(){}

	//Screen
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Actors update before drawing, so the frame shows the state after this delta.
		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		// Keeps the stage at its own virtual size whatever the window size passed in.
		setViewport(getWidth(),getHeight(),false);
	}

	@Override
	public void show() {
		resume();
	}

	@Override
	public void hide() {
		pause();
	}

	@Override
	public void pause() {
		// Detaching the input processor stops clicks and keys from reaching a screen that is not
		// shown.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
		// The skin owns the fonts and the textures added to it, but the dialog and background
		// textures were never added to the skin, so they are released separately.
		super.dispose();
		skines.dispose();
		atlas.dispose();
		itemAtlas.dispose();
		dialog.texture.dispose();
		background.texture.dispose();
		
		scnActual.clearChildren();
		
		System.gc();
	}
//Termina Screen
	@Override
	public boolean keyUp(int keycode)
	{
		// BACK returns to the main menu; false lets the event continue to other processors.
		if(keycode==Input.Keys.BACK){
			game.setScreen(game.scrMainMenu);
		}
		return false;
	}

	/**
	 * Actor last touched through colocador; keyDown moves it.
	 */
	Actor actualActor_;
	void colocador(final Actor actor)
	{


		// Strips the actor's existing actions and listeners so only the drag listener below
		// responds.
		actor.clear();

		actor.addListener(new DragListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				System.out.println(actor.getX()+" , "+actor.getY());
				actualActor_=actor;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {

				// x and y are the touch point in the actor's own coordinates, so adding them to
				// the position moves the actor under the finger.
				actor.setPosition(actor.getX()+x,actor.getY()+y);
				super.drag(event, x, y, pointer);
			}

		});
	}
	
	@Override
	public boolean keyDown(int keyCode)
	{
		// Nothing has been picked with colocador yet, so no key moves anything.
		if(actualActor_==null){
			System.out.println("NULO!");
			return false;
		}
		
		switch (keyCode) {
		case Keys.UP:
			// Moves the picked actor one stage unit per key press.
			actualActor_.translate(0,1);
			break;
		case Keys.DOWN:
			actualActor_.translate(0,-1);
			break;
			
		case Keys.LEFT:
			actualActor_.translate(-1,0);
			break;
		case Keys.RIGHT:
			actualActor_.translate(1,0);
			break;

		default:
			break;
		}

		return super.keyDown(keyCode);
	}
}
