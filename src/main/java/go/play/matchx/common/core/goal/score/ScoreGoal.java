package go.play.matchx.common.core.goal.score;

/**
 * The score to reach: one star at the target, two at 1.5 times it and three at twice it.
 */
public class ScoreGoal {

    private final int target;
    private int score;

    public ScoreGoal(final int target) {
        this.target = target;
    }

    public void add(final int points) {
        score += points;
    }

    public int getTarget() {
        return target;
    }

    public String getText() {
        return score + "/" + target;
    }

    public float getProgress() {
        return Math.min(1f, (float) score / target);
    }

    public int getStars() {
        return score >= 2 * target ? 3 : score * 2 >= 3 * target ? 2 : score >= target ? 1 : 0;
    }
}
