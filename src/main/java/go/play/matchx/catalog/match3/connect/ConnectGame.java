/*
 * Runs a connect-the-gems variant of the match-three game: the player drags across cells of the
 * first touched piece's type that touch sideways or diagonally, and the cells build an ordered
 * chain. Touch down, drag and up grow, trim and release the chain. After each change updateBoosts
 * works out which boosted pieces fire, spreads them through other boosted pieces they reach, and
 * keeps a preview in hintMatch that drawOverlay highlights. Releasing a chain of at least three
 * cells moves to the SwappingGems state. processMatches then makes the chain match plus a boost
 * match and, on spark levels, turns every seventh chain cell into a new boosted piece;
 * scoreMatches expects the chain match at index 0.
 */
package go.play.matchx.catalog.match3.connect;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.catalog.match3.core.BoardLineConnect;
import go.play.matchx.common.ScorePopup;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.config.GameService.AchievementBoost;
import go.play.matchx.common.core.BoostedCell;
import go.play.matchx.common.core.Cell;
import go.play.matchx.common.core.GameBoard;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.goal.limit.TimeLimit;
import go.play.matchx.common.core.goal.score.ScoreGoal;
import go.play.matchx.common.screen.GuideTable;
import go.play.matchx.common.screen.StateGame;
import go.play.matchx.helper.Assets;
import go.play.shared.util.random.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The chain is shared state for input, drawing, boost preview, matching and scoring, so any method
 * that empties it also empties boostCells.
 */
public final class ConnectGame extends Match3StateGame {

	/**
	 * Cells in drag order, first touched first. It holds no duplicates because onTouchDrag only
	 * appends cells not already in it.
	 */
	LinkedList<Cell> chain;
	/**
	 * Boosted pieces found inside the chain by updateBoosts, with each orientation possibly
	 * flipped; canBoost skips them so spreading never fires them a second time.
	 */
	private List<BoostedCell> boostCells;
	/**
	 * Preview from findMatch(true), which ignores protection; it is not cleared with the chain, so
	 * drawOverlay only shows it while the chain is non-empty.
	 */
	private List<Cell> hintMatch;
	/**
	 * Type of the first touched piece; a dragged cell joins only if its piece has this type.
	 */
	private Piece.Type selectedType;
	/**
	 * Drawn shrunk to 0.95 scale; onTouchDrag also uses it in place of touches in a cell's
	 * corners.
	 */
	private Cell lastTouched;
	final float margin = 16;

	public ConnectGame(AbstractMainGame game, AbstractMainGame.Difficult dif) {
		super(game, dif);
		chain = new LinkedList<Cell>();
		boostCells = new ArrayList<BoostedCell>();
		hintMatch = new ArrayList<Cell>();
	}

	/**
	 * Rebuilds boostCells and triggeredBoosts from the whole chain, so it must run after every
	 * change to the chain.
	 */
	private void updateBoosts() {
		boostCells.clear();
		// prevBoost tracks only boosted pieces, so plain pieces between two boosts do not reset
		// it.
		Piece.Boost prevBoost = Piece.Boost.stNone;
		for (Cell cell : chain) {
			Piece p = board.getPiece(cell.col, cell.row);
			Piece.Boost boost = Piece.Boost.stNone;

			// Any boost value other than these three counts as none.
			switch (p.getBoost()) {
			case stBoost1:
				boost = Piece.Boost.stBoost1;
				break;
			case stBoost11:
				boost = Piece.Boost.stBoost11;
				break;
			case stBoost2:
				boost = Piece.Boost.stBoost2;
				break;
			}	
			if (boost != Piece.Boost.stNone) {
				// A line boost equal to the previous one flips orientation. Pieces boosted
				// stBoost1, stBoost1, stBoost11 are recorded as stBoost1, stBoost11, stBoost1,
				// because each compares with the value recorded before it.
				if (prevBoost == boost) {
					if (prevBoost == Piece.Boost.stBoost1) {
						boost = Piece.Boost.stBoost11;
					} else if (prevBoost == Piece.Boost.stBoost11){
						boost = Piece.Boost.stBoost1;
					} 
				}
				BoostedCell boosted = new BoostedCell(cell, boost);
				boostCells.add(boosted);
				prevBoost = boost;
			}
		}
		triggeredBoosts.clear();
		// Every chain boost fires from the chain's last cell rather than from its own cell. Two
		// boosts in a chain ending at (4,2) add two entries for (4,2).
		for (BoostedCell boosted : boostCells) {
			Cell e = chain.get(chain.size()-1);
			triggeredBoosts.add(new BoostedCell(e.col, e.row, boosted.getBoost()));
			spreadBoost(new BoostedCell(e, boosted.getBoost()));
		}

		hintMatch = findMatch(true);
		
		// The swap achievement needs at least two boosted pieces in one chain.
		if (boostCells.size() > 1) {
			GameService.unlock(game.services, AchievementBoost.SWAP);
		}
	}
	
	/**
	 * Turns triggeredBoosts into the set of affected cells. If isVirtual is true, protected pieces
	 * are kept, which makes the preview; otherwise they are left out. match.contains keeps each
	 * cell once.
	 */
	private Match findMatch(boolean isVirtual) {
		Match match = new Match();
		int vChecker = 0;
		int hChecker = 0;
		int dChecker = 0;
		
		for (BoostedCell cell : triggeredBoosts) {
			switch (cell.getBoost()) {
			case stBoost1:
				// Counts column boosts located on the chain. From the second one on, a boost
				// clears the two columns count-1 away on either side instead of its own. Two at
				// column 4 clear column 4, then columns 3 and 5; a third clears columns 2 and 6.
				vChecker = chain.contains(cell) ? vChecker + 1 : vChecker;
				if (vChecker > 1) {
					// Each side column is checked on its own, so near an edge only the column that
					// is in range is added.
					if (cell.col - (vChecker - 1) >= 0) {
						for (int i = 0; i < board.rows; i++) {
							Cell c = new Cell(cell.col - (vChecker - 1), i);
							if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
								match.add(c);
							}
						}
					}
					if (cell.col + (vChecker - 1) < board.columns) {
						for (int i = 0; i < board.rows; i++) {
							Cell c = new Cell(cell.col + (vChecker - 1), i);
							if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
								match.add(c);
							}
						}
					}					
				} else {
					for (int i = 0; i < board.rows; i++) {
						Cell c = new Cell(cell.col, i);
						if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
							match.add(c);
						}
					}					
				}
				break;
			case stBoost11:
				// Row boosts stack in the same way, with rows in place of columns.
				hChecker = chain.contains(cell) ? hChecker + 1 : hChecker;
				if (hChecker  > 1) {
					if (cell.row - (hChecker - 1) >= 0) {
						for (int i = 0; i < board.columns; i++) {
							Cell c = new Cell(i, cell.row - (hChecker - 1));
							if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
								match.add(c);
							}
						}
					}
					if (cell.row + (hChecker - 1) < board.rows) {
						for (int i = 0; i < board.columns; i++) {
							Cell c = new Cell(i, cell.row + (hChecker - 1));
							if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
								match.add(c);
							}
						}
					}					
				} else {
					for (int i = 0; i < board.columns; i++) {
						Cell c = new Cell(i, cell.row);
						if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
							match.add(c);
						}
					}					
				}
				break;
			case stBoost2:
				// An area boost on the chain gets a radius that grows with each one, 1 then 2 and
				// so on; off the chain the radius is 1. The square of side 2i+1 is clipped at the
				// board edges, so radius 1 at (0,0) covers only 2x2 cells.
				int i = chain.contains(cell) ? ++dChecker : 1;
				int s = (cell.col - i) < 0 ? 0 : cell.col - i;
				int e = (cell.col + i + 1) < board.columns ? cell.col + i + 1 : board.columns;
				for (int x = s; x < e; x++) { 
					int f = (cell.row - i) < 0 ? 0 : cell.row - i;
					int l = (cell.row + i + 1) < board.rows ? cell.row + i + 1 : board.rows;
					for (int y = f; y < l; y++) {
						Cell c = new Cell(x, y);
						if ((isVirtual || !board.getPiece(c.col, c.row).isProtected())&& !match.contains(c)) {
							match.add(c);
						}
					}
				}
				break;
			case stNone:
				break;
			}
		}
		return match;
	}

	/**
	 * Fires, one after another, any boosted piece inside the area of a fired boost. Each piece is
	 * added to triggeredBoosts before the recursive call, and canBoost rejects pieces already
	 * there, so the recursion ends.
	 */
	private void spreadBoost(BoostedCell boost) {
		switch (boost.getBoost()) {
		case stBoost1:
			for (int i = 0; i < board.rows; i++) {
				Cell c = new Cell(boost.col, i);
				if (canBoost(c)) {
					Piece.Boost boostType = board.getPiece(c.col, c.row).getBoost();
					// A row boost reached by a column boost fires as a column boost, and a column
					// boost reached by a row boost fires as a row boost, so chained line boosts
					// alternate direction.
					if (boostType == Piece.Boost.stBoost1) {
						boostType = Piece.Boost.stBoost11;
					}
					BoostedCell bst = new BoostedCell(c.col, c.row, boostType);
					triggeredBoosts.add(bst);
					spreadBoost(bst);
				}
			}
			break;
		case stBoost11:
			for (int i = 0; i < board.columns; i++) {
				Cell c = new Cell(i, boost.row);
				if (canBoost(c)) {
					Piece.Boost boostType = board.getPiece(c.col, c.row).getBoost();
					if (boostType == Piece.Boost.stBoost11) {
						boostType = Piece.Boost.stBoost1;
					}
					BoostedCell bst = new BoostedCell(c.col, c.row, boostType);
					triggeredBoosts.add(bst);
					spreadBoost(bst);
				}
			}
			break;
		case stBoost2:
			// An area boost reached by spreading always covers the 3x3 block around it and keeps
			// the piece's own boost type.
			int s = (boost.col - 1) < 0 ? 0 : boost.col - 1;
			int f = (boost.row - 1) < 0 ? 0 : boost.row - 1;
			int e = (boost.col + 2) < board.columns ? boost.col + 2 : board.columns;
			int l = (boost.row + 2) < board.rows ? boost.row + 2 : board.rows;
			for (int x = s; x < e; x++) { 
				for (int y = f; y < l; y++) {
					Cell c = new Cell(x, y);
					if (canBoost(c)) {
						BoostedCell bst = new BoostedCell(x, y, board.getPiece(x, y).getBoost());
						triggeredBoosts.add(bst);
						spreadBoost(bst);
					}
				}
			}
			break;
		}

	}

	/**
	 * True only for a boosted piece that is neither already fired nor one of the chain's own
	 * boosts.
	 */
	private boolean canBoost(Cell a) {
		return (!triggeredBoosts.contains(a) && !boostCells.contains(a) && board.getPiece(a.col, a.row).hasBoost());
	}

	private void removeFromChain(Cell a) {
		// Checked before the removal because spark cells sit at chain sizes that are multiples of
		// seven. Removing the last cell of a 14-cell chain removes its spark.
		if (level.hasSparks() && chain.size() % 7 == 0) {
			sparkSprites.remove(a);
			sparkTimelines.remove(a).kill();
		}
		chain.remove(a);
	}
	
	private Map<Cell, Sprite> sparkSprites = new HashMap<Cell, Sprite>();
	private Map<Cell, Timeline> sparkTimelines = new HashMap<Cell, Timeline>();
	/**
	 * Links each chain cell to the next with a line sprite that pivots at its left middle, placed
	 * at the center of the first cell.
	 */
	private void drawChainLines(SpriteBatch batch) {
		for (int i = 0; i < chain.size(); i++) {
			Cell a = chain.get(i);
			Sprite line = new Sprite(Assets.chainLine);
			if (i < chain.size() - 1) {
				Cell b = chain.get(i+1);
				float x = boardOrigin.x + a.col * cellSize;
				float y = boardOrigin.y + a.row * cellSize;
				// Direction comes from the difference of the linear indices col + row*columns.
				// With 8 columns, +1 means right, +8 means one row up and is rotated 90, +9 means
				// up-right and is rotated 45.
				int delta = b.col + b.row * board.columns
						- (a.col + a.row * board.columns);
				line.setOrigin(0, line.getHeight() / 2);
				line.setPosition(x + cellSize / 2, y + cellSize / 2
						- (line.getRegionHeight() / 2));

				if (delta == 1) {
					// next cell to the right: no rotation
				} else if (delta == -1) {
					line.rotate(180);
				} else if (delta == -board.columns) {
					line.rotate(-90);
				} else if (delta == board.columns) {
					line.rotate(90);
				} else { // diag
					// Diagonal links are stretched in x so they span the longer distance between
					// cell centers.
					line.setScale(1.2f, 1);
					if (delta == -(board.columns + 1)) {
						line.rotate(-135);
					} else if (delta == board.columns - 1) {
						line.rotate(135);
					} else if (delta == -(board.columns - 1)) {
						line.rotate(-45);
					} else if (delta == board.columns + 1) {
						line.rotate(45);
					}
				}

				batch.setColor(Color.WHITE);
				line.draw(batch);
			}
		}
	}

	@Override
	protected final GameBoard createBoard() {
		return new BoardLineConnect(level, game.levels.getLayout(levelIndex));
	}

	@Override
	protected final void drawScore(SpriteBatch batch) {
		ScoreGoal scoreGoal = goals.getScoreGoal();
		// The bar and icon are drawn only when the score goal has a nonzero target.
		if (scoreGoal.getTarget() != 0) {
			
	    	Assets.font.setScale(.5f);
	    	// Subtracting the text width right-aligns the text at x=160; the scale goes back to .6
	    	// afterwards.
	    	Assets.font.draw(batch, scoreGoal.getText(), 160 - Assets.font.getBounds(scoreGoal.getText()).width, 16);
	    	Assets.font.setScale(.6f);
			
			batch.draw(Assets.progressBar, 44, 48);
			batch.draw(Assets.progressFill, 44, 48, Assets.progressFill.getRegionWidth() * scoreGoal.getProgress(), Assets.progressFill.getRegionHeight());
			switch(level.mode){
			case 11:
			case 21:
				batch.draw(Assets.smallModeIcon, 4, 20, 56, 56);
				break;
			case 12:
			case 22:
				batch.draw(Assets.largeModeIcon, 4, 20, 66, 66);
				break;
				default:	
					batch.draw(Assets.defaultModeIcon, 4, 20, 60, 60);
					break;
			}
		}
	}

	@Override
	protected final void drawPiece(SpriteBatch batch, TextureRegion oTextureRegion,
			float w, float h, Color color, Cell oCell) {
		// Chain pieces are drawn at cell size without the given tint, and the last touched one is
		// drawn at 0.95 scale.
		if (chain.contains(oCell)) {
			Sprite gem = new Sprite(getPieceTexture(board.getPiece(oCell.col, oCell.row)));
			gem.setPosition(boardOrigin.x + oCell.col * cellSize, boardOrigin.y
					+ oCell.row * cellSize);
			if (oCell.equals(lastTouched)) {
				gem.scale(-.05f);
			}
			gem.draw(batch);
		} else {
			super.drawPiece(batch, oTextureRegion, w, h, color, oCell);
		}
	}

	@Override
	protected final boolean isSelected(int aCellsX, int aCellsY) {
		return chain.contains(new Cell(aCellsX, aCellsY)) && !cellStates.get(aCellsX, aCellsY).blocked;
	}

	@Override
	public final boolean onTouchDown(Cell aCell) {
		// A chain can only start from the Wait state and on a selectable piece.
		if (state == StateGame.State.Wait) {
			if (board.getPiece(aCell.col, aCell.row).isSelectable()) {
				game.onSelect();
				state = StateGame.State.SelectedGem;
				selectedType = board.getPiece(aCell.col, aCell.row).getType();
				chain.add(aCell);
				lastTouched = aCell;
				updateBoosts();
				if (swapEnabled) {
					swapFrom.col = aCell.col;
					swapFrom.row = aCell.row;
				}
			}
		}
		return true;
	}

	@Override
	protected final boolean isNeighbor(Cell c1, Cell c2) {
		// True for the eight surrounding cells. (2,3) and (3,4) differ by 1 in each direction, so
		// they are neighbors; (2,3) and (4,5) are not.
		return ((Math.abs(c1.col - c2.col) + Math.abs(c1.row - c2.row)) == 1)
				|| ((Math.abs(c1.col - c2.col) == Math.abs(c1.row - c2.row)) && ((Math.abs(c1.col - c2.col) == 1)));
	}

	@Override
	public final void drawLimit(SpriteBatch batch) {
        if(!goals.getLimit().isDisabled())
        {
        	Assets.font.setScale(.7f);
        	// Time and move limits use different x positions and labels.
        	Assets.font.draw(batch, goals.getLimit().getText(), goals.getLimit() instanceof TimeLimit ? 205 : 220, 12);
        	Assets.font.setScale(.6f);
        	Assets.font.draw(batch, goals.getLimit() instanceof TimeLimit ? "time" : "moves", goals.getLimit() instanceof TimeLimit? 210 : 200, 48);
        }
	}

	@Override
	public final boolean onTouchDrag(Cell aCell) {
		if (state == StateGame.State.SelectedGem) {
			if (robotState != StateGame.StateRobot.TouchDrag) {
				// Only the middle cross of a cell counts as entering it. A diagonal drag that
				// clips the corner of a sideways neighbor therefore keeps lastTouched and adds
				// nothing. Robot drags skip this check.
				int realX = (int) touchPosition.x, realY = (int) touchPosition.y;
				float xx = boardOrigin.x + aCell.col * cellSize, yy = boardOrigin.y
						+ aCell.row * cellSize;
				// a touch in one of the cell's corners keeps the last touched cell
				if ((realX < (xx + cellSize * 1f / 3) && realY < (yy + cellSize
						* 1f / 3))
						|| (realX > (xx + cellSize * 2f / 3) && realY < (yy + cellSize
								* 1f / 3))
						|| (realX < (xx + cellSize * 1f / 3) && realY > (yy + cellSize
								* 2f / 3))
						|| (realX > (xx + cellSize * 2f / 3) && realY > (yy + cellSize
								* 2f / 3))) {
					aCell = lastTouched;
				}
			}
			// Staying on the chain's last cell changes nothing and returns false.
			if (chain.getLast().equals(aCell)) {
				return false;
			}
			// A cell can only join or trim the chain if it touches the chain's end and has the
			// selected type.
			if (isNeighbor(chain.getLast(), aCell)
					&& selectedType == board.getPiece(aCell.col, aCell.row)
							.getType()) {
				// Moving back onto the second-to-last cell drops the last one. Moving onto the
				// third-to-last, as when B is diagonal to D in the square A-B-C-D, drops two.
				// Moving onto an earlier chain cell removes nothing.
				if (chain.contains(aCell)) {
					if (chain.get(chain.size() - 2).equals(aCell)) {
						removeFromChain(chain.getLast());
					}
					if (chain.size() > 2
							&& chain.get(chain.size() - 3).equals(aCell)) {
						removeFromChain(chain.getLast());
						removeFromChain(chain.getLast());
					}
				} else {
					chain.add(aCell);
					// Right after the append, a size divisible by seven marks a spark cell, which
					// pulses between its scale and 1.5 until its timeline is killed.
					if (level.hasSparks() && chain.size() % 7 == 0) {
						Sprite spark = new Sprite(Assets.spark);
						spark.setPosition(boardOrigin.x + aCell.col * cellSize, boardOrigin.y
								+ aCell.row * cellSize);
						spark.setScale(1.1f);
						
						Timeline sparkTimeline = Timeline.createSequence()
								.push(Tween.to(spark, 3, .5f).target(1.5f,1.5f))
								.repeatYoyo(Tween.INFINITY, 0f)
								.start(tweenManager);

						sparkSprites.put(aCell, spark);
						sparkTimelines.put(aCell, sparkTimeline);
					}
				}
				// Recomputes the boost preview even when the chain did not change.
				lastTouched = aCell;
				updateBoosts();
			}
		} else {
			// Outside selection, the cell under the touch is found by integer division. For origin
			// 20 and cellSize 60, x=145 gives column 2. When it matches aCell, the drag starts a
			// chain as a touch down would.
			int realX = (int) touchPosition.x, realY = (int) touchPosition.y;
			Cell a = new Cell((realX - (int) boardOrigin.x) / cellSize,
					(realY - (int) boardOrigin.y) / cellSize);
			if (aCell.equals(a)) {
				onTouchDown(a);
			}
		}
		return true;
	}

	@Override
	protected final void collectMatches() {
		// The chain is always the first match; scoreMatches and applyBoosts rely on this.
		matches = new MultipleMatch();
		if (!chain.isEmpty()) {
			Match chainMatch = new Match();
			chainMatch.addAll(chain);
			matches.add(chainMatch);
		}
	}

	@Override
	protected final void drawOverlay(SpriteBatch batch) {
		
		// The batch is ended while the highlights are drawn and begun again after. Pieces, lines
		// and sparks are drawn on top of the highlights.
		batch.end();
		if (!chain.isEmpty()) {
			for (Cell cell : hintMatch) {
				float cx = boardOrigin.x + (cell.col * cellSize);
				float cy = boardOrigin.y + (cell.row * cellSize);
				Rectangle oRect = new Rectangle(cx, cy, cellSize, cellSize);
				drawHighlight(oRect);
			}
			
		}
		batch.begin();
		for(Sprite spark : sparkSprites.values()) {
			spark.draw(batch);
		}
		drawChain(batch);
		drawChainLines(batch);
	}

	@Override
	public final boolean onTouchUp(Cell oCell) {
		if (state == StateGame.State.SelectedGem) {
			// Chains shorter than three cells are thrown away; triggeredBoosts and hintMatch are
			// kept until the next updateBoosts.
			if (chain.size() >= 3) {
				state = StateGame.State.SwappingGems;
			} else {
				chain.clear();
				boostCells.clear();
				state = StateGame.State.Wait;
			}
			// A swap needs a release on a cell next to the swap origin. The coordinates are reset
			// to -1 afterwards.
			if (swapEnabled && isNeighbor(swapFrom, oCell)) {
				swapTo.col = oCell.col;
				swapTo.row = oCell.row;
				board.swap(swapFrom.col, swapFrom.row, swapTo.col, swapTo.row);
				swapFrom.col = -1;
				swapFrom.row = -1;
				swapTo.col = -1;
				swapTo.row = -1;
			}
		}
		return false;
	}

	@Override
	protected final void drawChain(SpriteBatch batch) {
		for (int i = 0; i < chain.size(); i++) {
			Cell a = chain.get(i);
			Sprite gem = new Sprite(getPieceTexture(board.getPiece(a.col, a.row)));
			gem.setPosition(boardOrigin.x + a.col * cellSize, boardOrigin.y
					+ a.row * cellSize);
			if (a.equals(lastTouched)) {
				gem.scale(-.05f);
			}
			gem.draw(batch);
		}
	}
	
	/**
	 * Sparks are applied after applyBoosts, which resets the boosts of triggered and chain-boost
	 * cells to none; in the opposite order a spark cell's new boost could be wiped.
	 */
	@Override
	protected final boolean processMatches() {
		collectMatches();
		applyBoosts();

		if (level.hasSparks()) {
			// every seventh cell of the chain turns into a boosted piece
			int sparkCnt = chain.size() / 7;
			// Spark cells sit at indexes 6, 13, 20 and so on. A 15-cell chain gives index 6 a
			// random line boost and index 13 an area boost.
			for (int i = 0; i < sparkCnt; i++) {
				Cell cell = chain.get((i + 1) * 7 - 1);
				Piece.Boost newBoost = Piece.Boost.stNone;
				if (i % 2 == 1) {
					newBoost = Piece.Boost.stBoost2;
				} else {
					if (RandomUtil.nextInt(2) == 0) {
						newBoost = Piece.Boost.stBoost11;
					} else {
						newBoost = Piece.Boost.stBoost1;
					}
				}

				int s = (cell.col - 1) < 0 ? 0 : cell.col - 1;
				int f = (cell.row - 1) < 0 ? 0 : cell.row - 1;
				int e = (cell.col + 2) < board.columns ? cell.col + 2 : board.columns;
				int l = (cell.row + 2) < board.rows ? cell.row + 2 : board.rows;
				boolean found = false;
				Piece.Type type = board.getPiece(cell.col,  cell.row).getType();
				// The new type comes from the first selectable piece not in the chain, searched
				// column by column in the 3x3 block. If none is found, a random type from 1 to
				// typeCount is used.
				for (int x = s; x < e; x++) { 
					for (int y = f; y < l; y++) {
						if (!chain.contains(new Cell(x, y)) && board.getPiece(x, y).isSelectable()) {
							type = board.getPiece(x, y).getType();
							found = true;
							break;
						}
					}
					if (found) {
						break;
					}
				}
				if (!found) {
					type = Piece.fromIndex(MathUtils.random(1, board.typeCount));
				}
				board.getPiece(cell.col, cell.row).setType(type);
				board.getPiece(cell.col, cell.row).setBoost(newBoost);
				if (newBoost == Piece.Boost.stBoost1 || newBoost == Piece.Boost.stBoost11)
				GameService.unlock(game.services, AchievementBoost.STAR);
				if (newBoost == Piece.Boost.stBoost2)
				GameService.unlock(game.services, AchievementBoost.MAGIC);
			}
		}
		
		// False when the chain was empty.
		return !matches.isEmpty();
	}

	@Override
	protected final GuideTable createGuideTable() {
		return new ConnectGuideTable(this);
	}

	@Override
	protected final void reset() {
		super.reset();
		chain.clear();
		boostCells.clear();
	}

	@Override
	protected final Sprite createPointer() {
		return new Sprite(Assets.pointer);
	}

	@Override
	protected final Piece.Boost randomBoost() {
		// Only line boosts are produced here, each with equal chance.
		return RandomUtil.nextInt(2) == 0 ? Piece.Boost.stBoost1
				: Piece.Boost.stBoost11;
	}

	@Override
	protected final void clearSelection() {
		chain.clear();
		boostCells.clear();
		sparkSprites.clear();
		// Timelines are killed before the map is cleared so their endless tweens stop.
		for(Timeline timeline : sparkTimelines.values()) {
			timeline.kill();
		}
		sparkTimelines.clear();
	}

	@Override
	protected final void scoreMatches() {
		int len = matches.size();
		Match chainMatch = matches.get(0);
		for (int i = 0; i < len; i++) {
			Match aList = matches.get(i);
			int subLen = aList.size();
			int score = 0;
			
			for (int j = 0; j < subLen; j++) {
				Cell a = aList.get(j);
				ParticleEffect effect = new ParticleEffect(explosionEffect);
				effect.setPosition(boardOrigin.x + a.col
						* cellSize + 38, boardOrigin.y + a.row * cellSize + 38);
				effect.start();
				effects.add(effect);

				// A cell in the chain match scores 30 plus 5 for each full group of three before
				// it when not in classic mode: j=0..2 give 30, j=3..5 give 35, j=7 gives 40. Other
				// cells score 10.
				int points = 10;
				if (!classicMode) {
					if (i == 0) {
						points = 30 + ((j / 3) * 10 / 2);
					}
				}
				
				if (triggeredBoosts.contains(a)) {
					// A cell can appear in triggeredBoosts more than once, since every chain boost
					// fires from the chain's end. A single fire adds 70 outside classic mode;
					// otherwise each fire adds 140, so two fires add 280.
					int bCnt = 0;
					for(BoostedCell boost : triggeredBoosts) {
						if (boost.equals(a)) {
							bCnt++;
						}
					}
					if (!classicMode && bCnt == 1) {
						points = points + 70 * bCnt * 1;
					} else {
						points = points + 70 * bCnt * 2;
					}
				}

				// Cells of the boost match that also lie in the chain get an effect but no second
				// popup or points.
				if (i == 0 || !chainMatch.contains(a)) {
					scorePopups
							.add(new ScorePopup(game,
									Assets.scoreFont, points, boardOrigin.x
											+ aList.get(j).col
											* cellSize + 5, boardOrigin.y
											+ aList.get(j).row
											* cellSize + 5));
					score += points;
				}
			}
			goals.addScore(score);
		}
	}

	@Override
	protected final void applyBoosts() {
		if (classicMode) {
			super.applyBoosts();
		} else if (!matches.isEmpty()) {
			// The real boost match leaves out protected pieces. Fired boosts are then reset to
			// none so they cannot fire again.
			matches.add(findMatch(false));
			for(BoostedCell cell : triggeredBoosts) {
				board.getPiece(cell.col, cell.row).setBoost(Piece.Boost.stNone);
			}
			for(BoostedCell cell : boostCells) {
				board.getPiece(cell.col, cell.row).setBoost(Piece.Boost.stNone);
			}
		}
	}
}
