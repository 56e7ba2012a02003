package com.misavia.canyouescapehorror;

import com.badlogic.gdx.graphics.Texture;

/**
 * A picture placed in a scene at absolute stage coordinates. It stays touchable even when its
 * alpha is 0, so the levels use it both as art and as a hotspot.
 */
public class GameSurface extends MyActor{

	public GameSurface(Texture texture,float x,float y){
		this(texture,x,y,true);
	}

	public GameSurface(Texture texture,float x,float y,boolean visible){
		super(texture);
		setPosition(x,y);
		// A surface built with visible false draws nothing and takes no clicks until
		// setVisible(true).
		setVisible(visible);
	}

	/**
	 * Draws another texture from now on; the size follows the new texture.
	 */
	public void setRegion(Texture texture){
		setTexture(texture);
	}
}
