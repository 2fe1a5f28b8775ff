/*
 * Each click flips the game's soundEnabled flag, which BaseMenuScreen's draw reads to choose the
 * sound-on or sound-off icon.
 */
package go.play.matchx.common.screen;

import go.play.engine.ui.widget.ButtonListener;

final class SoundToggleListener implements ButtonListener {

    final BaseMenuScreen screen;

    SoundToggleListener(final BaseMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        screen.game.soundEnabled = !screen.game.soundEnabled;
    }
}
