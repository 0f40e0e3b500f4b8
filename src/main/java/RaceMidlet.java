/*
 * Builds one RaceGame on the first start, shows it and runs its clock on a new thread each start;
 * pausing or destroying stops that loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows a RaceGame and runs its clock.
 */
public class RaceMidlet extends MIDlet {
   private RaceGame game;

   protected void startApp() {
      if(game == null) {
         game = new RaceGame();
      }

      Display.getDisplay(this).setCurrent(game);
      // Set before the thread starts so its run loop enters.
      game.running = true;
      new Thread(game).start();
   }

   protected void pauseApp() {
      game.running = false;
   }

   protected void destroyApp(boolean unconditional) {
      game.running = false;
   }
}
