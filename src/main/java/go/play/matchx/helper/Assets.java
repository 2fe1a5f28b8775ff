/*
 * Loads every texture, font, sound and the explosion effect into static fields once, before any
 * screen draws. Each texture is read from "<name>.png" and flipped vertically so it appears
 * upright under the y-down camera. Pieces and boosts are arrays indexed by enum ordinal and filled
 * from index 1 upward. The three fonts are libGDX's built-in font, created flipped, and the
 * progress font is stored in Fonts. Tests set these fields directly instead of calling load().
 */
package go.play.matchx.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import go.play.matchx.common.core.Piece;

/**
 * The game's art, fonts and sounds. The art is flipped for the y-down camera.
 */
public final class Assets {

    public static TextureRegion iconServiceStart, iconServiceStop, iconConfig, iconSoundOn, iconSoundOff;
    public static TextureRegion titleBanner, logoRegion, backIcon, starFilled, starEmpty;
    public static TextureRegion cellLocked, cellUnlocked, pageDot, pageDotSelected;
    public static TextureRegion chainLine, progressBar, progressFill, spark, pointer, cell, selected;
    public static TextureRegion smallModeIcon, largeModeIcon, defaultModeIcon;
    public static Texture logoImage;
    /**
     * By piece type and by boost; index 0 (no piece, no boost) has none.
     */
    public static final TextureRegion[] pieces = new TextureRegion[Piece.Type.values().length];
    /**
     * The array is sized by the number of Boost values, so each constant after the first needs its
     * own "boostN.png".
     */
    public static final TextureRegion[] boosts = new TextureRegion[Piece.Boost.values().length];
    public static BitmapFont font, scoreFont;
    public static Sound click, select;
    public static Music music;
    public static ParticleEffect explosion;

    private Assets() {
    }

    public static void load() {
        iconServiceStart = region("icon_service_start");
        iconServiceStop = region("icon_service_stop");
        iconConfig = region("icon_config");
        iconSoundOn = region("icon_sound_on");
        iconSoundOff = region("icon_sound_off");
        titleBanner = region("title");
        logoRegion = region("logo");
        // logoImage is the very texture behind logoRegion, not a second load of logo.png.
        logoImage = logoRegion.getTexture();
        backIcon = region("back");
        starFilled = region("star_filled");
        starEmpty = region("star_empty");
        cellLocked = region("cell_locked");
        cellUnlocked = region("cell_unlocked");
        pageDot = region("page_dot");
        pageDotSelected = region("page_dot_selected");
        chainLine = region("chain_line");
        progressBar = region("progress_bar");
        progressFill = region("progress_fill");
        spark = region("spark");
        pointer = region("pointer");
        cell = region("cell");
        selected = region("selected");
        smallModeIcon = region("mode_small");
        largeModeIcon = region("mode_large");
        defaultModeIcon = region("mode_default");
        // The loop starts at 1 because index 0 has no art; for an enum of n values it reads
        // piece1.png through piece(n-1).png.
        for (int i = 1; i < pieces.length; i++) {
            pieces[i] = region("piece" + i);
        }
        for (int i = 1; i < boosts.length; i++) {
            boosts[i] = region("boost" + i);
        }
        // true creates the font flipped, to match the y-down camera like the art.
        font = new BitmapFont(true);
        scoreFont = new BitmapFont(true);
        Fonts.progressFont = new BitmapFont(true);
        click = Gdx.audio.newSound(Gdx.files.internal("click.wav"));
        select = Gdx.audio.newSound(Gdx.files.internal("select.wav"));
        // Looping is set once here, so later code only has to play or pause the music.
        music = Gdx.audio.newMusic(Gdx.files.internal("music.wav"));
        music.setLooping(true);
        explosion = new ParticleEffect();
        // The effect file names its images, which are looked up in the directory given as the
        // second argument.
        explosion.load(Gdx.files.internal("explosion.p"), Gdx.files.internal(""));
    }

    private static TextureRegion region(final String name) {
        // Each call creates its own Texture from an internal file, so no two regions loaded here
        // share a texture.
        TextureRegion region = new TextureRegion(new Texture(name + ".png"));
        // Only the vertical flip is applied; x stays as drawn.
        region.flip(false, true);
        return region;
    }
}
