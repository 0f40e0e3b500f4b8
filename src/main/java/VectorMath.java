/**
 * Vector helpers: trigonometry in degrees, index wrapping and two work vectors.
 */
public final class VectorMath {
   public static float[] normal  = new float[2];
   public static float[] tangent = new float[2];

   public static float cos(float degrees) {
      return (float)Math.cos(Math.toRadians(degrees));
   }

   public static float sin(float degrees) {
      return (float)Math.sin(Math.toRadians(degrees));
   }

   /**
    * Map any index, negative or past the end, into 0..count-1.
    */
   public static int wrapIndex(int index, int count) {
      index %= count;
      return index < 0 ? index + count : index;
   }

   /**
    * Scale v to length 1 in place.
    */
   public static void normalize(float[] v) {
      float length = (float)Math.sqrt(v[0] * v[0] + v[1] * v[1]);
      v[0] /= length;
      v[1] /= length;
   }
}
