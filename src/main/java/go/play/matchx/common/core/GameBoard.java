package go.play.matchx.common.core;

import go.play.shared.util.random.RandomUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The pieces of a board, by column and row. Row 0 is the top row.
 */
public abstract class GameBoard {

    public final int columns;
    public final int rows;
    public final int typeCount;
    protected final Piece[][] pieces;

    protected GameBoard(final int columns, final int rows, final int typeCount) {
        this.columns = columns;
        this.rows = rows;
        this.typeCount = typeCount;
        pieces = new Piece[columns][rows];
    }

    public Piece getPiece(final int col, final int row) {
        return pieces[col][row];
    }

    /**
     * Swaps two gems; an empty or blocked cell is not swapped.
     */
    public void swap(final int c1, final int r1, final int c2, final int r2) {
        Piece p = pieces[c1][r1];
        if (p.isSelectable() && pieces[c2][r2].isSelectable()) {
            pieces[c1][r1] = pieces[c2][r2];
            pieces[c2][r2] = p;
        }
    }

    public void clear(final int col, final int row) {
        pieces[col][row] = new Piece(Piece.Type.None);
    }

    /**
     * Lets the pieces fall past blocked cells into the cleared ones, fills the open cells left at
     * the top with random pieces and returns those new pieces.
     */
    public List<Piece> fall(final CellStates states) {
        List<Piece> added = new ArrayList<Piece>();
        for (int col = 0; col < columns; col++) {
            LinkedList<Piece> kept = new LinkedList<Piece>();
            for (int row = rows - 1; row >= 0; row--) {
                if (!states.get(col, row).blocked && pieces[col][row].isSelectable()) {
                    kept.add(pieces[col][row]);
                }
            }
            for (int row = rows - 1; row >= 0; row--) {
                if (!states.get(col, row).blocked) {
                    if (kept.isEmpty()) {
                        kept.add(randomPiece());
                        added.add(kept.getFirst());
                    }
                    pieces[col][row] = kept.removeFirst();
                }
            }
        }
        return added;
    }

    protected Piece randomPiece() {
        return new Piece(Piece.fromIndex(RandomUtil.nextInt(typeCount) + 1));
    }
}
