package go.play.matchx.desktop;

import com.badlogic.gdx.Gdx;

import go.play.matchx.common.config.GameConfig;
import go.play.matchx.common.config.GameService.AchievementBoost;

import java.util.EnumSet;
import java.util.Set;

/**
 * Desktop stand-in for the platform's game service: sign-in and achievements are not rebuilt. It
 * keeps a started flag and the achievements unlocked while started, and logs them.
 */
public final class DesktopGameConfig implements GameConfig {

    boolean started;
    final Set<AchievementBoost> unlocked = EnumSet.noneOf(AchievementBoost.class);

    @Override
    public void start() {
        started = true;
        Gdx.app.log("GameService", "started");
    }

    @Override
    public void stop() {
        started = false;
        Gdx.app.log("GameService", "stopped");
    }

    @Override
    public void show() {
        Gdx.app.log("GameService", "shown, achievements: " + unlocked);
    }

    @Override
    public void unlock(final AchievementBoost achievement) {
        if (started && unlocked.add(achievement)) {
            Gdx.app.log("GameService", "unlocked " + achievement);
        }
    }
}
