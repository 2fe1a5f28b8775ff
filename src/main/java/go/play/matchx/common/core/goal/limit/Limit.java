package go.play.matchx.common.core.goal.limit;

/**
 * The moves left: each cleared chain uses one, and the level is over at 0. A limit of 0 is none.
 */
public class Limit {

    protected float left;
    private final boolean disabled;

    public Limit(final float left) {
        this.left = left;
        disabled = left == 0;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isOver() {
        return !disabled && left <= 0;
    }

    public String getText() {
        return String.valueOf((int) left);
    }

    public void useMove() {
        left--;
    }

    public void update(final float delta) {
    }
}
