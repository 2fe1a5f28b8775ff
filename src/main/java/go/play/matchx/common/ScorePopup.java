package go.play.matchx.common;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.AbstractMainGame;

/**
 * A score rising over a cell for a second.
 */
public class ScorePopup {

    private final BitmapFont font;
    private final String text;
    private final float x;
    private float y;
    private float time;

    public ScorePopup(final AbstractMainGame game, final BitmapFont font, final int score,
            final float x, final float y) {
        this.font = font;
        this.text = String.valueOf(score);
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the popup up; false once its second is over.
     */
    public boolean update(final float delta) {
        time += delta;
        y -= 40 * delta;
        return time < 1;
    }

    public void draw(final SpriteBatch batch) {
        font.draw(batch, text, x, y);
    }
}
