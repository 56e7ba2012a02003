/*
 * Builds level five as a chain of puzzle scenes that branch off one main room, with six
 * collectible items carried between them. The constructor loads the font and label style, creates
 * every scene, then the items, then links each child scene to its parent, and finally shows the
 * main room. Three level-wide flags (door open, key placed, colour code correct) are written by
 * listeners in one scene and read by getEvents in others, so progress made in one view shows up in
 * another. Coins collected in two scenes open a drawer that holds the phone. The card opens a
 * keypad that reveals digits, and dialling a code on the placed phone opens the door that leads to
 * the next level.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

/**
 * Level screen whose puzzle state lives in fields of anonymous Scene subclasses plus the three
 * shared flags below; the helpers at the end build invisible hotspot buttons and scene-to-scene
 * accesses.
 */
public class Level_5 extends LevelScreen {

    /**
     * Owns the code font added in the constructor; released in dispose.
     */
    Skin levelSkin = new Skin();
    //Values Scenes
    boolean abiertaPuerta;
    /**
     * Set by the lock in EscritorioInferior once the keys are used there; Principal and Escritorio
     * read it only to show the key overlay.
     */
    boolean puestaLlave;
    /**
     * Recomputed on every digit touch in Colores, so it can go back to false; BordeColores reads
     * it to swap its access for the opened surface and offer the keys.
     */
    boolean correctoColores;
    //Actors
    Actor actualActor_;
    //Items
    Item itemLlaves;
    Item itemMoneda1;
    Item itemMoneda2;
    Item itemTarjeta;
    Item itemTelefono;
    Item itemVarilla;
    //Scenes
    Scene scnBordeColores;
    Scene scnCajitaInterna;
    Scene scnCajones;
    Scene scnColores;
    Scene scnEscritorio;
    Scene scnEscritorioInferior;
    Scene scnEscritorioSuperior;
    Scene scnEsquinaMesa;
    Scene scnGabeta;
    Scene scnLibros;
    Scene scnMesa;
    Scene scnMoneda;
    Scene scnPrincipal;
    Scene scnTelefono;
    Scene scnVarilla;

    /**
     * Style of code text, to use in buttons
     */
    LabelStyle codeStyleText;

    /**
     * Order matters: scenes must exist before linkScenes calls addParent on them, and loadItems
     * runs before any scene listener or getEvents can reach the item fields.
     */
    public Level_5(MyGame game, float screenWidth, float screenHeight) {
        super(game, screenWidth, screenHeight);
        // The font is registered in the skin under "codefont" so getFont can return it below and
        // levelSkin.dispose frees it.
        levelSkin.add("codefont", new BitmapFont(Gdx.files.internal("fnt/codefont.fnt"),
                Gdx.files.internal("fnt/codefont.png"), false));
        codeStyleText = new LabelStyle();
        codeStyleText.font = levelSkin.getFont("codefont");
        codeStyleText.fontColor = Color.WHITE;
        // The scale is set on the font object itself, so every label built with codeStyleText,
        // both Colores digits and the revealed keypad digits, is drawn at 0.7 size.
        codeStyleText.font.setScale(.7f);

        loadScenes();
        loadItems();
        linkScenes();
        // Play starts in the main room; every other scene is reached from it through addParent
        // links or Acceso buttons.
        addScene(scnPrincipal);
        // All three shared flags start false, so the door, the key overlays and the opened colour
        // border are hidden at first.
        abiertaPuerta = false;
        puestaLlave = false;
        correctoColores = false;
    }

    @Override
    public void dispose() {
        // Base resources are released first, then the skin that owns the level's font.
        super.dispose();
        levelSkin.dispose();
    }

    //LEVEL ACTORS IMPLEMENTATION
    @Override
    public void loadScenes() {
        //Level scenes implemantation
        scnPrincipal = new Scene("Principal", this) {
            //Surfaces
            GameSurface sfcLlavePuestaPrincipal;
            GameSurface sfcVarillaNoQuitada;
            GameSurface sfcPuertaAbierta;

            @Override
            public void declaration() {
                // Key overlay in the main room, hidden or shown by getEvents from puestaLlave.
                sfcLlavePuestaPrincipal =
                        new GameSurface(getLevelSurface("LlavePuestaPrincipal", false), 218, 216);
                addActor(sfcLlavePuestaPrincipal);
                sfcVarillaNoQuitada =
                        new GameSurface(getLevelSurface("VarillaNoQuitada", false), 971, 437);
                // Touchable.disabled lets touches pass through the rod image to whatever lies
                // beneath it.
                sfcVarillaNoQuitada.setTouchable(Touchable.disabled);
                addActor(sfcVarillaNoQuitada);
                sfcPuertaAbierta =
                        new GameSurface(getLevelSurface("PuertaAbierta", false), 500, 322);
                // The door surface only takes touches while visible, and getEvents ties visibility
                // to abiertaPuerta, so the level advances only after the phone code.
                sfcPuertaAbierta.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        Level_5.this.game.gotoNextLevel();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(sfcPuertaAbierta);
            }

            @Override
            public void getEvents() {
                // Each call resyncs the three overlays with the shared flags; the rod picture
                // stays until itemVarilla is captured in the Varilla scene.
                sfcLlavePuestaPrincipal.setVisible(puestaLlave);
                sfcVarillaNoQuitada.setVisible(!itemVarilla.isCaptured());
                sfcPuertaAbierta.setVisible(abiertaPuerta);
            }
        };
        // Scene where one tap on a hotspot reveals the first coin.
        scnMoneda = new Scene("Moneda", this) {
            //Surfaces
            GameSurface sfcMonedaDescubierta;
            //Button
            ImageButton btnMoneda;
            //Values
            boolean descubiertaMoneda;

            @Override
            public void declaration() {
                sfcMonedaDescubierta =
                        new GameSurface(getLevelSurface("MonedaDescubierta", false),
                                SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
                sfcMonedaDescubierta.setVisible(false);
                addActor(sfcMonedaDescubierta);
                // Invisible square hotspot of 250 over the hidden coin.
                btnMoneda = newTouchButton(396, 428, 250, false);
                btnMoneda.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // The guard makes only the first tap reveal and offer the coin; later taps
                        // do nothing.
                        if (!descubiertaMoneda) {
                            descubiertaMoneda = true;
                            sfcMonedaDescubierta.setVisible(true);
                            // The coin appears at 439,436, the same spot getEvents uses when
                            // re-offering it.
                            addCatchable(itemMoneda1.getCatchable(), 439, 436);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnMoneda);
                descubiertaMoneda = false;
            }

            @Override
            public void getEvents() {
                // Re-offers the coin on later events while it is revealed but not yet picked up.
                if (!itemMoneda1.isCaptured() && descubiertaMoneda) {
                    addCatchable(itemMoneda1.getCatchable(), 439, 436);
                }
            }

        };
        // Scene whose reveal does not persist: the books surface is shown by a tap and hidden
        // again on every getEvents.
        scnLibros = new Scene("Libros", this) {
            //Surfaces
            GameSurface sfcLibrosMostrados;
            //Buttons
            ImageButton btnLibros;
            //Values
            boolean mostradoLibros;

            @Override
            public void declaration() {
                sfcLibrosMostrados =
                        new GameSurface(getLevelSurface("LibrosMostrados", false),
                                SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
                addActor(sfcLibrosMostrados);
                // Square hotspot of 250 over the books.
                btnLibros = newTouchButton(455, 350, 250, false);
                btnLibros.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // The flag stops repeat taps from redoing the reveal until getEvents
                        // clears it.
                        if (!mostradoLibros) {
                            mostradoLibros = true;
                            sfcLibrosMostrados.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnLibros);
            }

            @Override
            public void getEvents() {
                // Resetting both the flag and the surface makes the reveal last only until
                // getEvents runs again.
                mostradoLibros = false;
                sfcLibrosMostrados.setVisible(false);
            }
        };
        // Border scene that leads into the colour lock and, once it is solved, shows it opened
        // with the keys inside.
        scnBordeColores = new Scene("BordeColores", this) {
            //Surfaces
            GameSurface sfcBordeColoresAbierto;
            //Accesos
            Acceso accColores;

            @Override
            public void declaration() {
                // Access of 250 by 250 into the Colores digit lock.
                accColores = new Acceso(496, 398, 250, 250, scnColores, false);
                addActor(accColores);
                sfcBordeColoresAbierto =
                        new GameSurface(getLevelSurface("BordeColoresAbierto", false),
                                SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
                addActor(sfcBordeColoresAbierto);
            }

            @Override
            public void getEvents() {
                // The access and the opened surface are mutually exclusive: solved hides the entry
                // and shows the open border.
                accColores.setVisible(!correctoColores);
                sfcBordeColoresAbierto.setVisible(correctoColores);
                // The keys are re-offered on each event while the code is correct and they are not
                // yet captured.
                if (!itemLlaves.isCaptured() && correctoColores) {
                    addCatchable(itemLlaves.getCatchable(), 556, 335);
                }
            }
        };
        // Four tappable digits that form the colour lock; verificarCodigo turns them into
        // correctoColores.
        scnColores = new Scene("Colores", this) {
            private Codigo codigo1;
            private Codigo codigo2;
            private Codigo codigo3;
            private Codigo codigo4;

            @Override
            public void declaration() {
                // Each digit starts at 0; only x varies, so the four sit in one row at height 486.
                codigo1 = new Codigo(0, 146, 486);
                addActor(codigo1);
                codigo2 = new Codigo(0, 438, 486);
                addActor(codigo2);
                codigo3 = new Codigo(0, 716, 486);
                addActor(codigo3);
                codigo4 = new Codigo(0, 986, 486);
                addActor(codigo4);
            }

            @Override
            public void getEvents() {
            }

            // Recomputes the flag from all four digits on each call, so leaving the combination
            // clears it again. Example: 9,5,2,4 gives true; one more tap on the last digit makes
            // it 5 and the flag false.
            void verificarCodigo() {
                if (codigo1.getValor() == 9 && codigo2.getValor() == 5 && codigo3.getValor() == 2 &&
                        codigo4.getValor() == 4) {
                    correctoColores = true;
                } else {
                    correctoColores = false;
                }
            }

            /**
             * Digit that cycles its value on touch, part of the color key
             */
            class Codigo extends Label {
                /**
                 * Current digit, kept in the range 0 to 9.
                 */
                int valor;

                public Codigo(int val, float x, float y) {
                    super(val + "", codeStyleText);
                    valor = val;
                    setPosition(x, y);
                    this.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                                 int button) {
                            // Pre-increments then wraps: 3 becomes 4, while 9 becomes 10, which
                            // fails the < 10 test and turns into 0.
                            valor = ++valor < 10 ? valor : 0;
                            setText(valor + "");
                            // Checking after every change keeps correctoColores in step with what
                            // is shown.
                            verificarCodigo();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                }

                public int getValor() {
                    return valor;
                }
            }
        };
        // Desk scene with two accesses, to the lower lock and the upper keypad, plus the
        // placed-key overlay.
        scnEscritorio = new Scene("Escritorio", this) {
            //Surfaces
            GameSurface sfcLlavePuestaEscritorio;
            //Accesos
            Acceso accEscritorioInf;
            Acceso accEscritorioSup;

            @Override
            public void declaration() {
                // Both accesses share x 709 and size 250; the lower one sits at y 268, the upper
                // at y 517.
                accEscritorioInf =
                        new Acceso(709, 268, 250, 250, scnEscritorioInferior, false);
                addActor(accEscritorioInf);
                accEscritorioSup =
                        new Acceso(709, 517, 250, 250, scnEscritorioSuperior, false);
                addActor(accEscritorioSup);
                sfcLlavePuestaEscritorio =
                        new GameSurface(getLevelSurface("LlavePuestaEscritorio", false), 741, 316);
                addActor(sfcLlavePuestaEscritorio);
            }

            @Override
            public void getEvents() {
                // Shows the key in the desk once puestaLlave has been set below.
                sfcLlavePuestaEscritorio.setVisible(puestaLlave);
            }
        };
        // Lock scene where the selected keys are used up.
        scnEscritorioInferior = new Scene("EscritorioInferior", this) {
            //Surfaces
            GameSurface sfcLlavePuestaEscritorioInferior;
            //Buttons
            ImageButton btnCerradura;

            @Override
            public void declaration() {
                sfcLlavePuestaEscritorioInferior =
                        new GameSurface(getLevelSurface("LlavePuestaEscritorioInferior", false),
                                430, 281);
                sfcLlavePuestaEscritorioInferior.setVisible(false);
                addActor(sfcLlavePuestaEscritorioInferior);
                // Square hotspot of 250 over the lock.
                btnCerradura = newTouchButton(393, 397, 250, false);
                btnCerradura.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // The keys must be the selected item and not yet placed; once placed, the
                        // keys are removed and later taps change nothing.
                        if (itemLlaves.isChecked() && !puestaLlave) {
                            puestaLlave = true;
                            itemLlaves.remove();
                            sfcLlavePuestaEscritorioInferior.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnCerradura);
            }

            @Override
            public void getEvents() {
            }
        };
        // Drawer scene: a tap opens it and reveals the access to the inner box; getEvents closes
        // it again.
        scnCajones = new Scene("Cajones", this) {
            //Surfaces
            GameSurface sfcCajonesAbierto;
            //Buttons
            ImageButton btnCajones;
            //Accesos
            Acceso accCajitaInterna;

            @Override
            public void declaration() {
                sfcCajonesAbierto =
                        new GameSurface(getLevelSurface("CajonesAbierto", false),
                                SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
                addActor(sfcCajonesAbierto);
                btnCajones = newTouchButton(457, 375, 250, false);
                btnCajones.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Opening hides the tap button itself, so the access to the inner box
                        // placed in the same area can take the next tap.
                        accCajitaInterna.setVisible(true);
                        sfcCajonesAbierto.setVisible(true);
                        btnCajones.setVisible(false);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnCajones);
                // Added after btnCajones, so it sits above it; it is shown only while the drawer
                // is open.
                accCajitaInterna =
                        new Acceso(457, 357, 250, 250, scnCajitaInterna, false);
                addActor(accCajitaInterna);
            }

            @Override
            public void getEvents() {
                // Each getEvents returns the drawer to closed: access and open surface hidden, tap
                // button back.
                accCajitaInterna.setVisible(false);
                sfcCajonesAbierto.setVisible(false);
                btnCajones.setVisible(true);
            }
        };
        // Inner box with three buttons; the exact press sequence LMLRRLMM opens it and offers the
        // card.
        scnCajitaInterna = new Scene("CajitaInterna", this) {

            //Surfaces
            GameSurface sfcCajitaAbierta;
            //Variables
            boolean correctoCodigo;
            // Sequence of pressed button letters, cleared in getEvents.
            String codigo;
            //Buttons
            ImageButton btn1;
            ImageButton btn2;
            ImageButton btn3;

            @Override
            public void declaration() {
                // Three buttons of 163 by 95 in a row at y 492, tagged L, M and R from left to
                // right.
                btn1 = newTouchButton(335, 492, 163, 95, false);
                btn1.addListener(lstnrPresionar(btn1, "L"));
                addActor(btn1);
                btn2 = newTouchButton(530, 492, 163, 95, false);
                btn2.addListener(lstnrPresionar(btn2, "M"));
                addActor(btn2);
                btn3 = newTouchButton(717, 492, 163, 95, false);
                btn3.addListener(lstnrPresionar(btn3, "R"));
                addActor(btn3);
                sfcCajitaAbierta =
                        new GameSurface(getLevelSurface("CajitaAbierta", false),
                                SUBSCREEN_POSITION_X, SUBSCREEN_POSITION_Y);
                sfcCajitaAbierta.setVisible(false);
                addActor(sfcCajitaAbierta);
                // The open state persists; only the typed sequence is cleared by getEvents.
                correctoCodigo = false;
            }

            @Override
            public void getEvents() {
                // Clearing here means the whole sequence must be typed between two getEvents
                // calls.
                codigo = "";
                // Once opened, the card is re-offered on each event until it is captured.
                if (!itemTarjeta.isCaptured() && correctoCodigo) {
                    addCatchable(itemTarjeta.getCatchable(), 464, 315);
                }
            }

            // Builds the shared listener for one button: appends its letter and compares the full
            // string. Nothing trims a wrong press, so after one the string can never match until
            // getEvents clears it.
            ClickListener lstnrPresionar(final Actor actor, final String clave) {
                return new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Semi-transparent white while pressed gives feedback on an otherwise
                        // invisible button; touchUp sets alpha back to 0.
                        actor.setColor(1, 1, 1, 0.3f);
                        codigo += clave;
                        // The !correctoCodigo test stops the box from being reopened and the card
                        // from being offered again.
                        if (codigo.equals("LMLRRLMM") && !correctoCodigo) {
                            correctoCodigo = true;
                            sfcCajitaAbierta.setVisible(true);
                            addCatchable(itemTarjeta.getCatchable(), 464, 315);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer,
                                        int button) {
                        actor.setColor(1, 1, 1, 0f);
                        super.touchUp(event, x, y, pointer, button);
                    }
                };

            }
        };
        // Scene holding only the rod, offered again on each event until it is captured.
        scnVarilla = new Scene("Varilla", this) {
            @Override
            public void declaration() {
                addCatchable(itemVarilla.getCatchable(), 507, 216);
            }

            @Override
            public void getEvents() {
                if (!itemVarilla.isCaptured()) {
                    addCatchable(itemVarilla.getCatchable(), 507, 216);
                }
            }
        };
        // Table corner with a two-step rod puzzle: first put the rod in, then pull it to release
        // the second coin.
        scnEsquinaMesa = new Scene("EsquinaMesa", this) {
            //Variables
            boolean jaladaVarilla;
            boolean puestaVarilla;
            //Surfaces
            GameSurface sfcVarillaPuesta;
            GameSurface sfcVarillaJalada;
            //Buttons
            ImageButton btnPonerVarilla;

            @Override
            public void declaration() {
                sfcVarillaPuesta =
                        new GameSurface(getLevelSurface("VarillaPuesta", false), 317, 233);
                sfcVarillaPuesta.setVisible(false);
                addActor(sfcVarillaPuesta);
                sfcVarillaJalada =
                        new GameSurface(getLevelSurface("VarillaJalada", false), 260, 216);
                sfcVarillaJalada.setVisible(false);
                addActor(sfcVarillaJalada);
                // One hotspot handles both steps, chosen by the two flags.
                btnPonerVarilla = newTouchButton(513, 290, 250, false);
                btnPonerVarilla.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Step one needs the rod selected and not yet placed; the rod is then used
                        // up. Step two needs it placed and not pulled, and any later tap matches
                        // neither branch.
                        if (itemVarilla.isChecked() && !puestaVarilla) {
                            puestaVarilla = true;
                            itemVarilla.remove();
                            sfcVarillaPuesta.setVisible(true);
                        } else if (puestaVarilla && !jaladaVarilla) {
                            jaladaVarilla = true;
                            sfcVarillaJalada.setVisible(true);
                            // The second coin appears where the pulled rod lands; getEvents
                            // re-offers it at the same spot.
                            addCatchable(itemMoneda2.getCatchable(), 589, 372);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnPonerVarilla);
                jaladaVarilla = false;
                puestaVarilla = false;
            }

            @Override
            public void getEvents() {
                // Keeps re-offering the second coin while the rod is pulled and the coin is not
                // captured.
                if (!itemMoneda2.isCaptured() && jaladaVarilla) {
                    addCatchable(itemMoneda2.getCatchable(), 589, 372);
                }
            }
        };
        // Coin box: inserting both coins makes the drawer openable, and opening it offers the
        // phone.
        scnGabeta = new Scene("Gabeta", this) {
            //Surfaces
            GameSurface sfcGabetaAbierta;
            //Buttons
            ImageButton btnPonerMonedas;
            ImageButton btnAbrirGabeta;
            //Variables
            int monedasInsertadas;
            boolean abribleGabeta;

            @Override
            public void declaration() {
                sfcGabetaAbierta =
                        new GameSurface(getLevelSurface("GabetaAbierta", false), 374, 216);
                addActor(sfcGabetaAbierta);
                // Coin slot hotspot; a separate hotspot below opens the drawer.
                btnPonerMonedas = newTouchButton(580, 548, 250, false);
                btnPonerMonedas.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Each tap uses at most one selected coin, preferring Moneda1 when both
                        // are selected; the count counts toward two and the guard stops insertions
                        // once it is reached.
                        if (!abribleGabeta) {
                            if (itemMoneda1.isChecked()) {
                                // Clearing the selection before removing keeps a used coin from
                                // still counting as selected.
                                itemMoneda1.setChecked(false);
                                itemMoneda1.remove();
                                monedasInsertadas++;
                            } else if (itemMoneda2.isChecked()) {
                                itemMoneda2.setChecked(false);
                                itemMoneda2.remove();
                                monedasInsertadas++;
                            }
                            // Reaching exactly two coins unlocks the drawer for good.
                            if (monedasInsertadas == 2) {
                                abribleGabeta = true;
                            }
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnPonerMonedas);
                btnAbrirGabeta = newTouchButton(312, 304, 250, false);
                btnAbrirGabeta.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Each opening re-offers the phone at 374,257 until it is captured.
                        if (abribleGabeta) {
                            sfcGabetaAbierta.setVisible(true);
                            if (!itemTelefono.isCaptured()) {
                                addCatchable(itemTelefono.getCatchable(), 374, 257);
                            }
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnAbrirGabeta);
                monedasInsertadas = 0;
                abribleGabeta = false;
            }

            @Override
            public void getEvents() {
                // Closes the drawer image on each event; abribleGabeta persists, so a later tap
                // reopens it.
                sfcGabetaAbierta.setVisible(false);
            }
        };
        // Upper desk keypad: active only after the card is inserted; Send with the typed digits
        // 16835 reveals five hidden digit labels, anything else clears the input.
        scnEscritorioSuperior = new Scene("EscritorioSuperior", this) {
            //Variables
            private String codigo;
            boolean puestaTarjeta;
            boolean mostradaClave;
            //Plates
            GameSurface sfcTarjetaPuesta;
            //Buttons
            ImageButton btn0;
            ImageButton btn1;
            ImageButton btn2;
            ImageButton btn3;
            ImageButton btn4;
            ImageButton btn5;
            ImageButton btn6;
            ImageButton btn7;
            ImageButton btn8;
            ImageButton btn9;
            ImageButton btnSend;
            ImageButton btnTarjeta;
            //Labels
            private Label lbl1;
            private Label lbl2;
            private Label lbl3;
            private Label lbl4;
            private Label lbl5;

            @Override
            public void declaration() {
                // Ten 93 by 95 keys: 1 to 9 in three rows of three at x 175, 330, 485, and 0 on
                // its own at x 642.
                btn0 = newTouchButton(642, 646, 93, 95, false);
                btn1 = newTouchButton(175, 646, 93, 95, false);
                btn2 = newTouchButton(330, 646, 93, 95, false);
                btn3 = newTouchButton(485, 646, 93, 95, false);
                btn4 = newTouchButton(175, 532, 93, 95, false);
                btn5 = newTouchButton(330, 532, 93, 95, false);
                btn6 = newTouchButton(485, 532, 93, 95, false);
                btn7 = newTouchButton(175, 422, 93, 95, false);
                btn8 = newTouchButton(330, 422, 93, 95, false);
                btn9 = newTouchButton(485, 422, 93, 95, false);
                btn0.addListener(lstnPresionar(btn0, "0"));
                btn1.addListener(lstnPresionar(btn1, "1"));
                btn2.addListener(lstnPresionar(btn2, "2"));
                btn3.addListener(lstnPresionar(btn3, "3"));
                btn4.addListener(lstnPresionar(btn4, "4"));
                btn5.addListener(lstnPresionar(btn5, "5"));
                btn6.addListener(lstnPresionar(btn6, "6"));
                btn7.addListener(lstnPresionar(btn7, "7"));
                btn8.addListener(lstnPresionar(btn8, "8"));
                btn9.addListener(lstnPresionar(btn9, "9"));
                addActor(btn0);
                addActor(btn1);
                addActor(btn2);
                addActor(btn3);
                addActor(btn4);
                addActor(btn5);
                addActor(btn6);
                addActor(btn7);
                addActor(btn8);
                addActor(btn9);
                sfcTarjetaPuesta =
                        new GameSurface(getLevelSurface("TarjetaPuesta", false), 805, 616);
                sfcTarjetaPuesta.setVisible(false);
                addActor(sfcTarjetaPuesta);
                // Card slot; placing the card is what enables the keypad and Send.
                btnTarjeta = newTouchButton(777, 493, 250, false);
                btnTarjeta.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Needs the card selected and not yet placed; the card is used up.
                        if (itemTarjeta.isChecked() && !puestaTarjeta) {
                            puestaTarjeta = true;
                            itemTarjeta.remove();
                            sfcTarjetaPuesta.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnTarjeta);
                // Send is a tall 95 by 204 hotspot beside the digit keys.
                btnSend = newTouchButton(640, 424, 95, 204, false);
                btnSend.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Returning false when inactive means this listener declines the touch, so
                        // it gets no touchUp and shows no highlight.
                        if (puestaTarjeta && !mostradaClave) {
                            btnSend.setColor(1, 1, 1, .6f);
                            // A wrong entry clears the input, so the full five digits must be
                            // typed again.
                            if (codigo.equals("16835")) {
                                lbl1.setVisible(true);
                                lbl2.setVisible(true);
                                lbl3.setVisible(true);
                                lbl4.setVisible(true);
                                lbl5.setVisible(true);
                                // Once revealed, both Send and the digit keys stop reacting.
                                mostradaClave = true;
                            } else {
                                codigo = "";
                            }
                            return super.touchDown(event, x, y, pointer, button);
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer,
                                        int button) {
                        // Restores the invisible hotspot after the highlight set on touchDown.
                        btnSend.setColor(1, 1, 1, 0);
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
                addActor(btnSend);

                // Five black labels reading 1, 9, 4, 1, 3, hidden until the keypad code is
                // accepted.
                lbl1 = new Label("1", codeStyleText);
                lbl1.setColor(0, 0, 0, 1);
                lbl1.setPosition(191, 288);
                lbl1.setVisible(false);
                addActor(lbl1);
                lbl2 = new Label("9", codeStyleText);
                lbl2.setPosition(321, 288);
                lbl2.setColor(0, 0, 0, 1);
                lbl2.setVisible(false);
                addActor(lbl2);
                lbl3 = new Label("4", codeStyleText);
                lbl3.setPosition(448, 288);
                lbl3.setColor(0, 0, 0, 1);
                lbl3.setVisible(false);
                addActor(lbl3);
                lbl4 = new Label("1", codeStyleText);
                lbl4.setPosition(582, 288);
                lbl4.setColor(0, 0, 0, 1);
                lbl4.setVisible(false);
                addActor(lbl4);
                lbl5 = new Label("3", codeStyleText);
                lbl5.setPosition(712, 288);
                lbl5.setColor(0, 0, 0, 1);
                lbl5.setVisible(false);
                addActor(lbl5);
                mostradaClave = false;
                puestaTarjeta = false;
            }

            @Override
            public void getEvents() {
                // Clears the typed digits on each event, so entry has to finish between calls.
                codigo = "";
            }

            // Listener shared by the digit keys: appends its digit only while the card is in and
            // the labels are still hidden, and highlights the key green while it is held.
            ClickListener lstnPresionar(final Actor actor, final String clave) {
                return new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        if (puestaTarjeta && !mostradaClave) {
                            actor.setColor(0, 1, 0, .6f);
                            codigo += clave;
                            return super.touchDown(event, x, y, pointer, button);
                        } else {
                            // Declining the touch keeps touchUp from firing, so no key colour
                            // changes happen while inactive.
                            return false;
                        }
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer,
                                        int button) {
                        // Back to fully transparent after release.
                        actor.setColor(0, 0, 0, 0);
                        super.touchUp(event, x, y, pointer, button);
                    }
                };
            }
        };
        // Table where the phone is placed; placing it turns on an access to the dialling scene.
        scnMesa = new Scene("Mesa", this) {
            //Variables
            boolean puestoTelefono;
            //Surfaces
            GameSurface sfcTelefonoPuesto;
            //Accesos
            Acceso accTelefono;
            //Buttons
            ImageButton btnTelefono;

            @Override
            public void declaration() {
                sfcTelefonoPuesto =
                        new GameSurface(getLevelSurface("TelefonoPuesto", false), 276, 265);
                sfcTelefonoPuesto.setVisible(false);
                addActor(sfcTelefonoPuesto);
                btnTelefono = newTouchButton(514, 319, 250, false);
                btnTelefono.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Needs the phone selected and not already placed; the phone is then used
                        // up and the access becomes visible.
                        if (itemTelefono.isChecked() && !puestoTelefono) {
                            puestoTelefono = true;
                            itemTelefono.remove();
                            sfcTelefonoPuesto.setVisible(true);
                            accTelefono.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnTelefono);
                // Same position as btnTelefono but added later, so once visible it sits on top and
                // takes taps there.
                accTelefono = new Acceso(514, 319, 250, 250, scnTelefono, false);
                accTelefono.setVisible(false);
                addActor(accTelefono);
                puestoTelefono = false;
            }

            @Override
            public void getEvents() {
            }
        };
        // Dial scene: ten keys append digits, and the exact string 19413 opens the level door.
        scnTelefono = new Scene("Telefono", this) {
            //Variables
            String codigo;
            //Buttons
            ImageButton btn0;
            ImageButton btn1;
            ImageButton btn2;
            ImageButton btn3;
            ImageButton btn4;
            ImageButton btn5;
            ImageButton btn6;
            ImageButton btn7;
            ImageButton btn8;
            ImageButton btn9;
            //Surfaces
            GameSurface sfcOk;

            @Override
            public void declaration() {
                // Ten round keys of 80, placed one by one rather than in a grid.
                btn0 = newTouchButton(545, 263, 80, false);
                btn1 = newTouchButton(734, 540, 80, false);
                btn2 = newTouchButton(680, 620, 80, false);
                btn3 = newTouchButton(595, 666, 80, false);
                btn4 = newTouchButton(496, 666, 80, false);
                btn5 = newTouchButton(411, 620, 80, false);
                btn6 = newTouchButton(356, 539, 80, false);
                btn7 = newTouchButton(344, 443, 80, false);
                btn8 = newTouchButton(377, 352, 80, false);
                btn9 = newTouchButton(451, 287, 80, false);
                btn0.addListener(lstnPresionar("0"));
                btn1.addListener(lstnPresionar("1"));
                btn2.addListener(lstnPresionar("2"));
                btn3.addListener(lstnPresionar("3"));
                btn4.addListener(lstnPresionar("4"));
                btn5.addListener(lstnPresionar("5"));
                btn6.addListener(lstnPresionar("6"));
                btn7.addListener(lstnPresionar("7"));
                btn8.addListener(lstnPresionar("8"));
                btn9.addListener(lstnPresionar("9"));
                addActor(btn0);
                addActor(btn1);
                addActor(btn2);
                addActor(btn3);
                addActor(btn4);
                addActor(btn5);
                addActor(btn6);
                addActor(btn7);
                addActor(btn8);
                addActor(btn9);
                // Confirmation surface shown once the dial code matches.
                sfcOk = new GameSurface(getLevelSurface("Ok", false), 723, 411);
                sfcOk.setVisible(false);
                addActor(sfcOk);
            }

            @Override
            public void getEvents() {
                // Cleared on each event; there is no other reset, so a wrong digit means waiting
                // for the next getEvents.
                codigo = "";
            }

            // Appends the key's digit and compares the whole string. Example: 1,9,4,1,3 matches
            // and sets abiertaPuerta, which Principal's getEvents turns into the visible door.
            ClickListener lstnPresionar(final String clave) {
                return new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        codigo += clave;
                        if (codigo.equals("19413")) {
                            abiertaPuerta = true;
                            sfcOk.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                };
            }
        };
    }

    /**
     * Load level items
     */
    @Override
    public void loadItems() {
        // Creates the six items and assigns each a slot number through inSlot.
        itemMoneda1 = new Item("Moneda1", true, this, false, true);
        itemMoneda1.inSlot(5);
        itemLlaves = new Item("Llaves", true, this, false, true);
        itemLlaves.inSlot(4);
        itemTarjeta = new Item("Tarjeta", true, this, false, true);
        itemTarjeta.inSlot(3);
        itemVarilla = new Item("Varilla", true, this, false, true);
        itemVarilla.inSlot(2);
        itemMoneda2 = new Item("Moneda2", true, this, false, true);
        itemMoneda2.inSlot(1);
        itemTelefono = new Item("Telefono", true, this, false, true);
        itemTelefono.inSlot(1);
    }

    /**
     * Establish children and parent scenes
     */
    void linkScenes() {
        // Nine scenes hang off the main room, each with its own pair of numbers.
        scnMoneda.addParent(scnPrincipal, 30, 360, false);
        scnLibros.addParent(scnPrincipal, 365, 335, false);
        scnBordeColores.addParent(scnPrincipal, 90, 250, false);
        scnEscritorio.addParent(scnPrincipal, 225, 220, false);
        scnCajones.addParent(scnPrincipal, 850, 240, false);
        scnVarilla.addParent(scnPrincipal, 850, 400, false);
        scnEsquinaMesa.addParent(scnPrincipal, 270, 420, false);
        scnGabeta.addParent(scnPrincipal, 150, 400, false);
        scnMesa.addParent(scnPrincipal, 400, 450, false);
        // The five scenes given 1500,1500 are the ones also entered through an Acceso inside their
        // parent.
        scnColores.addParent(scnBordeColores, 1500, 1500, false);
        scnEscritorioInferior.addParent(scnEscritorio, 1500, 1500, false);
        scnEscritorioSuperior.addParent(scnEscritorio, 1500, 1500, false);
        scnCajitaInterna.addParent(scnCajones, 1500, 1500, false);
        scnTelefono.addParent(scnMesa, 1500, 1500, false);
    }

    //EXECUTION
    ImageButton newTouchButton(float x, float y, float anchoYalto, boolean visible) {
        // Square shortcut: width and height both take anchoYalto.
        return newTouchButton(x, y, anchoYalto, anchoYalto, visible);
    }

    ImageButton newTouchButton(float x, float y, float ancho, float alto, boolean visible) {
        ImageButton btn = new ImageButton(styTouchButton);
        // Hotspots are fully transparent unless visible is true, which draws them at half alpha;
        // they stay touchable either way.
        btn.setColor(1, 1, 1, visible ? 0.5f : 0);
        btn.setBounds(x, y, ancho, alto);
        return btn;
    }

    @Override
    void colocador(final Actor actor) {
        // clear drops the actor's existing listeners and actions, so it gets only the drag
        // behaviour added next.
        actor.clear();
        actor.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Prints the position to standard output and makes this actor the one keyDown
                // moves.
                System.out.println(actor.getX() + " , " + actor.getY());
                actualActor_ = actor;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // x and y are the pointer position in the actor's own coordinates, so each drag
                // event shifts the actor by that offset.
                actor.setPosition(actor.getX() + x, actor.getY() + y);
                super.drag(event, x, y, pointer);
            }
        });
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Nothing can be moved until colocador has made some actor current.
        if (actualActor_ == null) {
            System.out.println("NULO!");
            return false;
        }
        // Arrow keys nudge the current actor by one unit; any other key moves nothing and falls
        // through to super.
        switch (keyCode) {
            case Input.Keys.UP:
                actualActor_.translate(0, 1);
                break;
            case Input.Keys.DOWN:
                actualActor_.translate(0, -1);
                break;
            case Input.Keys.RIGHT:
                actualActor_.translate(1, 0);
                break;
            case Input.Keys.LEFT:
                actualActor_.translate(-1, 0);
                break;
        }
        // The base class decides the returned handled value.
        return super.keyDown(keyCode);
    }

    /**
     * Access to another scene
     */
    public class Acceso extends ImageButton {

        /**
         * Button that swaps the current scene for scnNext; transparent unless visible is true.
         */
        public Acceso(float x, float y, float ancho, float alto, final Scene scnNext,
                      boolean visible) {
            super(styTouchButton);
            setBounds(x, y, ancho, alto);
            setColor(1, 1, 1, visible ? 0.5f : 0);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The parent is the scene holding this button; removing it takes that scene
                    // off before scnNext is added, and the back button is then shown.
                    getParent().remove();
                    addScene(scnNext);
                    btnBackScreen.setVisible(true);
                }
            });
        }
    }

}
