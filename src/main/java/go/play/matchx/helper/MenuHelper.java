package go.play.matchx.helper;

import go.play.matchx.AbstractMainGame;

/**
 * Keeps the menu music playing while sound is on and paused while it is off.
 */
public class MenuHelper {

    private final AbstractMainGame game;

    public MenuHelper(final AbstractMainGame game) {
        this.game = game;
    }

    public void update(final float delta) {
        if (game.soundEnabled != Assets.music.isPlaying()) {
            if (game.soundEnabled) {
                Assets.music.play();
            } else {
                Assets.music.pause();
            }
        }
    }
}
