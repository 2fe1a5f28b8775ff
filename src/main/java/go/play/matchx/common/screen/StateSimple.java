/*
 * Gives each screen a fixed life cycle and frame. show() runs create(), then onShow(), which makes
 * the screen the input processor, then onResume(). Each render advances the screen's tweens,
 * clears the screen to a dark blue and calls the subclass's draw() inside one begin/end of the
 * game's shared batch, using the camera's combined matrix. Back and Escape both go through
 * onBack(), which opens the menu unless a screen overrides it, as StateGame does to return to the
 * level picker.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import go.play.matchx.AbstractMainGame;

/**
 * A screen that takes its own input and draws through the game's batch and camera.
 */
public abstract class StateSimple extends InputAdapter implements Screen {

    protected final AbstractMainGame game;
    /**
     * The last touch, unprojected by the screens.
     */
    protected final Vector3 touch = new Vector3();
    /**
     * Advanced once per render, before drawing, so tweened values are current for the frame being
     * drawn.
     */
    protected final TweenManager tweenManager = new TweenManager();

    public StateSimple(final AbstractMainGame game) {
        this.game = game;
    }

    protected abstract void create();

    protected abstract void draw(SpriteBatch batch);

    public void onShow() {
        Gdx.input.setInputProcessor(this);
    }

    public void onResume() {
    }

    protected void onBack() {
        game.changeState("StateMenu");
    }

    @Override
    public void show() {
        // create() runs before onShow(), so the screen's state is built before it can receive any
        // input.
        create();
        onShow();
        onResume();
    }

    @Override
    public void render(final float delta) {
        tweenManager.update(delta);
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(game.getCamera().combined);
        game.batch.begin();
        draw(game.batch);
        game.batch.end();
    }

    @Override
    public boolean keyDown(final int keycode) {
        // Both keys count as Back, so Escape on the desktop acts like the device key; returning
        // true marks the key handled.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            onBack();
            return true;
        }
        return false;
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // libGDX calls resume() when the app returns from a pause, and it shares onResume() with
        // show().
        onResume();
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
