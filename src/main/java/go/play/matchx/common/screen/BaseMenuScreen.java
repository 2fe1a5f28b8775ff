package go.play.matchx.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import go.play.engine.ui.widget.Button;
import go.play.matchx.AbstractMainGame;
import go.play.matchx.helper.Assets;
import go.play.matchx.helper.MenuHelper;

/**
 * Menu screen with a row of four 72 px icon buttons at y 575, below the list items.
 */
public abstract class BaseMenuScreen extends ItemListScreen {

    // position of buttons
    int[] buttonX = {80, 170, 250, 340};
    /**
     * buttonX order: service start, config, sound, service stop. It is declared before this field
     * because the initializer reads it.
     */
    Button serviceStartButton = new Button(new Rectangle(buttonX[0], 575, 72, 72));
    Button serviceStopButton;
    Button configButton;
    Button soundButton;

    MenuHelper menuHelper;

    /**
     * Initialize the service start button and click listener
     */
    public BaseMenuScreen(final AbstractMainGame game) {
        super(game);

        serviceStartButton.listener = new ServiceStartListener(this);

        // initialize the service stop button and click listener
        serviceStopButton = new Button(new Rectangle(buttonX[3], 575, 72, 72));
        serviceStopButton.listener = new ServiceStopListener(this);

        // initialize the config button and listener
        configButton = new Button(new Rectangle(buttonX[1], 575, 72, 72));
        configButton.listener = new ConfigListener(this);

        // initialize the sound button and listener
        soundButton = new Button(new Rectangle(buttonX[2], 575, 72, 72));
        soundButton.listener = new SoundToggleListener(this);
    }

    /**
     * Draw the buttons for service controls
     */
    @Override
    protected void draw(final SpriteBatch batch) {
        // menuHelper is created in onShow, so draw depends on onShow having run.
        menuHelper.update(Gdx.graphics.getDeltaTime());

        Color color = batch.getColor();
        batch.draw(Assets.iconServiceStart, serviceStartButton.bounds.x, 575, 72, 72);
        batch.draw(Assets.iconConfig, configButton.bounds.x, 575, 72, 72);
        // The icon follows game.soundEnabled, which SoundToggleListener flips.
        if (game.soundEnabled) {
            batch.draw(Assets.iconSoundOn, soundButton.bounds.x, 575, 72, 72);
        } else {
            batch.draw(Assets.iconSoundOff, soundButton.bounds.x, 575, 72, 72);
        }
        batch.draw(Assets.iconServiceStop, serviceStopButton.bounds.x, 575, 72, 72);
        batch.setColor(color);
    }

    @Override
    protected final void onBack() {
        // Back on a menu screen closes the application.
        Gdx.app.exit();
    }

    /**
     * Check for item touch, then check buttons for click
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (button == Buttons.LEFT) {
            // check for item touch
            if (super.touchDown(x, y, pointer, button)) {
                return false;
            }
            // check for service start click
            if (serviceStartButton.handleTouch((int) touch.x, (int) touch.y)) {
                game.playClick();
                return false;
            }
            // check for service stop click
            if (serviceStopButton.handleTouch((int) touch.x, (int) touch.y)) {
                game.playClick();
                return false;
            }
            // check for config click
            if (configButton.handleTouch((int) touch.x, (int) touch.y)) {
                game.playClick();
                return false;
            }
            // check for sound toggle click
            if (soundButton.handleTouch((int) touch.x, (int) touch.y)) {
                // Applies the sound setting after the sound button handles the touch.
                game.applySoundSetting();
                game.playClick();
                return false;
            }
        }
        return false;
    }

    /**
     * Create the menu helper
     */
    @Override
    public void onShow() {
        super.onShow();

        menuHelper = new MenuHelper(game);
    }
}
