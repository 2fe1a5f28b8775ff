package go.play.matchx.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.MenuItem;
import go.play.matchx.helper.Assets;

import java.util.ArrayList;

/**
 * Template for {@link StateSimple} screens showing
 * a list of options to select.
 */
public abstract class ItemListScreen extends StateSimple {

    /**
     * -1 means no selection. It is the fallback hit for touches outside the list, so such touches
     * open nothing.
     */
    private int selectedIndex;

    /**
     * The list of items on the screen
     */
    protected ArrayList<MenuItem> items;

    /**
     * The offset from top-left
     */
    protected Vector2 origin;

    /**
     * The top-left and bottom-right bounds
     */
    protected Vector2 bounds;

    /**
     * The vertical space between items
     */
    protected int rowHeight = 100;

    /**
     * The offset from top
     */
    protected int topY = 340;

    public ItemListScreen(final AbstractMainGame game) {
        super(game);
    }

    /**
     * Initialize the currently active menu item
     */
    @Override
    protected void create() {
        // reset selection
        selectedIndex = -1;
    }

    /**
     * Draws nothing by default
     */
    @Override
    protected void draw(final SpriteBatch batch) {
    }

    /**
     * Check if a user has touched a menu item
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (button == Buttons.LEFT) {
            // check for item touch
            touch.x = Gdx.input.getX();
            touch.y = Gdx.input.getY();
            game.getCamera().unproject(touch);
            int hit = selectedIndex;
            // Only the vertical position is checked; any x inside the band counts.
            if (touch.y >= origin.y - 10 && touch.y < bounds.y + 10) {
                // The 10 px margin still maps to rows. With topY 340 and one item, y 335 truncates
                // to row 0, while y 445 gives row 1 and is rejected below.
                hit = (int) (touch.y - origin.y) / rowHeight;
            }
            if (hit >= 0 && hit < items.size()) {
                game.playClick();
                game.changeState(items.get(hit).getTarget());
                // Returns true so BaseMenuScreen skips its button checks.
                return true;
            }
        }
        return false;
    }

    /**
     * Calculate the bounds and position of menu items
     */
    @Override
    public void onShow() {
        super.onShow();

        // determine longest item name
        BitmapFont.TextBounds t;
        float maxW = 0f;
        // items must already be set, normally by create.
        int s = items.size();
        for (int i = 0; i < s; i++) {
            t = Assets.font.getBounds(items.get(i).getText());
            maxW = t.width > maxW ? t.width : maxW;
        }
        // set center position and corners
        origin = new Vector2((480 - maxW) / 2, topY);
        bounds = new Vector2(maxW + origin.x, topY + items.size() * rowHeight);
    }
}
