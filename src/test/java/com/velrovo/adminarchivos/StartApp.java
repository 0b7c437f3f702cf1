/*
 * Renders the launcher screen on the JVM and reports what it shows. MainActivity is started on the
 * chosen folder, and each entry is printed with its size formatted by the adapter. The window is
 * then drawn into a bitmap and saved as a PNG, and native graphics mode makes that drawing produce
 * real pixels.
 */
package com.velrovo.adminarchivos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the launcher on -Dfolder, prints the entries the
 * screen lists and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dfolder the working directory is used; getAbsoluteFile keeps the printed path
        // complete when the value given is relative.
        File folder = new File(System.getProperty("folder", System.getProperty("user.dir"))).getAbsoluteFile();
        MainActivity activity = TestSupport.startMain(folder, 0);
        TestSupport.settle();
        System.out.println("Folder " + folder + ":");
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            File file = activity.adapter.getItemFile(i);
            System.out.println((file.isDirectory() ? "  [dir] " : "  ") + file.getName()
                    + (file.isDirectory() ? "" : "  " + activity.adapter.formatSize(file.length())));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is already laid out, so the bitmap matches the screen's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + png);
    }
}
