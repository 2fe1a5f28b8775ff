/*
 * Starts the Connect game in a 480 by 800 desktop window, the same size the tests give the mocked
 * graphics, with DesktopGameConfig, which logs service calls, as its config.
 */
package go.play.matchx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import go.play.matchx.catalog.match3.connect.ConnectMainGame;

public final class DesktopLauncher {

    public static void main(final String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Connect";
        config.width = 480;
        config.height = 800;
        new LwjglApplication(new ConnectMainGame(new DesktopGameConfig()), config);
    }
}
