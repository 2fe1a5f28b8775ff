package go.play.matchx.common.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.common.core.Cell;
import go.play.matchx.helper.Assets;

import java.util.List;

/**
 * A panel of tutorial text below the board, and the move the robot shows.
 */
public abstract class GuideTable {

    protected final StateGame screen;

    public GuideTable(final StateGame screen) {
        this.screen = screen;
    }

    public abstract String getText();

    /**
     * The cells the robot drags through, or none.
     */
    public abstract List<Cell> getMove();

    public void draw(final SpriteBatch batch) {
        batch.draw(Assets.cell, 16, 600, 448, 100);
        Assets.font.drawWrapped(batch, getText(), 30, 615, 420);
    }
}
