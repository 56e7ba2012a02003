/*
 * Builds the game's main menu as a scene2d stage that also serves as its own libGDX screen. The
 * constructor loads the menu atlas, font and background, builds one style per button from named
 * atlas regions, wires each button's click to a MyGame navigation or sound action, and places
 * every actor at fixed coordinates. show and hide give input to this stage and take it away again,
 * and the Back key ends the game. The screen owns its skin, atlas and background texture and frees
 * them in dispose.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class MainMenuScreen extends Stage implements Screen {
	MyGame game;
	TextureAtlas atlas;
	Skin skin;
	MyActor background;

	TextButton.TextButtonStyle styPlayGame, styLevelSelect, styMoreGames;
	ImageButton.ImageButtonStyle styInfo, styOptions, stySound;
	TextButton btnPlayGame, btnLevelSelect, btnMoreGames;
	ImageButton btnInfo, btnOptions, btnSound, btnPrison;

	public MainMenuScreen(MyGame gamee,float w,float h) {
		// The false means the virtual size passed in is stretched to the window rather than
		// letterboxed, so all positions below are in those virtual units.
		super(w,h,false);
		game=gamee;

		// Catching Back stops Android from closing the activity by itself, so the press reaches
		// keyUp below instead.
		Gdx.input.setCatchBackKey(true);
		atlas = new TextureAtlas(Gdx.files.internal("gfx/mainmenu/mainElements.txt"));
		skin = new Skin();
		// The font goes into the skin under this name so all three text styles can share it and
		// the skin frees it on dispose.
		skin.add("buttonsfnt", new BitmapFont(Gdx.files.internal("fnt/menufont.fnt"),Gdx.files.internal("fnt/menufont.png"),false));
		skin.addRegions(atlas);


		background = new MyActor(new Texture(Gdx.files.internal("gfx/mainmenu/mainBackground.jpg")));

		// init styles with skin and atlas loaded
		styPlayGame = new TextButton.TextButtonStyle();
		styPlayGame.up = skin.newDrawable("playGameButtonUp");
		styPlayGame.down = skin.newDrawable("playGameButtonDown", Color.DARK_GRAY);
		styPlayGame.font = skin.getFont("buttonsfnt");
		styPlayGame.fontColor = Color.WHITE;
		styPlayGame.pressedOffsetY = 1;
		styPlayGame.downFontColor = Color.DARK_GRAY;
		styLevelSelect = new TextButton.TextButtonStyle();
		styLevelSelect.up = skin.newDrawable("selectButtonUp");
		styLevelSelect.down = skin.newDrawable("selectButtonDown", Color.DARK_GRAY);
		styLevelSelect.font = skin.getFont("buttonsfnt");
		styLevelSelect.fontColor = Color.WHITE;
		styLevelSelect.pressedOffsetY = 1;
		styLevelSelect.downFontColor = Color.DARK_GRAY;
		styMoreGames = new TextButton.TextButtonStyle();
		styMoreGames.up = skin.newDrawable("moreGamesButtonUp");
		styMoreGames.down = skin.newDrawable("moreGamesButtonDown", Color.DARK_GRAY);
		styMoreGames.font = skin.getFont("buttonsfnt");
		styMoreGames.fontColor = Color.WHITE;
		styMoreGames.pressedOffsetY = 1;
		styMoreGames.downFontColor = Color.DARK_GRAY;
		styInfo = new ImageButton.ImageButtonStyle();
		styInfo.up = skin.newDrawable("infoButton");
		styInfo.down = skin.newDrawable("infoButton", Color.DARK_GRAY);
		styOptions = new ImageButton.ImageButtonStyle();
		styOptions.up = skin.newDrawable("optionButton");
		styOptions.down = skin.newDrawable("optionButton", Color.DARK_GRAY);

		stySound = new ImageButton.ImageButtonStyle();
		stySound.up = skin.newDrawable("soundOnButton");
		// A checked drawable instead of a down one makes this a toggle: checked shows sound off,
		// unchecked shows sound on.
		stySound.checked =skin.newDrawable("soundOffButton");


		// init buttons with styles
		btnPlayGame = new TextButton("", styPlayGame);
		btnLevelSelect = new TextButton("", styLevelSelect);
		btnMoreGames = new TextButton("", styMoreGames);
		btnInfo = new ImageButton(styInfo);
		btnOptions = new ImageButton(styOptions);
		btnSound = new ImageButton(stySound);
		// Storing the texture in the skin means skin.dispose also frees it; the pressed look is a
		// dark-gray tinted copy of the same image.
		skin.add("prison_room",new Texture("gfx/prison_room.png"));
		ImageButton.ImageButtonStyle stylePrison = new ImageButton.ImageButtonStyle();
		stylePrison.down = skin.newDrawable("prison_room", Color.DARK_GRAY);
		stylePrison.up = skin.getDrawable("prison_room");
		btnPrison = new ImageButton(stylePrison);

		btnPrison.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.goPrisonRoomPlaystore();
			}

		});
		// add listeners to the button to process events
		btnPlayGame.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playGame();
			}
		});

		btnInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.scrInfo);
			}
		});

		btnLevelSelect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.goToSelectLevel();
			}
		});

		btnOptions.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.scrOptions);
			}
		});
		btnSound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Button's own click handling runs before this listener and has already flipped
				// the checked state, so checked here means the player has just turned sound off.
				if(btnSound.isChecked())// apago el sonido
				{
					game.soundIsAvailable=false;
					// Only music that is playing is stopped; turning sound back on below plays a
					// cue but restarts neither track.
					if(game.sfxManager.getMusic("genericBkg").isPlaying() )
						game.sfxManager.getMusic("genericBkg").stop();
					if(game.sfxManager.getMusic("music").isPlaying() )
						game.sfxManager.getMusic("music").stop();
				}
				else{
					game.soundIsAvailable=true;
					game.sfxManager.getSound("nextlevel").play();
				}


			}
		});

		btnMoreGames.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.moreGames();
			}


		});


		// set button position
		btnPlayGame.setPosition(557,187);
		btnLevelSelect.setPosition(130, 182);
		btnMoreGames.setPosition(967, 182);
		btnInfo.setPosition(1144, 491);
		btnSound.setPosition(1144, 644);
		btnOptions.setPosition(1144, 334);
		btnPrison.setPosition(15, 507);

		//Agrego actor, al stage
		addActor(background);
		addActor(btnMoreGames);
		addActor(btnLevelSelect);
		addActor(btnPlayGame);
		addActor(btnSound);
		addActor(btnOptions);
		addActor(btnInfo);
		addActor(btnPrison);

	}

	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing the stage's own size keeps the virtual coordinates fixed at any window size; the
		// real width and height are ignored.
		setViewport(getWidth(), getHeight(),false);
	}

	@Override
	public void show() {
		// resume installs this stage as the input processor, so the menu gets input only between
		// show and hide.
		resume();
		// No level runs while the menu shows, so options opened from here come back here.
		game.gameIsRunning=false;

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
		// Only Back reacts; every other key is ignored.
		if(keycode==Input.Keys.BACK)
			game.endGame();
		return false;
	}

	@Override
	public void dispose() {
		// skin.dispose also frees the font and the prison texture stored in it; the atlas and
		// background texture are not held by the skin and are freed separately.
		super.dispose();
		skin.dispose();
		atlas.dispose();
		background.texture.dispose();
	}
}
