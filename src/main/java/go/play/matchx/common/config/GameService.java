/*
 * Routes the game's platform service calls to the GameConfig the launcher supplies. The static
 * start and stop calls take a config directly, while unlock goes through the config held by a
 * GameService instance.
 */
package go.play.matchx.common.config;

/**
 * Passes the game's service calls on to its config.
 */
public class GameService {

    public enum AchievementBoost { SWAP, STAR, MAGIC }

    private final GameConfig config;

    public GameService(final GameConfig config) {
        this.config = config;
    }

    public static void startService(final GameConfig config) {
        config.start();
    }

    public static void stopService(final GameConfig config) {
        config.stop();
    }

    public static void unlock(final GameService services, final AchievementBoost achievement) {
        services.config.unlock(achievement);
    }
}
