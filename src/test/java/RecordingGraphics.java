import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Records what is drawn: the text written, and each sprite and filled rectangle with its place.
 */
class RecordingGraphics extends Graphics {
   StringBuffer text = new StringBuffer();
   StringBuffer ops  = new StringBuffer();
   /** Right edge of the text drawn so far. */
   int textRight = 0;
   private int color;
   private Font font;

   public void setColor(int rgb) {
      color = rgb;
   }

   public void setFont(Font font) {
      this.font = font;
   }

   public void setClip(int x, int y, int width, int height) {
   }

   public void drawLine(int x1, int y1, int x2, int y2) {
   }

   public void drawChar(char character, int x, int y, int anchor) {
      text.append(character);
      textRight = Math.max(textRight, x + font.charWidth(character));
   }

   public void drawImage(Image image, int x, int y, int anchor) {
      ops.append("sprite " + x + "," + y + ";");
   }

   public void fillRect(int x, int y, int width, int height) {
      ops.append("rect " + Integer.toHexString(color) + " " + x + "," + y + "," + width + "," + height + ";");
   }

   /** How often op was recorded. */
   int count(String op) {
      String all = ops.toString();
      int n = 0;
      for(int i = all.indexOf(op); i >= 0; i = all.indexOf(op, i + 1)) {
         n++;
      }

      return n;
   }
}
