/*
 * Builds the level as a set of Scene screens arranged in a tree under a main room view, together
 * with the inventory items and the shared flags that carry puzzle progress between scenes.
 * Listeners move between scenes the same way each time: remove the current scene, add the target
 * with addScene, then show the back button. Click listeners set the outer booleans or per-scene
 * counters. Each scene's getEvents reads that state to show or hide surfaces, and offers an item
 * through addCatchable while it is not yet captured. The lamp, lights grid, arrows and digit locks
 * lead to a master key and a four-digit code, which together reveal the exit door.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Arrays;

/**
 * Every scene is held in a field so that a listener in one scene can remove that scene and add
 * another by reference.
 */
public class Level_2 extends LevelScreen {

	Scene principal, cajonApagado, espejo, cajonLuces;
	Scene luces, cajonLucesAbierto, dobleManija, cabeceraCama;
	Scene botonesFlecha, cajonFlechaAbierto, cajonCodigoPapel;
	Scene cajonCodigoPapelResuelto, cuadroFlores;
	Scene salida, cajonLlaveAbierto, cajonLlave;
	Scene cajonPapel, cajonPapelAbierto, cajonPapelDesplegado, cajonPapelProblema;
	Scene lamparaEncendida;

	/**
	 * Label style shared by the digit labels of cajonCodigoPapel and salida; its font is filled in
	 * by the constructor.
	 */
	Label.LabelStyle styleCodigo = new Label.LabelStyle();
	Skin skin;

	/**
	 * Written only by the lights grid check in luces; read by principal, cajonLuces and the luces
	 * exit button.
	 */
	boolean esCodigoLucesCorrecto;
	/**
	 * llavePuesta is set when the key is placed in cajonLlave; once vasoUsado is set,
	 * cajonPapelAbierto opens the problem view directly instead of the unfolded paper.
	 */
	boolean llavePuesta = false, vasoUsado = false;
	/**
	 * focoColocado gates the lamp switch; cajonLamparaAbierto is the drawer state used by both the
	 * unlit and the lit lamp scenes, so the drawer looks the same in either.
	 */
	boolean focoColocado = false, cajonLamparaAbierto = false;
	/**
	 * estaLamparaEncendida picks which lamp scene principal opens and lights the room;
	 * codigoFinalCorrecto is recomputed by every click on an exit digit.
	 */
	boolean estaLamparaEncendida = false, codigoFinalCorrecto = false;
	/**
	 * Set when the master key is placed in salida; together with codigoFinalCorrecto it makes the
	 * exit door visible.
	 */
	boolean estaLlaveMaestraPuesta = false;
	
	Item panuelo, foco, manijaCuadrada, llave, vaso;
	Item llaveMaestra, interruptor;

	public Level_2(MyGame game, float worldWidth, float worldHeight) {
		super(game, worldWidth, worldHeight);

		skin = new Skin();
		// The font is registered in the skin, so disposing the skin also releases the font.
		skin.add("codigo", new BitmapFont(Gdx.files.internal("fnt/codefont.fnt"), false));
		styleCodigo.font = skin.getFont("codigo");
		// Linear filtering keeps the digits smooth, because the labels scale this font by 1.5 and
		// 2.5.
		styleCodigo.font
				.getRegion()
				.getTexture()
				.setFilter(Texture.TextureFilter.Linear,
						Texture.TextureFilter.Linear);
		
		// Scenes must exist before the addParent calls below reference them.
		loadScenes();
		loadItems();

		// Only principal is shown at start. Every other scene is linked to a parent, and the links
		// form a tree rooted at principal; for example luces hangs under cajonLuces, and
		// cajonLucesAbierto under luces.
		addScene(principal);
		cajonApagado.addParent(principal, 1900, 1900, false);
		espejo.addParent(principal, 171, 464, false);
		cajonLuces.addParent(principal, 907, 237, false);
		luces.addParent(cajonLuces, 2000, 2000, false);
		cajonLucesAbierto.addParent(luces, 2000, 2000, false);
		dobleManija.addParent(principal, 1900, 1900, false);
		cabeceraCama.addParent(principal, 958, 445, false);
		cajonLlave.addParent(cajonLuces, 1900, 1900, false);
		cajonLlaveAbierto.addParent(cajonLlave, 1900, 1900, false);
		cajonPapel.addParent(principal, 1900, 1900, false);
		cajonPapelAbierto.addParent(cajonPapel, 725, 320, false);
		cajonPapelDesplegado.addParent(cajonPapelAbierto, 1900, 1900, false);
		cajonPapelProblema.addParent(cajonPapelAbierto, 1900, 1900, false);
		cajonCodigoPapel.addParent(principal, 1800, 1800, false);
		cajonCodigoPapelResuelto.addParent(cajonCodigoPapel, 1900, 1900, false);
		cuadroFlores.addParent(principal, 737, 511, false);
		botonesFlecha.addParent(principal, 1900, 1900, false);
		cajonFlechaAbierto.addParent(botonesFlecha, 1900, 1900, false);
		lamparaEncendida.addParent(principal, 1900, 1900, false);
		salida.addParent(principal, 1900, 1900, false);
		
	}

	@Override
	public void dispose() {
		// The base class releases its resources first, then the skin that owns the code font.
		super.dispose();
		skin.dispose();
	}

	@Override
	public void loadScenes() {
		// Main room view. Transparent buttons open the sub-scenes, and three overlays follow the
		// progress flags.
		principal = new Scene("Principal", this) {

			GameSurface cuartoIluminado, lucesEncendidasPrincipal, puertaSalida;
			ImageButton botonEscenaFinal, botonEscenaLampara, botonEscenaDobleManija;
			ImageButton botonEscenaBotonesFlecha, botonEscenaCajonCodigoPapel;
			ImageButton botonEscenaCajonPapel;

			@Override
			public void declaration() {
				cuartoIluminado = new GameSurface(
						getLevelSurface("CuartoIluminado", false), 473, 216);
				addActor(cuartoIluminado);

				botonEscenaFinal = crearImageButton(542, 526, 87, 75);
				botonEscenaFinal.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent e, float x, float y) {
						// Navigation pattern used throughout: take this scene off, add the target
						// scene, and make the back button available.
						principal.remove();
						addScene(salida);
						btnBackScreen.setVisible(true);
					}
				});
				addActor(botonEscenaFinal);

				puertaSalida = new GameSurface(getLevelSurface(
						"PuertaSalida", false), 394, 288);
				// Shown only once both exit conditions hold (see getEvents); a click ends the
				// level through game.gotoNextLevel.
				puertaSalida.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.gotoNextLevel();

					}
				});
				addActor(puertaSalida);
				
				lucesEncendidasPrincipal = new GameSurface(getLevelSurface("LucesEncendidasPrincipal", false), 935, 256);
				addActor(lucesEncendidasPrincipal);
				
				botonEscenaLampara = crearImageButton(834, 425, 90, 90);
				botonEscenaLampara.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						principal.remove();
						// The same button leads to the lit or the unlit lamp scene, depending on
						// whether the lamp was switched on.
						addScene( estaLamparaEncendida ? lamparaEncendida : cajonApagado);
						btnBackScreen.setVisible(true);
					}
				});
				addActor(botonEscenaLampara);
				
				botonEscenaDobleManija = crearImageButton(232, 417, 65, 53);
				botonEscenaDobleManija.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						principal.remove();
						addScene(dobleManija);
						btnBackScreen.setVisible(true);
						
					}
				});
				addActor(botonEscenaDobleManija);
				
				botonEscenaCajonPapel = crearImageButton(245, 319, 59, 94);
				botonEscenaCajonPapel.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						principal.remove();
						addScene(cajonPapel);
						btnBackScreen.setVisible(true);
						
					}
				});
				addActor(botonEscenaCajonPapel);
				
				botonEscenaCajonCodigoPapel = crearImageButton(302, 446, 70, 46);
				botonEscenaCajonCodigoPapel.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						principal.remove();
						addScene(cajonCodigoPapel);
						btnBackScreen.setVisible(true);
						
					}
				});
				addActor(botonEscenaCajonCodigoPapel);
				
				botonEscenaBotonesFlecha = crearImageButton(311, 380, 84, 49);
				botonEscenaBotonesFlecha.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						principal.remove();
						addScene(botonesFlecha);
						btnBackScreen.setVisible(true);
						
					}
				});
				addActor(botonEscenaBotonesFlecha);
			}

			@Override
			public void getEvents() {
				// Each overlay mirrors one flag. For example, the door needs both the correct four
				// digits and the placed master key.
				cuartoIluminado.setVisible(estaLamparaEncendida);
				lucesEncendidasPrincipal.setVisible(esCodigoLucesCorrecto);
				puertaSalida.setVisible(codigoFinalCorrecto && estaLlaveMaestraPuesta);	
			}

		};

		// Lamp area with the light off. The drawer holds the handkerchief, and the bulb and the
		// switch item must both be placed here before the lamp turns on.
		cajonApagado = new Scene("CajonApagado", this) {

			GameSurface cajonAbierto, interruptorLampara;
			ImageButton botonCajon, botonInterruptor, botonFoco;

			@Override
			public void declaration() {
				cajonAbierto = new GameSurface(getLevelSurface(
						"CajonAbiertoApagado", false), 361, 216);
				cajonAbierto.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The open drawer only closes after the handkerchief has been taken, so
						// the item cannot be shut inside.
						if (panuelo.isCaptured()) {
							cajonLamparaAbierto = false;
							getEvents();
						}
					}
				});

				// The closed-drawer button covers exactly the rectangle of the open-drawer image,
				// so one of the two always answers clicks on the drawer.
				botonCajon = crearImageButton(cajonAbierto.getX(),
						cajonAbierto.getY(), cajonAbierto.getWidth(),
						cajonAbierto.getHeight());
				botonCajon.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						cajonLamparaAbierto = true;
						getEvents();
					}
					
				});
			
				interruptorLampara = new GameSurface(getLevelSurface(
						"InterruptorLampara", false), 695, 502);
				interruptorLampara.setVisible(false);
				interruptorLampara.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Order matters. Placing the switch without the bulb reveals the switch,
						// but clicking it does nothing until focoColocado is true; then the lamp
						// turns on and the lit scene replaces this one.
						if (focoColocado) {
							cajonApagado.remove();
							addScene(lamparaEncendida);
							btnBackScreen.setVisible(true);
							estaLamparaEncendida = true;
						}

					}
				});
				
				botonInterruptor = crearImageButton(
						interruptorLampara.getX(), interruptorLampara.getY(),
						93, 165);
				botonInterruptor.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						System.out.print(interruptor.isChecked());
						// Runs only while the interruptor item reports checked; the switch image
						// appears and the item leaves the inventory.
						if (interruptor.isChecked()) {
							interruptorLampara.setVisible(true);
							interruptor.remove();
						}

					}
				});

				botonFoco = crearImageButton(563, 641, 186, 138);
				botonFoco.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Placing the bulb consumes the item and records focoColocado, which the
						// switch listener checks.
						if (foco.isChecked()) {
							focoColocado = true;
							foco.remove();
						}
					}
				});

				addActor(botonFoco);
				addActor(botonInterruptor);
				addActor(interruptorLampara);
				addActor(botonCajon);
				// cajonAbierto is added last, so it is drawn above botonCajon and receives clicks
				// on the shared rectangle first while it is visible.
				addActor(cajonAbierto);
			}

			@Override
			public void getEvents() {
				// Shows the open drawer and hides its button, or the reverse, and offers the
				// handkerchief only while the drawer is open and the item is uncaptured.
				cajonAbierto.setVisible(cajonLamparaAbierto);
				if( cajonLamparaAbierto && !panuelo.isCaptured() )
					addCatchable(panuelo.getCatchable(), 481, 329);
				botonCajon.setVisible(!cajonLamparaAbierto);
			}

		};

		// The handkerchief is used up on the dirty mirror. This scene sets no shared flag, so no
		// other scene depends on the mirror.
		espejo = new Scene("Espejo", this) {
			GameSurface espejoSucio;

			@Override
			public void declaration() {
				espejoSucio = new GameSurface(getLevelSurface(
						"EspejoSucio", false), 351, 243);
				espejoSucio.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (panuelo.isChecked()) {
							espejoSucio.setVisible(false);
							panuelo.remove();
						}
					}
				});
				addActor(espejoSucio);
			}
			@Override
			public void getEvents() {	}
		};
		// Close-up of the lights cabinet. It leads to the lights grid and to the key drawer, and
		// shows the lit lights and the placed key from the shared flags.
		cajonLuces = new Scene("CajonLuces", this) {

			GameSurface lucesEncendidas, llaveColocada;
			ImageButton botonEscenaLuces, botonLlave;

			@Override
			public void declaration() {

				lucesEncendidas = new GameSurface(getLevelSurface(
						"LucesEncendidas", false), 428, 293);
				lucesEncendidas.setVisible(false);
				addActor(lucesEncendidas);

				
				botonEscenaLuces = crearImageButton(389, 259, 265, 217);
				botonEscenaLuces.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						cajonLuces.remove();
						addScene(luces);
						btnBackScreen.setVisible(true);
					}
				});
				addActor(botonEscenaLuces);

				llaveColocada = new GameSurface(getLevelSurface("LlaveColocada", false), 401, 556);
				addActor(llaveColocada);
				
				botonLlave = crearImageButton(380, 521, 122, 109);
				botonLlave.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						cajonLuces.remove();
						addScene(cajonLlave);
						btnBackScreen.setVisible(true);
					}
						
				});
				addActor(botonLlave);

			}

			@Override
			public void getEvents() {
				// Both overlays are driven only by flags that other scenes set, so the view is
				// refreshed from them rather than kept locally.
				lucesEncendidas.setVisible(esCodigoLucesCorrecto);
				llaveColocada.setVisible(llavePuesta);
			}

		};

		// Lights puzzle: a 5 by 5 grid of toggles whose on/off pattern must match indicesCorrectos
		// exactly.
		luces = new Scene("Luces", this) {

			GameSurface matrizLuces[][];
			// indices (fila * 5 + columna) of the lights that must be on
			int indicesCorrectos[] = { 2, 4, 6, 10, 12, 19, 22, 23 };
			ImageButton botonEscenaCajonLucesAbierto;

			Texture luzRoja, vacio;
			boolean estadosLuces[];

			@Override
			public void declaration() {

				// Index of a cell is fila * 5 + columna; for example, index 19 is row 3, column 4.
				estadosLuces = new boolean[25];
				luzRoja = getLevelSurface("LuzRoja", true);
				vacio = getLevelSurface("Vacio", true);
				matrizLuces = new GameSurface[5][5];

				for (int j = 0; j < 5; j++) {
					for (int i = 0; i < 5; i++) {
						final int columna = i;
						final int fila = j;
						// Cell position example: i = 3 gives x = 318 + 314 - 3 = 629, and j = 2
						// gives y = 612 - 162 - 1 = 449; the small subtractions shift columns and
						// rows from the third on.
						matrizLuces[j][i] = new GameSurface(vacio, i * 106
								+ 314 - (i > 1 ? i : 0),
								612 - j * 81 - (j > 1 ? 1 : 0));
						matrizLuces[j][i].addListener(new ClickListener() {

							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// Flips only this cell's state; the two index expressions are the
								// same value, written in a different order.
								estadosLuces[columna + fila * 5] = !estadosLuces[fila
										* 5 + columna];
								// The coordinates are read before setRegion and written back after
								// it, so the cell keeps its grid position when its texture
								// changes.
								float xAnt = matrizLuces[fila][columna].getX(), yAnt = matrizLuces[fila][columna]
										.getY();
								matrizLuces[fila][columna]
										.setRegion(estadosLuces[fila * 5
												+ columna] ? luzRoja : vacio);
								matrizLuces[fila][columna].setPosition(xAnt,
										yAnt);
								// Rechecked after every toggle, so esCodigoLucesCorrecto always
								// matches the current pattern.
								esCombinacionLucesCorrecta();
							}

						});

						addActor(matrizLuces[j][i]);
					}
				}
				botonEscenaCajonLucesAbierto = crearImageButton(438, 719, 249,
						73);
				botonEscenaCajonLucesAbierto.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The exit to the open cabinet only works while the pattern is correct.
						if (esCodigoLucesCorrecto) {
							luces.remove();
							addScene(cajonLucesAbierto);
							btnBackScreen.setVisible(true);
						}

					}
				});
				addActor(botonEscenaCajonLucesAbierto);
			}

			// binarySearch requires a sorted array, and indicesCorrectos is ascending. Any cell
			// whose on state differs from its membership in the list fails at once. For example,
			// turning on index 5 (row 1, column 0), which is not in the list, returns false.
			public boolean esCombinacionLucesCorrecta() {
				for (int i = 0; i < estadosLuces.length; i++) {
					int result = Arrays.binarySearch(indicesCorrectos, i);
					if ((result >= 0 && !estadosLuces[i])
							|| (result < 0 && estadosLuces[i])) {
						esCodigoLucesCorrecto = false;
						return false;
					}
				}
				esCodigoLucesCorrecto = true;
				return true;
			}

			@Override
			public void getEvents() {
				// On entering the scene, a wrong pattern is wiped back to all off, while a solved
				// pattern is left as it is.
				if( !esCombinacionLucesCorrecta() ){
					for (int j = 0; j < 5; j++) {
						for (int i = 0; i < 5; i++) {
							estadosLuces[j * 5 + i] = false;
							float xAnt = matrizLuces[j][i].getX(), yAnt = matrizLuces[j][i]
									.getY();
							matrizLuces[j][i].setRegion(estadosLuces[j * 5 + i] ? luzRoja
									: vacio);
							matrizLuces[j][i].setPosition(xAnt, yAnt);
						}
					}	
				}
				
			}
		};

		// Offers the bulb until it has been taken.
		cajonLucesAbierto = new Scene("CajonLucesAbierto", this) {
			@Override
			public void getEvents() {
				if (!foco.isCaptured())
					addCatchable(foco.getCatchable(), 372, 272);
			}
		};
		// Side drawer holding the square handle. getEvents shows it closed on every entry.
		dobleManija = new Scene("DobleManija", this) {

			ImageButton botonCajon;
			GameSurface cajonAbierto;

			@Override
			public void declaration() {
				cajonAbierto = new GameSurface(getLevelSurface(
						"CajonDobleAbierto", false), 51, 285);
				botonCajon = crearImageButton(cajonAbierto.getX(),
						cajonAbierto.getY(), cajonAbierto.getWidth(),
						cajonAbierto.getHeight());
				botonCajon.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Opening swaps the button for the open image and offers the handle only
						// if it has not been captured yet.
						botonCajon.setVisible(false);
						cajonAbierto.setVisible(true);
						if (!manijaCuadrada.isCaptured()) {
							addCatchable(manijaCuadrada.getCatchable(), 469, 433);
						}
					}
				});
				addActor(botonCajon);
				addActor(cajonAbierto);
			}

			@Override
			public void getEvents() {
				botonCajon.setVisible(true);
				cajonAbierto.setVisible(false);
			}
		};

		// Bed headboard. The square handle is fitted here, and the drawer it opens holds the key.
		cabeceraCama = new Scene("CabeceraCama", this) {

			ImageButton botonManija;
			GameSurface cajonCabeceraAbierto, manijaPuesta;

			@Override
			public void declaration() {

				manijaPuesta = new GameSurface(getLevelSurface(
						"ManijaPuesta", false), 456, 314);
				manijaPuesta.setVisible(false);
				manijaPuesta.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Opening the drawer first and then calling getEvents lets the visibility
						// test below offer the key.
						cajonCabeceraAbierto.setVisible(true);
						getEvents();
					}
				});
				addActor(manijaPuesta);

				botonManija = crearImageButton(452, 294, 254, 133);
				botonManija.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The handle is consumed, and the placement button is removed from the
						// scene, so it cannot be used again.
						if (manijaCuadrada.isChecked()) {
							manijaCuadrada.remove();
							manijaPuesta.setVisible(true);
							botonManija.remove();
						}
					}
				});
				addActor(botonManija);

				cajonCabeceraAbierto = new GameSurface(getLevelSurface(
						"CajonCabeceraAbierto", false), 147, 216);
				cajonCabeceraAbierto.setVisible(false);
				addActor(cajonCabeceraAbierto);
			}

			@Override
			public void getEvents() {
				if(cajonCabeceraAbierto.isVisible() && !llave.isCaptured())
					addCatchable(llave.getCatchable(), 482, 279);
			}
		};

		// Key lock on the lights cabinet. Placing the key enables the handle that opens the drawer
		// holding the glass.
		cajonLlave = new Scene("CajonLlave", this) {

			ImageButton botonLlave, botonManija;
			GameSurface llaveColocada;

			@Override
			public void declaration() {

				botonLlave = crearImageButton(437, 469, 186, 214);
				botonLlave.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Placing the key sets llavePuesta, which cajonLuces also reads, and
						// reveals the handle button that starts hidden.
						if (llave.isChecked()) {
							llavePuesta = true;
							llaveColocada.setVisible(true);
							llave.remove();
							botonManija.setVisible(true);
						}
					}
				});
				addActor(botonLlave);

				llaveColocada = new GameSurface(getLevelSurface(
						"LlaveColocadaGrande", false), 385, 432);
				addActor(llaveColocada);

				botonManija = crearImageButton(357, 326, 476, 370);
				botonManija.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The handle is ignored until the key is in place.
						if (llavePuesta) {
							cajonLlave.remove();
							addScene(cajonLlaveAbierto);
							btnBackScreen.setVisible(true);
						}
					}
				});
				botonManija.setVisible(false);
				addActor(botonManija);
			}

			@Override
			public void getEvents() {
				llaveColocada.setVisible(llavePuesta);
			}

		};

		// Offers the glass until it has been taken.
		cajonLlaveAbierto = new Scene("CajonLlaveAbierto", this) {
			@Override
			public void getEvents() {
				if (!vaso.isCaptured())
					addCatchable(vaso.getCatchable(), 455, 235);
			}
		};
		// Scenes with no logic of their own.
		cajonPapel = new Scene("CajonPapel", this) {	};
		cajonPapelAbierto = new Scene("CajonPapelAbierto", this) {
			
			ImageButton botonScenaPapel;
			
			@Override
			public void declaration() {
				botonScenaPapel = crearImageButton(572, 383, 299, 268);
				botonScenaPapel.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						cajonPapelAbierto.remove();
						// After the glass has been used, the paper always opens on the problem
						// view.
						addScene( vasoUsado ? cajonPapelProblema : cajonPapelDesplegado);
						btnBackScreen.setVisible(true);
					}});
				addActor(botonScenaPapel);
			}
		};
		cajonPapelDesplegado = new Scene("CajonPapelDesplegado", this) {
			
			ImageButton botonEscenaPapelProblema;
			
			@Override
			public void declaration() {
				botonEscenaPapelProblema = crearImageButton(296, 294, 524, 382);
				botonEscenaPapelProblema.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Using the glass consumes it and sets vasoUsado, so later visits skip the
						// unfolded view.
						if( vaso.isChecked() ){
							vasoUsado = true;
							cajonPapelDesplegado.remove();
							addScene(cajonPapelProblema);
							btnBackScreen.setVisible(true);
							vaso.remove();
						}
					}});
				addActor(botonEscenaPapelProblema);
			}
		};
		cajonPapelProblema = new Scene("CajonPapelProblema", this) {	};
		// Three-digit lock. Each label cycles its digit, and the handle opens the drawer for
		// 2-7-6.
		cajonCodigoPapel = new Scene("CajonCodigoPapel", this) {

			Label[] codigosLabel;
			ImageButton botonManija;
			int[] codigos;
			
			@Override
			public void declaration() {
				codigos = new int[3];
				codigosLabel = new Label[3];
				
				for(int i = 0; i < 3; i++){
					codigosLabel[i] = new Label( "0", styleCodigo );
					// Label position example: i = 2 gives x = 281 + 340 - 20 = 601 and y = 403 +
					// 66 = 469, so the digits step up diagonally.
					codigosLabel[i].setPosition(281 + i * 170 - (i == 2 ? 20 : 0), 403 + i * 33);
					codigosLabel[i].setColor(new Color(0.27f, 0.18f, 0.11f, 1.0f));
					codigosLabel[i].setFontScale(1.5f);
					final int indiceLabel = i;
					codigosLabel[i].addListener( new ClickListener(){

						@Override
						public void clicked(InputEvent event, float x, float y) {
							// The digit wraps from 9 back to 0, so it always stays in 0..9.
							if( ++ codigos[indiceLabel] > 9)
								codigos[indiceLabel] = 0;
							codigosLabel[indiceLabel].setText( codigos[indiceLabel] + "" );
						}
						
					});
					addActor(codigosLabel[i]);
				
					botonManija = crearImageButton(686, 466, 265, 198);
					botonManija.addListener(new ClickListener(){

						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Only the exact combination 2, 7, 6 opens the drawer; any other value
							// leaves the scene as it is.
							if( codigos[0] == 2 &&
								codigos[1] == 7 &&
								codigos[2] == 6 ){
								cajonCodigoPapel.remove();
								addScene(cajonCodigoPapelResuelto);
								btnBackScreen.setVisible(true);
							}
						}
					});

					addActor(botonManija);
				}
			}
			
			@Override
			public void getEvents() {
				// Every entry resets all digits to 0, so the combination has to be entered in one
				// visit.
				for(int i = 0; i < 3; i++){
					codigos[i] = 0;
					codigosLabel[i].setText( codigos[i] + "" );
				}
			}
		};
		// Offers the master key until it has been taken.
		cajonCodigoPapelResuelto = new Scene("CajonCodigoPapelResuelto", this) {
			@Override
			public void getEvents() {
				if( !llaveMaestra.isCaptured() )
					addCatchable(llaveMaestra.getCatchable(), 490, 429);
			} };
		cuadroFlores = new Scene("CuadroFlores", this) {	};
		
		
		// Arrow lock. The left button is pressed 5 times and the right 3 times, in any
		// interleaving, to reveal the open button.
		botonesFlecha = new Scene("BotonesFlecha", this) {

			GameSurface flechaIzquierda, flechaDerecha, open;
			ImageButton botonIzquierda, botonDerecha;

			int pulsacionesIzquierda, pulsacionesDerecha;

			@Override
			public void declaration() {

				open = new GameSurface(getLevelSurface("Open", false),
						490, 340);
				open.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						botonesFlecha.remove();
						addScene(cajonFlechaAbierto);
						btnBackScreen.setVisible(true);
					}
				});
				addActor(open);

				flechaIzquierda = new GameSurface(getLevelSurface(
						"FlechaIzquierda", false), 404, 423);
				addActor(flechaIzquierda);

				botonIzquierda = crearImageButton(flechaIzquierda.getX(),
						flechaIzquierda.getY(), flechaIzquierda.getWidth(),
						flechaIzquierda.getHeight());
				botonIzquierda.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The left count wraps after 5, so its range is 0..5. A sixth press
						// returns it to 0 and hides the open button again.
						pulsacionesIzquierda++;
						if (pulsacionesIzquierda > 5)
							pulsacionesIzquierda = 0;
						open.setVisible(pulsacionesDerecha == 3
								&& pulsacionesIzquierda == 5);
						// The arrow image hides at its target count. Its transparent button stays
						// active, so another press wraps the count and shows the arrow again.
						flechaIzquierda.setVisible(pulsacionesIzquierda != 5);
					}
				});
				addActor(botonIzquierda);

				flechaDerecha = new GameSurface(getLevelSurface(
						"FlechaDerecha", false), 575, 423);
				addActor(flechaDerecha);

				botonDerecha = crearImageButton(flechaDerecha.getX(),
						flechaDerecha.getY(), flechaDerecha.getWidth(),
						flechaDerecha.getHeight());
				botonDerecha.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Same as the left side, but with a range of 0..3 and a target of 3.
						pulsacionesDerecha++;
						if (pulsacionesDerecha > 3)
							pulsacionesDerecha = 0;
						open.setVisible(pulsacionesDerecha== 3 && pulsacionesIzquierda == 5);
						flechaDerecha.setVisible(pulsacionesDerecha != 3);
					}
				});
				addActor(botonDerecha);
			}

			@Override
			public void getEvents() {
				// Re-entering the scene clears both counts, so a partial sequence does not carry
				// over.
				pulsacionesDerecha = 0;
				pulsacionesIzquierda = 0;
				flechaIzquierda.setVisible(pulsacionesIzquierda != 5);
				flechaDerecha.setVisible(pulsacionesDerecha != 3);
				open.setVisible(false);
			}

		};
		// Offers the switch item until it has been taken.
		cajonFlechaAbierto = new Scene("CajonFlechaAbierto", this) {
			@Override
			public void getEvents() {
				if (!interruptor.isCaptured())
					addCatchable(interruptor.getCatchable(), 573, 417);
			}
		};
		// Lamp area with the light on. It shares the drawer flag with cajonApagado, and its switch
		// turns the lamp back off.
		lamparaEncendida = new Scene("LamparaEncendida", this) {
			ImageButton botonCajon, botonInterruptor;
			GameSurface cajonAbierto;
			
			@Override
			public void declaration() {
				cajonAbierto = new GameSurface(getLevelSurface(
						"CajonLamparaEncendida", false), 361, 216);
				cajonAbierto.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// As in the unlit scene, the drawer closes only once the handkerchief has
						// been taken.
						if (panuelo.isCaptured()) {
							cajonLamparaAbierto = false;
							cajonAbierto.setVisible(false);
						}
					}
				});

				botonCajon = crearImageButton(cajonAbierto.getX(),
						cajonAbierto.getY(), cajonAbierto.getWidth(),
						cajonAbierto.getHeight());
				botonCajon.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The drawer flag is toggled, and getEvents then reapplies the matching
						// visibility and catchable item.
						cajonLamparaAbierto = !cajonLamparaAbierto;
						getEvents();
					}

				});
				
				botonInterruptor = crearImageButton(695, 502, 93, 165);
				botonInterruptor.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Turning off returns to the unlit scene and clears estaLamparaEncendida,
						// so principal opens the unlit scene next time.
						lamparaEncendida.remove();
						addScene(cajonApagado); 
						btnBackScreen.setVisible(true);
						estaLamparaEncendida = false;
					}});
				
				addActor(cajonAbierto);
				addActor(botonCajon);
				addActor(botonInterruptor);
			}
			@Override
			public void getEvents() {
				cajonAbierto.setVisible(cajonLamparaAbierto);
				if( cajonLamparaAbierto && !panuelo.isCaptured() )
					addCatchable(panuelo.getCatchable(), 481, 329);
				botonCajon.setVisible(!cajonLamparaAbierto);
			} };
		// Exit panel. Four cycling digits set codigoFinalCorrecto, and placing the master key sets
		// estaLlaveMaestraPuesta.
		salida = new Scene("Salida", this) {
			
			Label[] codigosLabel;
			int[] codigos;
			ImageButton botonLlave;
			GameSurface llave;
			
			@Override
			public void declaration() {
				codigos = new int[4];
				codigosLabel = new Label[4];
				
				for(int i = 0; i < codigosLabel.length; i++){
					codigosLabel[i] = new Label( "0", styleCodigo );
					// Labels sit 213 apart on one row; for example, index 3 is at x = 211 + 639 =
					// 850.
					codigosLabel[i].setPosition(211 + i * 213, 597);
					codigosLabel[i].setSize(110, 120);
					codigosLabel[i].setFontScale(2.5f);
					final int indiceLabel = i;
					codigosLabel[i].addListener( new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Same wrap as the paper lock: a 9 becomes 0.
							if( ++ codigos[indiceLabel] > 9)
								codigos[indiceLabel] = 0;
							codigosLabel[indiceLabel].setText( codigos[indiceLabel] + "" );
							
							// Recomputed after every click, so it is true only while all four
							// digits read 6, 8, 3 and 5.
							codigoFinalCorrecto = 	codigos[0] == 6 && 
													codigos[1] == 8 &&
													codigos[2] == 3 &&
													codigos[3] == 5;
						}
						
					});
					addActor(codigosLabel[i]);					
				}
			
				llave = new GameSurface(getLevelSurface("LlaveMaestra", false), 500, 216);
				llave.setVisible(false);
				addActor(llave);
				
				botonLlave = crearImageButton(llave.getX(), llave.getY(), llave.getWidth(), llave.getHeight());
				botonLlave.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Placing the master key consumes it, shows it in the lock, and sets the
						// second condition for the exit door.
						if( llaveMaestra.isChecked() ){
							llaveMaestra.remove();
							llave.setVisible(true);
							estaLlaveMaestraPuesta = true;
						}
					}});
				addActor(botonLlave);
			}
			
			@Override
			public void getEvents() {
				// Each entry shows all digits as 0 again; codigoFinalCorrecto is changed only by
				// digit clicks.
				for(int i = 0; i < codigosLabel.length; i++){
					codigos[i] = 0;
					codigosLabel[i].setText( codigos[i] + "" );
				}
			} };
		
	}

	@Override
	public void loadItems() {
		// Items are created with their inventory slot numbers. Llave and vaso share slot 4, and
		// the key is always removed when placed, before the drawer holding the glass can open.
		panuelo = new Item("Panuelo", true, this, false, true);
		panuelo.inSlot(1);
		foco = new Item("Foco", true, this, false, true);
		foco.inSlot(2);
		manijaCuadrada = new Item("ManijaCuadrada", true, this, false, true);
		manijaCuadrada.inSlot(3);
		llave = new Item("Llave", true, this, false, true);
		llave.inSlot(4);
		vaso = new Item("Vaso", true, this, false, true);
		vaso.inSlot(4);
		llaveMaestra = new Item("LlaveMaestra", true, this, false, true);
		llaveMaestra.inSlot(5);
		
		interruptor = new Item("Interruptor", true, this, false, true);
		interruptor.inSlot(3);
	}
	
	/**
	 * Builds an invisible click area: the button uses the base class touch style, with a fully
	 * transparent color, at the given rectangle.
	 */
	private ImageButton crearImageButton( float x, float y, float w, float h ){
		ImageButton boton = new ImageButton(styTouchButton);
		boton.setPosition(x, y);
		boton.setSize(w, h);
		boton.setColor(0, 0, 0, 0);
		return boton;	
	}

}
