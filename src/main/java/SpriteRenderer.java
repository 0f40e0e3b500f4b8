import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the HUD's sprites. Each image is loaded from /sprites/ID.png the
 * first time it is drawn and kept.
 */
public final class SpriteRenderer {
   private static Image[] images = new Image[174];

   /**
    * Draw sprite id with its top-left corner at (x, y).
    */
   public static void draw(int x, int y, int id, Graphics g) {
      if(images[id] == null) {
         try {
            images[id] = Image.createImage("/sprites/" + id + ".png");
         } catch(IOException e) {
            throw new RuntimeException(e.toString());
         }
      }

      g.drawImage(images[id], x, y, Graphics.TOP | Graphics.LEFT);
   }
}
