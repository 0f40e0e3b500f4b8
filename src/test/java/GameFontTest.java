/*
 * Checks on a headless emulated device that measureText gives exactly the width drawText covers,
 * with and without letter spacing.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameFontTest {
   @BeforeClass
   public static void setUpDevice() {
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system"});
   }

   @Test
   public void measureTextMatchesWhatDrawTextCovers() {
      GameFont font = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF);
      // Takes spacing 0, then 3; the step of 3 ends the loop after two passes.
      for(int spacing = 0; spacing <= 3; spacing += 3) {
         RecordingGraphics g = new RecordingGraphics();
         font.drawText(10, 5, "$1:07", spacing, g);
         assertEquals("$1:07", g.text.toString());
         // The recorded right edge minus the start x of 10 is the covered width.
         assertEquals(g.textRight - 10, font.measureText("$1:07", spacing));
      }
   }
}
