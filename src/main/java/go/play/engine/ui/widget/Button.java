package go.play.engine.ui.widget;

import com.badlogic.gdx.math.Rectangle;

/**
 * A touch area that calls its listener when it is clicked.
 */
public class Button {

    public final Rectangle bounds;
    public ButtonListener listener;

    public Button(final Rectangle bounds) {
        this.bounds = bounds;
    }

    public boolean isTouched(final int x, final int y) {
        return bounds.contains(x, y);
    }

    /**
     * Calls the listener and returns true when (x, y) is inside the button.
     */
    public boolean handleTouch(final int x, final int y) {
        if (!isTouched(x, y)) {
            return false;
        }
        listener.onClick();
        return true;
    }
}
