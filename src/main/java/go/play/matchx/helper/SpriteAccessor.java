package go.play.matchx.helper;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a sprite's scale x and y, the tween type 3 that the screens use.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    @Override
    public int getValues(final Sprite target, final int tweenType, final float[] returnValues) {
        returnValues[0] = target.getScaleX();
        returnValues[1] = target.getScaleY();
        return 2;
    }

    @Override
    public void setValues(final Sprite target, final int tweenType, final float[] newValues) {
        target.setScale(newValues[0], newValues[1]);
    }
}
