package go.play.matchx.common.core;

public class Piece {

    /**
     * Index 0 is no piece, the others are the gem types.
     */
    public enum Type { None, Red, Green, Blue, Yellow, Purple, Orange }

    /**
     * stBoost1 clears a column, stBoost11 a row and stBoost2 a 3x3 area.
     */
    public enum Boost { stNone, stBoost1, stBoost11, stBoost2 }

    private Type type;
    private Boost boost = Boost.stNone;
    private boolean isProtected;

    public Piece(final Type type) {
        this.type = type;
    }

    public static Type fromIndex(final int i) {
        return Type.values()[i];
    }

    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public Boost getBoost() {
        return boost;
    }

    public void setBoost(final Boost boost) {
        this.boost = boost;
    }

    public boolean hasBoost() {
        return boost != Boost.stNone;
    }

    public boolean isSelectable() {
        return type != Type.None;
    }

    /**
     * A protected gem is not cleared by boosts.
     */
    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(final boolean isProtected) {
        this.isProtected = isProtected;
    }
}
