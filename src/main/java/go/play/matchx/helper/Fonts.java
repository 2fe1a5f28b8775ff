/*
 * Holds the progress font, which Assets.load() creates and the level picker draws with.
 */
package go.play.matchx.helper;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class Fonts {

    public static BitmapFont progressFont;

    private Fonts() {
    }
}
