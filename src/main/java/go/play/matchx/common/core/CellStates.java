package go.play.matchx.common.core;

/**
 * The state of each board cell, read from a level layout where '#' marks a blocked cell.
 */
public class CellStates {

    public static final class CellState {
        public boolean blocked;
    }

    private final CellState[][] states;

    public CellStates(final String[] layout) {
        states = new CellState[layout[0].length()][layout.length];
        for (int col = 0; col < states.length; col++) {
            for (int row = 0; row < layout.length; row++) {
                states[col][row] = new CellState();
                states[col][row].blocked = layout[row].charAt(col) == '#';
            }
        }
    }

    public CellState get(final int col, final int row) {
        return states[col][row];
    }
}
