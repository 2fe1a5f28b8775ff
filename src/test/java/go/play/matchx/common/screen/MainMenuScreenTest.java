/*
 * Tests the main menu's buttons by touching fixed points of the 480 by 800 layout: Play opens the
 * level picker, the sound button silences the music and is saved, the service buttons call the
 * config, and Back exits the app. Every test is skipped where the native library does not load,
 * because the setup checks for it before opening the menu.
 */
package go.play.matchx.common.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;

import go.play.matchx.GameFixture;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.config.GameService.AchievementBoost;
import go.play.matchx.helper.Assets;

import org.junit.Before;
import org.junit.Test;

public class MainMenuScreenTest {

    private GameFixture fixture;

    @Before
    public void openMenu() throws Exception {
        GameFixture.assumeNatives();
        fixture = new GameFixture();
        fixture.game.changeState("StateMenu");
    }

    private void touch(final int x, final int y) {
        // The mocked input position is set to the touch point before touchDown, so code that reads
        // Gdx.input sees the same point.
        when(Gdx.input.getX()).thenReturn(x);
        when(Gdx.input.getY()).thenReturn(y);
        ((StateSimple) fixture.game.getScreen()).touchDown(x, y, 0, Buttons.LEFT);
    }

    @Test
    public void playOpensTheLevelPicker() {
        touch(240, 390);
        assertTrue(fixture.game.getScreen() instanceof LevelSelectScreen);
    }

    @Test
    public void soundButtonSilencesTheGameAndIsSaved() {
        // The music reports that it is playing, so the render after sound is turned off finds the
        // two out of step and pauses it.
        when(Assets.music.isPlaying()).thenReturn(true);
        touch(286, 611);
        fixture.game.render();
        assertFalse(fixture.game.soundEnabled);
        // Turning sound off plays no click; turning it on again does play one.
        verify(Assets.click, never()).play();
        verify(Assets.music).pause();
        // A restarted game reads the sound setting back from the preferences file.
        assertFalse(fixture.restart().soundEnabled);
        touch(286, 611);
        verify(Assets.click).play();
    }

    @Test
    public void serviceButtonsStartAndStopTheService() {
        touch(116, 611);
        verify(fixture.config).start();
        // Once the service has been started, an unlock through the game's services reaches the
        // config's unlock.
        GameService.unlock(fixture.game.services, AchievementBoost.STAR);
        verify(fixture.config).unlock(AchievementBoost.STAR);
        touch(376, 611);
        verify(fixture.config).stop();
    }

    @Test
    public void configButtonShowsTheServiceScreen() {
        touch(206, 611);
        verify(fixture.config).show();
    }

    @Test
    public void backClosesTheGame() {
        ((StateSimple) fixture.game.getScreen()).keyDown(Keys.ESCAPE);
        // Back on the menu exits the app instead of changing screens.
        verify(Gdx.app).exit();
    }
}
