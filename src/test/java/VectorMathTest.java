/*
 * Checks index wrapping at both ends, in-place normalization, and that the trigonometry helpers
 * take degrees.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VectorMathTest {
   @Test
   public void wrapIndexMapsIntoRange() {
      // -1 % 16 is -1 in Java, so the negative branch adds 16.
      assertEquals(15, VectorMath.wrapIndex(-1, 16));
      assertEquals(0, VectorMath.wrapIndex(16, 16));
      assertEquals(5, VectorMath.wrapIndex(5, 16));
   }

   @Test
   public void normalizeScalesToLengthOne() {
      // Its length is 5, so each part is divided by 5.
      float[] v = {-3F, 4F};
      VectorMath.normalize(v);
      assertEquals(-0.6F, v[0], 1e-6F);
      assertEquals(0.8F, v[1], 1e-6F);
   }

   @Test
   public void cosAndSinTakeDegrees() {
      assertEquals(-1F, VectorMath.cos(180F), 1e-6F);
      assertEquals(1F, VectorMath.sin(90F), 1e-6F);
      assertEquals(0.5F, VectorMath.cos(60F), 1e-6F);
   }
}
