/*
 * A list of board cells handled together as one match.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

public class Match extends ArrayList<Cell> {
}
