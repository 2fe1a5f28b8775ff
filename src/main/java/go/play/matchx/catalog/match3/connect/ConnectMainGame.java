/*
 * The connect game's entry point; its game screens are connect levels made with Normal difficulty.
 */
package go.play.matchx.catalog.match3.connect;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.GameConfig;
import go.play.matchx.common.screen.StateGame;

public final class ConnectMainGame extends AbstractMainGame {

    public ConnectMainGame(final GameConfig config) {
        super(config);
    }

    @Override
    protected StateGame createGame() {
        return new ConnectGame(this, Difficult.Normal);
    }
}
