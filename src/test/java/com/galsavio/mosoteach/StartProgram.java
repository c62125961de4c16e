package com.galsavio.mosoteach;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the replacement server and the program through MTApp and the
 * launcher intent, then prints the screen it shows and draws it to target/start-screen.png.
 * Left out of the plain test run (see pom.xml); run it with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppRun.startServer();
        Activity shown = AppRun.launch();
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.print(AppRun.describe(shown.getWindow().getDecorView()));
        File png = new File("target/start-screen.png");
        AppRun.png(shown, png);
        System.out.println("Drawn to " + png.getAbsolutePath());
    }
}
