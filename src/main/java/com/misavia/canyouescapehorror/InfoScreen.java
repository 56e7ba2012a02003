/*
 * Shows the info page under a back button and returns to the main menu when that button is clicked
 * or the device's back key is released. Being both the Stage and the Screen, it takes input only
 * between show and hide, which call resume and pause to set or clear the input processor. render
 * clears the colour buffer, then advances and draws the two actors. dispose frees the stage, the
 * skin, the atlas and the background texture this screen loaded.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Info screen: its own background and a back button to the main menu; it is its own Stage and
 * the input processor while shown.
 */
public class InfoScreen extends Stage implements Screen {
	MyGame game;
	TextureAtlas atlas;
	Skin skin;
	ImageButton.ImageButtonStyle styBackButton;
	ImageButton backButton;
	MyActor background;

	public InfoScreen(MyGame gamee,float w,float h) {
		// The false keeps the stage from stretching to hold its aspect ratio; w and h are the size
		// the fixed actor positions assume.
		super(w,h,false);
		game=gamee;

		// The back button shares the options screen's art.
		atlas=new TextureAtlas(Gdx.files.internal("gfx/optionmenu/optionElements.txt"));
		skin=new Skin();
		skin.addRegions(atlas);

		background = new MyActor(new Texture(Gdx.files.internal("gfx/infomenu/infoBackground.jpg")));

		styBackButton = new ImageButton.ImageButtonStyle();
		styBackButton.up = skin.newDrawable("backbutton");
		styBackButton.down = skin.newDrawable("backbutton", Color.DARK_GRAY);
		backButton = new ImageButton(styBackButton);

		backButton.addListener(
				new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						game.setScreen(game.scrMainMenu);
					}
				}
				);

		backButton.setPosition(19, 160);

		addActor(background);
		addActor(backButton);
	}

	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		// Keeps the stage's own width and height whatever the window size, so the fixed positions
		// of the two actors still hold.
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
		if(keycode==Input.Keys.BACK)
			game.setScreen(game.scrMainMenu);
		// Returns false, reporting the key as unhandled even after switching screens.
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		skin.dispose();
		atlas.dispose();
		background.texture.dispose();
	}
}
