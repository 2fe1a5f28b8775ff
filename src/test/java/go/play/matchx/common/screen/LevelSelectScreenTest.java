/*
 * Tests the level picker on a fresh game: page one draws level one open and nineteen locked cells
 * with the star total 0/63, flings move between two pages, the picker opens on the page of the
 * newest open level, taps start only open levels, Back returns to the menu, and the best stars
 * survive a restart. tap() sets the mocked input position as well as calling tap(), so code that
 * reads either one sees the same point.
 */
package go.play.matchx.common.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.GameFixture;
import go.play.matchx.helper.Assets;
import go.play.matchx.helper.Fonts;

import org.junit.Before;
import org.junit.Test;

public class LevelSelectScreenTest {

    private GameFixture fixture;
    private AbstractMainGame game;
    private LevelSelectScreen screen;

    @Before
    public void openPicker() throws Exception {
        fixture = new GameFixture();
        game = fixture.game;
        game.changeState("StateLevels");
        screen = (LevelSelectScreen) game.getScreen();
    }

    private void tap(final int x, final int y) {
        // Both the input position and the tap() arguments are set to the same point, so the result
        // does not depend on which one the screen reads.
        when(Gdx.input.getX()).thenReturn(x);
        when(Gdx.input.getY()).thenReturn(y);
        screen.tap(x, y, 1, Buttons.LEFT);
    }

    @Test
    public void firstPageShowsLevelOneOpenAndTheRestLocked() {
        screen.draw(game.batch);
        verify(game.batch).draw(eq(Assets.cellUnlocked), anyFloat(), anyFloat());
        // Twenty cells per page: one unlocked and nineteen locked, which can only be told apart
        // because the fixture gives these two regions separate objects.
        verify(game.batch, times(19)).draw(eq(Assets.cellLocked), anyFloat(), anyFloat());
        verify(Fonts.progressFont).draw(eq(game.batch), eq("0/63"), anyFloat(), anyFloat());
    }

    @Test
    public void flingsTurnThePagesWithinTheirCount() {
        // A fling with negative x velocity turns forward; a second one stays on page 1, the last
        // page, and two backward flings stop at page 0.
        screen.fling(-900, 10, Buttons.LEFT);
        assertEquals(1, game.board.getPage());
        screen.fling(-900, 10, Buttons.LEFT);
        assertEquals(1, game.board.getPage());
        screen.fling(900, 10, Buttons.LEFT);
        screen.fling(900, 10, Buttons.LEFT);
        assertEquals(0, game.board.getPage());
    }

    @Test
    public void pickerOpensOnThePageOfTheNewestPlayableLevel() {
        // With twenty cells per page, an unlocked level of 20 falls on the second page, index 1.
        game.unlockedLevel = 20;
        game.changeState("StateLevels");
        assertEquals(1, game.board.getPage());
    }

    @Test
    public void tapStartsAnOpenLevelOnly() {
        GameFixture.assumeNatives();
        // (194,169) lands on a locked cell and leaves the picker showing; (94,169) lands on level
        // one and starts it.
        tap(194, 169);
        assertSame(screen, game.getScreen());
        tap(94, 169);
        assertEquals(1, ((StateGame) game.getScreen()).levelIndex);
    }

    @Test
    public void backButtonAndBackKeyReturnToTheMenu() {
        GameFixture.assumeNatives();
        // (30,30) is the back icon in the top left corner.
        tap(30, 30);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        game.changeState("StateLevels");
        ((StateSimple) game.getScreen()).keyDown(Keys.BACK);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void wonLevelKeepsItsBestStarsAfterARestart() {
        // Winning again with fewer stars does not lower the saved best, and the restarted game
        // reads 2 stars and unlockedLevel 1 from the file.
        game.winLevel(1, 2);
        game.winLevel(1, 1);
        AbstractMainGame restarted = fixture.restart();
        assertEquals(2, restarted.board.stars[0]);
        assertEquals(1, restarted.unlockedLevel);
    }
}
