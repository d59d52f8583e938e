/*
 * Boots the app under Robolectric with native graphics, starting from the launch Intent that the
 * package manager resolves from the manifest, and walks through up to six screens that the app
 * opens by itself. For each screen it builds and sets up the activity and lets background work and
 * the main looper settle through AppWorld. It then prints the class and the visible texts, and
 * writes a PNG of the decor view under the buildDir property's folder (default target), in
 * screens. The next Intent comes from the activity's started-activity queue, or else from the
 * application's. The walk ends when nothing was started.
 */
package com.belnevia.solrifen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app from its manifest with the server stand-in running,
 * launches the launcher activity, follows the screens the app itself opens, and prints each one
 * (activity and visible texts) and saves a PNG of it under target/screens/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Besides granting storage, this starts the shared server and sets its URL properties, so
        // it has to run before any activity reads its base URL.
        AppWorld.grantStorage(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File(System.getProperty("buildDir", "target"), "screens");
        dir.mkdirs();
        // The cap of six stops screens that keep opening one another; a null Intent (no launcher
        // activity, or nothing started) ends the walk early.
        for (int n = 1; intent != null && n <= 6; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its decor
            // view is attached before texts are read or drawn.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppWorld.settle();
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            // Screens that finish themselves as soon as they open are marked, so forwarding
            // screens can be told apart in the output.
            System.out.println("SCREEN " + n + ": " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("  texts: " + texts);
            File png = new File(dir, n + "-" + cls.getSimpleName() + ".png");
            save(decor, png);
            System.out.println("  picture: " + png.getPath());
            // Each getNextStartedActivity call takes the Intent off the queue; checking the
            // activity first and then the application covers starts from either context.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            intent = next;
            if (next != null) {
                System.out.println("  opens next: " + next.getComponent().getClassName());
            }
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static void save(View decor, File file) throws Exception {
        // An unmeasured decor view reports zero size, and createBitmap rejects zero, so 480 by 800
        // is used instead.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs whatever drawing queued on the main looper before the next screen is built.
        ShadowLooper.idleMainLooper();
    }
}
