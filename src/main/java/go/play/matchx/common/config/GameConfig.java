package go.play.matchx.common.config;

/**
 * The platform's game service, handed in by the launcher.
 */
public interface GameConfig {

    void start();

    void stop();

    /**
     * Shows the service's own screen.
     */
    void show();

    void unlock(GameService.AchievementBoost achievement);
}
