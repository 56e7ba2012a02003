/*
 * Starts the desktop game: a 1280 x 854 window titled Escape Horror running DesktopGame; the tests
 * mock graphics at this same size.
 */
package com.misavia.canyouescapehorror.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Escape Horror";
		// The art is not power-of-two sized, which needs GL20.
		cfg.useGL20 = true;
		cfg.width = 1280;
		cfg.height = 854;

		new LwjglApplication(new DesktopGame(), cfg);
	}
}
