/*
 * Handles the menu's service start button: each click passes the game's config, reached through
 * the owning screen, to GameService.startService.
 */
package go.play.matchx.common.screen;

import go.play.engine.ui.widget.ButtonListener;
import go.play.matchx.common.config.GameService;

final class ServiceStartListener implements ButtonListener {

    final BaseMenuScreen screen;

    ServiceStartListener(final BaseMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        GameService.startService(screen.game.config);
    }
}
