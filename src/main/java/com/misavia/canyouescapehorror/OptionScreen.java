/*
 * Builds the options menu as a scene2d stage that is its own screen, reached from the main menu
 * and from running levels. The constructor loads its atlas, font and background, creates one style
 * per button, routes clicks to MyGame navigation, reset, share and rate actions, and places the
 * actors at fixed virtual coordinates. Input goes to this stage only while it is shown, and
 * dispose frees what the constructor loaded.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class OptionScreen extends Stage implements Screen {
	MyGame game;
	TextureAtlas atlas;
	Skin skin;
	ImageButton.ImageButtonStyle styBackButton;
	TextButton.TextButtonStyle styRateUs,styShareUs,styMainMenu,styReset;
	ImageButton backButton;
	MyActor background;
	TextButton btnRateUs,btnShareUs,btnBackMainMenu,btnReset;
	public OptionScreen(MyGame gamee,float w,float h) {
		// Stretches the virtual size to the window, so the fixed positions below keep their layout
		// on any screen.
		super(w,h,false);
		game=gamee;

		// Back is caught so it does not close the app; keyUp on this screen does nothing with it.
		Gdx.input.setCatchBackKey(true);

		atlas=new TextureAtlas(Gdx.files.internal("gfx/optionmenu/optionElements.txt"));
		skin=new Skin();
		// This skin holds its own copy of the menu font, so disposing this screen does not affect
		// the main menu's font.
		skin.add("buttonsfnt", new BitmapFont(Gdx.files.internal("fnt/menufont.fnt"),Gdx.files.internal("fnt/menufont.png"),false));
		skin.addRegions(atlas);

		background = new MyActor(new Texture(Gdx.files.internal("gfx/optionmenu/menuBackground.jpg")));

		styBackButton = new ImageButton.ImageButtonStyle();
		styBackButton.up = skin.newDrawable("backbutton");
		styBackButton.down = skin.newDrawable("backbutton", Color.DARK_GRAY);
		styRateUs = new TextButton.TextButtonStyle();
		styRateUs.up = skin.newDrawable("rateus");
		// The four text buttons tint yellow when pressed, unlike the icon back button, which tints
		// dark gray.
		styRateUs.down=skin.newDrawable("rateus", Color.YELLOW);
		styRateUs.font=skin.getFont("buttonsfnt");
		styRateUs.fontColor=Color.WHITE;
		styRateUs.pressedOffsetY = 1;
		styRateUs.downFontColor=Color.DARK_GRAY;
		styShareUs = new TextButton.TextButtonStyle();
		styShareUs.up = skin.newDrawable("shareus");
		styShareUs.down=skin.newDrawable("shareus", Color.YELLOW);
		styShareUs.font=skin.getFont("buttonsfnt");
		styShareUs.fontColor=Color.WHITE;
		styShareUs.pressedOffsetY = 1;
		styShareUs.downFontColor=Color.DARK_GRAY;
		styMainMenu = new TextButton.TextButtonStyle();
		styMainMenu.up = skin.newDrawable("mainmenu");
		styMainMenu.down=skin.newDrawable("mainmenu", Color.YELLOW);
		styMainMenu.font=skin.getFont("buttonsfnt");
		styMainMenu.fontColor=Color.WHITE;
		styMainMenu.pressedOffsetY = 1;
		styMainMenu.downFontColor=Color.DARK_GRAY;
		styReset = new TextButton.TextButtonStyle();
		styReset.up = skin.newDrawable("reset");
		styReset.down=skin.newDrawable("reset", Color.YELLOW);
		styReset.font=skin.getFont("buttonsfnt");
		styReset.fontColor=Color.WHITE;
		styReset.pressedOffsetY = 1;
		styReset.downFontColor=Color.DARK_GRAY;

		//botones
		backButton = new ImageButton(styBackButton);				
		btnRateUs=new TextButton("", styRateUs);
		btnShareUs=new TextButton("", styShareUs);
		btnBackMainMenu=new TextButton("", styMainMenu);
		btnReset=new TextButton("", styReset);

		backButton.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {

						// gameIsRunning is set by playGame and cleared by the main menu, so this
						// returns to whichever screen opened options: the menu or the level in
						// progress, which is still alive.
						if(!game.gameIsRunning)
							game.setScreen(game.scrMainMenu);
						else
							game.setScreen(game.scrActualLvl);
					}
				}
				);
		btnBackMainMenu.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {

						// The current level stays in place, but the flag now marks no level as
						// running, so a later visit to options returns to the menu.
						game.setScreen(game.scrMainMenu);
						game.gameIsRunning=false;
					}
				}
				);
		btnReset.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {

						// Confirming and performing the reset is left to the subclass's
						// gameResetAlert.
						game.gameResetAlert();

					}
				}
				);
		btnShareUs.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						// MyGame's own shareUs has an empty body, so this click does something
						// only if a subclass overrides it.
						game.shareUs();

					}
				}
				);
		btnRateUs.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						game.rateUs();

					}
				}
				);



		//posiciones
		btnBackMainMenu.setPosition(274,235);
		btnRateUs.setPosition(274, 391);
		btnShareUs.setPosition(791, 235);
		btnReset.setPosition(791, 391);
		backButton.setPosition(19, 160);

		//agregar atores
		addActor(background);
		addActor(backButton);
		addActor(btnBackMainMenu);		
		addActor(btnRateUs);
		addActor(btnShareUs);
		addActor(btnReset);

	}

	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {	
		// Keeps the stage's virtual size instead of adopting the new window size.
		setViewport(getWidth(), getHeight(),false);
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
	public boolean keyUp(int keycode) {

		// Every key, Back included, is left unhandled here.
		return false;
	}

	@Override
	public void dispose() {
		// The skin frees its font; the atlas and background texture are freed separately because
		// the skin does not hold them.
		super.dispose();
		skin.dispose();
		atlas.dispose();
		background.texture.dispose();

	}
}
