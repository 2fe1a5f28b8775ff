/*
 * Forwards a click on the menu screen's config button to the game's config object by calling its
 * show method.
 */
package go.play.matchx.common.screen;

import go.play.engine.ui.widget.ButtonListener;

final class ConfigListener implements ButtonListener {

    final BaseMenuScreen screen;

    ConfigListener(final BaseMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        screen.game.config.show();
    }
}
