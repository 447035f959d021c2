package com.obbetra.azangoo.settings;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.SettingFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/settings-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cehckFirst", false).putInt("CL", 2).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.changeFragment(new SettingFrag());
        shadowOf(Looper.getMainLooper()).idle();
        shot(main.getWindow().getDecorView(), "phone");
        ListView l = main.findViewById(R.id.listViewMainSetting);
        for (int row : new int[]{1, 2, 3, 4}) {
            l.performItemClick(null, row, row);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (row == 1) { d.findViewById(R.id.ChooseMoazzen).performClick(); shadowOf(Looper.getMainLooper()).idle(); }
            shot(d.getWindow().getDecorView(), "dialog" + row);
            d.dismiss();
        }
    }
}
