/**
 * The ghost record raced against on ghost runs.
 */
public final class LapRecord {
   /** The ghost's best lap time in ms. */
   public static int bestTime = 0;
}
