package go.play.matchx.common.core;

/**
 * One level of levels.json.
 */
public class Level {

    /**
     * Only picks the score icon.
     */
    public int mode;
    public int types;
    public int target;
    /**
     * The move or time limit; 0 is no limit.
     */
    public int moves;
    public int seconds;
    public boolean sparks;
    public boolean classic;
    public boolean swap;
    public boolean guide;
    public String[] layout;

    public boolean hasSparks() {
        return sparks;
    }
}
