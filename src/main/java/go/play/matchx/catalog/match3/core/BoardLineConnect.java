package go.play.matchx.catalog.match3.core;

import go.play.matchx.common.core.GameBoard;
import go.play.matchx.common.core.Level;
import go.play.matchx.common.core.Piece;

/**
 * The 8 x 8 connect board, filled from the layout with random gems: none on a blocked ('#')
 * cell, and a protected one on a 'P' cell.
 */
public class BoardLineConnect extends GameBoard {

    public BoardLineConnect(final Level level, final String[] layout) {
        super(8, 8, level.types);
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                char c = layout[row].charAt(col);
                pieces[col][row] = c == '#' ? new Piece(Piece.Type.None) : randomPiece();
                pieces[col][row].setProtected(c == 'P');
            }
        }
    }
}
