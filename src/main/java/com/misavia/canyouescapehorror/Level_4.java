/*
 * Builds a point-and-click escape-room level: a main room scene leads to sub-scenes, and each
 * sub-scene holds a puzzle whose reward feeds the next one. The chain runs keys to box to blue
 * battery; ladder to red battery; star painting to yellow battery. All three batteries go into the
 * case for the card, and the card goes into the door panel for the rhombus puzzle. That puzzle's
 * shared flag correctoCodigoPuerta unlocks the exit in the main scene. The constructor must call
 * loadScenes before linkScenes so every Scene field exists when parents are linked, and tap
 * handlers read the item fields only at touch time.
 */
package com.misavia.canyouescapehorror;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/**
 * Level four screen; the anonymous Scene subclasses below capture this instance's fields, so
 * puzzle state is shared through the outer class and through fields of each anonymous scene.
 */
public class Level_4 extends LevelScreen {
    // Skin
    Skin levelSkin = new Skin();

    //Fonts
    Label.LabelStyle codeStyleText;

    // Scenes
    Scene scnPrincipal;
    Scene scnSilla;
    Scene scnEstante;
    Scene scnReloj;
    Scene scnCuadroEstrellas;
    Scene scnEscalera;
    Scene scnCuadroImagen;
    Scene scnEscritorio;
    Scene scnPuerta;
    Scene scnEstanteSuperior;
    Scene scnEstanteInferior;
    Scene scnEstanteMedio;
    Scene scnMonitor;

    // Items
    Item itemBateriaRoja;
    Item itemBateriaAzul;
    Item itemBateriaAmarilla;
    Item itemLlaves;
    Item itemTarjeta;

    // Local Variables
    boolean correctoCodigoPuerta, correctoCodigoCloset;


    /**
     * Loads the level font into the skin first, because codeStyleText must exist before the
     * monitor scene's Clave digits are built with it.
     */
    public Level_4(MyGame game, float rawWidth, float rawHeight) {
        super(game, rawWidth, rawHeight);

        //Aqui se guardan las fuentes en el Skin
        levelSkin.add("codefont",new BitmapFont(Gdx.files.internal("fnt/codefont.fnt"),Gdx.files.internal("fnt/codefont.png"),false));

        //Aqui se guardan los styles
        codeStyleText = new Label.LabelStyle();
        // The style reads the font back from levelSkin, so the skin owns the BitmapFont and frees
        // it in dispose.
        codeStyleText.font = levelSkin.getFont("codefont");
        codeStyleText.fontColor = Color.WHITE;

        // Order matters: scenes are created, then items, then parent links, which call addParent
        // on scene fields that would still be null before loadScenes.
        loadScenes();
        loadItems();
        linkScenes();

        // Only the main scene is shown at start; every other scene is reached through parent links
        // or Acceso buttons.
        addScene(scnPrincipal);

        // Both flags start false; only correctoCodigoPuerta is ever set true (by the rhombus
        // puzzle), and nothing in this class reads correctoCodigoCloset.
        correctoCodigoPuerta = false;
        correctoCodigoCloset = false;
    }

    @Override
    public void dispose() {
        // The parent releases its own resources first, then the level skin disposes the font it
        // was given in the constructor.
        super.dispose();
        levelSkin.dispose();
    }

    @Override
    public void loadScenes() {

        // Main room: the exit is a hidden hit zone that becomes tappable after the door code is
        // solved, then turns into an open-door image whose tap ends the level.
        scnPrincipal = new Scene("Principal",this){
            ImageButton btnPuerta;
            GameSurface sfcPuertaAbierta;
            @Override
            public void declaration() {
                // Open-door image is created hidden; it is shown only by btnPuerta's listener once
                // the code is right.
                sfcPuertaAbierta = new GameSurface(getLevelSurface("PuertaAbierta",false),507,294);
                sfcPuertaAbierta.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Any touch on the visible open door moves the game to the next level.
                        game.gotoNextLevel();

                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                sfcPuertaAbierta.setVisible(false);
                addActor(sfcPuertaAbierta);

                // Invisible 250x250 hit zone over the door; kept hidden so it cannot receive
                // touches before the code is known.
                btnPuerta = newActionButton(470,354,250,false);
                btnPuerta.setVisible(false);
                btnPuerta.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Guarded again here so a touch on the zone does nothing unless the
                        // rhombus code is solved; on success the zone is removed so the door opens
                        // only once.
                        if (correctoCodigoPuerta) {
                            sfcPuertaAbierta.setVisible(true);
                            btnPuerta.remove();
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnPuerta);
            }

            @Override
            public void getEvents() {
                // Reveals the door zone the next time events are checked after
                // correctoCodigoPuerta turns true; it is never hidden again.
                if(correctoCodigoPuerta)
                    btnPuerta.setVisible(true);
            }
        };

        // Chair scene: moving the chair reveals the keys, and an invisible Acceso zone leads on to
        // the desk scene.
        scnSilla = new Scene("Silla",this) {
            Acceso accEscritorio;
            boolean movidaSilla;
            ImageButton btnSilla;
            GameSurface sfcSillaMovida;
            @Override
            public void declaration() {
                // Acceso jumps to scnEscritorio, which must already be assigned when this runs, as
                // it is captured by value into the button.
                accEscritorio = new Acceso(560,370,250,250,scnEscritorio);
                addActor(accEscritorio);

                sfcSillaMovida = new GameSurface(getLevelSurface("SillaMovida",false),SUBSCREEN_POSITION_X,SUBSCREEN_POSITION_Y);
                // The moved-chair overlay ignores touches so the hit zones placed under it still
                // receive them.
                sfcSillaMovida.setTouchable(Touchable.disabled);
                sfcSillaMovida.setVisible(false);
                addActor(sfcSillaMovida);

                // Hit zone on the chair; the first tap moves it, later taps do nothing because
                // movidaSilla stays true.
                btnSilla = newActionButton(260,330,250,false);
                btnSilla.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // One-shot: sets the flag, shows the moved chair and offers the keys at
                        // (381, 366).
                        if (!movidaSilla) {
                            movidaSilla = true;
                            sfcSillaMovida.setVisible(true);
                            addCatchable(itemLlaves.getCatchable(), 381, 366);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnSilla);

                // Reset after the listener is attached, so the chair starts unmoved whenever
                // declaration runs.
                movidaSilla = false;

            }

            @Override
            public void getEvents() {
                // Re-offers the keys at the same spot while they are still uncaptured after the
                // chair was moved, so leaving and returning does not lose them.
                if (!itemLlaves.isCaptured() && movidaSilla) {
                    addCatchable(itemLlaves.getCatchable(), 381, 366);

                }
            }
        };

        // Shelf scene containing only three stacked Acceso zones, each 200x200 and about 200 units
        // apart vertically, leading to the upper, middle and lower shelf scenes.
        scnEstante = new Scene("Estante", this) {
            Acceso accEstanteInf;
            Acceso accEstanteMed;
            Acceso accEstanteSup;


            @Override
            public void declaration() {

                accEstanteSup = new Acceso(496,601,200,200,scnEstanteSuperior);
                addActor(accEstanteSup);

                accEstanteMed = new Acceso(495,401,200,200,scnEstanteMedio);
                addActor(accEstanteMed);

                accEstanteInf = new Acceso(494,201,200,200,scnEstanteInferior);
                addActor(accEstanteInf);
            }
            @Override
            public void getEvents() {
            }
        };
        // Lower shelf: a locked box that opens only while the keys item is checked, consuming the
        // keys and yielding the blue battery.
        scnEstanteInferior = new Scene("EstanteInferior",this){
            boolean abiertaCaja;
            ImageButton btnCaja;
            GameSurface sfcCajaAbierta;
            @Override
            public void declaration() {

                // Open-box image starts hidden and is shown once by the box listener.
                sfcCajaAbierta = new GameSurface(getLevelSurface("CajaAbierta",false),209,418);
                sfcCajaAbierta.setVisible(false);
                addActor(sfcCajaAbierta);

                btnCaja = newActionButton(444,438,250,false);
                btnCaja.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Requires the keys to be checked and the box still closed; the keys are
                        // removed so they cannot be used twice, and the blue battery is offered at
                        // (510, 506).
                        if (itemLlaves.isChecked() && !abiertaCaja) {
                            abiertaCaja = true;
                            itemLlaves.remove();
                            sfcCajaAbierta.setVisible(true);
                            addCatchable(itemBateriaAzul.getCatchable(), 510, 506);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnCaja);

                // Box starts closed each time declaration runs.
                abiertaCaja = false;

            }

            @Override
            public void getEvents() {
                // Same re-offer rule as the chair: while the blue battery is uncaptured and the
                // box is open, it is put back at its spot.
                if (!itemBateriaAzul.isCaptured() && abiertaCaja) {
                    addCatchable(itemBateriaAzul.getCatchable(), 510, 506);
                }
            }
        };

        scnReloj = new Scene("Reloj",this){
            @Override
            public void declaration() {

            }

            @Override
            public void getEvents() {

            }
        };

        // Desk scene: an Acceso to the monitor plus three indicator lights that appear together
        // once all batteries have been captured.
        scnEscritorio = new Scene("Escritorio",this){
            Acceso accMonitor;
            GameSurface sfcLuzAmarilla,sfcLuzAzul,sfcLuzRoja;

            @Override
            public void declaration() {
                //Monitor
                accMonitor = new Acceso(466,424,250,250,scnMonitor);
                addActor(accMonitor);

                // Lights start hidden and are only ever made visible, never hidden again, by
                // getEvents.
                sfcLuzAmarilla = new GameSurface(getLevelSurface("LuzAmarilla",false),936,473);
                sfcLuzAmarilla.setVisible(false);
                addActor(sfcLuzAmarilla);
                sfcLuzAzul = new GameSurface(getLevelSurface("LuzAzul",false),642,473);
                sfcLuzAzul.setVisible(false);
                addActor(sfcLuzAzul);

                sfcLuzRoja = new GameSurface(getLevelSurface("LuzRoja",false),322,455);
                sfcLuzRoja.setVisible(false);
                addActor(sfcLuzRoja);

            }

            @Override
            public void getEvents() {
                // All three isCaptured checks must pass; with only two batteries captured no light
                // shows, rather than each light tracking its own battery.
                if (itemBateriaAmarilla.isCaptured() && itemBateriaAzul.isCaptured() && itemBateriaRoja.isCaptured()) {
                    sfcLuzAmarilla.setVisible(true);
                    sfcLuzAzul.setVisible(true);
                    sfcLuzRoja.setVisible(true);
                }
            }
        };

        // Monitor scene: six tappable Clave digits form an HH:MM:SS display, and once every digit
        // reports esCorrecto the digits lock and the OK surface can be pressed.
        scnMonitor = new Scene("Monitor",this){
            Clave horas1,horas2,minutos1,minutos2,segundos1,segundos2;
            Label lblPuntos1,lblPuntos2;

            GameSurface sfcOkOff,sfcOkOn,sfcMasHoras;

            boolean esHoraCorrecta;

            @Override
            public void declaration() {
                // Each digit overrides changed to re-run verificarHora, so the correct-time state
                // is recomputed after every digit change.
                horas1 = new Clave(9,0,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                // Tap handler from lstnCambiar advances this digit with subir; the same pattern is
                // repeated for the other five digits at 45 to 76 unit spacing along y 541.
                horas1.addListener(lstnCambiar(horas1));
                horas1.setPosition(431,541);
                addActor(horas1);

                horas2 = new Clave(9,7,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                horas2.addListener(lstnCambiar(horas2));
                horas2.setPosition(476,541);
                addActor(horas2);

                minutos1 = new Clave(9,4,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                minutos1.addListener(lstnCambiar(minutos1));
                minutos1.setPosition(552,541);
                addActor(minutos1);

                minutos2 = new Clave(9,7,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                minutos2.addListener(lstnCambiar(minutos2));
                minutos2.setPosition(597,541);
                addActor(minutos2);

                segundos1 = new Clave(9,0,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                segundos1.addListener(lstnCambiar(segundos1));
                segundos1.setPosition(673,541);
                addActor(segundos1);

                segundos2 = new Clave(9,0,codeStyleText){
                    @Override
                    public void changed() {
                        verificarHora();
                    }
                };
                segundos2.addListener(lstnCambiar(segundos2));
                segundos2.setPosition(718,541);
                addActor(segundos2);

                lblPuntos1 = new Label(":",codeStyleText);
                lblPuntos1.setPosition(526,552);
                addActor(lblPuntos1);

                lblPuntos2 = new Label(":",codeStyleText);
                lblPuntos2.setPosition(647,552);
                addActor(lblPuntos2);

                // sfcOkOff and sfcOkOn share position (382, 346) so they overlap; both start
                // hidden and are toggled by verificarHora.
                sfcOkOff = new GameSurface(getLevelSurface("OkOff",false),382,346);
                sfcOkOff.setVisible(false);
                addActor(sfcOkOff);

                sfcOkOn = new GameSurface(getLevelSurface("OkOn",false),382,346);
                sfcOkOn.setVisible(false);
                sfcOkOn.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Only accepts the press while the time is correct; it then removes the OK
                        // surface and shows the follow-up image, so this happens at most once.
                        if (esHoraCorrecta) {
                            sfcOkOn.remove();
                            sfcMasHoras.setVisible(true);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(sfcOkOn);


                // Revealed by the OK press; it has no listener of its own.
                sfcMasHoras = new GameSurface(getLevelSurface("MasHoras",false),366,268);
                sfcMasHoras.setVisible(false);
                addActor(sfcMasHoras);

                // Starts false so all digits are editable until verificarHora finds every digit
                // correct.
                esHoraCorrecta = false;
            }

            @Override
            public void getEvents() {
            }


            // Builds one digit's tap handler; returning false once the time is correct means the
            // listener does not take the touch, so the digits freeze on the solved value.
            ClickListener lstnCambiar(final Clave clave)
            {
                return new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Calls subir only while unsolved, so a solved display cannot be knocked
                        // off the correct time.
                        if (!esHoraCorrecta)
                            clave.subir();
                        else
                            return false;
                        return super.touchDown(event, x, y, pointer, button);
                    }
                };
            }



            // Recomputes esHoraCorrecta as the AND of all six esCorrecto results; for example five
            // correct digits and one wrong gives false, hiding the OK surfaces again.
            void verificarHora()
            {
                if (horas1.esCorrecto() && horas2.esCorrecto() && minutos1.esCorrecto() && minutos2.esCorrecto() &&
                        segundos1.esCorrecto() && segundos2.esCorrecto())
                {
                    esHoraCorrecta = true;
                }
                else
                    esHoraCorrecta = false;

                // Visibility follows the result each call, so it flips back to hidden if a later
                // check fails.
                sfcOkOn.setVisible(esHoraCorrecta);
                sfcOkOff.setVisible(esHoraCorrecta);
            }
        };

        // Upper shelf: four invisible arrow zones append U, D, L or R to codigo, and the exact
        // sequence URLRDU shows the opened shelf.
        scnEstanteSuperior = new Scene("EstanteSuperior",this)
        {
            ImageButton btnUp,btnDown,btnLeft,btnRight;
            GameSurface sfcDownPushed,sfcUpPushed,sfcRightPushed,sfcLeftPushed;

            GameSurface sfcEstanteSupAbierto;

            String codigo;
            boolean correctoCodigo;
            @Override
            public void declaration()
            {
               sfcUpPushed = new GameSurface(getLevelSurface("FlechaUp",false),412,551);
                // Pressed-arrow images are added fully transparent rather than hidden, so the
                // listeners can flash them by changing alpha between 0 and 1.
                sfcUpPushed.setColor(1,1,1,0);
                addActor(sfcUpPushed);
                sfcDownPushed = new GameSurface(getLevelSurface("FlechaDown",false),412,365);
                sfcDownPushed.setColor(1,1,1,0);
                addActor(sfcDownPushed);
                sfcLeftPushed = new GameSurface(getLevelSurface("FlechaLeft",false),412,366);
                sfcLeftPushed.setColor(1,1,1,0);
                addActor(sfcLeftPushed);
                sfcRightPushed = new GameSurface(getLevelSurface("FlechaRight",false),620,366);
                sfcRightPushed.setColor(1,1,1,0);
                addActor(sfcRightPushed);


                // Arrow hit zones are 150x150; each uses lstnPresionar with its own highlight
                // image and letter.
                btnUp = newActionButton(476,551,150,false);
                btnUp.addListener(lstnPresionar(sfcUpPushed,"U"));
                addActor(btnUp);
                btnDown = newActionButton(476,291,150,false);
                btnDown.addListener(lstnPresionar(sfcDownPushed,"D"));
                addActor(btnDown);
                btnLeft = newActionButton(339,417,150,false);
                btnLeft.addListener(lstnPresionar(sfcLeftPushed,"L"));
                addActor(btnLeft);
                btnRight = newActionButton(616,417,150,false);
                btnRight.addListener(lstnPresionar(sfcRightPushed,"R"));
                addActor(btnRight);

                //ABIERTO
                sfcEstanteSupAbierto = new GameSurface(getLevelSurface("EstanteSupAbierto",false),51,308);
                // Opened-shelf image starts hidden and is shown only on a matching code.
                sfcEstanteSupAbierto.setVisible(false);
                addActor(sfcEstanteSupAbierto);

                // codigo is not set here; it is set to empty by getEvents.
                correctoCodigo = false;
            }

            @Override
            public void getEvents()
            {
                // Clears the entered sequence, so a wrong entry is discarded only when events run
                // again, for example on re-entering the scene.
                codigo = "";
            }


            // Shared arrow handler: on touch down it appends the letter, lights the image and
            // rechecks; on touch up it hides the image again.
            ClickListener lstnPresionar(final Actor actor,final String clave)
            {
              return new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // codigo only grows; after a wrong letter, e.g. "UU", no later taps can make
                    // it equal "URLRDU" until it is reset.
                    codigo += clave;
                    actor.setColor(1,1,1,1);

                    // Exact string match, so the code counts only when exactly six correct letters
                    // were entered in order: U, R, L, R, D, U.
                    correctoCodigo = codigo.equals("URLRDU");
                    if (correctoCodigo)
                    {
                        sfcEstanteSupAbierto.setVisible(true);
                    }

                    return super.touchDown(event, x, y, pointer, button);
                }

               @Override
               public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                   // Restores alpha 0 so the highlight is visible only while the finger is down.
                   actor.setColor(1,1,1,0);
                   super.touchUp(event, x, y, pointer, button);
               }
           };
            }

        };

        // Star painting: two star images act as left and right buttons, and the sequence LLLRRL
        // opens the painting and offers the yellow battery.
        scnCuadroEstrellas = new Scene("CuadroEstrellas",this){
            GameSurface sfcEstrellaIzqPres,sfcEstrellaDerPres,sfcCuadroEstrellasAbierto;

            String codigo;
            boolean correctoCodigo;
            @Override
            public void declaration() {
                sfcEstrellaIzqPres = new GameSurface(getLevelSurface("EstrellaIzqPres",false),473,437);
                // Star images start transparent and carry their own listener, so the star itself
                // is the tap target and lights up while held.
                sfcEstrellaIzqPres.setColor(1,1,1,0);
                sfcEstrellaIzqPres.addListener(lstnrPresionar(sfcEstrellaIzqPres,"L"));
                addActor(sfcEstrellaIzqPres);
                sfcEstrellaDerPres = new GameSurface(getLevelSurface("EstrellaDerPres",false),645,437);
                sfcEstrellaDerPres.setColor(1,1,1,0);
                sfcEstrellaDerPres.addListener(lstnrPresionar(sfcEstrellaDerPres,"R"));
                addActor(sfcEstrellaDerPres);

                //ABIERTO
                sfcCuadroEstrellasAbierto = new GameSurface(getLevelSurface("CuadroEstrellasAbierto",false),55,217);
                sfcCuadroEstrellasAbierto.setVisible(false);
                addActor(sfcCuadroEstrellasAbierto);

                // Unlike the upper shelf, codigo is initialised here too, so it is never null
                // before the first tap.
                codigo = "";
                correctoCodigo = false;
            }

            @Override
            public void getEvents() {
                // Any partial or wrong sequence is discarded when events run.
                codigo = "";
                // Keeps offering the yellow battery at (571, 487) after the code was solved until
                // it is captured.
                if (!itemBateriaAmarilla.isCaptured() && correctoCodigo)
                    addCatchable(itemBateriaAmarilla.getCatchable(),571,487);
            }


            // Same highlight-on-press pattern as the upper shelf, but it calls verficarCodigo
            // after every tap.
            ClickListener lstnrPresionar(final Actor actor,final String clave)
            {
                return new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Lights the star before appending, then checks the whole accumulated
                        // sequence.
                        actor.setColor(1,1,1,1);
                        codigo += clave;
                        verficarCodigo();
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        actor.setColor(1,1,1,0);
                        super.touchUp(event, x, y, pointer, button);
                    }
                };
            }

            // Compares the full entered string; "LLLRR" after five taps is false, and a sixth "L"
            // makes it true and shows the open painting plus the battery.
            void verficarCodigo()
            {
                correctoCodigo = codigo.equals("LLLRRL");

                if (correctoCodigo)
                {
                    sfcCuadroEstrellasAbierto.setVisible(true);
                    addCatchable(itemBateriaAmarilla.getCatchable(),571,487);
                }
            }
        };

        // Ladder scene: the first tap on the ladder zone lowers it and offers the red battery at
        // (528, 501).
        scnEscalera = new Scene("Escalera",this){
            boolean bajadaEscalera;
            GameSurface sfcEscaleraBajada;
            ImageButton btnEsclera;
            @Override
            public void declaration() {
                sfcEscaleraBajada = new GameSurface(getLevelSurface("EscaleraBajada",false),452,216);
                sfcEscaleraBajada.setVisible(false);

                addActor(sfcEscaleraBajada);
                btnEsclera = newActionButton(445,532,250,false);
                btnEsclera.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // One-shot guard; bajadaEscalera is never reset, so the battery is offered
                        // from here only once and afterwards by getEvents.
                        if (!bajadaEscalera) {
                            bajadaEscalera = true;
                            sfcEscaleraBajada.setVisible(true);
                            addCatchable(itemBateriaRoja.getCatchable(), 528, 501);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnEsclera);
            }

            @Override
            public void getEvents() {
                // Re-offers the red battery while it is uncaptured and the ladder is down.
                if (!itemBateriaRoja.isCaptured() && bajadaEscalera)
                    addCatchable(itemBateriaRoja.getCatchable(),528,501);
            }
        };

        scnCuadroImagen = new Scene("CuadroImagen",this){
            @Override
            public void declaration() {

            }

            @Override
            public void getEvents() {

            }
        };

        // Middle shelf: a case with three battery slots; after opening it, putting in all three
        // batteries removes the mic overlay and offers the card.
        scnEstanteMedio = new Scene("EstanteMedio",this){
            GameSurface sfcMaletinAbierto,sfcBateriaAmarillaPuesta,sfcBateriaAzulPuesta,sfcBateriaRojaPuesta,sfcMicroPuesto;
            ImageButton btnIzq,btnMed,btnDer,btnAbrirMaletin;

            // Counts slots filled, 0 to 3; each slot listener can add to it at most once.
            int cantidadPuesta;

            @Override
            public void declaration() {

                sfcMaletinAbierto = new GameSurface(getLevelSurface("MaletinAbierto",false),238,274,false);
                addActor(sfcMaletinAbierto);

                sfcMicroPuesto = new GameSurface(getLevelSurface("MicroPuesto",false),509,620,false);
                addActor(sfcMicroPuesto);

                sfcBateriaAmarillaPuesta = new GameSurface(getLevelSurface("BateriaAmarillaPuesta",false),329,391,false);
                addActor(sfcBateriaAmarillaPuesta);
                sfcBateriaAzulPuesta = new GameSurface(getLevelSurface("BateriaAzulPuesta",false),488,391,false);
                addActor(sfcBateriaAzulPuesta);
                sfcBateriaRojaPuesta = new GameSurface(getLevelSurface("BateriaRojaPuesta",false),646,391,false);
                addActor(sfcBateriaRojaPuesta);

                // Left, middle and right zones accept the yellow, blue and red battery
                // respectively, each showing its matching placed-battery image.
                btnIzq = newActionButton(330,333,150,false);
                btnIzq.addListener(lstnrPoner(itemBateriaAmarilla,sfcBateriaAmarillaPuesta));
                addActor(btnIzq);

                btnMed = newActionButton(492,337,150,false);
                btnMed.addListener(lstnrPoner(itemBateriaAzul,sfcBateriaAzulPuesta));
                addActor(btnMed);

                btnDer = newActionButton(651,335,150,false);
                btnDer.addListener(lstnrPoner(itemBateriaRoja,sfcBateriaRojaPuesta));
                addActor(btnDer);

                //ABIERTO
                btnAbrirMaletin = newActionButton(456,264,250,false);
                btnAbrirMaletin.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Opening shows the open case and the mic overlay and removes the button,
                        // so this runs at most once.
                        sfcMaletinAbierto.setVisible(true);
                        sfcMicroPuesto.setVisible(true);
                        btnAbrirMaletin.remove();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnAbrirMaletin);

                // Starts at zero; only lstnrPoner increments it.
                cantidadPuesta = 0;
            }

            @Override
            public void getEvents() {
                // Re-offers the card at (526, 633) after all three batteries are in place and
                // while it has not been captured.
                if (!itemTarjeta.isCaptured() && cantidadPuesta == 3)
                    addCatchable(itemTarjeta.getCatchable(),526,633);
            }

            // Builds one slot's handler: the battery must be the checked item, and it is consumed
            // and shown in the slot.
            ClickListener lstnrPoner(final Item item, final Actor actor)
            {
                return new ClickListener(){
                    // Per-listener flag, so each slot accepts exactly one battery even if tapped
                    // again with another checked item.
                    boolean puesto = false;

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Both conditions are needed; without puesto, a second tap with the item
                        // still checked would count the slot twice.
                        if (item.isChecked() && !puesto)
                        {
                            puesto = true;
                            item.remove();

                            actor.setVisible(true);

                            // With the three slots filled in any order the count reaches 3, which
                            // verificarBaterias and getEvents both test.
                            cantidadPuesta++;

                            verificarBaterias();
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                };
            }


            // Fires once the third battery is placed: the mic overlay is taken away and the card
            // is offered.
            void verificarBaterias()
            {
                // Exact equality; since each slot adds one at most once, the count cannot go past
                // 3.
                if (cantidadPuesta == 3)
                {
                    sfcMicroPuesto.remove();
                    addCatchable(itemTarjeta.getCatchable(),526,633);
                }
            }

        };

        // Door panel: inserting the card shows five rhombus buttons, and setting each to its
        // target image sets the shared correctoCodigoPuerta flag.
        scnPuerta = new Scene("Puerta",this){
            // The five textures are stored in shuffled order, so indices do not match file
            // numbers: index 0 is Rombo1, 1 is Rombo4, 2 is Rombo3, 3 is Rombo5, 4 is Rombo2.
            ArrayList<Texture> regRombos;

            RomboButton rombo1,rombo2,rombo3,rombo4,rombo5;

            ImageButton btnPonerTarjeta;
            GameSurface sfcTarjetaPuesta,sfcPuertaEncendida;

            boolean puestaTarjeta;

            @Override
            public void declaration() {
                // Must be filled before any RomboButton is created, because the constructor reads
                // regRombos.get(indice).
                regRombos = new ArrayList<Texture>();
                regRombos.add(getLevelSurface("Rombo1",true));
                regRombos.add(getLevelSurface("Rombo4",true));
                regRombos.add(getLevelSurface("Rombo3",true));
                regRombos.add(getLevelSurface("Rombo5",true));
                regRombos.add(getLevelSurface("Rombo2",true));

                // Large rhombus image stays hidden until the card is placed and fades out when the
                // code is solved.
                sfcPuertaEncendida = new GameSurface(getLevelSurface("RomboGrande",false),395,490,false);
                sfcPuertaEncendida.setVisible(false);
                addActor(sfcPuertaEncendida);

                // All five start on index 0 (Rombo1) and are not added to the stage until the card
                // is inserted.
                rombo1 = new RomboButton(283,329,0);
                rombo2 = new RomboButton(380,329,0);
                rombo3 = new RomboButton(475,329,0);
                rombo4 = new RomboButton(569,329,0);
                rombo5 = new RomboButton(664,329,0);

                sfcTarjetaPuesta = new GameSurface(getLevelSurface("TarjetaPuesta",false),780,526);
                sfcTarjetaPuesta.setVisible(false);
                addActor(sfcTarjetaPuesta);
                // Invisible 250x250 zone for the card slot.
                btnPonerTarjeta = newActionButton(732,393,250,false);
                btnPonerTarjeta.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Requires the card to be checked and not yet placed; the card is consumed
                        // and the panel lights up.
                        if (itemTarjeta.isChecked() && !puestaTarjeta)
                        {
                            puestaTarjeta = true;
                            itemTarjeta.remove();
                            sfcTarjetaPuesta.setVisible(true);
                            sfcPuertaEncendida.setVisible(true);
                            // The rhombus buttons only appear after the card is in, so they cannot
                            // be tapped before.
                            addActor(rombo1);
                            addActor(rombo2);
                            addActor(rombo3);
                            addActor(rombo4);
                            addActor(rombo5);

                            // Removing the slot zone prevents a second insertion.
                            btnPonerTarjeta.remove();
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                addActor(btnPonerTarjeta);

                puestaTarjeta = false;
            }

            @Override
            public void getEvents() {

            }

            // Checked after every rhombus tap; solved when each button shows the texture matching
            // its position.
            void verificarRombos()
            {
                // Target indices 0, 4, 2, 1, 3 map through regRombos to Rombo1 through Rombo5 in
                // order; from the start index 0 that takes 0, 4, 2, 1 and 3 taps, e.g. rombo2 goes
                // 0 to 1 to 2 to 3 to 4.
                if (rombo1.getIndActual() == 0 &&
                        rombo2.getIndActual() == 4 &&
                        rombo3.getIndActual() == 2 &&
                        rombo4.getIndActual() == 1 &&
                        rombo5.getIndActual() == 3)
                {
                    // Sets the outer-class flag read by the main scene's door zone and by every
                    // rhombus listener, which then ignore further taps.
                    correctoCodigoPuerta = true;
                    // All five buttons and the large rhombus fade out over 2.5 seconds as the
                    // solved effect.
                    rombo1.addAction(Actions.fadeOut(2.5f));
                    rombo2.addAction(Actions.fadeOut(2.5f));
                    rombo3.addAction(Actions.fadeOut(2.5f));
                    rombo4.addAction(Actions.fadeOut(2.5f));
                    rombo5.addAction(Actions.fadeOut(2.5f));

                    sfcPuertaEncendida.addAction(Actions.fadeOut(2.5f));
                }
            }

            // Custom actor that draws one region from regRombos and cycles through them on tap.
            class RomboButton extends Actor
            {
                TextureRegion region;

                /**
                 * Current index into regRombos, kept in 0 to 4.
                 */
                int indActual;

                /**
                 * Bounds come from the first region's size; later regions are drawn into the same
                 * width and height.
                 */
                public RomboButton(float x,float y, int indice)
                {
                    indActual = indice;
                    region = new TextureRegion(regRombos.get(indice));
                    setBounds(x,y,region.getRegionWidth(),region.getRegionHeight());

                    addListener(new ClickListener(){
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Once the door code is solved, touches return false, so the button no
                            // longer reacts.
                            if (!correctoCodigoPuerta)
                            {
                                // Advances one step; for example from 4 it becomes 5, which the
                                // wrap below turns into 0.
                                indActual++;

                                // Vuelve al primer rombo tras el ultimo
                                if (indActual >= 5)
                                    indActual = 0;

                                // Builds a fresh region from the new texture; draw uses this field
                                // on the next frame.
                                region = new TextureRegion(regRombos.get(indActual));

                                // Alpha reset to 0, then faded back in over 0.2 seconds, which
                                // animates each change.
                                setColor(1,1,1,0);
                                addAction(Actions.fadeIn(.2f));

                                // Checks the whole combination after each single change, so the
                                // last correct tap solves the puzzle immediately.
                                verificarRombos();

                            }
                            else
                                return false;
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                }

                /**
                 * Read by verificarRombos to compare against the target combination.
                 */
                public int getIndActual() {
                    return indActual;
                }

                /**
                 * Draws manually because a plain Actor draws nothing by itself.
                 */
                @Override
                public void draw(SpriteBatch batch, float parentAlpha) {
                    Color color = getColor();
                    // Multiplies by parentAlpha so the fade actions on this actor and any parent
                    // fade combine.
                    batch.setColor(color.r,color.g,color.b,color.a*parentAlpha);
                    batch.draw(region,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
                }
            }
        };
    }

    /**
     * Registers parent scenes with per-scene coordinates; must run after loadScenes so none of the
     * scenes is null.
     */
    private void linkScenes()
    {
        // Direct children of the main scene each get their own coordinates in the main room.
        scnSilla.addParent(scnPrincipal,750, 375, false);

        scnEstante.addParent(scnPrincipal, 120, 385,false);

        scnReloj.addParent(scnPrincipal, 530, 600, false);

        scnCuadroEstrellas.addParent(scnPrincipal,330, 525, false);

        scnEscalera.addParent(scnPrincipal, 960, 525, false);

        scnCuadroImagen.addParent(scnPrincipal, 825, 525, false);

        scnPuerta.addParent(scnPrincipal, 515, 375, false);

        //Zona Estante
        scnEstanteInferior.addParent(scnEstante,1500,1500,false);
        // The three shelf sub-scenes and the desk and monitor scenes all use 1500, 1500; they are
        // entered through Acceso zones in their parent scenes.
        scnEstanteMedio.addParent(scnEstante,1500,1500,false);
        scnEstanteSuperior.addParent(scnEstante,1500,1500,false);

        //Zona Silla
        scnEscritorio.addParent(scnSilla,1500,1500,false);
        // Monitor hangs off the desk, which in turn hangs off the chair, so leaving it climbs that
        // chain.
        scnMonitor.addParent(scnEscritorio,1500,1500,false);
    }


    /**
     * Creates the five inventory items with the same flags and puts each in its own slot.
     */
    @Override
    public void loadItems()
    {
        // Items are created here, after loadScenes, which is fine because the scenes read these
        // fields only inside listeners and getEvents.
        itemBateriaRoja = new Item("BateriaRoja",true,this,false,true);
        itemBateriaAzul = new Item("BateriaAzul",true,this,false,true);
        itemBateriaAmarilla = new Item("BateriaAmarilla",true,this,false,true);
        itemLlaves = new Item("Llaves",true,this,false,true);
        itemTarjeta = new Item("Tarjeta",true,this,false,true);

        // Slot numbers 1 to 5 are each used once: keys 1, card 2, red 3, blue 4, yellow 5.
        itemBateriaRoja.inSlot(3);
        itemBateriaAzul.inSlot(4);
        itemBateriaAmarilla.inSlot(5);
        itemLlaves.inSlot(1);
        itemTarjeta.inSlot(2);
    }


    /**
     * Square shortcut; for example size 250 gives a 250x250 zone.
     */
    public ImageButton newActionButton(float x, float y, float size, boolean esExhibido)
    {
        return newActionButton(x, y, size, size, esExhibido);
    }

    /**
     * Builds an ImageButton in the shared touch style used as an invisible hit zone for scene
     * puzzles.
     */
    public ImageButton newActionButton(float x, float y, float width, float height, boolean esExhibido)
    {
        ImageButton actionButton = new ImageButton(styTouchButton);
        actionButton.setBounds(x, y, width, height);
        // Alpha 0.5 when esExhibido, otherwise 0; every call in this class passes false, so all
        // action zones are transparent but still touchable.
        actionButton.setColor(1,1,1, esExhibido ? 0.5f : 0);
        return actionButton;
    }


    /**
     * Transparent button that switches from the current scene to a fixed target scene.
     */
    public class Acceso extends ImageButton {

        /**
         * Same hidden-zone look as newActionButton(..., false), with the target scene captured for
         * the click handler.
         */
        public Acceso(float x, float y, float width, float height, final Scene scnNext) {
            super(styTouchButton);
            setBounds(x,y,width,height);
            setColor(1,1,1,0);

            // Uses clicked rather than touchDown, so navigation happens on release inside the
            // zone, not on the press.
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Removes the scene holding this button before adding the target, so only one
                    // scene is on stage at a time.
                    getParent().remove();
                    addScene(scnNext);

                    // Shows the back button, since any scene reached through Acceso is a sub-scene
                    // that needs a way out.
                    btnBackScreen.setVisible(true);
                }
            });
        }
    }

}
