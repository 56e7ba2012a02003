/*
 * Keeps each Sound and Music in its own map under the file's base name, loading it from
 * sfx/<name>.<extension> when added; music gets its looping flag at load.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Loads the sounds and music tracks of sfx/ once and hands them out by name.
 */
public class SoundManager {
	private HashMap<String,Sound> sounds;
	private HashMap<String,Music> musics;

	public SoundManager(){
		sounds=new HashMap<String,Sound>();
		musics=new HashMap<String,Music>();
	}

	public void addSound(String name,String extension){
		sounds.put(name,Gdx.audio.newSound(Gdx.files.internal("sfx/"+name+"."+extension)));
	}

	public void addMusic(String name,String extension,boolean looping){
		Music music=Gdx.audio.newMusic(Gdx.files.internal("sfx/"+name+"."+extension));
		music.setLooping(looping);
		musics.put(name,music);
	}

	public Sound getSound(String name){
		// A name never added gives null; adding a name twice keeps only the later clip in the map.
		return sounds.get(name);
	}

	public Music getMusic(String name){
		return musics.get(name);
	}
}
