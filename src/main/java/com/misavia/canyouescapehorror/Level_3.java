/*
 * Runs a bathroom escape level built from nested scenes: invisible hit areas move the player
 * between scenes, and image surfaces pick up or use inventory items. The constructor creates every
 * scene and item, shows the main scene, and links each other scene under the scene it is opened
 * from. Each scene's getEvents re-reads shared level flags, so a change made in one scene shows in
 * another the next time that scene is entered. Progress runs from colour pieces mixed in the box
 * scene, through colour-locked drawers that give the cover piece, screwdriver and gold handle, to
 * the mirror, switch and key-box puzzles. The level ends by tapping the open door, which appears
 * once handle and key are both placed in the exit scene.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Arrays;

/**
 * Puzzle state lives in fields of the level, so the anonymous scene classes read and write it
 * directly, and one scene's change reaches another through that scene's getEvents.
 */
public class Level_3 extends LevelScreen {

    /**
     * Each field is assigned an anonymous Scene subclass in loadScenes; they stay null until then,
     * so the constructor must call loadScenes before any addParent call.
     */
    Scene
            principal,
            bancoHueco,
            baniera,
            caja,
            lavadero,
            cajonIzquierdoLavadero,
            toalla,
            espejo,
            cajonCentralLavadero,
            cajonCentralLavaderoAbierto,
            cajonDerechaLavadero,
            cajonDerechaLavaderoAbierto,
            interruptor,
            interruptorPresionado,
            salida,
            cajaLlaves;
    /**
     * Created in loadItems; inventory slots store and compare items by getName, so every item
     * needs a distinct name.
     */
    Item rojo, azul, amarillo, destornillador, tapa, manijaDorada, llave;
    /**
     * Holds the names of the items in inventory slots 1 to 5, stored at index slot minus one; null
     * marks a free slot.
     */
    String slotDisponible[] = new String[5];
    /**
     * The switch flag picks which switch view the main scene opens, and the door flags decide what
     * the main scene shows. At most one colour flag is true at a time, because generarColor clears
     * all three before setting one.
     */
    boolean estaInterruptorPresionado, llaveEnPuerta, manijaEnPuerta, tapaInterruptorFuera,
            colorMoradoObtenido, colorVerdeObtenido, colorNaranjaObtenido;

    /**
     * Steps run in a fixed order: reset state, build scenes and items, show the main scene, then
     * link every other scene to its parent.
     */
    public Level_3(MyGame game, float defaultWidth, float defaultHeight) {
        super(game, defaultWidth, defaultHeight);
        // slotVacio treats only null as free, so this loop leaves all five slots open.
        for (int i = 0; i < slotDisponible.length; i++) {
            slotDisponible[i] = null;
        }
        estaInterruptorPresionado = false;
        llaveEnPuerta = false;
        manijaEnPuerta = false;
        tapaInterruptorFuera = false;
        // Scene fields are null before this call, and the addParent calls below dereference them.
        loadScenes();
        loadItems();

        addScene(principal);
        bancoHueco.addParent(principal, 120, 248, false);
        baniera.addParent(principal, 157, 383, false);
        // The scenes linked at 1900, 1900 are exactly the six this class enters through its own
        // ListenerSiguienteEscena buttons: caja, both open drawers, both switch views and salida.
        caja.addParent(baniera, 1900, 1900, false);
        lavadero.addParent(principal, 827, 334, false);
        cajonIzquierdoLavadero.addParent(lavadero, 308, 345, false);
        toalla.addParent(principal, 347, 447, false);
        espejo.addParent(principal, 917, 530, false);
        cajonCentralLavadero.addParent(lavadero, 531, 326, false);
        cajonCentralLavaderoAbierto.addParent(cajonCentralLavadero, 1900, 1900, false);
        cajonDerechaLavadero.addParent(lavadero, 855, 315, false);
        cajonDerechaLavaderoAbierto.addParent(cajonDerechaLavadero, 1900, 1900, false);
        interruptor.addParent(principal, 1900, 1900, false);
        interruptorPresionado.addParent(principal, 1900, 1900, false);
        cajaLlaves.addParent(lavadero, 487, 495, false);
        salida.addParent(principal, 1900, 1900, false);


    }

    @Override
    public void loadScenes() {
        // Main room: one button opens the exit scene and another opens the switch. Overlays mirror
        // the switch cover, handle and key flags, and an open door ends the level.
        principal = new Scene("Principal", this) {
            GameSurface tapaInterruptor, manija, llave, puertaAbierta;
            ImageButton botonEscenaSalida, botonEscenaInterruptor;

            @Override
            public void declaration() {
                botonEscenaSalida = crearImageButton(510, 475, 100, 100);
                botonEscenaSalida.addListener(new ListenerSiguienteEscena(principal, salida));
                addActor(botonEscenaSalida);

                botonEscenaInterruptor = crearImageButton(786, 503, 100, 100);
                addActor(botonEscenaInterruptor);

                // The cover overlay is added after the switch button, so it sits on top. Disabling
                // touch lets taps on it pass through to the button underneath.
                tapaInterruptor = new GameSurface(getLevelSurface("TapaInterruptorPrincipal", false), 812, 508);
                addActor(tapaInterruptor);
                tapaInterruptor.setTouchable(Touchable.disabled);
                manija = new GameSurface(getLevelSurface("ManijaPrincipal", false), 518, 499);
                addActor(manija);
                llave = new GameSurface(getLevelSurface("LlavePrincipal", false), 518, 477);
                addActor(llave);
                // The open door is added last, so it sits above the exit button, and a tap on it
                // leaves the level through gotoNextLevel instead of opening the exit scene.
                puertaAbierta = new GameSurface(getLevelSurface("PuertaAbierta", false), 489, 279);
                puertaAbierta.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Level_3.this.game.gotoNextLevel();
                    }
                });
                addActor(puertaAbierta);
            }

            @Override
            public void getEvents() {
                // Listeners are cleared first so only one target is ever registered; without this,
                // each visit would stack another listener. The target follows the switch view
                // entered last: after leaving interruptorPresionado the flag is true, so the
                // button reopens that same view.
                botonEscenaInterruptor.clearListeners();
                botonEscenaInterruptor.addListener(new ListenerSiguienteEscena(principal,
                        estaInterruptorPresionado ? interruptorPresionado : interruptor));
                // The overlay hides once the cover has been taken off in the switch scene.
                tapaInterruptor.setVisible(!tapaInterruptorFuera);
                manija.setVisible(manijaEnPuerta);
                llave.setVisible(llaveEnPuerta);
                // The door shows as open only after both the handle and the key are set in the
                // exit scene.
                puertaAbierta.setVisible(manijaEnPuerta && llaveEnPuerta);
            }
        };
        bancoHueco = new Scene("BancoHueco", this) {
            GameSurface rojoSurface;

            @Override
            public void declaration() {
                rojoSurface = new GameSurface(getLevelSurface("RojoSurface", false), 544, 462);
                rojoSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // agregarItem returns false when all five slots are full, so the piece
                        // stays visible and can be tapped again later.
                        if (agregarItem(rojo))
                            rojoSurface.setVisible(false);
                    }
                });
                addActor(rojoSurface);
            }
        };
        // Bathtub: the faucet must be running before the box inside can be opened.
        baniera = new Scene("Baniera", this) {
            ImageButton botonGrifo, botonCaja;
            GameSurface agua;

            @Override
            public void declaration() {
                botonGrifo = crearImageButton(358, 578, 269, 155);
                botonGrifo.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        agua.setVisible(true);
                    }
                });
                addActor(botonGrifo);
                agua = new GameSurface(getLevelSurface("Agua", false), 51, 371);
                addActor(agua);

                botonCaja = crearImageButton(532, 474, 285, 201);
                // condicion gates the move on the water being visible, so the box scene opens only
                // after the faucet is tapped.
                botonCaja.addListener(new ListenerSiguienteEscena(baniera, caja) {
                    @Override
                    public boolean condicion() {
                        return agua.isVisible();
                    }
                });
                addActor(botonCaja);
            }

            @Override
            public void getEvents() {
                // Water is cleared on every entry, so the faucet has to be tapped again on each
                // visit before the box opens.
                agua.setVisible(false);

            }
        };
        lavadero = new Scene("Lavadero", this) {
            GameSurface azulSurface;

            @Override
            public void declaration() {
                azulSurface = new GameSurface(getLevelSurface("AzulSurface", false), 772, 465);
                azulSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The blue piece hides only if a slot was free, like every pickup in this
                        // level.
                        if (agregarItem(azul))
                            azulSurface.setVisible(false);
                    }
                });
                addActor(azulSurface);
            }
        };
        // Two slots take the selected colour pieces, and the visible pair decides which mixed
        // colour appears and which flag is set.
        caja = new Scene("Caja", this) {
            ImageButton botonIzquierda, botonDerecha;
            float[] posicion_izquierda, posicion_derecha;
            GameSurface morado, amarilloSurf, azulSurf, rojoSurf, naranja, verde;

            @Override
            public void declaration() {
                // The same coordinates place each hit area and move a piece into that slot.
                posicion_izquierda = new float[2];
                posicion_izquierda[0] = 239;
                posicion_izquierda[1] = 299;
                posicion_derecha = new float[2];
                posicion_derecha[0] = 750;
                posicion_derecha[1] = 299;
                botonIzquierda = crearImageButton(posicion_izquierda[0], posicion_izquierda[1], 160, 160);
                botonIzquierda.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Only the first checked item, tested in the order yellow, blue, red, is
                        // placed: its surface moves to this slot and the item leaves the
                        // inventory. With nothing checked, the tap only recomputes the mix.
                        if (amarillo.isChecked()) {
                            amarilloSurf.setVisible(true);
                            amarilloSurf.setPosition(posicion_izquierda[0], posicion_izquierda[1]);
                            removerItem(amarillo);
                        } else if (azul.isChecked()) {
                            azulSurf.setVisible(true);
                            azulSurf.setPosition(posicion_izquierda[0], posicion_izquierda[1]);
                            removerItem(azul);
                        } else if (rojo.isChecked()) {
                            rojoSurf.setVisible(true);
                            rojoSurf.setPosition(posicion_izquierda[0], posicion_izquierda[1]);
                            removerItem(rojo);
                        }
                        generarColor();
                    }
                });
                // The right slot follows the same rules as the left one, using posicion_derecha.
                botonDerecha = crearImageButton(posicion_derecha[0], posicion_derecha[1], 160, 160);
                botonDerecha.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (amarillo.isChecked()) {
                            amarilloSurf.setVisible(true);
                            amarilloSurf.setPosition(posicion_derecha[0], posicion_derecha[1]);
                            removerItem(amarillo);
                        } else if (azul.isChecked()) {
                            azulSurf.setVisible(true);
                            azulSurf.setPosition(posicion_derecha[0], posicion_derecha[1]);
                            removerItem(azul);
                        } else if (rojo.isChecked()) {
                            rojoSurf.setVisible(true);
                            rojoSurf.setPosition(posicion_derecha[0], posicion_derecha[1]);
                            removerItem(rojo);
                        }
                        generarColor();
                    }
                });
                addActor(botonDerecha);
                addActor(botonIzquierda);
                // The three mixed colours share one spot at 381, 500, so only the one generarColor
                // leaves visible is seen.
                morado = new GameSurface(getLevelSurface("Morado", false), 381, 500);
                morado.setVisible(false);
                addActor(morado);
                verde = new GameSurface(getLevelSurface("Verde", false), 381, 500);
                verde.setVisible(false);
                addActor(verde);
                naranja = new GameSurface(getLevelSurface("Naranja", false), 381, 500);
                naranja.setVisible(false);
                addActor(naranja);
                // Placed pieces start hidden at -100, -100. Tapping a placed piece takes it back
                // into inventory if a slot is free.
                azulSurf = new GameSurface(getLevelSurface("Azul", true), -100, -100);
                azulSurf.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(azul))
                            azulSurf.setVisible(false);
                    }
                });
                azulSurf.setVisible(false);
                addActor(azulSurf);

                rojoSurf = new GameSurface(getLevelSurface("Rojo", true), -100, -100);
                rojoSurf.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(rojo))
                            rojoSurf.setVisible(false);
                    }
                });
                rojoSurf.setVisible(false);
                addActor(rojoSurf);
                amarilloSurf = new GameSurface(getLevelSurface("Amarillo", true), -100, -100);
                amarilloSurf.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(amarillo))
                            amarilloSurf.setVisible(false);
                    }
                });
                amarilloSurf.setVisible(false);
                addActor(amarilloSurf);
            }

            // Derives the mix from which pieces are visible, not from where they sit. Pairs are
            // tested as red with blue (purple), yellow with red (orange), then yellow with blue
            // (green), and the first match wins. For example, red and blue visible sets only
            // morado and colorMoradoObtenido. Fewer than two visible pieces leaves all three flags
            // false.
            private void generarColor() {
                morado.setVisible(false);
                verde.setVisible(false);
                naranja.setVisible(false);
                colorMoradoObtenido = false;
                colorNaranjaObtenido = false;
                colorVerdeObtenido = false;
                if (rojoSurf.isVisible() && azulSurf.isVisible()) {
                    morado.setVisible(true);
                    colorMoradoObtenido = true;
                } else if (amarilloSurf.isVisible() && rojoSurf.isVisible()) {
                    naranja.setVisible(true);
                    colorNaranjaObtenido = true;
                } else if (amarilloSurf.isVisible() && azulSurf.isVisible()) {
                    verde.setVisible(true);
                    colorVerdeObtenido = true;
                }

            }

            @Override
            public void getEvents() {
                morado.setVisible(false);
                verde.setVisible(false);
                naranja.setVisible(false);
                // The mix shown on entry is the one of the colours still placed.
                generarColor();
            }
        };
        // The left drawer opens only when purple is the current mix. Opening it reveals the cover
        // piece (tapa) used on the mirror, until it is taken.
        cajonIzquierdoLavadero = new Scene("CajonIzquierdoLavadero", this) {
            ImageButton botonManija;
            GameSurface manijaMorada, tapaSurface, cajonAbierto;

            @Override
            public void declaration() {
                manijaMorada = new GameSurface(getLevelSurface("ManijaMorada", false), 804, 399);
                addActor(manijaMorada);
                botonManija = crearImageButton(743, 379, 267, 281);
                botonManija.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (colorMoradoObtenido) {
                            cajonAbierto.setVisible(true);
                            tapaSurface.setVisible(!tapa.isCaptured());

                        }
                    }
                });
                addActor(botonManija);
                // The open drawer and the cover are added after the handle button, so they draw
                // above it.
                cajonAbierto = new GameSurface(getLevelSurface("CajonIzquierdoAbierto", false), 51, 256);
                addActor(cajonAbierto);
                tapaSurface = new GameSurface(getLevelSurface("TapaSurface", true), 625, 391);
                tapaSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(tapa))
                            tapaSurface.setVisible(false);
                    }
                });
                addActor(tapaSurface);
            }

            @Override
            public void getEvents() {
                // On each entry the drawer is closed again and the purple handle shows only while
                // purple is mixed, so changing the mix in the box relocks this drawer.
                manijaMorada.setVisible(colorMoradoObtenido);
                cajonAbierto.setVisible(false);
                tapaSurface.setVisible(false);
            }
        };
        // Towel scene with no actors or events of its own.
        toalla = new Scene("Toalla", this) {
        };
        // Mirror puzzle: four covers at the corners turn in 45-degree steps. The right combination
        // hides the centre and exposes the yellow piece.
        espejo = new Scene("Espejo", this) {

            GameSurface amarilloSurface, centroEspejo;
            GameSurface tapasGiratorias[];
            ImageButton botonTapa;
            Texture tapaGiratoria;


            @Override
            public void declaration() {
                centroEspejo = new GameSurface(getLevelSurface("CentroEspejo", false), 312, 301);
                addActor(centroEspejo);
                tapaGiratoria = getLevelSurface("Tapa", true);
                tapasGiratorias = new GameSurface[4];
                for (int i = 0; i < 4; i++) {
                    // Odd indices shift right by 665 and indices 2 and 3 drop by 339. That puts 0
                    // at (211, 653), 1 at (876, 653), 2 at (211, 314) and 3 at (876, 314).
                    tapasGiratorias[i] = new GameSurface(tapaGiratoria, 211 + ((i + 1) % 2 == 0 ? 665 : 0), 653 - (i > 1 ? 339 : 0));
                    // Setting the origin at the centre makes each cover turn in place instead of
                    // around its corner.
                    tapasGiratorias[i].setOrigin(tapasGiratorias[i].getWidth() / 2, tapasGiratorias[i].getHeight() / 2);
                    tapasGiratorias[i].setRotation(0);
                    final int indice = i;
                    tapasGiratorias[i].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            tapasGiratorias[indice].rotate(45);
                            // Wrapping 360 back to 0 keeps every rotation between 0 and 315. Sums
                            // of 45 are exact in float, so the equality tests below hold.
                            if (tapasGiratorias[indice].getRotation() == 360)
                                tapasGiratorias[indice].setRotation(0);
                            // Starting from zero, the solution needs 2, 7, 3 and 5 taps on covers
                            // 0 to 3 (90, 315, 135 and 225 degrees). getEvents is called so yellow
                            // appears at once, without re-entering the scene.
                            if (tapasGiratorias[0].getRotation() == 90 && tapasGiratorias[1].getRotation() == 315 &&
                                    tapasGiratorias[2].getRotation() == 135 && tapasGiratorias[3].getRotation() == 225) {
                                centroEspejo.setVisible(false);
                                getEvents();
                            }
                        }
                    });
                    addActor(tapasGiratorias[i]);
                }
                // Cover 0 starts hidden, and scene2d does not hit hidden actors, so the puzzle
                // cannot be solved until the cover piece is placed through botonTapa.
                tapasGiratorias[0].setVisible(false);
                botonTapa = crearImageButton(tapasGiratorias[0].getX(), tapasGiratorias[0].getY(), tapasGiratorias[0].getWidth(),
                        tapasGiratorias[0].getHeight());
                botonTapa.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The button lies over cover 0. Hiding it once the selected cover piece is
                        // placed lets later taps reach the cover, and the tapa item is used up.
                        if (tapa.isChecked()) {
                            botonTapa.setVisible(false);
                            tapasGiratorias[0].setVisible(true);
                            removerItem(tapa);
                        }
                    }
                });
                addActor(botonTapa);

                amarilloSurface = new GameSurface(getLevelSurface("AmarilloSurface", true), 502, 359);
                amarilloSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(amarillo))
                            amarilloSurface.setVisible(false);
                    }
                });
                addActor(amarilloSurface);
            }

            @Override
            public void getEvents() {
                // Yellow shows only after the centre has been hidden and only while it is not in
                // inventory.
                amarilloSurface.setVisible(!centroEspejo.isVisible() && !amarillo.isCaptured());
            }
        };
        // Centre drawer: opens only while orange is the current mix and leads to the scene holding
        // the screwdriver.
        cajonCentralLavadero = new Scene("CajonCentralLavadero", this) {
            ImageButton botonManija;
            GameSurface manijaNaranja;

            @Override
            public void declaration() {
                manijaNaranja = new GameSurface(getLevelSurface("ManijaNaranja", false), 803, 401);
                addActor(manijaNaranja);
                botonManija = crearImageButton(772, 386, 153, 248);
                botonManija.addListener(new ListenerSiguienteEscena(cajonCentralLavadero, cajonCentralLavaderoAbierto) {
                    @Override
                    public boolean condicion() {
                        return colorNaranjaObtenido;
                    }
                });
                addActor(botonManija);
            }

            @Override
            public void getEvents() {
                // Refreshed on each entry, so the handle tracks the latest mix made in the box.
                manijaNaranja.setVisible(colorNaranjaObtenido);

            }
        };
        cajonCentralLavaderoAbierto = new Scene("CajonCentralLavaderoAbierto", this) {
            GameSurface destornilladorSurface;

            @Override
            public void declaration() {
                destornilladorSurface = new GameSurface(getLevelSurface("DestornilladorSurface", false), 408, 290);
                destornilladorSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(destornillador))
                            destornilladorSurface.setVisible(false);
                    }
                });
                addActor(destornilladorSurface);
            }
        };
        // Right drawer: opens only while green is the current mix and leads to the scene holding
        // the gold handle.
        cajonDerechaLavadero = new Scene("CajonDerechaLavadero", this) {
            ImageButton botonManija;
            GameSurface manijaVerde;

            @Override
            public void declaration() {
                manijaVerde = new GameSurface(getLevelSurface("ManijaVerde", false), 777, 402);
                addActor(manijaVerde);
                botonManija = crearImageButton(751, 371, 254, 277);
                botonManija.addListener(new ListenerSiguienteEscena(cajonDerechaLavadero, cajonDerechaLavaderoAbierto) {
                    @Override
                    public boolean condicion() {
                        return colorVerdeObtenido;
                    }
                });
                addActor(botonManija);
            }

            @Override
            public void getEvents() {
                manijaVerde.setVisible(colorVerdeObtenido);

            }
        };
        cajonDerechaLavaderoAbierto = new Scene("CajonDerechaLavaderoAbierto", this) {
            GameSurface manijaDoradaSurface;

            @Override
            public void declaration() {
                // The gold handle surface uses the texture key ManijaSurface and gives the
                // manijaDorada item.
                manijaDoradaSurface = new GameSurface(getLevelSurface("ManijaSurface", false), 390, 278);
                manijaDoradaSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(manijaDorada))
                            manijaDoradaSurface.setVisible(false);
                    }
                });
                addActor(manijaDoradaSurface);
            }
        };
        // Switch panel: two screws hold a cover over the switch, and the screwdriver takes them
        // out.
        interruptor = new Scene("Interruptor", this) {

            ImageButton botonInterruptor, botonesTornillo[];
            GameSurface tapaInterruptor;
            Texture tornillo;
            GameSurface tornillos[];
            int cantidadTornillos;

            @Override
            public void declaration() {
                // Counts the screws still in place; the screwdriver leaves the inventory when this
                // reaches 0.
                cantidadTornillos = 2;
                botonInterruptor = crearImageButton(741, 532, 117, 160);
                botonInterruptor.addListener(new ListenerSiguienteEscena(interruptor, interruptorPresionado));
                // Stays hidden until the cover is tapped.
                botonInterruptor.setVisible(false);
                addActor(botonInterruptor);
                tapaInterruptor = new GameSurface(getLevelSurface("TapaInterruptor", false), 719, 500);
                tapaInterruptor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The cover stays while both screws remain and goes as soon as either one
                        // is out. Its state is copied to tapaInterruptorFuera so the main view
                        // hides its overlay. The switch button is made visible on every tap.
                        tapaInterruptor.setVisible(tornillos[0].isVisible() && tornillos[1].isVisible());
                        botonInterruptor.setVisible(true);
                        tapaInterruptorFuera = !tapaInterruptor.isVisible();
                    }
                });
                addActor(tapaInterruptor);
                tornillo = getLevelSurface("Tornillo", true);
                tornillos = new GameSurface[2];

                tornillos[0] = new GameSurface(tornillo, 781, 638);
                addActor(tornillos[0]);
                tornillos[1] = new GameSurface(tornillo, 781, 535);
                addActor(tornillos[1]);
                botonesTornillo = new ImageButton[2];
                botonesTornillo[0] = crearImageButton(759, 624, 80, 80);
                botonesTornillo[0].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Each screw button hides itself after use, so every screw is counted once
                        // and the count steps 2, 1, 0.
                        if (destornillador.isChecked()) {
                            cantidadTornillos--;
                            tornillos[0].setVisible(false);
                            botonesTornillo[0].setVisible(false);
                        }
                        // Runs on every tap, selected or not. Once both screws are out, the
                        // screwdriver is freed from its slot, and later calls find no matching
                        // name and do nothing.
                        if (cantidadTornillos == 0) {
                            removerItem(destornillador);
                        }
                    }
                });
                addActor(botonesTornillo[0]);

                botonesTornillo[1] = crearImageButton(759, 517, 80, 80);
                // Second screw, with the same rules as the first one on tornillos[1].
                botonesTornillo[1].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (destornillador.isChecked()) {
                            cantidadTornillos--;
                            tornillos[1].setVisible(false);
                            botonesTornillo[1].setVisible(false);
                        }
                        if (cantidadTornillos == 0) {
                            removerItem(destornillador);
                        }
                    }
                });
                addActor(botonesTornillo[1]);
            }

            @Override
            public void getEvents() {
                // Entering records the unpressed state, which the main view uses to reopen this
                // view.
                estaInterruptorPresionado = false;
            }
        };
        interruptorPresionado = new Scene("InterruptorPresionado", this) {
            ImageButton botonInterruptor;

            @Override
            public void declaration() {
                botonInterruptor = crearImageButton(741, 532, 117, 160);

                botonInterruptor.addListener(new ListenerSiguienteEscena(interruptorPresionado, interruptor));
                addActor(botonInterruptor);
            }

            @Override
            public void getEvents() {
                // Entering records the pressed state. The two switch views swap back and forth
                // through their own buttons.
                estaInterruptorPresionado = true;
            }
        };
        cajaLlaves = new Scene("CajaLlaves", this) {
            ImageButton botonesCeldas[];
            Texture celda;
            // Sequence of cell presses that opens the key box
            int pulsaciones[], ordenPulsaciones[] = {1, 2, 3, 0, 1, 2}, indiceActual;
            // Cells are laid out as 0 top-left (381, 512), 1 top-right (580, 512), 2 bottom-left
            // (381, 326) and 3 bottom-right (580, 326).
            GameSurface celdas[], cajaLlavesAbierta, llaveSurface;

            @Override
            public void declaration() {
                celda = getLevelSurface("Celda", true);
                botonesCeldas = new ImageButton[4];
                celdas = new GameSurface[4];
                for (int i = 0; i < botonesCeldas.length; i++) {
                    celdas[i] = new GameSurface(celda, 381 + ((i + 1) % 2 == 0 ? 199 : 0), 512 - (i > 1 ? 186 : 0));
                    addActor(celdas[i]);
                    final int indice = i;
                    botonesCeldas[i] = crearImageButton(celdas[i].getX(), celdas[i].getY(), celdas[i].getWidth(), celdas[i].getHeight());
                    botonesCeldas[i].addListener(new ClickListener() {
                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            celdas[indice].setVisible(true);
                            // The presses are compared on each release. Unfilled entries stay 0,
                            // so after 1, 2, 3, 0, 1 the array is {1, 2, 3, 0, 1, 0} and does not
                            // match, while a sixth press on cell 2 opens the box. A wrong press
                            // among the first six is only cleared by leaving and re-entering the
                            // scene.
                            if (Arrays.equals(ordenPulsaciones, pulsaciones)) {
                                cajaLlavesAbierta.setVisible(true);
                                // The key appears only if it has not been taken already.
                                if (!llave.isCaptured())
                                    llaveSurface.setVisible(true);
                            }
                            super.touchUp(event, x, y, pointer, button);
                        }

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // A press records the cell index at the next position and hides the
                            // cell as pressed feedback. Presses past the sixth are not stored, so
                            // the array keeps the first six. getEvents must have created
                            // pulsaciones before any press.
                            indiceActual++;
                            if (indiceActual < pulsaciones.length) {
                                pulsaciones[indiceActual] = indice;
                            }
                            celdas[indice].setVisible(false);
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    addActor(botonesCeldas[i]);
                }
                cajaLlavesAbierta = new GameSurface(getLevelSurface("CajaLlavesAbierta", false), 273, 216);
                addActor(cajaLlavesAbierta);

                llaveSurface = new GameSurface(getLevelSurface("LlaveSurface", false), 477, 413);
                llaveSurface.setVisible(false);
                llaveSurface.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (agregarItem(llave))
                            llaveSurface.setVisible(false);
                    }
                });
                addActor(llaveSurface);
            }

            @Override
            public void getEvents() {
                // Every entry starts a fresh attempt: six zeroed entries, an index of -1 so the
                // first press writes position 0, and the box closed.
                pulsaciones = new int[6];
                indiceActual = -1;
                cajaLlavesAbierta.setVisible(false);
                llaveSurface.setVisible(false);

            }
        };
        // Exit door: the gold handle and the key are placed here, and each sets a flag that the
        // main scene reads.
        salida = new Scene("Salida", this) {
            GameSurface manija, llaveMaestra;
            ImageButton botonManija, botonLlave;

            @Override
            public void declaration() {
                manija = new GameSurface(getLevelSurface("Manija", false), 364, 404);
                manija.setVisible(false);
                addActor(manija);
                llaveMaestra = new GameSurface(getLevelSurface("Llave", false), 379, 216);
                llaveMaestra.setVisible(false);
                addActor(llaveMaestra);
                // Hit areas copy the bounds of the hidden handle and key images, so each part
                // appears where it was tapped.
                botonManija = crearImageButton(manija.getX(), manija.getY(), manija.getWidth(), manija.getHeight());
                botonManija.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Placing the selected gold handle shows it, hides its hit area so it
                        // cannot be placed twice, uses up the item and sets manijaEnPuerta for the
                        // main view.
                        if (manijaDorada.isChecked()) {
                            manija.setVisible(true);
                            botonManija.setVisible(false);
                            removerItem(manijaDorada);
                            manijaEnPuerta = true;
                        }
                    }
                });
                addActor(botonManija);
                botonLlave = crearImageButton(llaveMaestra.getX(), llaveMaestra.getY(), llaveMaestra.getWidth(), llaveMaestra.getHeight());
                botonLlave.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The key follows the same steps as the handle and sets llaveEnPuerta.
                        if (llave.isChecked()) {
                            llaveMaestra.setVisible(true);
                            botonLlave.setVisible(false);
                            removerItem(llave);
                            llaveEnPuerta = true;
                        }
                    }
                });
                addActor(botonLlave);
            }
        };
    }

    @Override
    public void loadItems() {
        // setName gives the string that agregarItem stores in slotDisponible and that removerItem
        // matches against.
        rojo = new Item("Rojo", true, this, false, false);
        rojo.setName("rojo");
        azul = new Item("Azul", true, this, false, false);
        azul.setName("azul");
        amarillo = new Item("Amarillo", true, this, true, false);
        amarillo.setName("amarillo");
        tapa = new Item("Tapa", true, this, true, false);
        tapa.setName("tapa");
        destornillador = new Item("Destornillador", true, this, false, false);
        destornillador.setName("destornillador");
        manijaDorada = new Item("Manija", true, this, false, false);
        manijaDorada.setName("manijaDorada");
        llave = new Item("Llave", true, this, false, false);
        llave.setName("llave");
    }

    /**
     * Builds an invisible hit area: the base screen's style drawn with alpha 0, which still
     * receives taps.
     */
    private ImageButton crearImageButton(float x, float y, float w, float h) {
        ImageButton boton = new ImageButton(styTouchButton);
        boton.setPosition(x, y);
        boton.setSize(w, h);
        boton.setColor(0, 0, 0, 0);
        return boton;
    }

    /**
     * Puts the item in the first free slot, marks it captured and records its name. Returns false
     * and changes nothing when all five slots are full, and callers use this to decide whether to
     * hide the surface they picked from.
     */
    public boolean agregarItem(Item item) {
        int slot = slotVacio();
        if (slot != -1) {
            item.inSlot(slot);
            item.addToInventory();
            item.setCaptched(true);
            // Slot numbers start at 1 and the array at 0, hence the minus one.
            slotDisponible[slot - 1] = item.getName();
        }
        return slot != -1;
    }

    /**
     * Returns the 1-based number of the first free slot, or -1 when all five hold names; for
     * example, slots 1 and 2 filled gives 3.
     */
    public int slotVacio() {
        int result = -1;
        for (int i = 0; i < 5; i++) {
            if (slotDisponible[i] == null) {
                result = i + 1;
                break;
            }

        }
        return result;
    }

    /**
     * Frees the first slot holding the item's name, removes the item and clears its selection. An
     * item that is in no slot is left untouched.
     */
    public void removerItem(Item item) {
        for (int i = 0; i < 5; i++) {
            if (slotDisponible[i] != null)
                if (slotDisponible[i].equals(item.getName())) {
                    slotDisponible[i] = null;
                    item.remove();
                    item.setChecked(false);
                    break;
                }
        }

    }

    /**
     * Click listener that swaps the current scene for the next one and shows the back button.
     * Subclasses override condicion to gate the move, as the bathtub box and the colour drawers
     * do.
     */
    class ListenerSiguienteEscena extends ClickListener {
        Scene actual, siguiente;

        public ListenerSiguienteEscena(Scene actual, Scene sig) {
            this.actual = actual;
            this.siguiente = sig;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (condicion()) {
                actual.remove();
                addScene(siguiente);
                btnBackScreen.setVisible(true);
            }

        }

        /**
         * By default the move is always allowed.
         */
        public boolean condicion() {
            return true;
        }
    }
}
