/*
 * Main menu built on the service-button menu screen: create adds one "Play" item targeting
 * "StateLevels", and draw adds a title banner and a logo sprite over the inherited buttons. Each
 * onShow makes a new logo sprite and starts an endless yoyo tween on it.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.MenuItem;
import go.play.matchx.helper.Assets;

import java.util.ArrayList;

public final class MainMenuScreen extends BaseMenuScreen {

    Sprite logoSprite;

    public MainMenuScreen(final AbstractMainGame g) {
        super(g);
    }

    /**
     * Create the menu items
     */
    @Override
    protected final void create() {
        super.create();
        // create menu items
        items = new ArrayList<MenuItem>();
        items.add(new MenuItem("Play", "StateLevels"));
    }

    /**
     * Draw the buttons, title and logo
     */
    @Override
    protected final void draw(final SpriteBatch batch) {
        // draw buttons
        super.draw(batch);

        // draw title
        batch.draw(Assets.titleBanner, Assets.titleBanner.getRegionWidth() > 300 ? 0 : 100, 30);

        // draw logo
        logoSprite.draw(batch);
    }

    /**
     * Create the logo sprite tweens
     */
    @Override
    public final void onShow() {
        super.onShow();

        logoSprite = new Sprite(Assets.logoImage);
        // origin comes from the superclass onShow call above, so the logo's y matches the item
        // list's top; x is (480 minus the logo region's width) / 2.
        logoSprite.setPosition((480 - Assets.logoRegion.getRegionWidth()) / 2, origin.y);

        // Duration 0.9 toward target (1.04, 1.02), repeating back and forth without end, driven by
        // tweenManager.
        Tween.to(logoSprite, 3, 0.9f).target(1.04f, 1.02f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);
    }
}
