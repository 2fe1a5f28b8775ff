/*
 * All the matches of one play, each a list of cells.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

public class MultipleMatch extends ArrayList<Match> {
}
