package com.mitaria.asus.nkdictionary;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=Start` launches MainActivity
 * with the shipped assets, prints the word of the day and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        System.out.println("Word of the day: " + MainActivityTest.text(activity, R.id.word) + " "
                + MainActivityTest.text(activity, R.id.speech_part) + ": " + MainActivityTest.text(activity, R.id.definition));
        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out window, and drawn as real pixels because of the NATIVE graphics
        // mode; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and its target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
