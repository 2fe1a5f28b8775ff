package go.play.matchx.common.core;

/**
 * A board position. Any two cells at the same place are equal, whatever their class.
 */
public class Cell {

    public int col;
    public int row;

    public Cell(final int col, final int row) {
        this.col = col;
        this.row = row;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Cell && ((Cell) o).col == col && ((Cell) o).row == row;
    }

    @Override
    public int hashCode() {
        return col * 31 + row;
    }
}
