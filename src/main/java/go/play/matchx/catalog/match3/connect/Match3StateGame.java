/*
 * Runs the screen for one match-3 level. reset builds the board, cell states and goals for the
 * level. The touch callbacks turn screen points into clamped board cells and hand them to the
 * subclass's onTouchDown, onTouchDrag and onTouchUp. While state is SwappingGems, update scores
 * and clears the matches, uses a move, lets the board fall and refill, then returns to Wait. While
 * a guide shows, update drives a robot pointer through the guide's move instead. draw paints
 * cells, selection, pieces, effects, score, limit, guide and the game-over text, in that order.
 */
package go.play.matchx.catalog.match3.connect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.ScorePopup;
import go.play.matchx.common.core.BoostedCell;
import go.play.matchx.common.core.Cell;
import go.play.matchx.common.core.CellStates;
import go.play.matchx.common.core.GameBoard;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.goal.Goals;
import go.play.matchx.common.screen.StateGame;
import go.play.matchx.helper.Assets;
import go.play.shared.util.random.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A match-3 level on an 8 x 8 board of 56 px cells. Touches are mapped to cells; a released chain
 * is matched, scored and cleared, then the pieces fall and new ones fill the board from the top.
 * While the guide shows, a robot drags the pointer through its move.
 */
public abstract class Match3StateGame extends StateGame {

    /**
     * Cell (col, row) starts at origin + 56 * (col, row); on an 8 x 8 board the cells cover x
     * 16..464 and y 140..588 of the 480 x 800 screen.
     */
    protected final int cellSize = 56;
    protected final Vector2 boardOrigin = new Vector2(16, 140);
    /**
     * The last touch, in the camera's coordinates.
     */
    protected final Vector3 touchPosition = new Vector3();
    protected GameBoard board;
    protected CellStates cellStates;
    /**
     * Boosts fired by the last applyBoosts call; cleared by reset and at the start of each call.
     */
    protected final List<BoostedCell> triggeredBoosts = new ArrayList<BoostedCell>();
    protected MultipleMatch matches = new MultipleMatch();
    protected boolean classicMode;
    protected boolean swapEnabled;
    protected final Cell swapFrom = new Cell(-1, -1);
    protected final Cell swapTo = new Cell(-1, -1);
    /**
     * The same object as Assets.explosion, so every user of that asset shares its state.
     */
    protected final ParticleEffect explosionEffect = Assets.explosion;
    /**
     * Made by the first drawHighlight and disposed in hide.
     */
    private ShapeRenderer shapes;
    /**
     * Seconds since the robot began its current pass through the move.
     */
    private float robotTime;

    public Match3StateGame(final AbstractMainGame game, final AbstractMainGame.Difficult dif) {
        super(game);
    }

    protected abstract GameBoard createBoard();

    protected abstract void drawScore(SpriteBatch batch);

    public abstract void drawLimit(SpriteBatch batch);

    protected abstract void drawOverlay(SpriteBatch batch);

    protected abstract void drawChain(SpriteBatch batch);

    protected abstract boolean isSelected(int col, int row);

    protected abstract boolean isNeighbor(Cell c1, Cell c2);

    public abstract boolean onTouchDown(Cell cell);

    public abstract boolean onTouchDrag(Cell cell);

    public abstract boolean onTouchUp(Cell cell);

    protected abstract void collectMatches();

    protected abstract boolean processMatches();

    protected abstract void scoreMatches();

    protected abstract void clearSelection();

    protected abstract Piece.Boost randomBoost();

    @Override
    protected void reset() {
        classicMode = level.classic;
        swapEnabled = level.swap;
        board = createBoard();
        // The layout comes from the level index; a level with no layout gets an all-open board.
        cellStates = new CellStates(game.levels.getLayout(levelIndex));
        goals = new Goals(level);
        // A new attempt starts with no fired boosts left over.
        triggeredBoosts.clear();
        state = State.Wait;
    }

    /**
     * The classic rule: each boosted piece in the matches fires where it sits, and the cells it
     * hits, but protected pieces, become one more match.
     */
    protected void applyBoosts() {
        // Each boost fires only once, because its piece's boost is set to stNone as it is
        // collected.
        triggeredBoosts.clear();
        for (Match match : matches) {
            for (Cell cell : match) {
                Piece piece = board.getPiece(cell.col, cell.row);
                if (piece.hasBoost()) {
                    triggeredBoosts.add(new BoostedCell(cell, piece.getBoost()));
                    piece.setBoost(Piece.Boost.stNone);
                }
            }
        }
        Match blast = new Match();
        for (BoostedCell boost : triggeredBoosts) {
            for (int x = 0; x < board.columns; x++) {
                for (int y = 0; y < board.rows; y++) {
                    Cell c = new Cell(x, y);
                    // stBoost1 hits its whole column and stBoost11 its whole row; any other boost
                    // hits the 3x3 block around it, so one at (0, 0) hits only four cells, (0..1,
                    // 0..1).
                    boolean hit = boost.getBoost() == Piece.Boost.stBoost1 ? x == boost.col
                            : boost.getBoost() == Piece.Boost.stBoost11 ? y == boost.row
                            : Math.abs(x - boost.col) < 2 && Math.abs(y - boost.row) < 2;
                    // Protected pieces are skipped, and a cell hit by two boosts is listed once; a
                    // cell can still also be in a chain match.
                    if (hit && !board.getPiece(x, y).isProtected() && !blast.contains(c)) {
                        blast.add(c);
                    }
                }
            }
        }
        // The blast joins the matches as one more match, so later steps that walk the matches
        // treat it like a chain.
        if (!blast.isEmpty()) {
            matches.add(blast);
        }
    }

    /**
     * Plays a released chain: scores it, clears the matched cells whose pieces have no boost left,
     * uses a move, lets the pieces fall and refills the board, now and then with a boost.
     */
    @Override
    protected void update(final float delta) {
        if (state == State.SwappingGems) {
            // When processMatches returns false, scoring, clearing and the move are skipped, but
            // the selection is still cleared and the board still falls and refills.
            if (processMatches()) {
                scoreMatches();
                for (Match match : matches) {
                    for (Cell cell : match) {
                        // A piece whose boost fired in applyBoosts now has stNone and is cleared;
                        // a piece still holding a boost stays.
                        if (!board.getPiece(cell.col, cell.row).hasBoost()) {
                            board.clear(cell.col, cell.row);
                        }
                    }
                }
                // One move for each played chain; a TimeLimit ignores this call.
                goals.getLimit().useMove();
            }
            clearSelection();
            // Only the newly made fill pieces can get a boost, each when RandomUtil.nextInt(20)
            // returns 0.
            for (Piece piece : board.fall(cellStates)) {
                if (RandomUtil.nextInt(20) == 0) {
                    piece.setBoost(randomBoost());
                }
            }
            state = State.Wait;
        } else if (guide != null) {
            moveRobot(delta);
        }
        // The base update runs every frame, after either branch.
        super.update(delta);
    }

    /**
     * Drags the pointer through the guide's move, a cell each half second, then lets go without
     * playing the move and starts again.
     */
    private void moveRobot(final float delta) {
        List<Cell> move = guide.getMove();
        if (move.isEmpty()) {
            return;
        }
        robotTime += delta;
        // step counts half seconds: at a robotTime of 1.2 s, step is 2, the third cell of the
        // move.
        int step = (int) (robotTime / 0.5f);
        // For a three-cell move, steps 0 to 2 touch the cells and step 3 holds the last one. Step
        // 4, after 2 s, drops the selection without any touchUp, so the move is never played, and
        // the robot restarts from Idle.
        if (step > move.size()) {
            clearSelection();
            state = State.Wait;
            robotState = StateRobot.Idle;
            robotTime = 0;
            return;
        }
        // Clamped, because step can equal move.size() on the holding step.
        Cell cell = move.get(Math.min(step, move.size() - 1));
        // The first cell of a pass is a touch-down; every later frame is a drag, so onTouchDrag is
        // called again and again for the same cell.
        if (robotState == StateRobot.Idle) {
            onTouchDown(cell);
            robotState = StateRobot.TouchDrag;
        } else {
            onTouchDrag(cell);
        }
        // The pointer sits at the top-left corner of the cell, in camera units.
        pointer.setPosition(boardOrigin.x + cell.col * cellSize, boardOrigin.y + cell.row * cellSize);
    }

    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button) {
        // A touch the base class takes never reaches the board.
        if (super.touchDown(x, y, pointer, button)) {
            return true;
        }
        if (guide != null) {
            // the player's first touch closes the guide and stops the robot
            guide = null;
            clearSelection();
            state = State.Wait;
            robotState = StateRobot.Idle;
            return true;
        }
        Cell cell = touchCell(x, y);
        // onBoard reads the touchPosition set by touchCell, so touchCell must come first; a touch
        // outside the board is dropped even though touchCell clamped it to an edge cell.
        return onBoard() && onTouchDown(cell);
    }

    @Override
    public boolean touchDragged(final int x, final int y, final int pointer) {
        Cell cell = touchCell(x, y);
        return onBoard() && onTouchDrag(cell);
    }

    @Override
    public boolean touchUp(final int x, final int y, final int pointer, final int button) {
        // Releases go to the subclass wherever they land, clamped to the nearest cell, so a chain
        // ends even when the finger has left the board.
        return onTouchUp(touchCell(x, y));
    }

    /**
     * Unprojects the touch into touchPosition and returns the cell under it, clamped to the board.
     */
    private Cell touchCell(final int x, final int y) {
        // The camera's flipped y makes camera y and board rows both grow downward.
        game.getCamera().unproject(touchPosition.set(x, y, 0));
        // A touch at camera (100, 300) gives column (100 - 16) / 56 = 1 and row (300 - 140) / 56 =
        // 2; a point above or to the left of the board casts to 0 or below and is clamped to 0.
        return new Cell(
                MathUtils.clamp((int) ((touchPosition.x - boardOrigin.x) / cellSize), 0, board.columns - 1),
                MathUtils.clamp((int) ((touchPosition.y - boardOrigin.y) / cellSize), 0, board.rows - 1));
    }

    private boolean onBoard() {
        // Tests the raw camera point, not the clamped cell, against the whole board area.
        return new Rectangle(boardOrigin.x, boardOrigin.y, board.columns * cellSize, board.rows * cellSize)
                .contains(touchPosition.x, touchPosition.y);
    }

    protected TextureRegion getPieceTexture(final Piece piece) {
        // Assets.pieces is indexed in the order of Type.
        return Assets.pieces[piece.getType().ordinal()];
    }

    @Override
    protected void draw(final SpriteBatch batch) {
        for (int col = 0; col < board.columns; col++) {
            for (int row = 0; row < board.rows; row++) {
                float x = boardOrigin.x + col * cellSize, y = boardOrigin.y + row * cellSize;
                Piece piece = board.getPiece(col, row);
                // A blocked cell gets no background.
                if (!cellStates.get(col, row).blocked) {
                    batch.draw(Assets.cell, x, y, cellSize, cellSize);
                }
                if (isSelected(col, row)) {
                    batch.draw(Assets.selected, x, y, cellSize, cellSize);
                }
                // An empty cell (type None) shows only its background and selection.
                if (piece.isSelectable()) {
                    drawPiece(batch, getPieceTexture(piece), cellSize, cellSize, Color.WHITE, new Cell(col, row));
                }
            }
        }
        // Drawn after all the pieces, so overlay, effects and popups sit on top of them.
        drawOverlay(batch);
        for (ParticleEffect effect : effects) {
            effect.draw(batch);
        }
        for (ScorePopup popup : scorePopups) {
            popup.draw(batch);
        }
        drawScore(batch);
        drawLimit(batch);
        if (guide != null) {
            guide.draw(batch);
            // The pointer is drawn only with the guide, on top of it.
            pointer.draw(batch);
        }
        if (state == State.GameOver) {
            Assets.font.draw(batch, won ? "Level complete! Tap to go on." : "Level failed. Tap to go on.", 40, 620);
        }
    }

    /**
     * Draws a piece with its boost mark.
     */
    protected void drawPiece(final SpriteBatch batch, final TextureRegion region, final float w, final float h,
            final Color color, final Cell cell) {
        float x = boardOrigin.x + cell.col * cellSize, y = boardOrigin.y + cell.row * cellSize;
        batch.setColor(color);
        batch.draw(region, x, y, w, h);
        batch.setColor(Color.WHITE);
        // Assets.boosts is indexed in the order of Boost; a null entry draws no mark.
        TextureRegion mark = Assets.boosts[board.getPiece(cell.col, cell.row).getBoost().ordinal()];
        if (mark != null) {
            // The mark is centred by its own size: a 24 px mark sits (56 - 24) / 2 = 16 px in from
            // each edge.
            batch.draw(mark, x + (cellSize - mark.getRegionWidth()) / 2f, y + (cellSize - mark.getRegionHeight()) / 2f);
        }
    }

    /**
     * Fills a translucent rectangle, with the batch ended.
     */
    protected void drawHighlight(final Rectangle rect) {
        if (shapes == null) {
            shapes = new ShapeRenderer();
        }
        // Blending lets the 0.3 alpha show the board beneath; it stays enabled after the call.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Uses the board's camera, so rect is in the same pixel units as the cells.
        shapes.setProjectionMatrix(game.getCamera().combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(1, 1, 1, 0.3f);
        shapes.rect(rect.x, rect.y, rect.width, rect.height);
        shapes.end();
    }

    @Override
    public void hide() {
        // shapes is still null if no highlight was ever drawn.
        if (shapes != null) {
            shapes.dispose();
        }
    }
}
