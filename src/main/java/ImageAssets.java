/*
 * Runs a small side-view riding game drawn into a 101×80 off-screen image that paint copies to the
 * screen. A Runnable loop calls update about every 125 ms, and update advances a state machine: 1
 * aiming along the wave, 2 airborne with a four-direction trick picker, 3 a fall animation, and 4
 * the final score box. Key callbacks on the UI thread mostly record a pending key, which handleKey
 * then applies on the game thread according to the current state. Static images and sprites come
 * from loadResources and are shared through one SpriteList. launch, finishRound, startDrop,
 * resetAfterDrop and endGame move between the states and share targetX, scrollX, posY, power and
 * spin.
 */
import com.siemens.mp.color_game.Sprite;
import com.siemens.mp.game.Light;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageAssets extends Canvas implements Runnable {

   /**
    * Screen x of the background image, kept near -107..1 by shiftLeft and shiftRight; the aim
    * point's screen x is scrollX + targetX.
    */
   int scrollX;
   /**
    * In the airborne state these give how far the scenery is scrolled, and the rider's screen
    * position is offset plus shift on each axis.
    */
   int offsetX;
   int offsetY;
    /**
     * Rider position within the scrolled scenery; canMoveRight and canMoveLeft change shiftX by 3,
     * and liftUp and lowerDown change shiftY by 2.
     */
    int shiftX;
    int shiftY;
    int spriteX;
   int spriteY;

   /**
    * The same object as game.tricks, assigned in initSprites.
    */
   ItemBoard picker;
   /**
    * Item chosen in the airborne state; it stays null while the rider shows its plain frames 0 to
    * 4.
    */
   FrameSprite currentItem;
    Sprite shownSprite;
   /**
    * Length of the airborne arc in ticks, set in launch; stepIndex counts animation steps within
    * it.
    */
   int duration;
   int stepIndex;

   /**
    * While hidden is true run skips update altogether, so nothing is drawn and the timer is
    * frozen; paused still runs update, but only the pause box is drawn.
    */
   boolean hidden;
  boolean running;

    /**
     * 1 aiming, 2 airborne, 3 falling, 4 game-over box.
     */
    byte state;

    public static Image[] waveImages;
    public static Image heroImage;
    public static Image[] bodyImages;

    public static Image backgroundImage;
  long lastTime;
   long lastMoveTime;
   /**
    * Starts at 90000 and loses 125 per update outside practice; a negative value ends the game in
    * states 1 and 3.
    */
   long timeLeftMs;
   public boolean practice;
   Sprite playerSprite;

   /**
    * Written only while drawing states 1 and 3, so within one tick shiftLeft and shiftRight test
    * the screen x of the previous frame, and several shifts in one tick all take the same branch.
    */
   int layerX;

   /**
    * Ticks between item animation steps, derived in handleKey.
    */
   int interval;
   /**
    * Direction 0..15; it indexes ringOffsets, boxesFront and boxesBack, and it is the frame shown
    * by both aim sprites.
    */
   int angleIndex;
   int frameIndex = -1;

    /**
     * Set by launch from the side on which targetX left the middle; it picks the flight direction,
     * the player icon and the trick set.
     */
    boolean leftSide;

    Sprite cursorSprite;

   Sprite[] slotSprites = new Sprite[4];
   int posY;

   static Image backBuffer;
   public static Graphics backGraphics;

    /**
     * Toggled by '#'; while set, isBlocked launches at either side whatever the angle.
     */
    boolean holdMode;
    static Sprite dropSprite;
    static Sprite frontSprite;
    static Sprite backSprite;
    static SpriteList layerManager;

   public boolean paused;
  public WaveGame game;

    /**
     * Ranges -3..4 through the '2' and '8' keys; only values of zero and above cause drift in
     * state 1.
     */
    int spin;

    /**
     * -1 means no key is waiting.
     */
    int pendingKey = -1;

  public int score; 
  int targetX;
   /**
    * Raised by '2' up to 14, lowered by '8' down to -5 and moved one step toward 0 on every 7th
    * aiming tick; it sets the arc length and the score bonus.
    */
   int power;
  /**
   * Counts updates; launch resets it to 0 so that it times the arc, and it wraps at 125000.
   */
  int tick;

/**
 * Each pass aims at a 125 ms period: update's own running time is subtracted from the sleep, and
 * an update that takes longer than 125 ms is followed by no sleep at all. While hidden, update is
 * skipped but the loop still sleeps. Once running turns false, the loop ends with stopGame and a
 * switch to screen 0.
 */
public void run() {
  while(running) {
    long elapsed = 0L;
    if(!hidden) {
      long startTime = System.currentTimeMillis();
      update();
      elapsed = 125L - (System.currentTimeMillis() - startTime);
    } else {
      elapsed = 125L;
    }
    if(elapsed > 0) {
      try {
        Thread.sleep(elapsed);
      } catch(Exception sleepError) {}
    }
  }  
  stopGame();
  game.showScreen(0);
}

 /**
  * startGame leaves hidden true, so updates begin only with resumeUpdates at the end; a failure
  * inside startGame is swallowed and the loop is unhidden anyway.
  */
 public ImageAssets(WaveGame game, boolean practice) {
   this.game = game;   
   try {
      startGame(practice);
    } catch (Exception startError) {
    } 
    resumeUpdates();
  }

/**
 * Builds each static only when it is still null, so repeated calls reuse the images and sprites
 * across games. Any exception ends loading silently and leaves the later fields null; initSprites
 * expects layerManager and dropSprite from here.
 */
public static void loadResources() {  
      try {

          if(waveImages == null) {
          System.gc();
    	      waveImages = new Image[3];          
          backgroundImage = Image.createImage("/bg.png");
          for(int i = 0; i < 3; i++) {
                // Loads the three wave frames from /27.png, /28.png and /29.png.
                waveImages[i] = Image.createImage("/"+(27+i)+".png");
          }
        }

        if(layerManager == null)
          layerManager = new SpriteList();

        // Both aim sprites join the shared list once and stay hidden until enterAimState shows one
        // of them.
        if(frontSprite == null) {        
          frontSprite = WaveGame.createSprite(34, 31, 31);          
          layerManager.add(frontSprite);
          frontSprite.setVisible(false);
        }

        if(backSprite == null) {          
          backSprite = WaveGame.createSprite(38, 31, 31);          
          layerManager.add(backSprite);
          backSprite.setVisible(false);
        }

        if(heroImage == null) {
            heroImage = WaveGame.loadImage(39);
        }

          // The buffer is shared with WaveGame.canvasImage: an existing image is reused, otherwise
          // a 101×80 image is created and stored back there, so both classes draw into the same
          // image.
          backBuffer = WaveGame.canvasImage;

          if(backBuffer != null)
            backGraphics = backBuffer.getGraphics();
        

        if(backBuffer == null) {
            backBuffer = Image.createImage(101,80);
            backGraphics = backBuffer.getGraphics();
            WaveGame.canvasImage = backBuffer;
        }

        backGraphics = backBuffer.getGraphics();

        if(bodyImages == null) {
            bodyImages = new Image[3];
            for(int i = 0; i < 3; i++) {
                bodyImages[i] = WaveGame.loadImage(40+i);
            }
        }

        // Only created here; initSprites adds it to the list.
        if(dropSprite == null) { 
        	dropSprite = WaveGame.createSprite(30, 32, 26);
          
        }
        
    }catch(Exception ex) {
        
    }

}

/**
 * Leaving the screen drops any held key, marks the game paused and sets hidden, so run stops
 * calling update.
 */
public void hideNotify() {
    pendingKey = -1;
    paused = true;
    pauseUpdates();
}

/**
 * Clears both flags, so updates resume at once and the pause box is not drawn again.
 */
public void showNotify() {
    paused = false;
    hidden =  false;
}

  /**
   * Order matters: initSprites sets picker, which loadCharacter reads, and resetValues sets
   * angleIndex before enterAimState copies it onto the aim sprites. hidden stays true until the
   * caller runs resumeUpdates.
   */
  public void startGame(boolean practice) {
    this.practice = practice;
    hidden = true;
    running = true;  
    game.tricks.activateAll();
    initSprites();
    resetValues();
    loadCharacter();

    enterAimState();
    
  }

 /**
  * The aim point starts at screen x -53 + 91 = 38, and warnedSeconds = 90 re-arms the 7 s and 5 s
  * warnings.
  */
 public void resetValues() {
   state = 1;
   timeLeftMs = 90000L;
   score = 0;
   scrollX = -53;
   targetX = 91;
   posY = 30;

   angleIndex = 5;
   warnedSeconds = 90L;

   power = spin = 0;
 }

    public void update() {

// With option 1 set, the backlight is switched on at every update rather than only once.
if(WaveGame.options[1] == 1) {
    Light.setLightOn();
}

    // A held key is handled again on every tick because pendingKey stays set until release; the
    // throttles in handleKey limit how often it takes effect.
    if(pendingKey != -1 && !paused) 
        handleKey(pendingKey);

    if(paused) {
        
        // The pause box is drawn over the last frame, and the method returns before tick and the
        // timer advance, so time is frozen while paused and keys wait.
        Font tmp = backGraphics.getFont();        
        Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String s = WaveGame.getString(41);          
        int stringWidth = small.stringWidth(s);  
        backGraphics.setFont(small); 
        backGraphics.setColor(0xF6D02D);
        backGraphics.fillRoundRect((101 - stringWidth - 10)/2, 18, stringWidth + 5, 24, 10, 10);   
        backGraphics.setColor(0);
        backGraphics.drawRoundRect((101 - stringWidth - 10)/2 - 1, 17, stringWidth + 6, 25, 10, 10);        
        backGraphics.setColor(0xFA2618);
        backGraphics.drawString(s, (101 - stringWidth - 10)/2 + 2, 24, Graphics.LEFT | Graphics.TOP);
        backGraphics.setFont(tmp);  
        repaint();
        serviceRepaints();
        return;
    }

            // secondsLeft stays at 7 for eight ticks, and lowering warnedSeconds makes each
            // warning play only once. In practice the timer stays at 90 s, so neither warning
            // plays.
            secondsLeft = timeLeftMs / 1000L;
            if(secondsLeft == 7L && warnedSeconds > secondsLeft) {
                warnedSeconds = secondsLeft;
                    game.playMusic(6);
            }
            else if(secondsLeft == 5L && warnedSeconds > secondsLeft) {
                warnedSeconds = secondsLeft;
                 game.playMusic(2);
            }

        switch(state) {      

            case 1: {

                if(timeLeftMs < 0) {
                hideAim();
                endGame();
                return;
                }

               // Power and spin therefore fade by one step about every 875 ms unless keys renew
               // them.
               if(tick % 7 == 0) decayPower();
                
                // y grows downward. For example, with angleIndex 5 ({-2, 2}) and power 3, tick 6
                // moves posY by -1 + 2 + 6/4 = +2; with power -3 the product -6 gives
                // scaleByThird(-6) = -2 instead.
                if(posY > 16 && posY < 66) {
                  if(tick % 2 == 0) posY --;
                  if(tick % 3 == 0) posY += ringOffsets[angleIndex][1];
                  
                  if(ringOffsets[angleIndex][1] * power < 0) 
                    posY += scaleByThird(ringOffsets[angleIndex][1] * power);
                  else posY += (ringOffsets[angleIndex][1] * power) / 4;                    
                  
                  // Reaching the top launches the rider when isBlocked is true and starts a fall
                  // otherwise.
                  if(posY <= 16)   {                
                      if(isBlocked()) {
                          hideAim();
                          launch();
                          return;
                      }
                      
                    hideAim();
                    startDrop();
                    return;
                 }
                } else if(posY >= 66) { hideAim(); startDrop(); return; }

                // Catches a posY pushed to 66 or more by this tick's own movement.
                if(posY >= 66) {
                    hideAim();
                    startDrop();
                    return;
                }
                
                // For example, spin 3 at angleIndex 5 gives scaleByThird(3 * -2) = -2, so two
                // shiftLeft steps.
                if(spin >= 0) {
                    int drift = scaleByThird(spin * ringOffsets[angleIndex][0]);
                    if(drift < 0) for(int i = 0; i < -drift; i++)
                        shiftLeft();
                    
                    if(drift > 0) for(int i = 0; i < drift; i++)
                        shiftRight();
                }

                // The direction's own horizontal component moves the aim point on every third
                // tick, on top of the spin drift.
                if((tick % 3) == 0 && power >= 0) {
                    
                    if(ringOffsets[angleIndex][0] < 0) for(int i = 0; i < -ringOffsets[angleIndex][0]; i++)
                        shiftLeft();
                    
                    if(ringOffsets[angleIndex][0] > 0) for(int i = 0; i < ringOffsets[angleIndex][0]; i++)
                        shiftRight();
                }

                // Zone 0 means the hit point lies outside every rectangle in hitZones.
                if(hitZone() == 0) {
                    hideAim();
                    startDrop();
                    return;
                }
                
                layerX = (scrollX + targetX);
                frontSprite.setPosition(layerX, posY);
                backSprite.setPosition(layerX, posY);

                backGraphics.setColor(0xFFFFFF);
                backGraphics.fillRect(0, 0, 101, 80);

                backGraphics.setColor(0);
                backGraphics.drawImage(backgroundImage, scrollX, 0, Graphics.LEFT | Graphics.TOP);

                // The current wave frame is drawn at the right, mirrored in place and drawn at the
                // left, then mirrored back so the next frame starts from the unmirrored image; the
                // frame changes every two ticks.
                backGraphics.drawImage(waveImages[(tick/2) % 3], scrollX+104, 80, Graphics.LEFT | Graphics.BOTTOM);
                com.siemens.mp.ui.Image.mirrorImageHorizontally(waveImages[(tick/2) % 3]);
                backGraphics.drawImage(waveImages[(tick/2) % 3], scrollX, 80, Graphics.LEFT | Graphics.BOTTOM);
                com.siemens.mp.ui.Image.mirrorImageHorizontally(waveImages[(tick/2) % 3]);

                
                backGraphics.setColor(0xFA2618);
                backGraphics.drawString(Integer.toString(score), 0, 0, Graphics.LEFT | Graphics.TOP);

                if(!practice) 
                backGraphics.drawString(Integer.toString((int)timeLeftMs/1000), 101, 0, Graphics.TOP | Graphics.RIGHT);


                layerManager.paintAtOriginImage(backBuffer, 0, 0);                
                layerManager.paintAtOriginGraphics(backGraphics, 0, 0);

                // Drawing happens anyway, but the screen is updated only while visible.
                if(!hidden) {
                    repaint();
                    serviceRepaints();
                }

            } break;


            
            case 2: {

                // The rider moves 3 px sideways every tick, and the round ends early once no
                // further movement is possible on its side.
                if(leftSide) {                
                    if(!canMoveRight()) {
                        finishRound();
                        return;
                    }
                }
                else {
                    if(!canMoveLeft()) {
                        finishRound();
                        return;
                    }
                }
                
                // The vertical arc has four phases around the apex d/2. With power 7 the duration
                // is 22, d/2 = 11 and d/7 = 3: ticks 0–7 rise by 1–3 steps, tick 8 by 1–2, ticks
                // 9–13 stay level, tick 14 falls by 1–2 and ticks 15–22 fall by 1–3.
                if(tick < ((duration / 2) - (duration / 7))) {
                    liftUp();
                    if(tick % 2 == 0)                             
                    liftUp();
                
                    if(tick % 3 == 0) 
                    liftUp();
                }

                if(tick >= (duration / 2) - (duration / 7) && tick < (duration / 2) -2) {
                    if(tick % 2 == 0) 
                    liftUp();
                
                    liftUp();
                    
                }

                if(tick <= (duration - (duration / 2)) + duration / 7 && tick > (duration / 2) + 2) {
                    if(tick % 2 == 0)
                    lowerDown();
                    
                    lowerDown();
                    
                }

                if(tick > (duration - (duration / 2)) + duration / 7) {

                    
                    lowerDown();
                    if(tick % 2 == 0) 
                    lowerDown();
                
                    if(tick % 3 == 0) 
                    lowerDown();
                }

                
                
                // Without an item the picker closes at the apex, and every third tick picks a
                // plain frame: 0, then 1, then 2 on the way up, and 3 for the first steps after
                // the apex, then 4.
                if(currentItem == null) {
                    if(tick == duration / 2) {
                        stepIndex = 0;
                        hideSlots();
                    }
                    
                    if(tick % 3 == 0) {

                        if(tick < duration / 2) {
                        if(stepIndex < 2) 
                            if(stepIndex == 0) frameIndex = 0;
                            else frameIndex = 1;
                        else frameIndex = 2;
                        }

                        if(tick > duration / 2) {
                            if(stepIndex < 3) frameIndex = 3;
                            else frameIndex = 4;
                        }

                        stepIndex ++;
                    }
                } else
                {

                    // With an item, every interval ticks brings the next step: step 0 hides the
                    // player and builds the item sprites, later steps advance the item frames,
                    // step frameCount hides them and restores the player on frame 3, and the step
                    // after that shows frame 4.
                    if(currentItem.primary != null) {
                        shownSprite = currentItem.primary;
                    }

                    if(tick % interval == 0) {
                        
                        if(stepIndex == 0) {

                            playerSprite.setVisible(false); 

                            currentItem.createSprites();

                            currentItem.addToLayer(layerManager);

                        } else if(stepIndex > 0 && stepIndex < currentItem.frameCount)
                            currentItem.nextFrame();
                            
                        else if(stepIndex == currentItem.frameCount) {
                            // last frame hides the sprites
                            currentItem.hideSprites();

                            playerSprite.setVisible(true);

                            frameIndex = 3;
                        }
                        
                        else if(stepIndex == currentItem.frameCount + 1) {
                            frameIndex = 4;
                        }

                        
                        stepIndex ++;
                    }

                    // An item whose primary sprite is still null after this step is dropped, and
                    // the plain frames take over.
                    if(currentItem.primary == null) {
                        currentItem = null;       
                        
                    }
                }


                
                // Reaching the full duration is the only path that can score in finishRound.
                if(tick == duration) {
                    finishRound();
                    return;
                }
                


                // Screen position is scroll offset plus shift, and any item sprites are kept on
                // the same spot as the player.
                spriteX = (offsetX + shiftX);
                spriteY = (offsetY + shiftY);
                if(shownSprite != null)
                {
                    shownSprite.setPosition(spriteX, spriteY);
                    if(currentItem != null && currentItem.secondary != null) {
                        currentItem.secondary.setPosition(spriteX, spriteY);
                    }
                }

               playerSprite.setFrame(frameIndex);
                playerSprite.setPosition(spriteX, spriteY);
                

                backGraphics.setColor(0xFFFFFF);        
                backGraphics.fillRect(0, 0, 101, 80);

                backGraphics.setColor(0);

                // The hero and body images are drawn relative to the offsets, so the scenery
                // scrolls while the rider's shift changes.
                backGraphics.drawImage(heroImage, offsetX, (offsetY+12) - 40, 0);
                 backGraphics.drawImage(bodyImages[(tick/2) % 3], offsetX, ((offsetY - (-54))+2), 0);


                 
                layerManager.paintAtOriginGraphics(backGraphics, 0, 0);

                repaint();
                serviceRepaints();


            } break;
        case 3: {

            if(timeLeftMs < 0) {
                hideAim();
                resetAfterDrop();
                endGame();
                return;
            }

            // Frame 0 falls 3 px per tick until posY reaches 56, then snaps to 61 and starts the
            // splash frames with sound 8.
            if(dropSprite.getFrame() == 0) {
				if(posY < 56) posY += 3;
				else {
					posY = 61;
					dropSprite.setFrame(dropSprite.getFrame()+1);
					game.playMusic(8);
				}
			}
        	else if(dropSprite.getFrame() < 5) {
                // Frames advance only on even ticks, so frame 4 is shown for exactly one odd tick
                // and sound 7 plays once before frame 5. Frame 5 then holds until a key reaches
                // handleKey.
                if(tick % 2 == 0)
        		dropSprite.setFrame(dropSprite.getFrame()+1);
                else if(dropSprite.getFrame() == 4) {
                	game.playMusic(7);
                }
        	}

			// The fall sprite follows the scrolled aim point, like the aim sprites in state 1.
			layerX = (scrollX + targetX);
        	dropSprite.setPosition(layerX, posY);

        	backGraphics.setColor(0xFFFFFF);
                backGraphics.fillRect(0, 0, 101, 80);

                backGraphics.setColor(0);
                backGraphics.drawImage(backgroundImage, scrollX, 0, Graphics.LEFT | Graphics.TOP);

                backGraphics.drawImage(waveImages[(tick/2) % 3], scrollX+104, 80, Graphics.LEFT | Graphics.BOTTOM);
                com.siemens.mp.ui.Image.mirrorImageHorizontally(waveImages[(tick/2) % 3]);
                backGraphics.drawImage(waveImages[(tick/2) % 3], scrollX, 80, Graphics.LEFT | Graphics.BOTTOM);
                com.siemens.mp.ui.Image.mirrorImageHorizontally(waveImages[(tick/2) % 3]);

			backGraphics.setColor(0xFA2618);
			backGraphics.drawString(Integer.toString(score), 0, 0, Graphics.LEFT | Graphics.TOP);

                if(!practice) 
                backGraphics.drawString(Integer.toString((int)timeLeftMs/1000), 101, 0, Graphics.TOP | Graphics.RIGHT);

			layerManager.paintAtOriginGraphics(backGraphics, 0, 0);


			repaint();
            serviceRepaints();
        } break;
            

            // The box is as wide as the wider of the title and the score line. The 2 s sleep
            // blocks the game thread on each pass, and a key pressed meanwhile stays pending
            // because keyReleased leaves it set in this state.
            case 4: {


                Font tmp = backGraphics.getFont();
                Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

                String s = WaveGame.getString(62);           
                int stringWidth = small.stringWidth(" " + WaveGame.getString(43)+ " " + score);

                if(small.stringWidth(" "+s+" ") > stringWidth) stringWidth = small.stringWidth(" "+s+" "); 
                
                backGraphics.setFont(small);
                backGraphics.setColor(0xF6D02D);
                backGraphics.fillRoundRect((101 - stringWidth)/2, 12, stringWidth + 5, 36, 10, 10);
                backGraphics.setColor(0);
                backGraphics.drawRoundRect((101 - stringWidth)/2 - 1, 11, stringWidth + 6, 37, 10, 10);
                backGraphics.setColor(0xFA2618);
                backGraphics.drawString(s, (101 - small.stringWidth(s) - 10)/2 + 2, 16, Graphics.LEFT | Graphics.TOP);  
                s = WaveGame.getString(43) + " " + score;
                stringWidth = small.stringWidth(s);
                backGraphics.drawString(s, (101 - small.stringWidth(s))/2, 31, Graphics.LEFT | Graphics.TOP);
                backGraphics.setFont(tmp);

                repaint();
                serviceRepaints();

                try {Thread.sleep(2000);} catch(Exception ex) {}
               
                
            } break;

        }
      
     
      // Wrapping keeps the modulo tests on tick away from int overflow.
      tick = (tick + 1) % 125000;  
     
     // Subtracting the 125 ms frame period per update makes the countdown follow game time, not
     // wall time.
     if(!practice) 
     timeLeftMs -= 125L;
    }

  /**
   * Only copies the back buffer, which update redraws.
   */
  protected void paint(Graphics g) {
      if(backBuffer != null)
        g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
  }

  protected synchronized void keyPressed(int key) {
      // Score is submitted only outside practice. This path does not return, so the key is still
      // checked below. The game thread tears the game down once its update is done.
      if(key == -12) {
            pauseUpdates();
            if(!practice) {
                game.updateScore(score);
            }
              running = false;
          }

      // The 500 ms gap stops a press and the key repeats that follow it from toggling pause back
      // and forth.
      if(key == KEY_NUM0) { //key "0" is Pause
            if(System.currentTimeMillis() - lastPauseToggle > 500L) {
                paused = !paused;
                lastPauseToggle = System.currentTimeMillis();
            }
          return;
      }

      // Only while aiming: hidden stops updates, and showNotify brings them back when this canvas
      // returns.
      if(key == -4 && state == 1) {
          pauseUpdates();
          game.showScreen(1);  
          return;
      }

      // The key is handled on the game thread at the next update that is not paused, and again each
      // tick while held. keyReleased (outside the game-over box), hideNotify and '#' clear it.
      pendingKey = key;

    }

    /**
     * Holding 0 toggles pause again at most every 500 ms.
     */
    protected synchronized void keyRepeated(int key) {
      if(key == KEY_NUM0 && System.currentTimeMillis() - lastPauseToggle > 500L) {
        paused = !paused;
        lastPauseToggle = System.currentTimeMillis();
      }
    }

    /**
     * The aim point moves left on screen until screen x 12. Past that, the background scrolls
     * right while targetX falls, so the screen x stays put. Once scrollX has reached 1, targetX
     * alone keeps falling, down to 1.
     */
    void shiftLeft() {
      if(layerX > 12) targetX --;
      else {

            if(scrollX < 1) {
              targetX --;
              scrollX ++;
            }
            else
            {
                if(targetX > 1)
                targetX--;
            }
          
      }
    }

    /**
     * Mirror of shiftLeft with screen bounds 57 and 69 and a scroll limit of -107.
     */
    void shiftRight() {
      if(layerX < 57) targetX ++;
      else {
            if(scrollX > -107) {
              targetX ++;
              scrollX --;
            }
            else
            {
                if(layerX < 69)
                targetX++;
            }
      }
    }


    /**
     * Returns false only when all three stages are spent. For example, a left-side launch with
     * offsetX -16 starts at spriteX 0, walks right 3 px per tick to 39, then scrolls offsetX down
     * past -48 while holding spriteX, then walks on until shiftX reaches 120. spriteX is the value
     * from the last drawn frame.
     */
    boolean canMoveRight() {
            if(spriteX < 39) {
              shiftX += 3;
              return true;
            }
            else if(offsetX > -48) {
              shiftX += 3;
              offsetX -= 3;
              return true;
            }
            else if(shiftX < 120) {
                shiftX += 3;
                return true;
            }

            return false;
            
    }

    /**
     * Mirror of canMoveRight: walk until screen x 30, then scroll offsetX up past -3, then walk
     * until shiftX reaches 3.
     */
    boolean canMoveLeft()  {
            if(spriteX > 30) {
              shiftX -= 3;
              return true;
            }
            else if(offsetX < -3) {
              shiftX -= 3;
              offsetX += 3;
              return true;
            }
            else if(shiftX > 3) {
                shiftX -= 3;
                return true;
            }

            return false;

    }

    /**
     * Moves up 2 px on screen down to y 26, then scrolls offsetY up to 14 while holding the screen
     * y, then keeps moving until shiftY reaches -96.
     */
    void liftUp() {
            if(spriteY > 26) {
              shiftY -= 2;
            }
            else if(offsetY < 14) {
              shiftY -= 2;
              offsetY += 2;
            }
            else if(shiftY > -96) {
                shiftY -= 2;
            }            
    }

    /**
     * Moves down on screen until y 26, then scrolls offsetY back down to -2, then keeps moving
     * until shiftY reaches 33.
     */
    void lowerDown() {
            if(spriteY < 26) {
              shiftY += 2;
            }
            else if(offsetY > -2) {
              shiftY += 2;
              offsetY -= 2;
            }
            else if(shiftY < 33) {
                shiftY += 2;
            }
    }

    /**
     * Turns one step forward with the front sprite visible; angleIndex is read back from the
     * sprite, so it takes the frame the sprite actually holds.
     */
    void nextFrame() {
        if(backSprite.isVisible()) {
            frontSprite.setVisible(true);
            backSprite.setVisible(false);
        }        
        
        frontSprite.setFrame((angleIndex+1) % 16);
        backSprite.setFrame((angleIndex+1) % 16);

        angleIndex = backSprite.getFrame();
    }

    /**
     * Turns one step back with the back sprite visible; adding 16 keeps the modulo from going
     * negative at 0, so 0 goes to 15. Which sprite is visible then picks boxesFront or boxesBack
     * in boxX and boxY.
     */
    void prevFrame() {
        if(frontSprite.isVisible()) {
            frontSprite.setVisible(false);
            backSprite.setVisible(true);
        }
        
        frontSprite.setFrame(((angleIndex+16)-1) % 16);
        backSprite.setFrame(((angleIndex+16)-1) % 16);

        angleIndex = backSprite.getFrame();
    }



  protected synchronized void keyReleased(int key) {
    // In the game-over box the key stays pending through the 2 s sleep, so a short press ends it.
    if(state != 4)
    pendingKey = -1;
  }

  /**
   * Applies one pending key according to state: aiming keys change power, spin and angle, airborne
   * keys steer the trick picker, the fall waits for its last frame, and the score box ends the
   * game.
   */
  void handleKey(int key) 
	{ 
      int zone = 0;
		switch(state) {
			case 1: { 
            
		  		switch(key) {
                    case -59:
		  			case '2': {
                        zone = hitZone();
                        // Repeats are throttled more where the zone number is low: zone 4 allows
                        // one every 50 ms, zone 1 one every 200 ms and zone 0 one every 250 ms.
                        if(System.currentTimeMillis() - lastMoveTime < 50 * (5-zone)) return;
                        lastMoveTime = System.currentTimeMillis();

                        if(spin < 4)
                        spin ++;

                        if(power < 7) {
                            // power is in -5..6 here, so abs(power) indexes rows 0..6 of
                            // powerSteps, and the zone is reduced to a column 0..3. For example,
                            // power 2 in zone 3 adds powerSteps[2][2] = 3, giving 5.
                            if(zone > 0) zone--;  
                            power += powerSteps[abs(power)][zone];
                        } else if(power < 14)                             
                            power += 1;
                        
                        
		  			} break;

                    case '#': {
                        // A toggle: once per press, however long the key is held.
                        holdMode = !holdMode;
                        pendingKey = -1;
                    } break;

		  			case -62:
		  			case -61:
		  			case '4':
		  			case '6':{
                        if (key == -61 || key == '4') nextFrame();
                        else prevFrame();

		  			} break;

                    case '8':
		  			case -60: {
                        
                        // The same throttle idea at twice the period, so zone 4 allows one every
                        // 100 ms.
                        if(System.currentTimeMillis() - lastMoveTime < 100 * (5-hitZone()))
                        return;

                        lastMoveTime = System.currentTimeMillis();

                        if(power > -5)
                        power --;

                        if(spin > -3)
                        spin --;


		  			} break;
		  		}
		  	} break;

        

        case 2: {

        			// lastTime is updated before the later checks, so even an ignored press
        			// restarts the 300 ms wait.
        			if(System.currentTimeMillis() - lastTime < 300) return;

		  		lastTime = System.currentTimeMillis();
		  		// Choices close at the apex and while an item is already playing.
		  		if(tick > duration / 2) return;

        		

        		if(currentItem != null) return;
            
            // The direction number matches the index in slotOffsets: '2' top 0, '6' right 1, '8'
            // bottom 2, '4' left 3; any other key passes -1.
            int mod = -1;            
		  		switch(key) {
		  			case -62:
		  			case '6':
                        mod = 1;
                        break;

		  			case -61:
            case '4':
                        mod = 3;
                        break;

		  			case -60:
                    case '8':
                    mod = 2;
		  			break;
                          
		  			case -59:
            case '2':
            mod = 0;
                          break;
                              
                }
                        
                  // The result of advanceStep decides the next step: 0 closes the picker, 1 takes
                  // the finished item, and any other value redraws the highlighted slots.
                  switch (picker.advanceStep(mod))
                          {
                          case 0:
                          hideSlots();
                          return;

                          case 1:
                          currentItem = picker.getLastItem();
                          int counterOffset = currentItem.frameCount;
                          if(leftSide) {
                              counterOffset += 3;
                          }
                          else {
                              counterOffset += 1;
                          }
		  			    // Spreads the item's steps over the arc. For example, frameCount 4 on the
		  			    // left side gives 22 / (7 + 2) = 2 ticks per step for duration 22. A short
		  			    // arc can give 0, which is raised to 1 so that tick % interval stays
		  			    // defined.
		  			    interval = duration / (counterOffset+2);
		  			    if(interval == 0) interval ++;

                          stepIndex = 0;
		  				hideSlots();
                          
                          break;
                          
		  			default: {
		  				boolean[] comps = picker.getHighlights();
			  			for(int i = 0; i < slotSprites.length; i++) {
			  				slotSprites[i].setVisible(comps[i]);
			  			}
		  			}
		  		}
        } break;

        case 3: {
            // Any key continues only once the splash has reached frame 5.
            if(dropSprite.getFrame() == 5) {
				resetAfterDrop();
				enterAimState();
			}
        } break;
		
        case 4: {
          // stopGame ends the run loop, which then returns to screen 0.
          stopGame(); return;
        }
		}
	}

    /**
     * Hides the four direction markers and the cursor of the picker.
     */
    void hideSlots() {
  	for(int i = 0; i < slotSprites.length; i++) {
  		slotSprites[i].setVisible(false);
    	}

    	cursorSprite.setVisible(false);
  }

 /**
  * The cursor and slot sprites are created only when null and are added to the list at every
  * start. stopGame removes them and sets them to null, so the next game builds fresh ones.
  * Exceptions are swallowed.
  */
 void initSprites() {
  try {

      picker = game.tricks;

      if(cursorSprite == null) {
    	cursorSprite = WaveGame.createSprite(26, 16, 16);
    }

    cursorSprite.setVisible(false);
    cursorSprite.setPosition(0, 0);
    layerManager.add(cursorSprite);

    for(int i = 0; i < slotSprites.length; i++) {
        if (slotSprites[i] == null) {
    	slotSprites[i] = WaveGame.createSprite(22+i, 6, 6);
        }

    	layerManager.add(slotSprites[i]);
    	slotSprites[i].setPosition(slotOffsets[i][0], slotOffsets[i][1]);
    	slotSprites[i].setVisible(false);
    }

    layerManager.add(dropSprite);
	dropSprite.setVisible(false);
    }
    catch(Exception ex) {}
  
  }

  /**
   * The player sprite is taken out of the list after each round, and launch adds it back through
   * loadCharacter.
   */
  void removePlayer() {
    	layerManager.remove(playerSprite);
    }

    /**
     * The null-checked form of hideAim, which is usable before loadResources has created the
     * sprites.
     */
    public void hideAimSprites() {
        if(frontSprite != null) {
            frontSprite.setVisible(false);
        }
        if(backSprite != null) {
            backSprite.setVisible(false);
        }
    }

  /**
   * Picks the player icon by leftSide, adds it to the list and keeps it hidden at the origin until
   * launch shows it.
   */
  void loadCharacter() {
      hideAimSprites();

      try {

          if(leftSide) 
              playerSprite = picker.primaryIcon;
          
            else 
              playerSprite = picker.secondaryIcon;            

            layerManager.add(playerSprite);
            playerSprite.setVisible(false);
            playerSprite.setPosition(0, 0);            
      } 
      catch (Exception loadFailure) {
      }
  }


  void pauseUpdates() {
      hidden = true;
  }

  void resumeUpdates() {  
      hidden = false;
  }

  /**
   * Clears every game sprite from view, stops the melody and ends the run loop. It is reached from
   * handleKey and again when run finishes.
   */
  public void stopGame() {
	if(currentItem != null && layerManager != null)
		currentItem.removeFromLayer(layerManager);

	currentItem = null;

	if(cursorSprite != null) {
		layerManager.remove(cursorSprite);
		cursorSprite = null;
	}

    if(slotSprites != null) {
        for(int i = 0; i < slotSprites.length; i++) {
        layerManager.remove(slotSprites[i]);
        slotSprites[i] = null;
        }
    }
    if(backSprite != null )
    backSprite.setVisible(false);

    if(frontSprite != null)
    frontSprite.setVisible(false);

	if(dropSprite != null)
		dropSprite.setVisible(false);

    if(playerSprite != null) 
        playerSprite.setVisible(false);

        Melody.stop();

    
	  running = false;
    }


    
    /**
     * One (dx, dy) pair per angleIndex: dx drives the horizontal shifts and dy the vertical motion
     * in state 1.
     */
    static int[][] ringOffsets = new int[][] {
        {-1, -2}, {-2, -2}, {-2, -1}, {-2, 0},
        {-2, 1}, {-2, 2}, {-1, 2}, {0, 2},
        {1, 2}, {2, 2}, {2, 1}, {2, 0},
        {2, -1}, {2, -2}, {1, -2}, {0, -2}
    };

    /**
     * Decides a launch at the top: never in zone 1, and otherwise only left of x 94 or right of x
     * 113, with holdMode or a matching angle (12–14 on the left, 0–2 on the right).
     */
    boolean isBlocked() {
        int zone = hitZone();
        
        if(zone == 1) return false;

        if(targetX < 94) {
            if(holdMode) return true;

            if(angleIndex > 11 && angleIndex < 15) return true;
        }

        if(targetX > 113) {
            if(holdMode) return true;

            if(angleIndex < 3) return true;
        }
        
        return false;
    }

    /**
     * Moves power and spin one step toward zero each.
     */
    void decayPower() {
        if(power > 0) power--;
          if(power < 0) power++;

          

          if(spin > 0) spin --;
          if(spin < 0) spin ++;
          
    }
    
    /**
     * Rectangles in background coordinates: x in [x0, x1) and y in [y0, y1).
     */
    static int[][] hitZones = new int[][] 
    { // x0, y0, x1, y1, zone type
        { 0,62, 24,103, 1 },
        { 94,38, 113,103, 1 },
        { 183,62, 208,103, 1},
        
        { 74,38, 94,103, 2},
        { 113,38, 133,103, 2},
        
        { 133,38, 157,46, 3 },
        { 133,46, 183, 62, 3},
        
        { 50,38, 74,46, 3},
        { 24,46, 74, 62, 3},
        { 24, 62, 74, 103, 4 },
        { 133, 62, 183, 103, 4 }
    };
    
    /**
     * Tests the point targetX + boxX, posY + boxY against each rectangle and returns the type of
     * the first match, or 0 when none matches.
     */
    public int hitZone() {                
        for(int i = 0; i < hitZones.length; i++) {
            if(targetX + boxX() < hitZones[i][2] && targetX + boxX() >= hitZones[i][0]
            && posY + boxY() < hitZones[i][3] && posY + boxY() >= hitZones[i][1])
                return hitZones[i][4];
        }
        
        return 0;
    }
    
    /**
     * The hit point's offset within the aim sprite depends on the angle and on which of the two
     * sprites is visible.
     */
    public int boxX() {
        if(frontSprite.isVisible()) return boxesFront[angleIndex][0];
        return boxesBack[angleIndex][0];
    }

    public int boxY() {
        if(frontSprite.isVisible()) return boxesFront[angleIndex][1];
        return boxesBack[angleIndex][1];
    }

    /**
     * Power added per '2' press: rows are abs(power) 0..6, and columns are the zone minus one,
     * with a floor of 0.
     */
    static int[][] powerSteps = new int[][] {
        { 1,2,3,5 },
        { 1,2,3,4 },
        
        { 2,2,3,3 },
        { 2,2,3,3 },
        { 1,2,3,3 },
        { 1,2,3,3 },
        { 1,1,2,2 },
    };
    
    static int[][] boxesFront = new int[][] {
        { 12, 26 },
        { 11, 26 },
        { 14, 28 },
        { 17, 30 },
        
        { 16, 27 },
        { 9, 25 },
        { 8, 23 },
        { 7, 22 },
        
        { 6, 22 },
        { 8, 23 },
        { 8, 28 },
        { 11, 29 },
        
        { 11, 28 },
        { 8, 27 },
        { 10, 27 },
        { 10, 27 }
    };
    
    static int[][] boxesBack = new int[][] {
        { 12, 26 },
        { 11, 26 },
        { 14, 28 },
        { 18, 30 },
        
        { 16, 27 },
        { 9, 26 },
        { 7, 24 },
        { 6, 22 },
        
        { 6, 24 },
        { 8, 23 },
        { 9, 28 },
        { 11, 30 },
        
        { 11, 28 },
        { 9, 26 },
        { 10, 26 },
        { 9, 25 }
    };

    int abs(int value) {
        if(value < 0) value = -value;
        return value;
    }

    /**
     * Zero counts as positive, which is harmless here because 0 scales to 0.
     */
    int sign(int value) {
        if(value < 0) return -1;
        return 1;
    }

    /**
     * Divides by 3 with the remainder 2 rounded away from zero, keeping the sign: 4 gives 1, 5
     * gives 2, and -7 gives -2.
     */
    int scaleByThird(int drift) {
        int sign = sign(drift);
        drift = abs(drift);
        if(drift % 3 < 2) drift = (sign * (drift/3));
        else drift = (sign * ((drift/3)+1));
        return drift;
    }

    long secondsLeft; 
    long warnedSeconds;
    /**
     * Time of the last pause toggle, shared by keyPressed and keyRepeated for the 500 ms gap.
     */
    long lastPauseToggle = 0;
    
    
    /**
     * Shows the front aim sprite at the current angle and restarts the key throttle.
     */
    void enterAimState() {
      state = 1;
      frontSprite.setVisible(true);
      backSprite.setVisible(false);
      frontSprite.setFrame(angleIndex);
      backSprite.setFrame(angleIndex);
      lastMoveTime = System.currentTimeMillis();
    }

    void hideAim() {
        frontSprite.setVisible(false);
        backSprite.setVisible(false);
    }

    /**
     * Moves from aiming to the airborne state: it sets the scenery scroll and start side, loads
     * the player icon, opens the trick picker and times the arc.
     */
    public void launch() {
        // For example, targetX 91 gives -(32)/2 = -16 and targetX 120 gives -61/2 = -30, truncated
        // toward zero; the result is clamped to -48..0.
        offsetX = -(targetX - 59) / 2;
        if(offsetX < -48) 
            offsetX = -48;    
        if(offsetX > 0) 
            offsetX = 0;    
        offsetY = 0;         

        if(power < 2) power = 1;

        // Only called when isBlocked is true, which needs targetX below 94 or above 113, so one of
        // these branches always runs. The left side starts at screen x 0; the right side at 69,
        // since 69 + 30 - 30 = 69.
        if(targetX < 94) {
            shiftX = -offsetX;
            leftSide = true;
        }
        
        if(targetX > 113) {
            shiftX = (101 - 32) + (-offsetX);
            leftSide = false;
        } 
        
        loadCharacter();

        if(WaveGame.options[2] == 1)
            Vibrator.triggerVibrator(100);

        game.playMusic(9);

        state = 2;
        lastTime = System.currentTimeMillis();
        // For example, power 1 gives 7 ticks, power 7 gives 22 and power 14 gives 40; a power
        // below 2 is first raised to 1.
        duration = (power*2)+ (power/2) + 5;

        shiftY = 42;
		
        tick = 0;
       
        cursorSprite.setVisible(true);
        picker.selectByType(leftSide);
        
        boolean[] comps = picker.getHighlights();
        for(int i = 0; i < slotSprites.length; i++) {
            slotSprites[i].setVisible(comps[i]);
        }

        currentItem = null;
        stepIndex = 0;
        // Dropping the key held while aiming keeps it from picking a direction at once.
        pendingKey = -1;
        
        playerSprite.setVisible(true);
        

    }

    /**
     * Ends the airborne state: it scores a finished item, shows its text box, resets the aiming
     * position from the scenery offset and goes either back to aiming or to a fall.
     */
    public void finishRound() {
        int scored = 0;
        
        if(WaveGame.options[2] == 1)
            Vibrator.triggerVibrator(100);
        
        playerSprite.setVisible(false);                
        
        try {
            if(currentItem != null) {                                
                // Scores only when the item comes off the list and the arc ran its full duration,
                // not when sideways movement ended early.
                if(currentItem.removeFromLayer(layerManager) && tick == duration) {
                    int newScore = currentItem.config[4];

                    // Bonus by power: none below 4, +power for 4–7, +power+2 for 8–9 and +power+4
                    // from 10; for example, power 9 adds 11 to config[4].
                    if(power < 4);
                    else if(power < 8)
                        newScore += power;
                    else if(power < 10)
                        newScore += power + 2;
                    else newScore += power + 4;
                    
                    score += newScore;

                    if(score > 20000) score = 20000;
                    
                    Graphics g = backBuffer.getGraphics();
                    
                    Font prev1 = g.getFont();
                    Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    int w = 0;
                    
        // word-wrap the item text into lines narrower than 80 pixels
        String text = WaveGame.getString(currentItem.config[5]); 
        // Six entries hold the wrapped text and the score line, so the text fits in at most five
        // lines; any exception here is swallowed by the outer catch.
        String[] lines = new String[6];
        int count = 0;
        // The first word starts the current line, tmp holds the next word and last holds the rest;
        // a single word wider than 80 px still gets its own line.
        int offs = text.indexOf(' ');
        if(offs < 0) offs = text.length();
        String last = "";
        String current = text.substring(0, offs);
        offs ++;
        if(offs < text.length()) last = text.substring(offs);
        
        offs = last.indexOf(' ');
        if(offs < 0) offs = last.length();
        String tmp = last.substring(0, offs);
        offs ++;
        if(offs < last.length()) last = last.substring(offs);
        else last = "";
        
        // Each word joins the current line while the result stays under 80 px, otherwise the line
        // is stored, w keeps the widest line and the word starts a new one.
        while(tmp.length() > 0) {
            if (f.stringWidth(current + " " + tmp) < 80)
            {
                current = current + " " + tmp;

            } else
            {                
                int l = f.stringWidth(current);
                lines[count] = current;
                count++;
                if(l > w) w = l;                
                current = tmp;
            }
            offs = last.indexOf(' ');
            if(offs < 0) offs = last.length();
            tmp = last.substring(0, offs);
            offs ++;
            if(offs < last.length()) last = last.substring(offs);
            else last = "";
        }
        int l = f.stringWidth(current);
        lines[count] = current;
        count++;
        if(l > w) w = l;
                    
                    String temp = WaveGame.getString(43) + " " + newScore;
                    l = f.stringWidth(temp);
                    if(l > w) w = l;                    
                    lines[count] = temp;
                    count++;
                    
                    // Box height is the line count times the font height plus 2, plus 2 more, and
                    // the box is centred in the top 64 px.
                    l = (f.getHeight()+2) * count;
                    l += 2;
                    
                    g.setFont(f);
                    g.setColor(0xF6D02D);
                    g.fillRoundRect((101 - w)/2 - 5, (64-l-5)/2, w + 10, l+2, 10, 10);                    
                    g.setColor(0);
                    g.drawRoundRect((101 - w)/2 - 6, (64-l-5)/2-1, w + 12, l+3, 10, 10);
                    g.setColor(0xFA2618);
                    
                    for(int i = 0; i < count; i++) 
                     g.drawString(lines[i], 50, ((64-l)/2)+i*(f.getHeight()+2), Graphics.HCENTER | Graphics.TOP);
                    
                    g.setFont(prev1);
                    repaint();
                    serviceRepaints();

                    scored = 1;
                    // Picks one of sounds 11–15 from the current milliseconds, then holds the box
                    // for 750 ms on the game thread.
                    game.playMusic((int)(System.currentTimeMillis() % 5L) + 11);
                    try {Thread.sleep(750);} catch(Exception ex) {}
                }
            }
        } catch(Exception ex) {}

        // Points the next ride down and away from the side just flown.
        if(leftSide)
        angleIndex = 9;
        else angleIndex = 5;

        // For example, offsetX -16 gives targetX 77 and scrollX 30 - 77 = -47; with offsetX in
        // -48..0, targetX stays between 45 and 141.
        targetX = 45 + (-offsetX * 2);

        scrollX = (30 - targetX);
        if(scrollX > 0) scrollX = 0;
        if(scrollX < -107) scrollX = -107;

        power = 3;
        posY = 30;
        removePlayer();
        picker.clearSelection();

        // A scored round, or a round with no item, goes back to
        // aiming. An item that did not score leads to the drop sequence.
        if(scored != 0 || currentItem == null) enterAimState();
        else startDrop();

    }

    /**
     * Moves to the fall state with the fall sprite on frame 0.
     */
    public void startDrop() {
	frontSprite.setVisible(false);
	backSprite.setVisible(false);

    if(WaveGame.options[2] == 1)
            Vibrator.triggerVibrator(300);

        game.playMusic(10);

	state = 3;
	dropSprite.setVisible(true);
	dropSprite.setFrame(0);
	// Placed at the raw targetX only until the first state-3 tick moves it to the scrolled x.
	dropSprite.setPosition(targetX, posY);
	if(posY > 56) posY = 56;
    }

     /**
      * Clamps targetX to 10..200, scrolls the aim point to screen x 30 where the background
      * allows, and restarts aiming low with zero power and spin at angle 5.
      */
     public void resetAfterDrop() {
      if(targetX < 10) targetX = 10;
      if(targetX > 200) targetX = 200;

      scrollX = 30 - targetX;
      if(scrollX > 0) scrollX = 0;
      if(scrollX < -107) scrollX = -107;
      
      posY = 46;
      power = spin = 0;

      angleIndex = 5;
      dropSprite.setVisible(false);
  }
    /**
     * Score is submitted here outside practice; state 4 then redraws the score box each update
     * until a key ends the game.
     */
    public void endGame() {
    	state = 4;
        
    	game.playMusic(4);

      if(!practice) game.updateScore(score);      

      lastTime = System.currentTimeMillis();

        }

/**
 * Index i matches the direction number passed to advanceStep in handleKey.
 */
static int[][] slotOffsets = new int[][] { 
      {5, 1}, {7, 5}, {5, 8}, {2, 5} //top, right, bottom, left
  };
    
}
