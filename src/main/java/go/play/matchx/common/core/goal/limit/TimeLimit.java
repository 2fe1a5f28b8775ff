package go.play.matchx.common.core.goal.limit;

/**
 * The seconds left, counted down in update. Moves are free.
 */
public class TimeLimit extends Limit {

    public TimeLimit(final float seconds) {
        super(seconds);
    }

    @Override
    public String getText() {
        int s = (int) Math.ceil(left);
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }

    @Override
    public void useMove() {
    }

    @Override
    public void update(final float delta) {
        left = Math.max(0, left - delta);
    }
}
