package go.play.matchx.common;

/**
 * A menu entry: its text and the state it opens.
 */
public class MenuItem {

    private final String text;
    private final String target;

    public MenuItem(final String text, final String target) {
        this.text = text;
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }
}
