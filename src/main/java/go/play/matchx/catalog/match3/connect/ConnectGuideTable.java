/*
 * Builds the guide for the connect game. On construction it scans the board for the first chain of
 * three selectable gems of one type, each a neighbour of the one before, and keeps it as the move
 * the robot demonstrates. The guide text explains the chaining rule.
 */
package go.play.matchx.catalog.match3.connect;

import go.play.matchx.common.core.Cell;
import go.play.matchx.common.core.GameBoard;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.screen.GuideTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The connect guide: how to chain, shown with a chain of three same-type neighbours on the board.
 */
final class ConnectGuideTable extends GuideTable {

    /**
     * Stays empty if the board holds no such chain, and the robot then does nothing.
     */
    private final List<Cell> move = new ArrayList<Cell>();

    ConnectGuideTable(final ConnectGame game) {
        super(game);
        GameBoard board = game.board;
        // Cells are scanned in row-major order and the scan stops once a move is found; on 8
        // columns, i = 10 is column 2, row 1.
        for (int i = 0; i < board.columns * board.rows && move.isEmpty(); i++) {
            Cell a = new Cell(i % board.columns, i / board.columns);
            for (Cell b : sameNeighbours(game, a)) {
                for (Cell c : sameNeighbours(game, b)) {
                    // A c equal to a would send the chain back to its start, so it is skipped.
                    if (move.isEmpty() && !c.equals(a)) {
                        move.addAll(Arrays.asList(a, b, c));
                    }
                }
            }
        }
    }

    /**
     * The gems of a's type around a.
     */
    private static List<Cell> sameNeighbours(final ConnectGame game, final Cell a) {
        List<Cell> cells = new ArrayList<Cell>();
        Piece piece = game.board.getPiece(a.col, a.row);
        for (int col = Math.max(a.col - 1, 0); col <= Math.min(a.col + 1, game.board.columns - 1); col++) {
            for (int row = Math.max(a.row - 1, 0); row <= Math.min(a.row + 1, game.board.rows - 1); row++) {
                Cell n = new Cell(col, row);
                // An empty cell (type None) yields no neighbours; the 3x3 window around a is
                // clamped to the board and then filtered by the game's own neighbour rule.
                if (piece.isSelectable() && game.isNeighbor(a, n)
                        && game.board.getPiece(col, row).getType() == piece.getType()) {
                    cells.add(n);
                }
            }
        }
        return cells;
    }

    @Override
    public String getText() {
        return "Press on a gem and drag through the gems of its colour around it, straight or"
                + " diagonal. A chain of three or more is cleared.";
    }

    @Override
    public List<Cell> getMove() {
        return move;
    }
}
