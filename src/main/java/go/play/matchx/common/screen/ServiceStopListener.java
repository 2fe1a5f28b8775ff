/*
 * Handles the menu's service stop button: each click passes the game's config, reached through the
 * owning screen, to GameService.stopService.
 */
package go.play.matchx.common.screen;

import go.play.engine.ui.widget.ButtonListener;
import go.play.matchx.common.config.GameService;

final class ServiceStopListener implements ButtonListener {

    final BaseMenuScreen screen;

    ServiceStopListener(final BaseMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        GameService.stopService(screen.game.config);
    }
}
