/**
 * The path of a track: its nodes in world units.
 */
public final class TrackPath {
   /** Each node as {x, y}. */
   public short[][] points;
   /** 1 for a closed circuit. */
   public int closed;
   /** The node of the start line. */
   public int startNode;

   public TrackPath(short[][] points, int closed, int startNode) {
      this.points    = points;
      this.closed    = closed;
      this.startNode = startNode;
   }
}
