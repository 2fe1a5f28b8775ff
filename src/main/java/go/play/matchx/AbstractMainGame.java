/*
 * Runs the game as a libGDX Game. create loads assets, registers the sprite tween accessor, reads
 * the levels and saved progress, then opens the main menu. Screens are picked by a state name in
 * changeState, and the game screen is made by the subclass through createGame and is given the
 * chosen level index. Progress lives in a Preferences store: loadProgress reads the sound flag,
 * the unlocked level and one star count per level, and winLevel and applySoundSetting write back
 * and flush. loadProgress must run before winLevel or applySoundSetting, since both use the prefs
 * and board it sets.
 */
package go.play.matchx;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.common.LevelBoard;
import go.play.matchx.common.config.GameConfig;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.core.Levels;
import go.play.matchx.common.screen.LevelSelectScreen;
import go.play.matchx.common.screen.MainMenuScreen;
import go.play.matchx.common.screen.StateGame;
import go.play.matchx.helper.Assets;
import go.play.matchx.helper.SpriteAccessor;

/**
 * The game: its screens by state name, its levels and the saved progress.
 */
public abstract class AbstractMainGame extends Game {

    public enum Difficult { Easy, Normal, Hard }

    public final GameConfig config;
    public final GameService services;
    public Levels levels;
    /**
     * Star counts per level, filled by loadProgress and raised by winLevel, indexed by level - 1.
     */
    public LevelBoard board;
    /**
     * The highest level won, 0 at first.
     */
    public long unlockedLevel;
    public boolean soundEnabled = true;
    public SpriteBatch batch;
    private OrthographicCamera camera;
    private Preferences prefs;

    protected AbstractMainGame(final GameConfig config) {
        this.config = config;
        services = new GameService(config);
    }

    /**
     * Makes the game screen.
     */
    protected abstract StateGame createGame();

    @Override
    public void create() {
        Assets.load();
        // Lets the tween engine animate Sprite objects; it must be registered before any Sprite
        // tween starts.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // The back key is delivered to the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        batch = new SpriteBatch();
        // Sets levels, board, prefs and the sound flag before the first screen opens.
        loadProgress();
        changeState("StateMenu");
    }

    /**
     * Reads the levels and the saved progress.
     */
    public void loadProgress() {
        levels = new Levels();
        // One star slot for each level in levels.json.
        board = new LevelBoard(levels.getCount());
        prefs = Gdx.app.getPreferences("go.play.matchx");
        soundEnabled = prefs.getBoolean("sound", true);
        unlockedLevel = prefs.getLong("unlockedLevel", 0);
        // Stars are stored under keys numbered from 1, so slot i reads "stars" + (i + 1); a
        // missing key reads as 0.
        for (int i = 0; i < board.stars.length; i++) {
            board.stars[i] = prefs.getInteger("stars" + (i + 1), 0);
        }
    }

    /**
     * The camera of the 480 x 800 screen, y pointing down.
     */
    public OrthographicCamera getCamera() {
        // Made on first use and then shared by every caller.
        if (camera == null) {
            camera = new OrthographicCamera();
            // true flips y so y grows downward, matching row 0 at the top of the board.
            camera.setToOrtho(true, 480, 800);
        }
        return camera;
    }

    public void playClick() {
        if (soundEnabled) {
            Assets.click.play();
        }
    }

    public void onSelect() {
        if (soundEnabled) {
            Assets.select.play();
        }
    }

    public void applySoundSetting() {
        prefs.putBoolean("sound", soundEnabled);
        prefs.flush();
    }

    /**
     * Keeps the best stars of a won level, opens the next one and saves the progress.
     */
    public void winLevel(final int level, final int stars) {
        // Only a better result is kept: winning level 3 with 2 stars after an earlier 3 leaves 3.
        board.stars[level - 1] = Math.max(board.stars[level - 1], stars);
        // Replaying an older level leaves the value alone: winning level 5 while it is 7 keeps 7.
        unlockedLevel = Math.max(unlockedLevel, level);
        prefs.putInteger("stars" + level, board.stars[level - 1]);
        prefs.putLong("unlockedLevel", unlockedLevel);
        // Writes both keys to storage now rather than at some later point.
        prefs.flush();
    }

    public void changeState(final String name) {
        changeState(name, 0);
    }

    public void changeState(final String name, final int level) {
        // An unknown name leaves the current screen in place; level is used only for the game
        // screen.
        if (name.equals("StateMenu")) {
            setScreen(new MainMenuScreen(this));
        } else if (name.equals("StateLevels")) {
            setScreen(new LevelSelectScreen(this));
        } else if (name.equals("StateGame")) {
            StateGame screen = createGame();
            // Set before setScreen, which in libGDX calls the new screen's show.
            screen.levelIndex = level;
            setScreen(screen);
        }
    }
}
