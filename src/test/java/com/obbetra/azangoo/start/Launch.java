package com.obbetra.azangoo.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, with Robolectric as the host: grants the permissions Splash asks
 * for, launches the launcher activity, picks a language row in the first-run dialog, waits out the splash,
 * then writes a PNG of the screen that opens and prints its title.
 * Run: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dazangoo.device=phone|tablet
 * [-Dazangoo.language=0 fa|1 ar|2 en|3 ru]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Runs Splash to the screen it opens; language is the row picked in the first-run dialog. */
    public static Activity start(boolean tablet, int language) {
        if (tablet) {
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // AndPermission checks the grants in an AsyncTask; run it in step so the start is not a race.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            RecyclerView languages = dialog.findViewById(R.id.rcLanguage);
            languages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
            languages.layout(0, 0, 800, languages.getMeasuredHeight());
            languages.findViewHolderForAdapterPosition(language).itemView.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> opened = next.getComponent().getClassName().endsWith("Tablet")
                ? com.obbetra.azangoo.activity.MainTablet.class : com.obbetra.azangoo.activity.Main.class;
        Activity main = Robolectric.buildActivity(opened, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launch() throws Exception {
        String device = System.getProperty("azangoo.device", "phone");
        Activity main = start("tablet".equals(device), Integer.getInteger("azangoo.language", 2));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + device + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The phone shows its title above the screen; the tablet has no title bar, so its screen is named.
        CharSequence title = main instanceof com.obbetra.azangoo.activity.Main
                ? ((TextView) main.findViewById(R.id.txt_title)).getText()
                : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager()
                        .findFragmentById(R.id.frame_center).getClass().getSimpleName();
        System.out.println("Opened " + main.getClass().getSimpleName() + ": " + title + " (screen in " + png + ")");
    }
}
