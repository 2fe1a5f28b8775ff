package go.play.matchx.common.core;

/**
 * A cell with the boost that fires from it.
 */
public class BoostedCell extends Cell {

    private final Piece.Boost boost;

    public BoostedCell(final Cell cell, final Piece.Boost boost) {
        this(cell.col, cell.row, boost);
    }

    public BoostedCell(final int col, final int row, final Piece.Boost boost) {
        super(col, row);
        this.boost = boost;
    }

    public Piece.Boost getBoost() {
        return boost;
    }
}
