/*
 * Shows the level-select menu: five level tiles laid out as a two-by-two grid plus a centred fifth
 * tile, lock images over levels that are not yet reached, a back button and a prison-room tile.
 * Clicking a level tile stores its 1-based number in game.levelIndex and then starts play. The
 * lock actors are added after the tiles, so they draw on top of them. Input is attached only
 * between show and hide.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelSelectScreen extends Stage implements Screen{
	
	MyGame game;
	GameSurface[] btnLevel;
	GameSurface[] blockedLevel;
	TextureAtlas atlas;
	Skin skin;
	MyActor background;
	Texture fondoPrision;
	
	TextButtonStyle styEspecialLevel;
	TextButtonStyle styNormalLevel;
	TextButtonStyle styExtraLevel;
	ImageButtonStyle styBackButton;
	ImageButtonStyle styBlockedLevel;
	
	ImageButton backButton;
	
	public LevelSelectScreen(MyGame gamee,float userWidth,float userHeight){
		super(userWidth, userHeight,false);
		
		game=gamee;
		btnLevel=new GameSurface[5];
		blockedLevel=new GameSurface[4];
		
		// BACK is caught here, so it reaches keyUp instead of leaving the application.
		Gdx.input.setCatchBackKey(true);
		
		atlas=new TextureAtlas(Gdx.files.internal("gfx/selectlevel/selectLevelElements.txt"));
		
		skin=new Skin();
		skin.add("buttonsfnt", new BitmapFont(Gdx.files.internal("fnt/menufont.fnt"),Gdx.files.internal("fnt/menufont.png"),false));
		
		skin.addRegions(atlas);
		
		skin.add("blockedLevel", new Texture("gfx/selectlevel/blockedLevel.png"));
		
		//Cargar background
		background=new MyActor(new Texture(Gdx.files.internal("gfx/optionmenu/menuBackground.jpg")));
		background.setPosition(0,127);
		
		//Configurar boton
		styBackButton=new ImageButtonStyle();
		styBackButton.up=skin.newDrawable("backButton");
		styBackButton.down=skin.newDrawable("backButton",Color.DARK_GRAY);
		
		styBlockedLevel=new ImageButtonStyle();
		styBlockedLevel.up=skin.newDrawable("blockedLevel");
		
		
		//Crear boton
		backButton=new ImageButton(styBackButton);
		
		//Inicializar botones para los niveles
		for(int i=0;i<btnLevel.length;i++){
			// Tile i loads level(i+1).png, so the first tile loads level1.png.
			btnLevel[i]=new GameSurface(new Texture("gfx/selectlevel/level"+(i+1)+".png"),0,0);
			
			// A final copy of the 1-based number is needed because the listener cannot capture the
			// changing loop variable.
			final int k=i+1;
			btnLevel[i].addListener(new ClickListener(){
				public void clicked(InputEvent event,float x,float y){
					game.levelIndex=k;
					LevelSelectScreen.this.game.playGame();
				}
			});
		}
		
		for(int i=0;i<blockedLevel.length;i++){
			// Lock i loads blocked(i+2).png, because level 1 never gets a lock.
			blockedLevel[i]=new GameSurface(new Texture("gfx/selectlevel/blocked"+(i+2)+".png"),0,0);
		}
		
			
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y){
				
				game.setScreen(game.scrMainMenu);				
			}			
		});		
		
		backButton.setPosition(0,120);
		
		addActor(background);
		addActor(backButton);
		//Acomodar niveles
		for(int i=0;i<2;i++){
			for(int j=0;j<2;j++){
				// Fills indices 0 to 3 row by row; with a 200-wide, 150-high tile, index 1 goes to
				// x=440, y=550 and index 2 to x=140, y=340.
				btnLevel[i*2+j].setPosition(140+j*(btnLevel[0].getWidth()+100),550-i*(btnLevel[0].getHeight()+60));
			}
		}		
	
		// Places tile five one 60-unit gap below row two, with x set to 500 minus half a tile
		// width.
		btnLevel[4].setPosition((500-btnLevel[2].getWidth()/2),(btnLevel[3].getY()-60)-btnLevel[3].getHeight());
		
		//Agregar actores
		for(int i=0;i<btnLevel.length;i++){
			addActor(btnLevel[i]);
		}
		
		for(int i=0;i<blockedLevel.length;i++){
			// Lock i covers tile i+1, that is level i+2.
			blockedLevel[i].setSize(btnLevel[i+1].getWidth(),btnLevel[i+1].getHeight());
			blockedLevel[i].setPosition(btnLevel[i+1].getX(),btnLevel[i+1].getY());
		}	
		
		// Only locks from index getLastLevel()-1 onward are added; with a last level of 3, locks 2
		// and 3 cover levels 4 and 5.
		for(int i=game.getLastLevel()-1;i<blockedLevel.length;i++){
			addActor(blockedLevel[i]);
		}
		
		//Boton de la prisión
		fondoPrision=new Texture("gfx/prison_room.png");
		fondoPrision.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Actor btnPrison=new Actor(){
			@Override
			public void draw(SpriteBatch batch,float alpha){
				// Stretches the texture to the actor's bounds; setSize below also gives the actor
				// a hit area for clicks.
				batch.draw(fondoPrision,getX(),getY(),getWidth(),getHeight());
			}
		};
		
		btnPrison.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x, float y){
				super.clicked(event, x, y);
				
				game.goPrisonRoomPlaystore();
			}
		});
		
		btnPrison.setSize(350,350);
		btnPrison.setPosition(850,290);
		
		addActor(btnPrison);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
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
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean keyUp(int keycode){
		if(keycode==Input.Keys.BACK){
			game.setScreen(game.scrMainMenu);
		}
		return false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The level and lock textures, the background and fondoPrision are not owned by the skin
		// and are released here.
		skin.dispose();
		atlas.dispose();
		for(int i=0;i<btnLevel.length;i++){
			btnLevel[i].texture.dispose();
		}
		for(int i=0;i<blockedLevel.length;i++){
			blockedLevel[i].texture.dispose();
		}
		background.texture.dispose();
		fondoPrision.dispose();
	}
}
