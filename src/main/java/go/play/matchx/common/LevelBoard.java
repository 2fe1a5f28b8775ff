package go.play.matchx.common;

import com.badlogic.gdx.math.MathUtils;

/**
 * The level picker's model: 20 levels a page, levels numbered from 1, and the stars of each.
 */
public class LevelBoard {

    private static final int PAGE_SIZE = 20;

    /**
     * The stars earned, index = level - 1.
     */
    public final int[] stars;
    private int page;

    public LevelBoard(final int totalLevels) {
        stars = new int[totalLevels];
    }

    public int getTotalLevels() {
        return stars.length;
    }

    /**
     * The picker shows the level numbers below this one.
     */
    public int getLevelCount() {
        return stars.length + 1;
    }

    public int getPageStart() {
        return page * PAGE_SIZE + 1;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return (stars.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * Moves step pages on, staying within the pages.
     */
    public void setPage(final int step) {
        page = MathUtils.clamp(page + step, 0, getPageCount() - 1);
    }

    /**
     * Opens the page holding the newest playable level.
     */
    public void setUnlockedCount(final int count) {
        page = (Math.min(count, stars.length) - 1) / PAGE_SIZE;
    }

    public int getStarsEarned() {
        int earned = 0;
        for (int s : stars) {
            earned += s;
        }
        return earned;
    }
}
