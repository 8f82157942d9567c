/*
 * Runs the app from its launcher activity inside a Robolectric test, following each activity start
 * the app requests until one requests none. It then idles the main looper for two seconds so
 * network replies can arrive. Finally it prints the final screen's class and visible texts and
 * renders its window into a 480 by 800 PNG.
 */
package tech.torvotec.pradeeppawar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity against the
 * backend stand-in, starts each activity the app asks for, then prints the texts of the screen it
 * reaches and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.backend();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each pass starts the activity the current one requested, and the loop ends at the first
        // activity that requests nothing further.
        for (Activity next = AppHost.next(activity); next != null; next = AppHost.next(activity)) {
            activity = next;
        }
        long until = System.currentTimeMillis() + 2000;
        // The condition only turns true once the two seconds have passed, so the looper is idled
        // for that whole span.
        AppHost.waitFor(() -> System.currentTimeMillis() > until);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(decor);
        // The view is measured and laid out at a fixed 480 by 800 before drawing, since the test
        // window has no real screen size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
