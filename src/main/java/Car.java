/**
 * A car on a track path, placed on one of its nodes.
 */
public final class Car {
   public TrackPath path;
   public int nodeIndex    = 0;
   public int lastNode     = 0;
   public int segmentState = 0;
   public int gear         = 0;
   /** Heading in degrees. */
   public float heading    = 0F;
   public boolean wrapsLap     = false;
   public boolean timerVisible = false;
   public float[] lapLengths;

   public Car(TrackPath path, int nodeIndex) {
      this.path      = path;
      this.nodeIndex = nodeIndex;
   }

   /**
    * The car's world position {x, y}: the point of its node.
    */
   public float[] position() {
      short[] point = path.points[nodeIndex];
      return new float[] {point[0], point[1]};
   }
}
