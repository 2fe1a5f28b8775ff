/*
 * Builds a level's score goal from its target and one limit from its moves or seconds; scores
 * added here pass straight to the score goal.
 */
package go.play.matchx.common.core.goal;

import go.play.matchx.common.core.Level;
import go.play.matchx.common.core.goal.limit.Limit;
import go.play.matchx.common.core.goal.limit.TimeLimit;
import go.play.matchx.common.core.goal.score.ScoreGoal;

/**
 * A level's score goal and its move or time limit.
 */
public class Goals {

    private final ScoreGoal scoreGoal;
    private final Limit limit;

    public Goals(final Level level) {
        scoreGoal = new ScoreGoal(level.target);
        // A positive seconds value takes priority over moves; with both at 0 the move limit is
        // disabled.
        limit = level.seconds > 0 ? new TimeLimit(level.seconds) : new Limit(level.moves);
    }

    public ScoreGoal getScoreGoal() {
        return scoreGoal;
    }

    public Limit getLimit() {
        return limit;
    }

    public void addScore(final int score) {
        scoreGoal.add(score);
    }
}
