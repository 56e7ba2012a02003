/*
 * A point-and-click escape-room level built on libGDX scene2d, made of one room scene and close-up
 * scenes that open from hotspots in their parent scene. The constructor loads a bitmap font into a
 * skin and then creates every scene. Each anonymous Scene subclass sets up its actors in
 * declaration() and refreshes them from state in getEvents(). The constructor then creates the
 * items, links child scenes to their parents at hotspot coordinates, and shows the main scene.
 * Puzzles depend on one another through the outer boolean flags and the items' captured, checked
 * and removed states: an item found in one close-up unlocks a hotspot in another, ending with a
 * door code that moves to the next level.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Scenes and items are fields rather than locals because the anonymous scenes refer to one another
 * and to items across listeners.
 */
public class Level_1 extends LevelScreen implements Screen {
	/**
	 * One style built from the code font, shared by the three code wheels in the closet and by the
	 * chip counter label.
	 */
	Label.LabelStyle codeStyleText;
	/**
	 * Holds the code font under the key "codefont"; dispose() releases it.
	 */
	Skin levelSkin = new Skin();
	Scene scnPrincipal, scnCloset, scnClosetCerca, scnClosetCodigo, scnLibros, scnEstanteSuperior, 
		scnCajaSuperior, scnCajonCerrado, scnCuadroModerno, scnCuadroViolin, scnRepisa, scnCama, scnPuerta, 
		scnSilla, scnCajonSinPerilla;
	Item itemLlaveCloset,itemLlaves,itemPalo,itemTijeras,itemPerilla,itemMoneda1,itemMoneda2,itemMoneda3, itemLapiz; 
	/**
	 * Flags shared between scenes. quitadaGuitarra is set by Silla and read by Principal and
	 * Silla. abiertaPuerta is written by the Puerta code and read by Principal.
	 * correctoCodigoCloset is written by ClosetCodigo and read by ClosetCerca. cogidoLapiz and
	 * cogidaTijera make Principal's one-time reactions run once.
	 */
	boolean quitadaGuitarra, abiertaPuerta, cogidoLapiz, cogidaTijera, correctoCodigoCloset;
	public Level_1(MyGame game, float fltScreenWidth, float fltScreenHeight) {
		super(game, fltScreenWidth, fltScreenHeight);
		// The font is read from an internal .fnt descriptor plus its page image, without vertical
		// flipping.
		levelSkin.add("codefont", new BitmapFont(Gdx.files.internal("fnt/codefont.fnt"), Gdx.files.internal("fnt/codefont.png"), false));
		codeStyleText = new Label.LabelStyle();
		codeStyleText.font = levelSkin.getFont("codefont");
		codeStyleText.fontColor = Color.WHITE;
		// linkScenes dereferences the scene fields, so it has to run after loadScenes has assigned
		// them.
		loadScenes();
		loadItems();
		linkScenes();
		addScene(scnPrincipal);
		quitadaGuitarra = false;
		abiertaPuerta = false;
		cogidoLapiz = false;
		cogidaTijera = false;
		correctoCodigoCloset = false;
	}
	@Override
	public void dispose() {
		// The base class is disposed first, then the skin, which as a libGDX Skin disposes the
		// BitmapFont added in the constructor.
		super.dispose();
		levelSkin.dispose();
	}
	@Override
	public void loadScenes() {
		scnPrincipal = new Scene("Principal", this) {
			GameSurface sfcLapizNoCogido, sfcPuertaAbierta, sfcGuitarraNoQuitada;
		  @Override
		  public void declaration() {
				// Marked not touchable so that touches fall through to the hotspots linked
				// underneath it.
				sfcLapizNoCogido = new GameSurface(getLevelSurface("LapizNoCogido", false), 111, 509);
				sfcLapizNoCogido.setTouchable(Touchable.disabled);
		    addActor(sfcLapizNoCogido);

		    sfcPuertaAbierta = new GameSurface(getLevelSurface("PuertaAbierta", false), 479, 357);
		    // Touching the open door leaves the level. It stays hidden until getEvents mirrors
		    // abiertaPuerta, and a hidden actor gets no hits.
		    sfcPuertaAbierta.addListener(new ClickListener(){
		    	@Override
		    	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		    		game.gotoNextLevel();
		    		return super.touchDown(event, x, y, pointer, button);
		    	}
		    });
		    sfcPuertaAbierta.setVisible(false);
		    addActor(sfcPuertaAbierta);
		    
				sfcGuitarraNoQuitada = new GameSurface(getLevelSurface("GuitarraNoQuitada", false), 593, 270);
				sfcGuitarraNoQuitada.setTouchable(Touchable.disabled);
		    addActor(sfcGuitarraNoQuitada);

		    
		  }
		  
		  @Override
		  public void getEvents() {
		  	// Guarded by cogidaTijera so the knobless drawer is linked at (870, 250) only once, on
		  	// the first getEvents after the scissors are captured.
		  	if(!cogidaTijera && itemTijeras.isCaptured()){
		  		cogidaTijera = true;
		  		// the drawer without knob takes the place of the closed drawer
			  	scnCajonSinPerilla.addParent(scnPrincipal, 870, 250, false);  		
		  	}
		  	// The pencil overlay is removed once, after the pencil has been captured from Repisa.
		  	if(!cogidoLapiz && itemLapiz.isCaptured()){
		  		cogidoLapiz = true;		  		
		  		sfcLapizNoCogido.remove();
		  	}
		  	// Both overlays are recomputed from the shared flags on every call, so Principal
		  	// reflects changes made in Silla and Puerta.
		  	sfcGuitarraNoQuitada.setVisible(!quitadaGuitarra);
		  	sfcPuertaAbierta.setVisible(abiertaPuerta);
		  }
		};
		
		scnCama = new Scene("Cama", this) {
			
		  @Override
		  public void declaration() {
		  }


		  
		  @Override
		  public void getEvents() {
		  	// The coin is offered again on each getEvents until it is captured.
		  	if(!itemMoneda1.isCaptured()){
			    addCatchable(itemMoneda1.getCatchable(), 411, 401);
		    }
		  }
		};

		scnEstanteSuperior = new Scene("EstanteSuperior", this) {
			
		  @Override
		  public void declaration() {
		  }


		  
		  @Override
		  public void getEvents() {
		  	if(!itemMoneda2.isCaptured()){
			    addCatchable(itemMoneda2.getCatchable(), 528, 380);
		    }		  	
		  }
		};

		scnLibros = new Scene("Libros", this) {
			
		  @Override
		  public void declaration() {
		  }

		  
		  @Override
		  public void getEvents() {
		  }
		};

		scnCloset = new Scene("Closet", this) {
			Acceso acsClosetCerca;
			
			
		  @Override
		  public void declaration() {
		    // An invisible 300×300 hotspot that swaps this scene for the closer closet view.
		    acsClosetCerca = new Acceso(420, 350, 300, 300, scnClosetCerca);
		    addActor(acsClosetCerca);
		  }

		  
		  @Override
		  public void getEvents() {
		  }
		};

		scnClosetCerca = new Scene("ClosetCerca", this) {
			GameSurface sfcPuertaAbiertaIzq, sfcPuertaAbiertaDer;
      ImageButton btnClosetIzq, btnClosetDer;
      boolean abiertoClosetDer, abiertoClosetIzq;
      Acceso acsClosetCodigo;
		  @Override
		  public void declaration() {
		  	// The code hotspot has the same bounds as btnClosetDer, which is added later and
		  	// therefore sits above it in hit order. While that button is hidden, touches reach the
		  	// code pad. Once correctoCodigoCloset shows the button, it takes the touch instead.
		  	acsClosetCodigo = new Acceso(596, 304, 250, 250, scnClosetCodigo);
				addActor(acsClosetCodigo);

				btnClosetDer = newActionButton(596, 304, 250, false);
				btnClosetDer.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The right door opens only once and immediately offers the keys.
						if(!abiertoClosetDer){
							abiertoClosetDer = true;
			        sfcPuertaAbiertaDer.setVisible(true);
			        addCatchable(itemLlaves.getCatchable(), 641, 396);
						}
					}
				});
				btnClosetDer.setVisible(false);
				addActor(btnClosetDer);
				
				sfcPuertaAbiertaDer = new GameSurface(getLevelSurface("ClosetAbiertoDer", false), 600, 216);
		    sfcPuertaAbiertaDer.setVisible(false);
				addActor(sfcPuertaAbiertaDer);
				
				btnClosetIzq = newActionButton(346, 304, 250, false);
				btnClosetIzq.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Needs the closet key selected in the inventory. Opening the door
						// consumes the key and offers the stick.
						if(itemLlaveCloset.isChecked() && !abiertoClosetIzq){
							abiertoClosetIzq = true;
							itemLlaveCloset.remove();
			        sfcPuertaAbiertaIzq.setVisible(true);
			        addCatchable(itemPalo.getCatchable(), 404, 273);
						}
					}
				});
				addActor(btnClosetIzq);
				
				// The open left door overlay is placed at the subscreen origin, unlike the right
				// door, which is positioned at (600, 216).
				sfcPuertaAbiertaIzq = new GameSurface(getLevelSurface("ClosetAbiertoIzq", false), SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
		    sfcPuertaAbiertaIzq.setVisible(false);
				addActor(sfcPuertaAbiertaIzq);

				// Both doors start closed each time declaration runs.
				abiertoClosetIzq = false;
				abiertoClosetDer = false;
		  }

		  
		  @Override
		  public void getEvents() {
		  	// The right door's button exists only while the closet code is correct.
		  	btnClosetDer.setVisible(correctoCodigoCloset);
		  	// Items revealed behind an open door are offered again on each getEvents until
		  	// captured.
		  	if(abiertoClosetDer && !itemLlaves.isCaptured()){
		  		addCatchable(itemLlaves.getCatchable(), 641, 396);
		  	}
        if(abiertoClosetIzq && !itemPalo.isCaptured()){
        	addCatchable(itemPalo.getCatchable(), 404, 273);
        }
	      
		  }

		};

		scnClosetCodigo = new Scene("ClosetCodigo", this) {
			// Three code wheels. Each has an up button and a down button that call subir() and
			// bajar() on it.
			Clave[] claves;
			ImageButton[] btnsSubir;
			ImageButton[] btnsBajar;
		  @Override
		  public void declaration() {
        float y_clav = 458;
		    claves = new Clave[3];
		    // Any change to a wheel re-evaluates the whole code.
		    claves[0] = new Clave(9, 4, codeStyleText) {
		      @Override
		      public void changed() {
		        verificarCodigo();
		      }
		    };
		    claves[0].setPosition(390, y_clav);
		    addActor(claves[0]);

		    claves[1] = new Clave(9, 4, codeStyleText) {
		      @Override
		      public void changed() {
		        verificarCodigo();
		      }
		    };
		    claves[1].setPosition(555, y_clav);
		    addActor(claves[1]);

		    claves[2] = new Clave(9, 4, codeStyleText) {
		      @Override
		      public void changed() {
		        verificarCodigo();
		      }
		    };
		    claves[2].setPosition(717, y_clav);
		    addActor(claves[2]);

		    btnsSubir = new ImageButton[3];
				btnsBajar = new ImageButton[3];
				for (int i = 0; i < 3; i++) {
					// A final copy of the loop index, so each listener keeps its own wheel index
					// instead of the changing i.
					final int k = i;

					// Columns are 167 px apart: x = 335, 502, 669. Up buttons sit at y = 590, down
					// buttons at y = 275, each 140 px square.
					btnsSubir[i] = newActionButton(335+(i * 167), 590, 140, false);
					btnsSubir[i].addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							claves[k].subir();
						}
					});
					addActor(btnsSubir[i]);
					
					btnsBajar[i] = newActionButton(335+(i * 167), 275, 140, false);
					btnsBajar[i].addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							claves[k].bajar();
						}
					});
					addActor(btnsBajar[i]);
				}
		    	    
		  }

		  
		  @Override
		  public void getEvents() {
		  }
		  
		  void verificarCodigo(){
	    	// Recomputed on every wheel change. Turning any wheel away from its correct value sets
	    	// the shared flag back to false, which hides the right door button again.
	    	correctoCodigoCloset = claves[0].esCorrecto() && claves[1].esCorrecto() && claves[2].esCorrecto();
	    }

		};

		scnCajonCerrado = new Scene("CajonCerrado", this) {
			boolean abiertoCajon, puestaLlaves;
			ImageButton btnCerradura;
			GameSurface sfcLlavesPuestas, sfcCajonAbierto;
			
		  @Override
		  public void declaration() {
        sfcLlavesPuestas = new GameSurface(getLevelSurface("CajonLlavePuesta", false), 418, 387);
		    sfcLlavesPuestas.setVisible(false);
				addActor(sfcLlavesPuestas);

        sfcCajonAbierto = new GameSurface(getLevelSurface("CajonAbierto", false), 390, 216);
		    sfcCajonAbierto.setVisible(false);
				addActor(sfcCajonAbierto);

				btnCerradura = newActionButton(300, 300, 300, false);
				btnCerradura.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Two-step lock. A first click with the keys selected inserts them and
						// consumes them. Any later click, once the keys are in, opens the drawer a
						// single time and offers the scissors.
						if(itemLlaves.isChecked() && !puestaLlaves){
							puestaLlaves = true;
							itemLlaves.remove();
			        sfcLlavesPuestas.setVisible(true);
			        
						} else {
							if(puestaLlaves && !abiertoCajon){
								abiertoCajon = true;
					      sfcLlavesPuestas.remove();
					      sfcCajonAbierto.setVisible(true);
					      addCatchable(itemTijeras.getCatchable(), 417, 301);
							}						
						}
					}
				});
				addActor(btnCerradura);
		    
		    // Both lock states start false each time declaration runs.
		    abiertoCajon = false;
		    puestaLlaves = false;
		  }

		  
		  @Override
		  public void getEvents() {
		  	// The scissors are offered again after the drawer is opened, until they are captured.
		  	if(abiertoCajon  && !itemTijeras.isCaptured()){
		    	addCatchable(itemTijeras.getCatchable(), 417, 301);
		    }
		  }
		};

		scnCajaSuperior = new Scene("CajaSuperior", this) {
			ImageButton btnCaja;
			GameSurface sfcCajaCortada;
			boolean cajaCortada;
		  @Override
		  public void declaration() {
        sfcCajaCortada = new GameSurface(getLevelSurface("CajaCortada", false), 492, 520);
		    sfcCajaCortada.setVisible(false);
				addActor(sfcCajaCortada);

				btnCaja = newActionButton(460, 466, 250, false);
				btnCaja.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Reacts on touch down. With the scissors selected, the box is cut once,
						// the scissors are used up, and the knob is offered.
						if(itemTijeras.isChecked() && !cajaCortada){
							cajaCortada = true;
							sfcCajaCortada.setVisible(true);
							itemTijeras.remove();
							addCatchable(itemPerilla.getCatchable(), 489, 493);
						}
						return super.touchDown(event, x, y, pointer, button);
					}
				});
				addActor(btnCaja);
		    
		    cajaCortada = false;
		  }

		  
		  @Override
		  public void getEvents() {
		  if(cajaCortada && !itemPerilla.isCaptured()){
		    	addCatchable(itemPerilla.getCatchable(), 489, 493);
		    }
		  }
		};

		scnCuadroViolin = new Scene("CuadroViolin", this) {
			
		  @Override
		  public void declaration() {
		  }

		  
		  @Override
		  public void getEvents() {
		  	
		  }
		};

		scnCuadroModerno = new Scene("CuadroModerno", this) {
			GameSurface sfcFlechaIzq, sfcFlechaDer, sfcCuadroAbierto;
			String codigo; 
			boolean abiertoCuadro;
			
		  @Override
		  public void declaration() {
		    
				sfcFlechaIzq = new GameSurface(getLevelSurface("FlechaIzq", false), 212, 363);
		    // The arrows start fully transparent and only flash while pressed.
		    sfcFlechaIzq.setColor(1, 1, 1, 0);
		    sfcFlechaIzq.addListener(lstnPresionando(sfcFlechaIzq, "I"));
				addActor(sfcFlechaIzq);
				
				sfcFlechaDer = new GameSurface(getLevelSurface("FlechaDer", false), 753, 363);
		    sfcFlechaDer.setColor(1, 1, 1, 0);
		    sfcFlechaDer.addListener(lstnPresionando(sfcFlechaDer, "D"));
				addActor(sfcFlechaDer);

        sfcCuadroAbierto = new GameSurface(getLevelSurface("CuadroAbierto", false), 211, 286);
        sfcCuadroAbierto.setVisible(false);
				addActor(sfcCuadroAbierto);
				
				abiertoCuadro = false;
				
		  }

		  
		  @Override
		  public void getEvents() {
		  	// The arrow sequence is cleared whenever getEvents runs.
		  	codigo = "";
		  	if(abiertoCuadro  && !itemMoneda3.isCaptured()){
		    	addCatchable(itemMoneda3.getCatchable(), 460, 309);
		    }
		  }
		  
		  // Builds a listener that appends its letter to codigo on every press. The code is only
		  // checked for an exact match against the whole accumulated string.
		  ClickListener lstnPresionando(final Actor actor, final String clave){
			  return new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Fades the arrow in over 0.1 s on press and back out on release.
						actor.addAction(Actions.fadeIn(.1f));
						codigo+=clave;
						// Matches only when the ten presses since the last reset are exactly this
						// sequence. Because codigo only grows, one wrong press rules out a match
						// until getEvents clears it. Once abiertoCuadro is set, it stays true.
						if(codigo.equals("DIIDDIIDDI")){
							abiertoCuadro = true;
							sfcCuadroAbierto.setVisible(true);
							addCatchable(itemMoneda3.getCatchable(), 460, 309);
						}
						return super.touchDown(event, x, y, pointer, button);
					}
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						actor.addAction(Actions.fadeOut(.1f));
						super.touchUp(event, x, y, pointer, button);
					}					    
		    	};
		    }
		};

		scnCajonSinPerilla = new Scene("CajonSinPerilla", this) {
			
			GameSurface sfcPerillaPuesta, sfcCajonPerillaAbierto, sfcPista;
			
			ImageButton btnPerilla, btnPonerFichas;
			int cantFichasPuestas;
			Label lblCantFichasPuestas;
			boolean puestaPerilla, colocadasTodasFichas;
		  @Override
		  public void declaration() {

        sfcPerillaPuesta = new GameSurface(getLevelSurface("Perillapuesta", false), 395, 556);
		    sfcPerillaPuesta.setVisible(false);
				addActor(sfcPerillaPuesta);

				btnPerilla = newActionButton(448, 484, 250, false);
				btnPerilla.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// The first touch with the knob selected fits the knob and consumes it.
						// Every later touch opens the drawer view, showing the clue, the chip slot
						// and the counter.
						if(itemPerilla.isChecked() && !puestaPerilla){
							puestaPerilla = true;
							itemPerilla.remove();
							sfcPerillaPuesta.setVisible(true);
						} else if(puestaPerilla){
			        sfcCajonPerillaAbierto.setVisible(true);
			        sfcPista.setVisible(true);
			        btnPonerFichas.setVisible(true);
			        lblCantFichasPuestas.setVisible(true);
						}
			      return super.touchDown(event, x, y, pointer, button);	
					}
				});
				addActor(btnPerilla);

		    sfcCajonPerillaAbierto = new GameSurface(getLevelSurface("CajonPerillaAbierto", false), SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
		    sfcCajonPerillaAbierto.setVisible(false);
				addActor(sfcCajonPerillaAbierto);
				sfcPista = new GameSurface(getLevelSurface("Pista", false), 510, 362);
		    sfcPista.setVisible(false);
				addActor(sfcPista);
				
				lblCantFichasPuestas = new Label("0", codeStyleText);
				lblCantFichasPuestas.setPosition(379, 477);
				lblCantFichasPuestas.setFontScale(0.5f);	        
				lblCantFichasPuestas.setVisible(false);
				addActor(lblCantFichasPuestas);
				
				btnPonerFichas = newActionButton(272, 334, 250, false);
				btnPonerFichas.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Each touch places at most one selected coin, checked in the order
						// Moneda1, Moneda2, Moneda3, and adds two to the count. For example, with
						// all three coins placed one per touch, the count goes 0 → 2 → 4 → 6.
						if(!colocadasTodasFichas){
							// each coin counts as two chips
							if(itemMoneda1.isChecked()){
								itemMoneda1.setChecked(false);
								itemMoneda1.remove();
								cantFichasPuestas+=2;
								lblCantFichasPuestas.setText(cantFichasPuestas+"");
							} else if(itemMoneda2.isChecked()){
								itemMoneda2.setChecked(false);
								itemMoneda2.remove();
								cantFichasPuestas+=2;
								lblCantFichasPuestas.setText(cantFichasPuestas+"");
							} else if(itemMoneda3.isChecked()){
								itemMoneda3.setChecked(false);
								itemMoneda3.remove();
								cantFichasPuestas+=2;
								lblCantFichasPuestas.setText(cantFichasPuestas+"");
							}
							
							// The count reaches 6 only after all three coins are placed. At that
							// point the clue is removed and the closet key is offered.
							if(cantFichasPuestas == 6){
								colocadasTodasFichas = true;
								sfcPista.remove();
								addCatchable(itemLlaveCloset.getCatchable(), 560, 403);
							}
								
				      return super.touchDown(event, x, y, pointer, button);
						}

						// After all chips are in, returning false lets this ClickListener ignore
						// the touch entirely, so no press state is tracked.
						return false;	
					}
				});
				btnPonerFichas.setVisible(false);
				addActor(btnPonerFichas);
				
				colocadasTodasFichas = false;
		    puestaPerilla = false;
		    // The counter and both drawer flags start cleared each time declaration runs.
		    cantFichasPuestas = 0;
		  }

		  
		  @Override
		  public void getEvents() {
		  	// The closet key is offered again until captured, once all chips are in.
		  	if(colocadasTodasFichas && !itemLlaveCloset.isCaptured()){
		    	addCatchable(itemLlaveCloset.getCatchable(), 560, 403);
		    }
		  }
		};

		scnRepisa = new Scene("Repisa", this) {
			@Override
			public void declaration() {
				// The pencil is offered here and again in every getEvents until it is captured,
				// when Principal also removes its overlay.
				addCatchable(itemLapiz.getCatchable(), 446, 380);
			}
			@Override
			public void getEvents() {
				if(!itemLapiz.isCaptured()){
					addCatchable(itemLapiz.getCatchable(), 446, 380);
				}
			}
		  
		};

		scnSilla = new Scene("Silla", this) {
			boolean pintadaNota;
			ImageButton btnVerNota;
			GameSurface sfcVerNota, sfcVerNotaPintada, sfcNotaPintada, sfcNotaInicial, sfcGuitarra;
		  @Override
		  public void declaration() {
		  	sfcGuitarra = new GameSurface(getLevelSurface("Guitarra", false), 138, 215);
		  	sfcGuitarra.addListener(new ClickListener(){
		  		@Override
		  		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		  			// With the stick selected, the guitar is removed and the stick is used up. The
		  			// shared flag is set, which also hides the guitar in Principal, and the note
		  			// is revealed.
		  			if(itemPalo.isChecked() && !quitadaGuitarra){
		  				quitadaGuitarra = true;
		  				itemPalo.remove();
		  				sfcGuitarra.remove();
		        	sfcNotaInicial.setVisible(true);		  				
		  			}	  		
		  			return super.touchDown(event, x, y, pointer, button);
		  		}
		  	});		  	
				addActor(sfcGuitarra);

				sfcNotaInicial = new GameSurface(getLevelSurface("NotaInicial", false), 502, 473);
				sfcNotaInicial.setVisible(false);
				addActor(sfcNotaInicial);

				sfcNotaPintada = new GameSurface(getLevelSurface("NotaPintada", false), 502, 473);
				sfcNotaPintada.setVisible(false);
				addActor(sfcNotaPintada);

				btnVerNota = newActionButton(448, 444, 250, false);
				btnVerNota.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			      // The note can be viewed only after the guitar is gone. It shows the painted
			      // version if the pencil has been used. Returning false otherwise means the touch
			      // is not tracked.
			      if(quitadaGuitarra){
			      	if(pintadaNota){
				      	sfcVerNotaPintada.setVisible(true);
			      	} else{
				      	sfcVerNota.setVisible(true);
			      	}
			      return super.touchDown(event, x, y, pointer, button);
			    	}
						return false;
					}
				});
				addActor(btnVerNota);
				
				sfcVerNota = new GameSurface(getLevelSurface("VerNota", false), 335, 216);
				// Touching the viewed note with the pencil selected paints it once. The painted
				// view starts at alpha 0 and fades in over 2 seconds on top of the plain one.
				sfcVerNota.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						if(itemLapiz.isChecked() && !pintadaNota){
							pintadaNota = true;
							itemLapiz.remove();
					    sfcNotaPintada.setVisible(true);
					    sfcVerNotaPintada.setVisible(true);
					    sfcVerNotaPintada.addAction(Actions.fadeIn(2));
						}
						return super.touchDown(event, x, y, pointer, button);
					}
		    });
				addActor(sfcVerNota);
		    
				sfcVerNotaPintada = new GameSurface(getLevelSurface("VerNotaPintada", false), 335, 216);
				sfcVerNotaPintada.setColor(1, 1, 1, 0);
				addActor(sfcVerNotaPintada);
				
				pintadaNota = false;
		  }

		  
		  @Override
		  public void getEvents() {
		  	// Both note close-ups are hidden whenever getEvents runs, so the note has to be
		  	// reopened through btnVerNota.
		  	sfcVerNota.setVisible(false);
		  	sfcVerNotaPintada.setVisible(false);
		  }
		};

		scnPuerta = new Scene("Puerta", this) {
			String codigo; 
			GameSurface sfcBotonSupIzq, sfcBotonSupDer, sfcBotonInfIzq, sfcBotonInfDer;
			ImageButton btnSupIzq, btnSupDer, btnInfIzq, btnInfDer;
		  @Override
		  public void declaration() {
		    
				sfcBotonSupIzq = new GameSurface(getLevelSurface("PuertaSupIzq", false), 442, 549);
		    // Each button highlight starts transparent and is drawn 15% larger. It only becomes
		    // opaque while its hotspot is held down.
		    sfcBotonSupIzq.setColor(1, 1, 1, 0);
		    sfcBotonSupIzq.setScale(1.15f);
				addActor(sfcBotonSupIzq);
				
				sfcBotonSupDer = new GameSurface(getLevelSurface("PuertaSupDer", false), 578, 547);
		    sfcBotonSupDer.setColor(1, 1, 1, 0);
		    sfcBotonSupDer.setScale(1.15f);
				addActor(sfcBotonSupDer);
				
				sfcBotonInfIzq = new GameSurface(getLevelSurface("PuertaInfIzq", false), 442, 411);
		    sfcBotonInfIzq.setColor(1, 1, 1, 0);
		    sfcBotonInfIzq.setScale(1.15f);
				addActor(sfcBotonInfIzq);
				
				sfcBotonInfDer = new GameSurface(getLevelSurface("PuertaInfDer", false), 578, 411);
		    sfcBotonInfDer.setColor(1, 1, 1, 0);
		    sfcBotonInfDer.setScale(1.15f);
				addActor(sfcBotonInfDer);
				
				// Four 150 px hotspots, each appending a two-letter tag to codigo.
				btnSupDer = newActionButton(580, 553, 150, false);
				btnSupDer.addListener(lstnPresionando(sfcBotonSupDer, "Sd"));
				addActor(btnSupDer);
				
				btnInfIzq = newActionButton(428, 401, 150, false);
				btnInfIzq.addListener(lstnPresionando(sfcBotonInfIzq, "Ii"));
				addActor(btnInfIzq);
				
				btnSupIzq = newActionButton(428, 553, 150, false);
				btnSupIzq.addListener(lstnPresionando(sfcBotonSupIzq, "Si"));
				addActor(btnSupIzq);
				
				btnInfDer = newActionButton(580, 401, 150, false);
				btnInfDer.addListener(lstnPresionando(sfcBotonInfDer, "Id"));
				addActor(btnInfDer);
		    
				
				
		  }

		  
		  @Override
		  public void getEvents() {
		  	// The door sequence restarts whenever getEvents runs.
		  	codigo = "";
		  }
		  
		  ClickListener lstnPresionando(final Actor actor, final String clave){
			  return new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						codigo+=clave;
						actor.setColor(1, 1, 1, 1);
						// The flag is recomputed on every press, so it can also turn back off.
						// After exactly six presses matching the twelve-character sequence it is
						// true; a seventh press makes the string longer and sets it to false
						// again.
						abiertaPuerta = codigo.equals("SdSiIiSdIiId");
						return super.touchDown(event, x, y, pointer, button);
					}
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						actor.setColor(1, 1, 1, 0);
						super.touchUp(event, x, y, pointer, button);
					}					    
		    	};
		    }
		};

	}
	
	/**
	 * Registers each close-up with its parent scene at a hotspot position. ClosetCerca and
	 * ClosetCodigo are linked at (1500, 1500) and are entered through the Acceso buttons created
	 * in their parents' declaration().
	 */
	private void linkScenes() {
		scnCloset.addParent(scnPrincipal, 290, 455, false);
	  scnLibros.addParent(scnPrincipal, 830, 400, false);
	  scnEstanteSuperior.addParent(scnPrincipal, 850, 550, false);
	  scnCajaSuperior.addParent(scnPrincipal, 300, 600, false);
	  scnCajonCerrado.addParent(scnPrincipal, 870, 250, false);
	  scnCuadroModerno.addParent(scnPrincipal, 80, 540, false);
	  scnCuadroViolin.addParent(scnPrincipal, 670, 500, false);
	  scnRepisa.addParent(scnPrincipal, 80, 405, false);
	  scnCama.addParent(scnPrincipal, 250, 305, false);
	  scnPuerta.addParent(scnPrincipal, 500, 455, false);
	  scnSilla.addParent(scnPrincipal, 670, 325, false);
	  scnClosetCerca.addParent(scnCloset, 1500, 1500, false);
	  scnClosetCodigo.addParent(scnClosetCerca, 1500, 1500, false);
	}

	@Override
	public void loadItems() {
    // Nine inventory items, all built with the same flag arguments.
    itemLapiz  = new Item("Lapiz", true,this, false, true);
    itemLlaveCloset  = new Item("LlaveCloset", true,this, false, true);
    itemLlaves  = new Item("Llaves", true,this, false, true);
    itemPalo  = new Item("Palo", true,this, false, true);
    itemTijeras  = new Item("Tijeras", true,this, false, true);
    itemMoneda1  = new Item("Moneda1", true,this, false, true);
    itemMoneda2  = new Item("Moneda2", true,this, false, true);
    itemMoneda3  = new Item("Moneda3", true,this, false, true);
    itemPerilla  = new Item("Perilla", true,this, false, true);
    
    // Items that share a number are offered only after the earlier one is removed. The keys are
    // used before the scissors appear, and the scissors before the knob. Moneda3 is removed before
    // the closet key appears, and Moneda2 is removed before the stick, which needs that key.
    itemLapiz.inSlot(1);
    itemMoneda1.inSlot(2);
    itemMoneda2.inSlot(3);
    itemMoneda3.inSlot(4);
    itemTijeras.inSlot(5);
    itemLlaves.inSlot(5);
    itemPerilla.inSlot(5);
    itemLlaveCloset.inSlot(4);
    itemPalo.inSlot(3);

    
	}
	
	/**
	 * Builds a square hotspot button from the shared touch style. Alpha is 0.5 when esVisible is
	 * true and 0 otherwise. Alpha does not affect hit testing, so buttons with alpha 0 still
	 * receive touches.
	 */
	public ImageButton newActionButton(float x, float y, float size, boolean esVisible){
		ImageButton ibtActionbutton = new ImageButton(styTouchButton);
		ibtActionbutton.setBounds(x, y, size, size);
		ibtActionbutton.setColor(1, 1, 1, esVisible?.5f:0);
		
		return ibtActionbutton;
	}

	/**
	 * An invisible hotspot that navigates to scnNext. In the listener, getParent() resolves to
	 * this button's parent, the current scene group, which is removed before the next scene is
	 * added and the back button is shown.
	 */
	public class Acceso extends ImageButton {
		public Acceso(float x, float y, float width, float height,
				final Scene scnNext) {
			super(styTouchButton);
			setBounds(x, y, width, height);
			setColor(1,1,1,0);
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					getParent().remove();
					addScene(scnNext);
					btnBackScreen.setVisible(true);
				}
			});
		}
	}


}
