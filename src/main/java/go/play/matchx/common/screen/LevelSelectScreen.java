/*
 * Shows a paged grid of level buttons, 5 rows by 4 columns, with a star total and a row of page
 * dots. refreshCells fills cells from the board's page start and level count, storing each level
 * number as text or null past the last level. create and changePage call it, and draw and tap both
 * read it. Horizontal flings change the page, and taps on unlocked cells change state to
 * "StateGame" with that level. onShow puts a GestureDetector ahead of this screen for input, and
 * onResume rebuilds the progress text that draw right-aligns.
 */
package go.play.matchx.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import go.play.engine.ui.widget.Button;
import go.play.matchx.AbstractMainGame;
import go.play.matchx.helper.Assets;
import go.play.matchx.helper.Fonts;

public final class LevelSelectScreen extends StateSimple implements GestureDetector.GestureListener {
    /**
     * Right edge (x 420) the progress text is aligned to; the star icon sits 40 px left of where
     * the text starts.
     */
    private final int progressRight = 420;
    private int cellWidth = 100;
    private int cellHeight = 100;
    private int gridX = 60;
    private int gridY = 40 + 100;
    /**
     * Level numbers as text for the current page, indexed [row][column]; null marks a slot past
     * the last level.
     */
    private String[][] cells;
    private int selectedDotY = 500 + gridY;
    private int dotY = 506 + gridY;
    Button backButton;
    /**
     * Built in onResume as earned/max stars, e.g. "12/60" for 20 levels; progressWidth caches its
     * measured width.
     */
    private String progressText;
    private float progressWidth;

    public LevelSelectScreen(final AbstractMainGame game) {
        super(game);
        // Hit area at (4,4), 59 px square, where draw places the back icon.
        backButton = new Button(new Rectangle(4, 4, 59, 59));
    }

    /**
     * fling passes -1 or 1 here; the board's setPage decides the resulting page, then cells are
     * refilled from its new page start.
     */
    private void changePage(int i) {
        game.board.setPage(i);
        refreshCells();
    }

    private void refreshCells() {
        int start = game.board.getPageStart();
        int count = game.board.getLevelCount();
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 4; c++) {
                // Row-major level number, e.g. start 20, row 1, column 2 gives 4 + 20 + 2 = 26.
                int l = r * 4 + start + c;
                // Numbers rise in row-major order, so once one slot reaches count every later slot
                // is null too.
                cells[r][c] = l < count ? String.valueOf(l) : null;
            }
        }
    }

    @Override
    protected final void create() {
        cells = new String[5][4];
        // The board's unlocked count is unlockedLevel + 1, e.g. unlockedLevel 3 gives 4.
        game.board.setUnlockedCount((int) game.unlockedLevel + 1);
        refreshCells();
    }

    @Override
    protected final void draw(final SpriteBatch batch) {
        batch.draw(Assets.backIcon, 4, 4);
        // A 36 px star drawn 40 px before the text start leaves a 4 px gap before the text.
        batch.draw(Assets.starFilled, progressRight - progressWidth - 40, 80, 36, 36);
        Fonts.progressFont.draw(batch, progressText, progressRight - progressWidth, 88);
        for (int r = 0; r < 5; r++) {
            // The column loop stops at the first null; since nulls only trail, rows on a partial
            // last page end early and empty rows draw nothing.
            for (int c = 0; c < 4 && cells[r][c] != null; c++) {
                int level = Integer.parseInt(cells[r][c]);
                // Each button is 69 by 58 px at its cell's corner, spaced on a 100 px pitch.
                Rectangle btn = new Rectangle(gridX + cellWidth * c, gridY + cellHeight * r, 69, 58);
                String text = cells[r][c];
                BitmapFont f = Assets.font;
                Vector2 point = new Vector2();
                point.x = btn.x + btn.width / 2 - f.getBounds(text).width / 2;
                point.y = btn.y + btn.height / 2f - f.getBounds(text).height / 2;
                // Levels above unlockedLevel + 1 draw locked with no label or stars, the same rule
                // tap uses to refuse starting a level.
                if (level > game.unlockedLevel + 1) {
                    batch.draw(Assets.cellLocked, btn.getX(), btn.getY());
                } else {
                    batch.draw(Assets.cellUnlocked, btn.getX(), btn.getY());
                    // Shadow pass: half-transparent black text offset 2 px, then the white label
                    // over it; the font is left white afterwards.
                    Assets.font.setColor(0, 0, 0, 0.5f);
                    Assets.font.draw(batch, cells[r][c], point.x + 2, point.y + 2);
                    Assets.font.setColor(1, 1, 1, 1);
                    Assets.font.draw(batch, cells[r][c], point.x, point.y);

                    // The stars array is zero-based, so a level reads its number minus one.
                    int stars = game.board.stars[level - 1];
                    // Stars start 4 px in from the button's x and at 58 - 12 = 46 px from its y.
                    float sx = btn.getX() + 4;
                    float sy = btn.getY() + 58 - 36f / 3;
                    for (int i = 0; i < 3; i++) {
                        // The first stars slots are filled, the rest empty; the offset 36*i*3/8
                        // uses integer division, giving 0, 13 and 27, so the 36 px stars overlap.
                        batch.draw(i < stars ? Assets.starFilled : Assets.starEmpty,
                                sx + 36 * i * 3 / 8,
                                sy,
                                36, 36);
                    }
                }
            }
        }
        int n = game.board.getPageCount();
        // Dots shrink as pages grow: scale 1 up to 10 pages, 0.8 for 11 to 15, 0.67 above 15.
        float scale = n > 10 ? (n > 15 ? 0.67f : 0.8f) : 1;
        float selectedWidth = Assets.pageDotSelected.getRegionWidth() * scale,
                selectedHeight = Assets.pageDotSelected.getRegionHeight() * scale,
                unselectedWidth = Assets.pageDot.getRegionWidth() * scale,
                unselectedHeight = Assets.pageDot.getRegionHeight() * scale;
        // Centres n unselected dots with 2 px after each, e.g. 5 pages of 20 px dots start at (480
        // - 110) / 2 = 185.
        float dotX = (480 - n * (2 + unselectedWidth)) / 2;
        for (int i = 0; i < game.board.getPageCount(); i++) {
            if (game.board.getPage() == i) {
                // The selected dot is drawn on selectedDotY, 6 px above the row used for the other
                // dots.
                batch.draw(Assets.pageDotSelected, dotX, selectedDotY, selectedWidth, selectedHeight);
                dotX += 2 + selectedWidth;
            } else {
                batch.draw(Assets.pageDot, dotX, dotY, unselectedWidth, unselectedHeight);
                dotX += 2 + unselectedWidth;
            }
        }
    }

    @Override
    public final boolean fling(final float velocityX, final float velocityY, final int button) {
        // Only mostly horizontal flings page: positive x velocity goes back one page, negative
        // goes forward; every fling is reported handled.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                changePage(-1);
            } else {
                changePage(1);
            }
        }
        return true;
    }

    @Override
    public final boolean longPress(final float x, final float y) {
        return false;
    }

    @Override
    public final boolean pan(final float x, final float y, final float deltaX, final float deltaY) {
        return false;
    }

    @Override
    public final boolean panStop(final float x, final float y, final int pointer, final int button) {
        return false;
    }

    @Override
    public final boolean pinch(final Vector2 initial1, final Vector2 initial2, final Vector2 current1, final Vector2 current2) {
        return false;
    }

    @Override
    public final boolean tap(final float x, final float y, final int count, final int button) {
        if (button == Buttons.LEFT) {
            touch.x = Gdx.input.getX();
            touch.y = Gdx.input.getY();
            game.getCamera().unproject(touch);
            // With the defaults the grid spans x 60 to 460 and y 140 to 640.
            int gridRight = gridX + cellWidth * 4;
            int gridBottom = gridY + cellHeight * 5;
            int col, row;
            // only a touch beside the grid columns can hit the back button
            if (touch.x < gridX - 10 ||
                    touch.x >= gridRight + 10) {
                if (backButton.isTouched((int) touch.x, (int) touch.y)) {
                    onBack();
                    game.playClick();
                    return false;
                }
                return false;
            }
            // Touches more than 10 px beyond the grid's top or bottom edge are ignored.
            if (touch.y < gridY - 10 ||
                    touch.y >= gridBottom + 10) {
                return false;
            }
            // e.g. x 275, y 262 gives column (275 - 60) / 100 = 2 and row (262 - 140) / 100 = 1;
            // inside the 10 px margins, small negative offsets truncate to 0, while the far margin
            // yields 4 or 5, which the bounds check rejects.
            col = (int) (touch.x - gridX) / cellWidth;
            row = (int) (touch.y - gridY) / cellHeight;
            if (row < cells.length && col < cells[0].length && cells[row][col] != null) {
                int levelID = Integer.parseInt(cells[row][col]);
                // Taps on locked levels do nothing and play no click.
                if (levelID <= game.unlockedLevel + 1) {
                    game.playClick();
                    game.changeState("StateGame", levelID);
                }
            }
        }
        return false;
    }

    @Override
    public final boolean touchDown(final float x, final float y, final int pointer, final int button) {
        return false;
    }

    @Override
    public final boolean zoom(final float initial, final float ratio) {
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Three stars per level, e.g. 30 earned over 20 levels shows "30/60".
        int maxStars = game.board.getTotalLevels() * 3;
        progressText = game.board.getStarsEarned() + "/" + maxStars;
        progressWidth = Fonts.progressFont.getBounds(progressText).width;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // The GestureDetector is added first, so it receives each event ahead of this screen's own
        // input methods.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(new GestureDetector(this));
        im.addProcessor(this);
        Gdx.input.setInputProcessor(im);
    }
}
