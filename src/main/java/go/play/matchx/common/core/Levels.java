package go.play.matchx.common.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

/**
 * The levels of levels.json, numbered from 1.
 */
public class Levels {

    private static final String[] OPEN = {"........", "........", "........", "........",
            "........", "........", "........", "........"};

    private final Level[] levels;

    public Levels() {
        levels = new Json().fromJson(Level[].class, Gdx.files.internal("levels.json"));
    }

    public int getCount() {
        return levels.length;
    }

    public Level get(final int level) {
        return levels[level - 1];
    }

    /**
     * 8 rows of 8 cells: '.' open, '#' blocked, 'P' protected. A level with none is all open.
     */
    public String[] getLayout(final int level) {
        String[] layout = get(level).layout;
        return layout != null ? layout : OPEN;
    }
}
