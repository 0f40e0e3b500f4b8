/**
 * The player's game settings.
 */
public final class GameSettings {
   public static int gameMode = 0;
   /** Best lap time in ms for each track, indexed by RaceGame.trackIndex; 0 when none yet. */
   public static int[] bestTimes = new int[1];
}
