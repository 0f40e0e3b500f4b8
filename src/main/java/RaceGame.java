import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas. Holds the race state that RaceHud reads, builds the
 * race, runs the clock and paints the view and the HUD every frame.
 */
public class RaceGame extends Canvas implements Runnable {
   /** A closed circuit of 16 nodes, 200 world units apart. */
   private static final short[][] TRACK = {
      {0, 0}, {200, 0}, {400, 0}, {600, 0}, {800, 0}, {1000, 0}, {1000, 200}, {1000, 400},
      {1000, 600}, {800, 600}, {600, 600}, {400, 600}, {200, 600}, {0, 600}, {0, 400}, {0, 200}
   };
   public static int startPosition = 0;
   public static int screenWidth   = 0;
   public static int screenHeight  = 0;
   public static int viewWidth     = 0;
   public static int viewHeight    = 0;
   public static int topMargin     = 0;
   public static float aspectRatio = 0F;
   /** Ms since the race started. */
   public static int elapsedTime   = 0;
   public static boolean isGhostRun = false;
   public static int trackIndex    = 0;
   public static Car player;
   public static Car[] opponents;
   public static Car target;
   public static boolean showTarget = true;
   public static float steerInput  = 0F;
   public static float raceTimeMs  = 0F;
   public static int pauseTicks    = 0;
   public static boolean useMetric = true;
   public static GameFont bigFont;
   public static GameFont smallFont;
   public static GameFont timeFont;
   public static GameFont deltaFont;
   /** Set while the clock thread should run. */
   public boolean running = false;

   public RaceGame() {
      setFullScreenMode(true);
      screenWidth  = getWidth();
      screenHeight = getHeight();
      bigFont   = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE), 0xFFFFFF);
      smallFont = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF);
      timeFont  = new GameFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFF80);
      deltaFont = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x80FF80);
      TrackPath path = new TrackPath(TRACK, 1, 0);
      player = new Car(path, 0);
      // Faces along the first straight, so the track ahead runs up the minimap.
      player.heading = 180F;
      player.lapLengths = new float[] {10F, 10F, 10F};
      opponents = new Car[] {new Car(path, 1), new Car(path, 2), new Car(path, 3)};
      target = new Car(path, 15);
      // The player starts behind every opponent.
      startPosition = opponents.length;
      RaceHud.initLayout();
      RaceHud.startRace();
   }

   /**
    * True when the player races against opponents.
    */
   public static boolean isRaceMode() {
      return opponents.length > 0;
   }

   /**
    * Whole seconds by which the player is ahead of the reference lap time; negative when behind.
    */
   public static int computeDelta() {
      return (RaceHud.lapTime - elapsedTime) / 1000;
   }

   public void run() {
      long start = System.currentTimeMillis() - elapsedTime;
      while(running) {
         elapsedTime = (int)(System.currentTimeMillis() - start);
         repaint();
         try {
            Thread.sleep(40);
         } catch(InterruptedException e) {
            return;
         }
      }
   }

   protected void paint(Graphics g) {
      // Stand-in for the 3D scene renderer, which is not rebuilt: the view is filled black.
      g.setColor(0, 0, 0);
      g.fillRect(0, topMargin, viewWidth, viewHeight);
      RaceHud.paint(g);
   }
}
