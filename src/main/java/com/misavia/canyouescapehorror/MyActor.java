package com.misavia.canyouescapehorror;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws one texture at its own size, honouring its colour, origin, scale and
 * rotation.
 */
public class MyActor extends Actor{
	Texture texture;

	public MyActor(Texture texture){
		setTexture(texture);
	}

	/**
	 * The actor takes the size of the new texture.
	 */
	void setTexture(Texture texture){
		this.texture=texture;
		// The hit area matches the picture until setSize is called again.
		setSize(texture.getWidth(),texture.getHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color=getColor();
		// The parent's alpha multiplies in, so fading a group also fades this actor.
		batch.setColor(color.r,color.g,color.b,color.a*parentAlpha);
		// The whole texture is drawn, stretched to the actor's current size.
		batch.draw(texture,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation(),
				0,0,texture.getWidth(),texture.getHeight(),false,false);
	}
}
