package com.galronix.app.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command (mvn -q test -Dtest=StartApp): the stand-in server is up (CrmTestRunner), Android's part is
 * played here: App from the manifest, then the launcher activity, then every activity the app starts, until the
 * screen stays (5 s without a new one; the splash waits 3 s); prints that screen and writes it to target/start-screen.png.
 */
@RunWith(CrmTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity screen = Screens.start(launch);
        for (Intent next; (next = Screens.nextStarted(screen.isFinishing() ? 10000 : 5000)) != null; )
            screen = Screens.start(next);
        View root = screen.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("server:   " + CrmTestRunner.server.url());
        System.out.println("activity: " + screen.getClass().getName());
        System.out.println("texts:    " + Screens.texts(root));
        System.out.println("picture:  " + file.getAbsolutePath());
    }
}
