package go.play.matchx.common.screen;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.ScorePopup;
import go.play.matchx.common.core.Level;
import go.play.matchx.common.core.goal.Goals;
import go.play.matchx.common.core.goal.limit.Limit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screen of the level being played. The level ends when its limit is over, or with no limit
 * when the target is reached; a tap then returns to the level picker, as does Back at any time.
 */
public abstract class StateGame extends StateSimple {

    public enum State { Wait, SelectedGem, SwappingGems, GameOver }

    public enum StateRobot { Idle, TouchDrag }

    /**
     * The level being played, numbered from 1.
     */
    public int levelIndex;
    protected Level level;
    public Goals goals;
    public State state = State.Wait;
    protected StateRobot robotState = StateRobot.Idle;
    /**
     * The tutorial panel while it shows, else null.
     */
    protected GuideTable guide;
    protected Sprite pointer;
    protected final List<ScorePopup> scorePopups = new ArrayList<ScorePopup>();
    protected final List<ParticleEffect> effects = new ArrayList<ParticleEffect>();
    protected boolean won;

    public StateGame(final AbstractMainGame game) {
        super(game);
    }

    protected abstract void reset();

    protected abstract GuideTable createGuideTable();

    protected abstract Sprite createPointer();

    @Override
    protected void create() {
        level = game.levels.get(levelIndex);
        reset();
        guide = level.guide ? createGuideTable() : null;
        pointer = createPointer();
    }

    @Override
    public void render(final float delta) {
        update(delta);
        super.render(delta);
    }

    /**
     * Moves the popups and effects on, counts the limit down and ends the level. A won level keeps
     * its stars and opens the next one.
     */
    protected void update(final float delta) {
        for (Iterator<ScorePopup> it = scorePopups.iterator(); it.hasNext();) {
            if (!it.next().update(delta)) {
                it.remove();
            }
        }
        for (Iterator<ParticleEffect> it = effects.iterator(); it.hasNext();) {
            ParticleEffect effect = it.next();
            effect.update(delta);
            if (effect.isComplete()) {
                it.remove();
            }
        }
        if (state == State.GameOver || guide != null) {
            return;
        }
        Limit limit = goals.getLimit();
        int stars = goals.getScoreGoal().getStars();
        limit.update(delta);
        if (state == State.Wait && (limit.isOver() || limit.isDisabled() && stars > 0)) {
            state = State.GameOver;
            won = stars > 0;
            if (won) {
                game.winLevel(levelIndex, stars);
            }
        }
    }

    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button) {
        if (state == State.GameOver) {
            game.changeState("StateLevels");
            return true;
        }
        return false;
    }

    @Override
    protected void onBack() {
        game.changeState("StateLevels");
    }
}
