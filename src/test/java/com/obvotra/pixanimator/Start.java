package com.obvotra.pixanimator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obvotra.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the server replacement on this machine, then the launcher
 * activity, whose redirect reaches Main; prints the texts shown and saves target/start.png.
 * Not part of the test run (no surefire include matches it). -Dstart.offline=true starts
 * without the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("start.offline"))
            StubServer.start(Integer.getInteger("start.port", 0));
        Activity main = AppStart.launch();
        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(window, texts);
        System.out.println("Shown by " + main.getClass().getSimpleName() + ": " + texts);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }
}
