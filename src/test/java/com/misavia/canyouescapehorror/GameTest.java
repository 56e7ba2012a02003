/*
 * Gives each test a fresh fake runtime: setUpGdx fills Gdx with mocks and real desktop files
 * before any game code runs, and tearDownGdx undoes the constructor mocks. Tests then start the
 * game through DesktopGame.create and steer it like a player: stage() is the last Stage handed to
 * setInputProcessor, and click hit-tests that stage and fires a press and a release on the actor
 * found. Saved progress goes to a preferences file in a per-test temporary folder, so no test sees
 * another's level.
 */
package com.misavia.canyouescapehorror;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFileHandle;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.misavia.canyouescapehorror.desktop.DesktopGame;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedConstruction;

/**
 * Runs the game without natives: Gdx's modules are mocks, files are the real desktop ones, and
 * every Texture and SpriteBatch is a mock. A mocked texture takes the size of its image file and
 * fails when that file is missing. Nothing here renders.
 */
public abstract class GameTest {
	/**
	 * Image sizes by file path, shared by all tests in the JVM so each picture's header is read
	 * once.
	 */
	static final Map<String, int[]> imageSizes = new HashMap<String, int[]>();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	MockedConstruction<Texture> textures;
	MockedConstruction<SpriteBatch> batches;
	Preferences preferences;
	InputProcessor inputProcessor;
	MyGame game;

	@Before
	public void setUpGdx() {
		Gdx.app = mock(Application.class);
		// A real preferences store backed by a file in this test's temporary folder, returned for
		// any preferences name.
		preferences = new LwjglPreferences(new LwjglFileHandle(new File(folder.getRoot(), "preferences"), FileType.Absolute));
		when(Gdx.app.getPreferences(anyString())).thenReturn(preferences);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(1280);
		when(Gdx.graphics.getHeight()).thenReturn(854);
		Gdx.gl = mock(GLCommon.class);
		Gdx.input = mock(Input.class);
		// Records every processor the game installs; a null, as InfoScreen.pause sets, leaves
		// stage() null until the next screen shows.
		doAnswer(invocation -> inputProcessor = invocation.getArgument(0)).when(Gdx.input).setInputProcessor(any());
		Gdx.audio = mock(Audio.class);
		// Sounds and music are plain mocks, but only for files that exist, so a wrong sfx path
		// fails the test.
		when(Gdx.audio.newSound(any())).thenAnswer(invocation -> existing(invocation.getArgument(0), Sound.class));
		when(Gdx.audio.newMusic(any())).thenAnswer(invocation -> existing(invocation.getArgument(0), Music.class));
		Gdx.files = new LwjglFiles();
		// A Texture built from a FileHandle or an internal path string gets the width and height
		// of that image; any other first argument fails the cast.
		textures = mockConstruction(Texture.class, (texture, context) -> {
			Object source = context.arguments().get(0);
			FileHandle file = source instanceof FileHandle ? (FileHandle) source : Gdx.files.internal((String) source);
			int[] size = imageSize(file);
			when(texture.getWidth()).thenReturn(size[0]);
			when(texture.getHeight()).thenReturn(size[1]);
		});
		batches = mockConstruction(SpriteBatch.class);
	}

	@After
	public void tearDownGdx() {
		// Closing ends constructor mocking on this thread, so the next test's setUp can register
		// it anew.
		textures.close();
		batches.close();
	}

	static <T> T existing(FileHandle file, Class<T> type) {
		assertTrue("missing " + file, file.exists());
		return mock(type);
	}

	/**
	 * Reads only the image header through ImageIO; a format with no reader throws from next(),
	 * failing the texture build.
	 */
	static int[] imageSize(FileHandle file) throws Exception {
		int[] size = imageSizes.get(file.path());
		if (size == null) {
			try (InputStream in = file.read(); ImageInputStream image = ImageIO.createImageInputStream(in)) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(image);
				ImageReader reader = readers.next();
				reader.setInput(image);
				size = new int[] {reader.getWidth(0), reader.getHeight(0)};
			}
			imageSizes.put(file.path(), size);
		}
		return size;
	}

	/** Starts the game the way the desktop launcher's application does. */
	MyGame startGame() {
		game = new DesktopGame();
		game.create();
		return game;
	}

	/** Saves level as the last one reached, starts the game and presses Play. */
	LevelScreen play(int level) {
		preferences.putInteger("lastLevel", level);
		startGame();
		click(647, 242);
		return (LevelScreen) stage();
	}

	/** Presses a level's back button. */
	void back() {
		click(59, 185);
	}

	/** Selects the item in inventory slot 1 to 5. */
	void slot(int slot) {
		// Presses 50 pixels right of Item.SLOT_X plus (slot - 1) * SLOT_STEP: slot 3 is x 620 on a
		// button starting at 570.
		click(300 + (slot - 1) * 160, 100);
	}

	/** The stage that takes the player's input now. */
	Stage stage() {
		return (Stage) inputProcessor;
	}

	/** A player's press and release at x, y of the stage that takes input. */
	void click(float x, float y) {
		Stage stage = stage();
		// Passing true skips untouchable actors, so the press reaches the topmost touchable actor,
		// as a player's would.
		Actor target = stage.hit(x, y, true);
		assertNotNull("nothing to press at " + x + ", " + y, target);
		fire(stage, target, InputEvent.Type.touchDown, x, y);
		// Press and release on the same spot let a ClickListener count a click.
		fire(stage, target, InputEvent.Type.touchUp, x, y);
	}

	private void fire(Stage stage, Actor target, InputEvent.Type type, float x, float y) {
		InputEvent event = new InputEvent();
		event.setStage(stage);
		event.setType(type);
		event.setStageX(x);
		event.setStageY(y);
		event.setPointer(0);
		event.setButton(0);
		target.fire(event);
	}

	void clickTimes(int times, float x, float y) {
		for (int i = 0; i < times; i++) click(x, y);
	}

	void pressKey(int keycode) {
		// Calls keyUp on the current processor directly, with no keyDown first; it throws if no
		// processor is set.
		inputProcessor.keyUp(keycode);
	}
}
