/*
 * Central game class that holds every screen, the sound manager and the shared flags the screens
 * read. create restores the saved level, builds the menu, info and option screens once and shows
 * the menu, while level and level-select screens are built on demand and replaced as the player
 * moves on. Platform-specific work such as saving progress, ads and sharing is left to abstract
 * methods for a subclass.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public abstract class MyGame extends Game{
	public MainMenuScreen scrMainMenu;
	LevelScreen scrActualLvl;
	OptionScreen scrOptions;
	InfoScreen scrInfo;
	
	LevelSelectScreen scrLevelSelect;
	SoundManager sfxManager;
	/**
	 * gameIsRunning is true while a level is in play; OptionScreen's back button uses it to choose
	 * between the menu and the current level.
	 */
	boolean soundIsAvailable,gameIsRunning;
	public int levelIndex;
	private String levelGraphicsFolderName;
	float width = 1280, height = 854;
	public static final int LEVEL_1=1,LEVEL_2=2,LEVEL_3=3,LEVEL_4=4,LEVEL_5=5, MAXLEVEL=6;
	 //---------------------------- ABSTRACTOS --------------------------------//
	public abstract void updateScoreLevel(int levelIndex); 
	public abstract void showAdmobOnNextLevel();
	public abstract void moreGames();
	public abstract int getLastLevel();
	public abstract void loadCurrentLevel();
	public abstract void saveCurrentLevel();
	public abstract void gameResetAlert();
	public abstract void endGame();
	public abstract void likeUs();
	public abstract void inviteFriends();
	public abstract void getFacebookRanking();
	public abstract void playWalkthrought();
	public abstract void rateUs();

	public void create() {
		loadCurrentLevel();
		gameIsRunning=false;
		soundIsAvailable=true;

		scrMainMenu = new MainMenuScreen(this,width,height);
		scrInfo=new InfoScreen(this,width,height);
		scrOptions=new OptionScreen(this,width,height);


		// setScreen shows the menu at once, before the sound manager below exists;
		// MainMenuScreen.show does not touch it, and any screen shown here must not use
		// sfxManager.
		this.setScreen(scrMainMenu);

		levelGraphicsFolderName="gfx/levels/";
		
		//sonido
		sfxManager=new SoundManager();
		sfxManager.addSound("nextlevel","mp3");
		sfxManager.addMusic("genericBkg", "mp3",true);
		sfxManager.addMusic("music", "mp3",true);

	}
	public void goToSelectLevel() {
		// The old level is cleared, disposed and nulled so playGame does not dispose it a second
		// time.
		if(scrActualLvl!=null)
		{			
			scrActualLvl.clear();
			scrActualLvl.dispose();
			scrActualLvl=null;
		}

		System.gc();
		scrLevelSelect = new LevelSelectScreen(this,width,height);
		this.setScreen(scrLevelSelect);
	}
	public void playGame()
	{
		gameIsRunning=true;
		if(soundIsAvailable)
			if(!sfxManager.getMusic("music").isPlaying() )
				sfxManager.getMusic("music").play();
		if(scrActualLvl!=null)
			scrActualLvl.dispose();
		// A finished run leaves levelIndex at MAXLEVEL (6); playing again reopens level 5, the
		// last one loadLevel can build.
		if(levelIndex==MyGame.MAXLEVEL)
			levelIndex=MyGame.LEVEL_5;
		
		loadLevel(levelIndex);
		this.setScreen(scrActualLvl);

	}
	public void gotoNextLevel() {
		// Advances 1 to 2 and so on up to 5 to 6; any other value is left as it is.
		if(levelIndex==MyGame.LEVEL_1)
			levelIndex=MyGame.LEVEL_2;
		else if(levelIndex==MyGame.LEVEL_2)
			levelIndex=MyGame.LEVEL_3;
		else if(levelIndex==MyGame.LEVEL_3)
			levelIndex=MyGame.LEVEL_4;
		else if(levelIndex==MyGame.LEVEL_4)
			levelIndex=MyGame.LEVEL_5;
		else if(levelIndex==MyGame.LEVEL_5)
			levelIndex=MyGame.MAXLEVEL;
		if(soundIsAvailable)	
			sfxManager.getSound("nextlevel").play();
		// Progress is saved only when the new index passes the stored last level, so replaying an
		// earlier one, e.g. reaching 3 with last level 5, saves nothing.
		if(levelIndex>getLastLevel() )
		{
			saveCurrentLevel();//ACTUALIZA LAST LEVELS, POR CADA NIVEL QUE SUPERA
			updateScoreLevel(levelIndex);// ACTUALIZA PUNTAJE, POR CADA NIVEL QUE SUPERA
		}
			
		showAdmobOnNextLevel();//MUESTRO ANUNCIO ADMOB
		if(levelIndex==MyGame.MAXLEVEL)
		{
			this.setScreen(scrMainMenu);//we go to mainmenu
			
		}
		else
			playGame();	
	}

	/**
	 * The parameter shadows the field; values outside 1 to 5 only log and leave scrActualLvl
	 * unchanged.
	 */
	public void loadLevel(int levelIndex){
		switch(levelIndex){	
		case MyGame.LEVEL_1:
			this.scrActualLvl = new Level_1(this, width, height);
			break;
		case MyGame.LEVEL_2:
			this.scrActualLvl = new Level_2(this, width, height);
			break;
		case MyGame.LEVEL_3:
			this.scrActualLvl = new Level_3(this, width, height);
			break;
		case MyGame.LEVEL_4	:	
			this.scrActualLvl = new Level_4(this, width, height);
			break;
		case MyGame.LEVEL_5	:
			this.scrActualLvl = new Level_5(this, width, height);
			break;
		default:
			Gdx.app.log("Mensaje", "Ya no hay mas niveles");
			break;
		}


	}
	public String getLevelGraphicsFolderName() {		
		return this.levelGraphicsFolderName;
	}
	public void goPrisonRoomPlaystore(){}
	public void shareUs(){}
	
}
