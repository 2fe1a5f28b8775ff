/*
 * Drives ConnectGame through the screen's own touch and update methods on a known board. play()
 * opens a level and paints an 8 by 8 pattern of four types in which no two neighbours match, and
 * gem() turns chosen cells purple to build a chain. The tests check the chain a drag builds, score
 * and moves after a release, how boosts spread and spare protected gems, the swap level, the end
 * of a level with its saved stars, and the guide robot. Only the test that sends raw screen points
 * needs the native library.
 */
package go.play.matchx.catalog.match3.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;

import go.play.matchx.GameFixture;
import go.play.matchx.common.config.GameService.AchievementBoost;
import go.play.matchx.common.core.Cell;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Boost;
import go.play.matchx.common.screen.LevelSelectScreen;
import go.play.matchx.common.screen.StateGame.State;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ConnectGameTest {

    private GameFixture fixture;
    private ConnectGame screen;

    @Before
    public void startGame() throws Exception {
        fixture = new GameFixture();
    }

    /**
     * Opens a level on a board where no two neighbours share a type.
     */
    private void play(final int level) {
        fixture.game.changeState("StateGame", level);
        screen = (ConnectGame) fixture.game.getScreen();
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Type 1 + col % 2 + 2 * (row % 2) gives (0,0)=1, (1,0)=2, (0,1)=3 and (1,1)=4, so
                // every cell differs from all eight of its neighbours, diagonals included.
                screen.board.getPiece(col, row).setType(Piece.fromIndex(1 + col % 2 + 2 * (row % 2)));
            }
        }
    }

    private static Cell cell(final int col, final int row) {
        return new Cell(col, row);
    }

    /**
     * Makes the cell's gem purple, a type the board above leaves out, with the boost.
     */
    private Piece gem(final int col, final int row, final Boost boost) {
        Piece piece = screen.board.getPiece(col, row);
        piece.setType(Piece.Type.Purple);
        piece.setBoost(boost);
        return piece;
    }

    /**
     * Drags through the centres of the cells, releases on the last and plays the chain.
     */
    private void playChain(final Cell... cells) {
        screen.onTouchDown(cells[0]);
        for (Cell c : cells) {
            // Cells are 56 pixels wide; the touch is placed at the centre of each cell, e.g. (1,7)
            // at the origin plus (84, 420), so the drag lands well inside it.
            screen.touchPosition.set(screen.boardOrigin.x + (c.col + .5f) * 56, screen.boardOrigin.y + (c.row + .5f) * 56, 0);
            screen.onTouchDrag(c);
        }
        screen.onTouchUp(cells[cells.length - 1]);
        // The update runs with zero time passing, so the release is handled before the test checks
        // the result.
        screen.update(0);
    }

    private String score() {
        return screen.goals.getScoreGoal().getText();
    }

    @Test
    public void dragBuildsAChainOfSameTypeNeighboursAndDraggingBackUndoes() {
        GameFixture.assumeNatives();
        play(3);
        gem(0, 7, Boost.stNone);
        gem(1, 6, Boost.stNone);
        gem(1, 7, Boost.stNone);
        // The screen points map to the cells (0,7), (1,6) and (1,7) asserted below, passing
        // through the camera's unprojection.
        screen.touchDown(44, 560, 0, 0);
        screen.touchDragged(100, 504, 0);
        screen.touchDragged(156, 560, 0);
        screen.touchDragged(100, 560, 0);
        assertEquals(Arrays.asList(cell(0, 7), cell(1, 6), cell(1, 7)), screen.chain);
        // Dragging back onto (1,6), the cell before the last one, removes (1,7) from the chain.
        screen.touchDragged(100, 504, 0);
        assertEquals(Arrays.asList(cell(0, 7), cell(1, 6)), screen.chain);
        screen.touchDragged(100, 560, 0);
        // Ending on the first cell cuts the chain back to that cell alone.
        screen.touchDragged(44, 560, 0);
        assertEquals(Arrays.asList(cell(0, 7)), screen.chain);
    }

    @Test
    public void releasedChainIsScoredClearedAndRefilledAndAShortOneIsDropped() {
        play(3);
        Piece above = screen.board.getPiece(0, 6);
        gem(0, 7, Boost.stNone);
        gem(1, 7, Boost.stNone);
        gem(2, 7, Boost.stNone);
        playChain(cell(0, 7), cell(1, 7), cell(2, 7));
        // Three plain gems score 90 and use one of level 3's 18 moves, which leaves 17.
        assertEquals("90/1200", score());
        assertEquals("17", screen.goals.getLimit().getText());
        // Cleared cells are filled by the pieces above falling, so the piece that was at (0,6) now
        // sits at (0,7).
        assertSame(above, screen.board.getPiece(0, 7));
        assertTrue(screen.board.getPiece(0, 0).isSelectable());
        gem(5, 7, Boost.stNone);
        gem(6, 7, Boost.stNone);
        // A chain of two gems is too short: nothing is cleared, scored or counted, and the chain
        // is emptied.
        playChain(cell(5, 7), cell(6, 7));
        assertTrue(screen.chain.isEmpty());
        assertEquals(State.Wait, screen.state);
        assertEquals("90/1200", score());
        assertEquals("17", screen.goals.getLimit().getText());
    }

    @Test
    public void lineBoostsAlternateAndTheFurtherOnesReachTheBoardEdges() {
        play(3);
        for (int row = 1; row < 5; row++) {
            gem(1, row, Boost.stBoost1);
        }
        // A vertical chain of four line boosts in column 1, played from row 4 upward.
        playChain(cell(1, 4), cell(1, 3), cell(1, 2), cell(1, 1));
        // The second match group holds both (0,7) and (7,0), so the boosts' lines run out to the
        // board's edges.
        assertTrue(screen.matches.get(1).contains(cell(0, 7)));
        assertTrue(screen.matches.get(1).contains(cell(7, 0)));
        // Firing a boost unlocks the SWAP achievement through the config.
        verify(fixture.config, atLeastOnce()).unlock(AchievementBoost.SWAP);
    }

    @Test
    public void boostsFireFromTheChainEndAndSpreadButSpareProtectedGems() {
        play(3);
        // The protected gem at the top of column 2 is not cleared, but every cell below it is, so
        // it falls all the way to (2,7).
        Piece spared = screen.board.getPiece(2, 0);
        spared.setProtected(true);
        screen.board.getPiece(6, 3).setProtected(true);
        // A boost outside the chain at (2,3) is set off by the spread and clears row 3 out to
        // (7,3), passing over the protected gem at (6,3).
        screen.board.getPiece(2, 3).setBoost(Boost.stBoost1);
        gem(0, 7, Boost.stBoost1);
        gem(1, 7, Boost.stNone);
        gem(2, 7, Boost.stNone);
        playChain(cell(0, 7), cell(1, 7), cell(2, 7));
        assertTrue(screen.matches.get(1).contains(cell(7, 3)));
        assertFalse(screen.matches.get(1).contains(cell(6, 3)));
        assertSame(spared, screen.board.getPiece(2, 7));
        // With the boosts, the same three-gem chain scores 350 instead of the plain 90.
        assertEquals("350/1200", score());
    }

    @Test
    public void classicBoostsFireWhereTheySit() {
        play(6);
        gem(0, 7, Boost.stNone);
        gem(1, 7, Boost.stBoost2);
        gem(2, 7, Boost.stNone);
        playChain(cell(0, 7), cell(1, 7), cell(2, 7));
        // On level 6 the boost at (1,7) fires where it sits and reaches (0,6), which is off the
        // chain; the score is 200 of 1400.
        assertTrue(screen.matches.get(1).contains(cell(0, 6)));
        assertEquals("200/1400", score());
    }

    @Test
    public void everySeventhChainCellBecomesABoostThatStays() {
        play(2);
        Cell[] chain = new Cell[14];
        for (int i = 0; i < 14; i++) {
            // For i from 0 to 7 the chain runs along row 7 from (0,7) to (7,7); from i = 8 it runs
            // back along row 6, from (7,6) at i = 8 to (2,6) at i = 13.
            chain[i] = i < 8 ? cell(i, 7) : cell(15 - i, 6);
            gem(chain[i].col, chain[i].row, Boost.stNone);
        }
        playChain(chain);
        // The seventh cell, (6,7), stays on the board as a boost, but of another kind than
        // stBoost2.
        assertNotEquals(Boost.stNone, screen.board.getPiece(6, 7).getBoost());
        assertNotEquals(Boost.stBoost2, screen.board.getPiece(6, 7).getBoost());
        // The fourteenth cell, (2,6), stays as stBoost2 while (2,7) below it is cleared, so that
        // piece lands on (2,7).
        assertEquals(Boost.stBoost2, screen.board.getPiece(2, 7).getBoost());
        assertEquals(Piece.Type.Yellow, screen.board.getPiece(2, 7).getType());
        verify(fixture.config).unlock(AchievementBoost.STAR);
        verify(fixture.config).unlock(AchievementBoost.MAGIC);
    }

    @Test
    public void swapLevelSwapsATouchedGemWithTheNeighbourItIsReleasedOn() {
        play(5);
        Piece a = screen.board.getPiece(3, 3);
        Piece b = screen.board.getPiece(4, 3);
        // On level 5 a two-cell drag from (3,3) to (4,3) swaps the two pieces instead of building
        // a chain.
        playChain(cell(3, 3), cell(4, 3));
        assertSame(b, screen.board.getPiece(3, 3));
        assertSame(a, screen.board.getPiece(4, 3));
    }

    @Test
    public void levelEndsWhenItsLimitIsOverOrWithNoLimitAtTheTarget() {
        play(3);
        // 1800 points against level 3's target of 1200: 1800 * 2 = 3600 reaches 3 * 1200 but not 2
        // * 1200 = 2400, so the level earns 2 stars.
        screen.goals.addScore(1800);
        for (int i = 0; i < 18; i++) {
            screen.goals.getLimit().useMove();
        }
        screen.update(0);
        assertEquals(State.GameOver, screen.state);
        // The stars are stored at index 2 for level 3, since levels are numbered from 1.
        assertEquals(2, fixture.game.board.stars[2]);
        assertEquals(3, fixture.game.unlockedLevel);
        screen.touchDown(0, 0, 0, 0);
        assertTrue(fixture.game.getScreen() instanceof LevelSelectScreen);

        play(4);
        // On level 4, 61 seconds with no score use up its limit, so the level ends with no stars.
        screen.update(61);
        assertEquals(State.GameOver, screen.state);
        assertEquals(0, fixture.game.board.stars[3]);

        play(8);
        // Level 8 has no limit, so 100 seconds end nothing; 2000 points reach its target but not
        // 1.5 times it, which gives one star.
        screen.update(100);
        assertEquals(State.Wait, screen.state);
        screen.goals.addScore(2000);
        screen.update(0);
        assertEquals(1, fixture.game.board.stars[7]);
        screen.keyDown(Keys.ESCAPE);
        assertTrue(fixture.game.getScreen() instanceof LevelSelectScreen);
    }

    @Test
    public void guideRobotShowsAMoveWithoutPlayingItUntilTheFirstTouch() {
        // Level 1 shows the guide, so the robot demonstrates a move while the update keeps the
        // limit and the end check from running.
        fixture.game.changeState("StateGame", 1);
        screen = (ConnectGame) fixture.game.getScreen();
        screen.update(0.1f);
        screen.update(0.5f);
        screen.update(0.5f);
        // After 1.1 seconds the robot has dragged a chain of three neighbours of one type.
        assertEquals(3, screen.chain.size());
        Piece.Type type = screen.board.getPiece(screen.chain.get(0).col, screen.chain.get(0).row).getType();
        for (int i = 1; i < 3; i++) {
            assertTrue(screen.isNeighbor(screen.chain.get(i - 1), screen.chain.get(i)));
            assertEquals(type, screen.board.getPiece(screen.chain.get(i).col, screen.chain.get(i).row).getType());
        }
        screen.update(0.5f);
        screen.update(0.5f);
        assertTrue(screen.chain.isEmpty());
        // The robot's chain is dropped without being scored.
        assertEquals("0/600", score());
        screen.update(0.1f);
        // A tenth of a second later the robot starts its next demonstration.
        assertEquals(1, screen.chain.size());
        screen.touchDown(0, 0, 0, 0);
        // After the first touch, two seconds pass without the robot building a chain.
        screen.update(2);
        assertTrue(screen.chain.isEmpty());
    }
}
