package com.obbetra.azangoo.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;

import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.CompassFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    @Test
    public void shot() throws Exception {
        Host.gps(true, LocationManager.GPS_PROVIDER, 35.6892, 51.3890);
        Main main = Host.main();
        shot(main, "/tmp/build-location/loc.png");
        main.changeFragment(new CompassFrag());
        CompassFrag c = (CompassFrag) Host.shown(main);
        c.compassView.setBearing(30);
        Host.idle();
        shot(main, "/tmp/build-location/compass.png");
    }
    static void shot(Main main, String f) throws Exception {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
