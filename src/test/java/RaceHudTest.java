/*
 * Drives RaceHud through a freshly built RaceGame on a headless device and checks its layout
 * figures, the values startRace sets and what paint records into a RecordingGraphics: timers,
 * speed text, dial and icon sprites, minimap dots, status, flag and the rising delta text. Each
 * test starts in game mode 0, with no ghost run and metric units.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class RaceHudTest {
   @BeforeClass
   public static void setUpDevice() {
      Headless.main(new String[] {"--appclassloader", "system"});
   }

   @Before
   public void buildRace() {
      GameSettings.gameMode = 0;
      RaceGame.isGhostRun   = false;
      RaceGame.useMetric    = true;
      // The constructor rebuilds the player, opponents and target and calls RaceHud.initLayout and
      // startRace, so each test starts from the same race.
      new RaceGame();
   }

   /** Lays the HUD out again for a 240 x 320 screen. */
   private static void layOut240() {
      // Set first, so the relayout that follows uses these sizes.
      RaceGame.screenWidth  = 240;
      RaceGame.screenHeight = 320;
      RaceHud.initLayout();
   }

   /** A paint after the first, so only what changed is drawn. */
   private static RecordingGraphics paintAgain() {
      // This first paint is discarded, so the returned recording holds only a later paint.
      RaceHud.paint(new RecordingGraphics());
      RecordingGraphics g = new RecordingGraphics();
      RaceHud.paint(g);
      return g;
   }

   @Test
   public void raceMidletBuildsTheRaceAndRunsItsClock() throws Exception {
      // Launches RaceMidlet through the emulator, which starts the app and its clock thread.
      Headless.main(new String[] {"--appclassloader", "system", "RaceMidlet"});
      RaceMidlet midlet = (RaceMidlet)MIDletBridge.getCurrentMIDlet();
      Thread.sleep(300);
      // Two readings 200 ms apart show the clock advanced; destroyApp then stops its loop.
      int time = RaceGame.elapsedTime;
      Thread.sleep(200);
      midlet.destroyApp(true);
      Thread.sleep(100);
      assertTrue(Display.getDisplay(midlet).getCurrent() instanceof RaceGame);
      // Four, as the player starts behind all three opponents.
      assertEquals(4, RaceHud.positionNumber);
      assertEquals(35, RaceGame.topMargin);
      assertTrue(RaceGame.elapsedTime > time && time > 0);
      // Only a paint that ran to its end clears the flag.
      assertFalse(RaceHud.needsFullRedraw);
   }

   @Test
   public void initLayoutGivesTheFiguresFor240Pixels() {
      layOut240();
      assertEquals(10, RaceHud.barCount);
      assertEquals(232, RaceHud.barX[9]);
      assertEquals(5, RaceHud.tickCount);
      assertEquals(188, RaceHud.tickX[4]);
      assertEquals(39, RaceHud.panelX);
      assertEquals(25, RaceHud.scaleCount);
      assertEquals(35, RaceGame.topMargin);
      assertEquals(240, RaceGame.viewHeight);
      assertEquals(1F, RaceGame.aspectRatio, 0F);

      // Game mode 2 and a race with no opponents each shrink the top margin from 35 to 27; without
      // opponents the view gains those 8 pixels, 240 to 248.
      GameSettings.gameMode = 2;
      layOut240();
      assertEquals(27, RaceGame.topMargin);
      GameSettings.gameMode = 0;
      RaceGame.opponents = new Car[0];
      layOut240();
      assertEquals(27, RaceGame.topMargin);
      assertEquals(248, RaceGame.viewHeight);
   }

   @Test
   public void startRaceShowsPositionAndTakesTheReferenceTime() {
      // Distinct ghost and track-best times show which one startRace takes as the reference lap
      // time.
      LapRecord.bestTime = 61000;
      GameSettings.bestTimes[0] = 75000;
      RaceHud.startRace();
      assertEquals(4, RaceHud.positionNumber);
      assertEquals(4, RaceHud.lapCount);
      assertEquals(75000, RaceHud.lapTime);
      // On a ghost run the ghost's time replaces the track best; the lap count stays 4 in mode 0.
      RaceGame.isGhostRun = true;
      RaceHud.startRace();
      assertEquals(61000, RaceHud.lapTime);
      assertEquals(4, RaceHud.lapCount);
   }

   @Test
   public void startRaceInGameMode2CountsOneLapOrTwoOnAGhostRun() {
      GameSettings.gameMode = 2;
      RaceHud.startRace();
      assertEquals(1, RaceHud.lapCount);
      RaceGame.isGhostRun = true;
      RaceHud.startRace();
      assertEquals(2, RaceHud.lapCount);
   }

   @Test
   public void paintDrawsTimersSpeedDialGearAndMinimap() {
      // 83456 ms is expected as 1:23.4 and the 5000 ms reference as 0:05.0.
      RaceGame.elapsedTime = 83456;
      RaceHud.lapTime = 5000;
      RaceHud.setSpeed(50, 0);
      RecordingGraphics g = new RecordingGraphics();
      RaceHud.paint(g);
      String text = g.text.toString();
      assertTrue(text, text.indexOf("1:23.4") >= 0);
      assertTrue(text, text.indexOf("0:05.0") >= 0);
      assertTrue(text, text.indexOf("104") >= 0);
      // The player's dot sits at the map's horizontal centre, 13 pixels below its top; each dot is
      // a 3 x 3 rect centred on its point.
      int originX = RaceHud.minimapX + RaceHud.minimapW / 2;
      int originY = RaceHud.minimapY + 13;
      assertEquals(1, g.count("rect ffff00 " + (originX - 1) + "," + (originY - 1) + ",3,3;"));
      // Opponents on the two nodes ahead, 200 and 400 units up the map, and the target one node left.
      assertEquals(1, g.count("rect ff0000 " + (originX - 1) + "," + (originY - 7) + ",3,3;"));
      // Dot centres are 6 and 13 pixels up for 200 and 400 units.
      assertEquals(1, g.count("rect ff0000 " + (originX - 1) + "," + (originY - 14) + ",3,3;"));
      // Node 15 lies 200 units from the player, so its dot is also 6 pixels out.
      assertEquals(1, g.count("rect ff0000 " + (originX - 7) + "," + (originY - 1) + ",3,3;"));

      RaceGame.useMetric = false;
      RaceHud.setSpeed(45, 0);
      RaceGame.player.gear = 1;
      g = new RecordingGraphics();
      RaceHud.paint(g);
      assertTrue(g.text.toString().indexOf("058") >= 0);
      // Speed 45 against lap length 10 gives 5 segments, drawn over the always-drawn sprite 162.
      assertEquals(6, g.count("sprite " + RaceHud.dialX + "," + RaceHud.dialY + ";"));
      assertEquals(2, g.count("sprite " + RaceHud.iconX + "," + RaceHud.iconY + ";"));
      // At speed 500 the dial is expected to show 10 sprites in all.
      RaceHud.setSpeed(500, 0);
      assertEquals(10, paintAgain().count("sprite " + RaceHud.dialX + "," + RaceHud.dialY + ";"));
   }

   @Test
   public void raceStatusAndFlagAreShown() {
      RaceHud.paint(new RecordingGraphics());
      RaceHud.setRaceStatus(2, 4);
      RecordingGraphics g = new RecordingGraphics();
      RaceHud.paint(g);
      assertEquals("2", g.text.substring(0, 1));
      // Changing the second status value is expected to request a full redraw.
      RaceHud.setRaceStatus(2, 3);
      assertTrue(RaceHud.needsFullRedraw);

      String flag = "sprite " + RaceHud.centerX + "," + RaceHud.ribbonY + ";";
      // Flags 1 and 7 each draw one sprite at the ribbon centre; 0 draws none.
      RaceHud.setFlag(1);
      assertEquals(1, paintAgain().count(flag));
      RaceHud.setFlag(7);
      assertEquals(1, paintAgain().count(flag));
      RaceHud.setFlag(0);
      assertEquals(0, paintAgain().count(flag));
   }

   @Test
   public void deltaTextRisesAndIsDroppedAtTheTopMargin() {
      // A reference of 9000 ms minus 1000 ms elapsed gives a delta of 8 s, drawn as text starting
      // with $8.
      RaceHud.lapTime = 9000;
      RaceGame.elapsedTime = 1000;
      RaceHud.captureTimer();
      RecordingGraphics g = new RecordingGraphics();
      RaceHud.paint(g);
      assertTrue(g.text.toString().startsWith("$8"));
      // Advances the clock 8 ms for each pixel from rowY to one past the top margin; the text is
      // then expected to be gone.
      RaceGame.elapsedTime = 1000 + 8 * (RaceHud.rowY - RaceGame.topMargin + 1);
      g = new RecordingGraphics();
      RaceHud.paint(g);
      assertFalse(g.text.toString().startsWith("$"));
      // After a fresh capture, clearTimer is expected to hide the delta at once.
      RaceGame.elapsedTime = 1001;
      RaceHud.captureTimer();
      RaceHud.clearTimer();
      g = new RecordingGraphics();
      RaceHud.paint(g);
      assertFalse(g.text.toString().startsWith("$"));
   }
}
