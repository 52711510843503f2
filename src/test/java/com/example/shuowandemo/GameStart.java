package com.example.shuowandemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as a device would, with the stand-in server up: MainActivity from its launcher intent, the main looper run
 * through the splash. Prints what the screen shows and saves a screenshot to target/screen.png.
 * Run it with the start command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The intent a launcher sends, naming MainActivity under the app's package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.yyj.cd.yjwlo.hw", MainActivity.class.getName());
        // setup() runs create, start and resume, so the splash is attached before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the splash's timer runs on real time; then its fade-out runs on the looper's clock
        TestSupport.until("the splash to end", () -> {
            // Each poll moves the looper's clock one second, so the fade-out can progress.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The splash is over when the content holds only the game's own view.
            return content.getChildCount() == 1;
        });
        // the splash, removed at the end of its fade-out, is drawn once more unless dropped here
        content.clearDisappearingChildren();
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        // createBitmap throws when the width or height is 0, so the decor view must already be
        // laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target folder must exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View view, int depth) {
        // Hidden views (INVISIBLE or GONE) and all their children are left out of the print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String name(View view) {
        try {
            // Ids made at runtime have no entry name and throw Resources.NotFoundException, so the
            // number is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
