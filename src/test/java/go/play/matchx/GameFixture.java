/*
 * Builds a ConnectMainGame that runs inside JUnit without a window. It fills the static Gdx fields
 * and the Assets fields the game reads with Mockito mocks or lightweight objects, registers the
 * sprite tween accessor, and gives each new game a mocked batch. Preferences are real
 * LwjglPreferences over a temporary file, so restart() creates a second game that reads what the
 * first one saved. Because Gdx and Assets are static, each new fixture overwrites the mocks of the
 * previous test.
 */
package go.play.matchx;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;

import go.play.matchx.catalog.match3.connect.ConnectMainGame;
import go.play.matchx.common.config.GameConfig;
import go.play.matchx.helper.Assets;
import go.play.matchx.helper.Fonts;
import go.play.matchx.helper.SpriteAccessor;

import java.io.File;
import java.io.IOException;

import org.junit.Assume;

/**
 * Starts the game as AbstractMainGame.create() does, with mocks for the window, the GPU, the
 * sound card and the art, and saved progress in a new temporary file.
 */
public final class GameFixture {

    /**
     * A mock, so tests can verify the service calls the game makes: start, stop, show and unlock.
     */
    public final GameConfig config = mock(GameConfig.class);
    public ConnectMainGame game;

    public GameFixture() throws IOException {
        final File prefs = File.createTempFile("prefs", ".xml");
        // The file is deleted at once, so the first game starts with no saved progress; only its
        // unique name is kept for the preferences.
        prefs.delete();
        prefs.deleteOnExit();
        Gdx.files = new LwjglFiles();
        Gdx.app = mock(Application.class);
        // Every call gets new preferences over the same file, so a later game reads what an
        // earlier one wrote.
        when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> new LwjglPreferences(new FileHandle(prefs)));
        Gdx.input = mock(Input.class);
        Gdx.gl = mock(GL20.class);
        Gdx.graphics = mock(Graphics.class);
        // The same size as the desktop window, so the fixed touch points used in the tests hit the
        // same buttons.
        when(Gdx.graphics.getWidth()).thenReturn(480);
        when(Gdx.graphics.getHeight()).thenReturn(800);
        // RETURNS_MOCKS makes calls on the font return mocks instead of null, so code that uses a
        // returned value keeps running.
        Assets.font = Fonts.progressFont = mock(BitmapFont.class, RETURNS_MOCKS);
        Assets.logoImage = mock(Texture.class);
        // Many regions share one mocked texture, but cellLocked and cellUnlocked get regions of
        // their own so that the picker test can tell their draw calls apart.
        Assets.logoRegion = Assets.titleBanner = Assets.pointer = Assets.spark = new TextureRegion(Assets.logoImage);
        Assets.pageDot = Assets.pageDotSelected = Assets.logoRegion;
        Assets.cellLocked = new TextureRegion(Assets.logoImage);
        Assets.cellUnlocked = new TextureRegion(Assets.logoImage);
        Assets.click = mock(Sound.class);
        Assets.select = mock(Sound.class);
        Assets.music = mock(Music.class);
        Assets.explosion = new ParticleEffect();
        // The screens tween sprites, which the tween engine can only do once an accessor is
        // registered for Sprite.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        game = restart();
    }

    /**
     * A new game on the saved progress.
     */
    public ConnectMainGame restart() {
        ConnectMainGame g = new ConnectMainGame(config);
        // The mocked batch lets drawing run without a GPU and lets tests verify draw calls.
        g.batch = mock(SpriteBatch.class);
        // Reads saved progress, such as stars, the unlocked level and the sound setting, from the
        // temporary preferences file.
        g.loadProgress();
        return g;
    }

    /**
     * Skips a test that needs libGDX's native library (the camera) where it does not load.
     */
    public static void assumeNatives() {
        try {
            GdxNativesLoader.load();
        } catch (Throwable t) {
            // assumeNoException marks the test as skipped rather than failed.
            Assume.assumeNoException(t);
        }
    }
}
