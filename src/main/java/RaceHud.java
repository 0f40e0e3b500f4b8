/*
 * Keeps every HUD position and displayed value in static fields that game code updates through
 * startRace, setRaceStatus, setSpeed, setFlag, captureTimer and clearTimer, and that paint reads
 * once per frame. initLayout must run before the first paint, because paint indexes the digitX,
 * barX and tickX arrays it allocates. paint compares the current position, lap time, gear and icon
 * flags with last-drawn copies and redraws only what changed, unless needsFullRedraw is set. A
 * full redraw is requested by resetState (through startRace) and by a lap-count change in
 * setRaceStatus, and is cleared at the end of paint. initLayout also writes the view size, margin
 * and aspect ratio back into RaceGame.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Race Heads-Up Display — renders all in-race HUD elements.
 *
 * <p>Draws the race position and lap count, the lap and elapsed timers, the
 * gear indicator, three status icons, the horizontal gauge, the speedometer
 * with its dial segments and a minimap of the nearby track, the opponents and
 * the player.</p>
 *
 * <p>Element positions are computed from the screen size in initLayout().
 * Static parts of the HUD are only redrawn while needsFullRedraw is set.</p>
 */
public final class RaceHud {
   public static int markerX   = 0;
   public static int markerY   = 0;
   public static int digitCount = 3;
   public static int[] digitX   = null;
   public static int digitY     = 0;
   public static int iconX      = 0;
   public static int iconY      = 0;
   public static int barCount   = 0;
   public static int[] barX     = null;
   public static int barY       = 0;
   public static int timeOffset = 0;
   public static int timeY      = 0;
   public static int tickCount  = 0;
   public static int[] tickX    = null;
   public static int tickY      = 0;
   public static int gaugeX     = 0;
   public static int gaugeY     = 0;
   public static int panelX     = 0;
   public static int dialX      = 0;
   public static int dialY      = 0;
   public static int centerX    = 0;
   public static int ribbonY    = 0;
   public static int rowY       = 0;
   public static int lapBoxX    = 0;
   public static int lapBoxY    = 0;
   public static int speedTextX = 0;
   public static int speedTextY = 0;
   public static int lapTextX   = 0;
   public static int lapTextY   = 0;
   public static int boostIconX = 0;
   public static int boostIconY = 0;
   public static int brakeIconX = 0;
   public static int brakeIconY = 0;
   public static int clutchIconX = 0;
   public static int clutchIconY = 0;
   public static int minimapX   = 0;
   public static int minimapY   = 0;
   public static int minimapW   = 0;
   public static int minimapH   = 0;
   public static int barRowY    = 0;
   public static int scaleCount = 0;
   public static int gaugeMinX  = 0;
   public static int gaugeMaxX  = 0;
   public static int gaugeRange = 0;
   public static int gaugeNeedleX = 0;
   public static int timerX     = 0;
   public static int timerY     = 0;
   public static int finishX    = 0;
   public static int finishY    = 0;
   /**
    * Gear value drawn on the previous pass, compared in paint so the gear icon is redrawn only
    * when the gear changes.
    */
   public static int lastGear   = 0;
   public static int lapTime    = 0;
   public static int positionNumber = RaceGame.startPosition;
   public static int lastPosition   = RaceGame.startPosition;
   public static int lapCount       = RaceGame.startPosition;
   /**
    * Lap time drawn on the previous pass; resetState zeroes it along with lapTime.
    */
   private static int lastLapTime    = 0;
   /**
    * Dial segment sprites, drawn in array order by paint; at most nine of them are ever drawn.
    */
   public static final int[] dialSpriteIds = {152, 154, 155, 156, 157, 158, 159, 160, 161, 153};
   /**
    * When true, the next paint draws every static background and every dirty-checked element, then
    * clears the flag.
    */
   public static boolean needsFullRedraw = true;
   public static boolean boostActive  = false;
   public static boolean brakeActive  = false;
   public static boolean clutchActive = false;
   public static boolean lastBoost    = false;
   public static boolean lastBrake    = false;
   public static boolean lastClutch   = false;
   /**
    * Shared by every formatTime call; it is emptied on each call and a new String is returned, so
    * earlier results are not changed.
    */
   private static StringBuffer timeBuffer = new StringBuffer();
   private static int lapIndex    = 0;
   private static int frameDelay  = 0;
   private static int flagSprite  = -1;
   private static int speedValue  = 0;
   /**
    * Elapsed time at captureTimer; a value of zero or less means the delta text does not scroll.
    */
   private static int timerStart  = 0;
   /**
    * Last positive delta shown, kept so the text stays steady while computeDelta returns zero or
    * less.
    */
   private static int deltaValue  = 0;

   /**
    * Initialize HUD element positions based on screen geometry.
    */
   public static void initLayout() {
      markerX = 0;
      markerY = 0;
      digitX  = new int[digitCount];

      int i;
      for(i = 0; i < digitCount; i++) {
         // Three 18-pixel cells starting at x 45, so with digitCount 3 the cells sit at 45, 63 and
         // 81.
         digitX[i] = 45 + i * 18;
      }

      digitY = 0;
      iconX  = 45 + 18 * digitCount;
      iconY  = 0;
      // Worked example for a 240-wide screen: iconX is 99, leaving 240 - 99 - 16 = 125 pixels.
      // That gives 125 / 13 = 9 bars with a remainder of 8, so a tenth bar is added and the last
      // one reaches the edge.
      int remainingWidth = RaceGame.screenWidth - iconX - 16;
      barCount = remainingWidth / 13;
      if(remainingWidth % 13 != 0) ++barCount;

      barX = new int[barCount];

      for(i = 0; i < barCount; i++) {
         barX[i] = iconX + 16 + i * 13;
      }

      barY = 0;
      timeOffset = 1;
      timeY = 8 + timeOffset + timeOffset;
      // Same round-up as for the bars: width 240 gives 205 / 47 = 4 with a remainder of 17, so
      // five ticks at 0, 47, 94, 141 and 188.
      tickCount = (RaceGame.screenWidth - 35) / 47;
      if((RaceGame.screenWidth - 35) % 47 != 0) ++tickCount;

      tickX = new int[tickCount];

      for(i = 0; i < tickCount; i++) {
         tickX[i] = i * 47;
      }

      tickY = RaceGame.screenHeight - 45;
      gaugeX = RaceGame.screenWidth - 35;
      gaugeY = RaceGame.screenHeight - 45;
      // Centers a 127-pixel panel in the width left of the 35-pixel gauge; width 240 gives (240 -
      // 35 - 127) / 2 = 39, and dialX becomes 88.
      panelX = (RaceGame.screenWidth - 35 - 127) / 2;
      dialX  = panelX + 49;
      dialY  = RaceGame.screenHeight - 43;
      RaceGame.viewWidth = RaceGame.screenWidth;
      // The view lies between a 27-pixel top band and the 45-pixel bottom strip; with height 320
      // it is 248 tall.
      RaceGame.viewHeight = RaceGame.screenHeight - 27 - 45;
      RaceGame.topMargin  = 27;

      // Race modes other than mode 2 draw the steering scale row at barRowY 27, so the view is
      // pushed 8 pixels lower and made 8 shorter.
      if(RaceGame.isRaceMode() && GameSettings.gameMode != 2) {
         RaceGame.topMargin += 8;
         RaceGame.viewHeight -= 8;
      }

      // Computed after the race-mode adjustment so the ratio matches the final view height.
      RaceGame.aspectRatio = (float)RaceGame.viewWidth / RaceGame.viewHeight;
      centerX = RaceGame.viewWidth / 2;
      ribbonY = RaceGame.topMargin + RaceGame.viewHeight / 5;
      rowY    = RaceGame.topMargin + 2 * (RaceGame.viewHeight / 7);
      lapBoxX = 2;
      lapBoxY = 2;
      // Needs barCount of at least one, which holds only while screenWidth is above iconX + 16. On
      // narrow views the three icons, 20 pixels apart, are centered in a 59-pixel span after the
      // first bar; width 240 gives 115 + (240 - 115 - 59) / 2 = 148.
      if(RaceGame.viewWidth <= 320) {
         boostIconX = barX[0] + (RaceGame.viewWidth - barX[0] - 59) / 2;
      } else {
         boostIconX = barX[0];
      }

      boostIconY  = 24;
      brakeIconX  = boostIconX + 20;
      brakeIconY  = boostIconY;
      clutchIconX = brakeIconX + 20;
      clutchIconY = boostIconY;
      speedTextX = (int)(dialX + 3.9936F);
      speedTextY = (int)(dialY + 20.812F);
      lapTextX   = (int)(dialX + 45.239998F);
      lapTextY   = (int)(dialY + 27.047F);
      minimapX   = panelX + 13;
      minimapY   = dialY + 15;
      minimapW   = 35;
      minimapH   = 20;
      barRowY    = 27;
      scaleCount = RaceGame.viewWidth / 10 + 1;
      // The needle range runs from 79 pixels left of center to 78 pixels right of it; paint clamps
      // to gaugeMinX and to gaugeMaxX + 78.
      gaugeMinX  = RaceGame.viewWidth / 2 - 79;
      gaugeMaxX  = RaceGame.viewWidth / 2;
      gaugeRange = 51;
      timerX     = RaceGame.viewWidth / 2 - 7;
      timerY     = RaceGame.topMargin + RaceGame.viewHeight / 2;
      finishX    = RaceGame.screenWidth - 6 - 2;
      finishY    = RaceGame.screenHeight - 2;
   }

   /**
   * Format milliseconds as "M:SS.t" string.
   */
   private static String formatTime(int millis) {
      // Example: 83456 ms gives tenths 834 % 10 = 4, seconds 83 % 60 = 23 and minutes 1, so
      // "1:23.4". Minutes are not wrapped and can grow past 59.
      int tenths = millis / 100 % 10;
      int seconds = millis / 1000 % 60;
      int minutes = millis / 60000;
      timeBuffer.setLength(0);
      timeBuffer.append(minutes);
      timeBuffer.append(':');
      // Pads single-digit seconds so 65000 ms reads "1:05.0" rather than "1:5.0".
      if(seconds < 10) {
         timeBuffer.append('0');
      }

      timeBuffer.append(seconds);
      timeBuffer.append('.');
      timeBuffer.append(tenths);
      return timeBuffer.toString();
   }

   public static int getElapsedTime() {
      return RaceGame.elapsedTime;
   }

   public static void startRace() {
      // resetState stores the raw start position; the next two lines replace it with the one-based
      // number shown on screen.
      resetState();
      RaceHud.positionNumber = RaceGame.startPosition + 1;
      RaceHud.lastPosition   = RaceGame.startPosition + 1;
      // In mode 2 the lap count depends only on whether this is a ghost run; other modes reuse the
      // start position plus one.
      if(GameSettings.gameMode == 2) {
         RaceHud.lapCount = RaceGame.isGhostRun?2:1;
      } else {
         RaceHud.lapCount = RaceGame.startPosition + 1;
      }

      RaceHud.lapIndex = 0;
      RaceHud.frameDelay = 0;
      RaceHud.flagSprite = -1;
      RaceHud.speedValue = 0;
      // The reference lap time comes from the saved lap record on ghost runs and from the
      // per-track best time otherwise, so trackIndex must be valid here.
      if(RaceGame.isGhostRun) {
         RaceHud.lapTime = LapRecord.bestTime;
      } else {
         RaceHud.lapTime = GameSettings.bestTimes[RaceGame.trackIndex];
      }
   }

   public static void captureTimer() {
      // Starts the upward scroll of the delta text in paint; if this runs while elapsed time is
      // zero, timerStart stays 0 and the text does not move.
      timerStart = getElapsedTime();
   }

   public static void clearTimer() {
      // With timerStart at -1 and the delta at zero, the next paint hides the delta text unless
      // the player's timerVisible flag is set.
      timerStart = -1;
      deltaValue = 0;
   }

   /**
    * Draw the minimap — a small top-down view of the track area, rotated
    * to the player's heading.
    *
    * Renders:
    *   - The track points around the player's node as connected lines
    *   - A white line across the path at its start node, once reached
    *   - Opponent positions and the target position as red 3x3 squares
    *   - Player position (yellow center dot)
    *
    * World coordinates are divided by 29 for scale.
    */
   private static void drawMinimap(Graphics graphics) {
      int nodeIndex  = RaceGame.player.nodeIndex;
      int nodeRange  = 8;
      int gridScale  = 29;
      // Everything drawn until the clip is restored is confined to the minimap rectangle.
      graphics.setClip(minimapX, minimapY, minimapW, minimapH);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(minimapX, minimapY, minimapW, minimapH);
      int originX = minimapX + minimapW / 2;
      // Places the player dot below the middle; with height 20 the origin lies about 13 pixels
      // down, leaving more room for the track ahead.
      int originY = (int)(minimapY + minimapH / 1.45F);
      TrackPath path = RaceGame.player.path;
      float[] playerPos = RaceGame.player.position();
      // Every point is turned by heading plus 180 degrees so the player's direction points up on
      // the map.
      float angle  = 180F + RaceGame.player.heading;
      float cosA   = VectorMath.cos(angle);
      float sinA   = VectorMath.sin(angle);
      int pointCount = path.points.length;
      // Only up to eight nodes either side of the player's node are drawn, which keeps the line
      // count small.
      int firstNode  = nodeIndex - nodeRange;
      int lastNode   = nodeIndex + nodeRange;
      if(firstNode < 0) {
         firstNode = 0;
      }

      // When path.closed is 1, the window ends two points short of the array end. Otherwise it may
      // reach pointCount, and node + 1 is brought back into range by wrapIndex.
      if(path.closed == 1) {
         if(lastNode > pointCount - 2) {
            lastNode = pointCount - 2;
         }
      } else {
         if(lastNode > pointCount) {
            lastNode = pointCount;
         }

         // When the player's lastNode is ahead of nodeIndex and wrapsLap is set, the window shows
         // the final eight nodes of the path instead.
         if(RaceGame.player.lastNode > nodeIndex && RaceGame.player.wrapsLap) {
            lastNode = pointCount;
            firstNode = pointCount - nodeRange;
         }
      }

      int wrapped    = VectorMath.wrapIndex(firstNode, pointCount);
      short[] point  = path.points[wrapped];
      // The offset is truncated to int before it is divided by 29, so each map pixel covers 29
      // world units and small offsets collapse to zero.
      int dx         = (int)((float)point[0] - playerPos[0]) / gridScale;
      int dy         = (int)((float)point[1] - playerPos[1]) / gridScale;
      int rotX       = (int)(-(float)dx * sinA - (float)dy * cosA);
      int rotY       = (int)(-(float)dx * cosA + (float)dy * sinA);
      int prevX      = rotX + originX;
      int prevY      = rotY + originY;
      graphics.setColor(0x577BBF);

      // Each pass draws one segment from the previous projected point to the next, then carries
      // that endpoint forward so each point is projected only once.
      for(int node = firstNode; node < lastNode; ++node) {
         wrapped = VectorMath.wrapIndex(node + 1, pointCount);
         point = path.points[wrapped];
         int nextDx    = (int)((float)point[0] - playerPos[0]) / gridScale;
         int nextDy    = (int)((float)point[1] - playerPos[1]) / gridScale;
         int nextRotX  = (int)(-(float)nextDx * sinA - (float)nextDy * cosA);
         int nextRotY  = (int)(-(float)nextDx * cosA + (float)nextDy * sinA);
         int nextX     = nextRotX + originX;
         int nextY     = nextRotY + originY;
         graphics.drawLine(prevX, prevY, nextX, nextY);
         prevX = nextX;
         prevY = nextY;
      }

      // The start marker appears once segmentState is above 1, or once it is 1 and wrapsLap is
      // set.
      if(RaceGame.player.segmentState == 1 && RaceGame.player.wrapsLap || RaceGame.player.segmentState > 1) {
         point             = path.points[path.startNode];
         short[] prevPoint = path.points[VectorMath.wrapIndex(path.startNode - 1, path.points.length)];
         // Normal and tangent are the two perpendiculars of the segment that ends at the start
         // node; they point in opposite directions, so the marker is a 300-unit line centered on
         // the start node.
         int normalX = -(point[1] - prevPoint[1]);
         int normalY = point[0] - prevPoint[0];
         VectorMath.normal[0] = (float)normalX;
         VectorMath.normal[1] = (float)normalY;
         VectorMath.normalize(VectorMath.normal);
         int tangentX = point[1] - prevPoint[1];
         int tangentY = -(point[0] - prevPoint[0]);
         VectorMath.tangent[0] = (float)tangentX;
         VectorMath.tangent[1] = (float)tangentY;
         VectorMath.normalize(VectorMath.tangent);
         // Each end lies 150 world units from the start node; after division by 29 the full line
         // is about 10 pixels long.
         int startDx            = (int)(VectorMath.normal[0] * 150F + (float)point[0] - playerPos[0]) / gridScale;
         int startDy            = (int)(VectorMath.normal[1] * 150F + (float)point[1] - playerPos[1]) / gridScale;
         int startRotX          = (int)(-(float)startDx * sinA - (float)startDy * cosA);
         int startRotY          = (int)(-(float)startDx * cosA + (float)startDy * sinA);
         int startX             = startRotX + originX;
         int startY             = startRotY + originY;
         int endDx              = (int)(VectorMath.tangent[0] * 150F + (float)point[0] - playerPos[0]) / gridScale;
         int endDy              = (int)(VectorMath.tangent[1] * 150F + (float)point[1] - playerPos[1]) / gridScale;
         int endRotX            = (int)(-(float)endDx * sinA - (float)endDy * cosA);
         int endRotY            = (int)(-(float)endDx * cosA + (float)endDy * sinA);
         int endX               = endRotX + originX;
         int endY               = endRotY + originY;
         graphics.setColor(0xFFFFFF);
         graphics.drawLine(startX, startY, endX, endY);
      }

      graphics.setColor(0xFF0000);

      for(int index = 0; index < RaceGame.opponents.length; ++index) {
         float[] carPos         = RaceGame.opponents[index].position();
         int carDx              = (int)(carPos[0] - playerPos[0]) / gridScale;
         int carDy              = (int)(carPos[1] - playerPos[1]) / gridScale;
         int carX               = (int)(-(float)carDx * sinA - (float)carDy * cosA);
         int carY               = (int)(-(float)carDx * cosA + (float)carDy * sinA);
         // The -1 offsets center each 3x3 square on the projected point.
         graphics.fillRect(carX + originX - 1, carY + originY - 1, 3, 3);
      }

      if(RaceGame.showTarget) {
         float[] targetPos = RaceGame.target.position();
         int targetDx      = (int)(targetPos[0] - playerPos[0]) / gridScale;
         int targetDy      = (int)(targetPos[1] - playerPos[1]) / gridScale;
         int targetX       = (int)(-(float)targetDx * sinA - (float)targetDy * cosA);
         int targetY       = (int)(-(float)targetDx * cosA + (float)targetDy * sinA);
         graphics.fillRect(targetX + originX - 1, targetY + originY - 1, 3, 3);
      }

      graphics.setColor(0xFFFF00);
      // Drawn last so the player dot stays above the track, the opponents and the target.
      graphics.fillRect(originX - 1, originY - 1, 3, 3);
      // Restores full-screen clipping so the dial panel and the other sprites drawn after the
      // minimap are not clipped.
      graphics.setClip(0, 0, RaceGame.screenWidth, RaceGame.screenHeight);
   }

   public static void paint(Graphics graphics) {
      if(flagSprite != -1) {
         SpriteRenderer.draw(centerX, ribbonY, flagSprite, graphics);
      }

      int countdown;
      if(RaceGame.isRaceMode() && GameSettings.gameMode != 2 && RaceGame.steerInput < -1.0F) {
         // Rounds to the nearest second: 2400 ms gives 2 and 2600 ms gives 3. The countdown shows
         // only while RaceGame.steerInput is below -1, and a zero value is not drawn.
         countdown = (int)(RaceGame.raceTimeMs / 1000.0F + 0.5F);
         if(countdown > 0) {
            RaceGame.bigFont.drawText(timerX, timerY, Integer.toString(countdown), 0, graphics);
         }
      }

      if(!RaceGame.player.timerVisible && timerStart <= 0) {
         deltaValue = 0;
      } else {
         int delta = RaceGame.computeDelta();
         if(delta > 0) {
            deltaValue = delta;
         }

         // The text is centered horizontally by measuring it with the same font that draws it.
         String deltaText = "$" + deltaValue;
         int textX        = (RaceGame.viewWidth - RaceGame.deltaFont.measureText(deltaText, 0)) / 2;
         int textY        = rowY;
         // The text scrolls upwards after captureTimer() and is dropped once it reaches the top margin.
         if(timerStart > 0) {
            // The text rises one pixel per 8 ms, so after 400 ms it sits 50 pixels higher.
            textY -= (getElapsedTime() - timerStart) >> 3;
         }

         // Once the text passes above the top margin, timerStart is set to -1 so scrolling stops.
         // On a later frame the text disappears if the player's timerVisible flag is false. While
         // pauseTicks is positive the text is kept but not drawn.
         if(textY < RaceGame.topMargin) {
            timerStart = -1;
         } else if(RaceGame.pauseTicks <= 0) {
            RaceGame.deltaFont.drawText(textX, textY, deltaText, 0, graphics);
         }
      }

      if(frameDelay > 1) {
         --frameDelay;
         if(!needsFullRedraw) {
            return;
         }
      }

      frameDelay = 1;
      int index;
      // The static backgrounds are drawn only on a full redraw. The lap count is drawn here too,
      // which is why setRaceStatus asks for a full redraw when the lap count changes.
      if(needsFullRedraw) {
         for(index = 0; index < tickCount; ++index) {
            SpriteRenderer.draw(tickX[index], tickY, 38, graphics);
         }

         SpriteRenderer.draw(gaugeX, gaugeY, 39, graphics);
         SpriteRenderer.draw(markerX, markerY, 42, graphics);

         for(index = 0; index < digitCount; ++index) {
            SpriteRenderer.draw(digitX[index], digitY, 43, graphics);
         }

         SpriteRenderer.draw(iconX, iconY, 44, graphics);

         for(index = 0; index < barCount; ++index) {
            SpriteRenderer.draw(barX[index], barY, 45, graphics);
         }

         SpriteRenderer.draw(dialX, dialY, 41, graphics);
         RaceGame.smallFont.drawText(lapBoxX + 15, lapBoxY, Integer.toString(lapCount), 0, graphics);
         SpriteRenderer.draw(lapBoxX + 15, lapBoxY + 8, 148, graphics);
      }

      if(positionNumber != lastPosition || needsFullRedraw) {
         // The 15x16 box is cleared before drawing so a new position number does not overlap the
         // old digits.
         graphics.setColor(0, 0, 0);
         graphics.fillRect(lapBoxX, lapBoxY, 15, 16);
         RaceGame.bigFont.drawText(lapBoxX, lapBoxY, Integer.toString(positionNumber), 0, graphics);
         lastPosition = positionNumber;
      }

      // The digit cells are drawn every frame, before the running elapsed time is written over
      // them below.
      for(index = 0; index < digitCount; ++index) {
         SpriteRenderer.draw(digitX[index], digitY, 19, graphics);
      }

      // The lap time line is redrawn only when lapTime changes or on a full redraw.
      if(lapTime != lastLapTime || needsFullRedraw) {
         for(index = 0; index < digitCount; ++index) {
            SpriteRenderer.draw(digitX[index], digitY, 43, graphics);
         }

         RaceGame.smallFont.drawText(digitX[0], timeY, formatTime(lapTime), 0, graphics);
         lastLapTime = lapTime;
      }

      RaceGame.timeFont.drawText(digitX[0], timeOffset, formatTime(RaceGame.elapsedTime), 0, graphics);
      // Gear icons are layered: gear 2 draws one sprite, gear 1 two and gear 0 three. Any other
      // gear draws nothing, but lastGear is still updated.
      if(RaceGame.player.gear != lastGear || needsFullRedraw) {
         if(RaceGame.player.gear == 2) {
            SpriteRenderer.draw(iconX, iconY, 149, graphics);
         } else if(RaceGame.player.gear == 1) {
            SpriteRenderer.draw(iconX, iconY, 149, graphics);
            SpriteRenderer.draw(iconX, iconY, 150, graphics);
         } else if(RaceGame.player.gear == 0) {
            SpriteRenderer.draw(iconX, iconY, 149, graphics);
            SpriteRenderer.draw(iconX, iconY, 150, graphics);
            SpriteRenderer.draw(iconX, iconY, 151, graphics);
         }

         lastGear = RaceGame.player.gear;
      }

      // Each status icon has an on and an off sprite and is drawn only when its flag changes or on
      // a full redraw.
      if(boostActive != lastBoost || needsFullRedraw) {
         if(boostActive) {
            SpriteRenderer.draw(boostIconX, boostIconY, 170, graphics);
         } else {
            SpriteRenderer.draw(boostIconX, boostIconY, 171, graphics);
         }

         lastBoost = boostActive;
      }

      if(brakeActive != lastBrake || needsFullRedraw) {
         if(brakeActive) {
            SpriteRenderer.draw(brakeIconX, brakeIconY, 172, graphics);
         } else {
            SpriteRenderer.draw(brakeIconX, brakeIconY, 173, graphics);
         }

         lastBrake = brakeActive;
      }

      if(clutchActive != lastClutch || needsFullRedraw) {
         if(clutchActive) {
            SpriteRenderer.draw(clutchIconX, clutchIconY, 164, graphics);
         } else {
            SpriteRenderer.draw(clutchIconX, clutchIconY, 165, graphics);
         }

         lastClutch = clutchActive;
      }

      if(RaceGame.isRaceMode() && GameSettings.gameMode != 2) {
         if(needsFullRedraw) {
            for(index = 0; index < scaleCount; ++index) {
               SpriteRenderer.draw(index * 10, barRowY, 16, graphics);
            }
         }

         SpriteRenderer.draw(gaugeMinX, barRowY, 17, graphics);
         SpriteRenderer.draw(gaugeMaxX, barRowY, 18, graphics);
         // The needle moves 51 pixels per unit of steerInput from the view center. With viewWidth
         // 240 and steerInput -0.5 it lands at 120 - 25 = 95; steerInput -2 gives 18, which is
         // clamped to gaugeMinX 41.
         gaugeNeedleX = RaceGame.viewWidth / 2 + (int)(gaugeRange * RaceGame.steerInput);
         if(gaugeNeedleX < gaugeMinX) {
            gaugeNeedleX = gaugeMinX;
         } else if(gaugeNeedleX > gaugeMaxX + 78) {
            gaugeNeedleX = gaugeMaxX + 78;
         }

         SpriteRenderer.draw(gaugeNeedleX, barRowY, 15, graphics);
      }

      drawMinimap(graphics);
      SpriteRenderer.draw(panelX, dialY, 40, graphics);
      graphics.setColor(0, 0, 0);
      // The speed digits are blacked out each frame because the new value is drawn over the old
      // one.
      graphics.fillRect(speedTextX, speedTextY, 27, 8);
      // Example: speedValue 50 gives int(104.5) = 104. The value is made positive, and with
      // useMetric off it is scaled by 0.6213712, giving 64.
      int speed = (int)(speedValue * 2.09F);
      if(speed < 0) {
         speed = -speed;
      }

      if(!RaceGame.useMetric) {
         speed = (int)(speed * 0.6213712F);
      }

      String speedText;
      // Zero-pads to three digits, so 7 shows as "007" and 42 as "042"; speeds of 1000 or more
      // show four digits.
      if(speed < 10) {
         speedText = "00" + speed;
      } else if(speed < 100) {
         speedText = "0" + speed;
      } else {
         speedText = Integer.toString(speed);
      }

      RaceGame.timeFont.drawText(speedTextX, speedTextY, speedText, 0, graphics);
      SpriteRenderer.draw(dialX, dialY, 162, graphics);
      RaceGame.timeFont.drawText(lapTextX, lapTextY, Integer.toString(lapIndex + 1), 0, graphics);
      // lapIndex, set through setSpeed, must be a valid index into the player's lapLengths; it is
      // also shown one-based just above.
      float progress          = speedValue / RaceGame.player.lapLengths[lapIndex];
      float segments;
      // The progress is scaled by 10 / 9. A truncated result of 10 or more is capped at 9, and a
      // negative one becomes 0, so progress 4.5 lights 5 segments and the loop never reads past
      // the array.
      float capped   =
              (int)(progress * (dialSpriteIds.length / 9.0F)) >= dialSpriteIds.length ? 9.0F : (int)(progress * (dialSpriteIds.length / 9.0F));
      if(capped < 0.0F) {
         segments = 0.0F;
      } else {
         segments = capped;
      }

      for(int segment = 0; segment < (int)segments; ++segment) {
         SpriteRenderer.draw(dialX, dialY, dialSpriteIds[segment], graphics);
      }

      if(needsFullRedraw) {
         SpriteRenderer.draw(finishX, finishY, 89, graphics);
      }

      // Cleared only at the very end of paint, so every element that checks the flag during this
      // pass sees it set.
      needsFullRedraw = false;
   }

   private static void resetState() {
      // Stores the raw start position; startRace then replaces it with the one-based value. The
      // last-drawn copies are reset here as well.
      RaceHud.positionNumber = RaceGame.startPosition;
      RaceHud.lastPosition   = RaceGame.startPosition;
      RaceHud.lapTime        = 0;
      RaceHud.lastLapTime    = 0;
      RaceHud.timerStart     = -1;
      RaceHud.deltaValue     = 0;
      RaceHud.speedValue     = 0;
      RaceHud.lapIndex       = 0;
      RaceHud.frameDelay     = 0;
      RaceHud.boostActive    = false;
      RaceHud.brakeActive    = false;
      RaceHud.clutchActive   = false;
      RaceHud.lastBoost      = false;
      RaceHud.lastBrake      = false;
      RaceHud.lastClutch     = false;
      // Forces the next paint to redraw every static part and every dirty-checked element.
      RaceHud.needsFullRedraw = true;
   }

   public static void setRaceStatus(int position, int laps) {
      RaceHud.positionNumber = position;
      // The lap count is drawn only during a full redraw, so a change must request one. A position
      // change is picked up by paint's own check instead.
      if(lapCount != laps) {
         RaceHud.needsFullRedraw = true;
      }

      RaceHud.lapCount = laps;
   }

   /**
    * lap must be a valid index into the player's lapLengths, because paint divides by that entry.
    */
   public static void setSpeed(int speed, int lap) {
      RaceHud.speedValue = speed;
      RaceHud.lapIndex   = lap;
   }

   public static void setFlag(int flag) {
      // 0 removes the flag, 1 to 4 choose a sprite drawn at centerX, ribbonY, and any other value
      // leaves the current flag unchanged.
      switch(flag) {
         case 0:
            flagSprite = -1;
            return;
         case 1:
            flagSprite = 168;
            return;
         case 2:
            flagSprite = 166;
            return;
         case 3:
            flagSprite = 167;
            return;
         case 4:
            flagSprite = 169;
         default:
      }
   }
}
