import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font in one colour, for the HUD's text.
 */
public final class GameFont {
   private Font font;
   private int color;

   public GameFont(Font font, int color) {
      this.font  = font;
      this.color = color;
   }

   /**
    * Draw text with its top-left corner at (x, y) and spacing extra pixels between letters.
    */
   public void drawText(int x, int y, String text, int spacing, Graphics g) {
      g.setFont(font);
      g.setColor(color);
      for(int i = 0; i < text.length(); i++) {
         g.drawChar(text.charAt(i), x, y, Graphics.TOP | Graphics.LEFT);
         x += font.charWidth(text.charAt(i)) + spacing;
      }
   }

   /**
    * The width that drawText covers for the same text and spacing.
    */
   public int measureText(String text, int spacing) {
      int width = 0;
      for(int i = 0; i < text.length(); i++) {
         if(i > 0) {
            width += spacing;
         }

         width += font.charWidth(text.charAt(i));
      }

      return width;
   }
}
