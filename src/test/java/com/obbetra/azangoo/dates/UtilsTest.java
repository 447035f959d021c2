/*
 * Checks Utils helpers on the Robolectric application: getToday, date and name formatting under
 * the language preference, appending to a text file and reading it back, and copying a TextView's
 * text to the clipboard. The same Utils instance formats differently once AzangooSharedPrefs
 * changes the language, so the setting takes effect on the next call.
 */
package com.obbetra.azangoo.dates;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private Utils utils;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(context);
    }

    @Test
    public void todayIsANewDateOfTheDeviceDay() {
        PersianDate today = utils.getToday();
        // Each call builds a new PersianDate, and its value equals the conversion of the device's
        // current Calendar day.
        assertNotSame(today, utils.getToday());
        assertEquals(DateConverter.civilToPersian(new CivilDate(Calendar.getInstance())), today);
    }

    @Test
    public void datesAreWrittenWithTheLanguagesDigits() {
        new AzangooSharedPrefs(context).setLanguage(0);
        // Language 0 expects other characters where the day and year digits go, while language 2
        // expects plain ASCII digits.
        assertEquals("\u06f1 Farvardin \u06f1\u06f4\u06f0\u06f5", utils.dateToString(new PersianDate(1405, 1, 1)));
        new AzangooSharedPrefs(context).setLanguage(2);
        assertEquals("21 March 2026", utils.dateToString(new CivilDate(2026, 3, 21)));
        assertEquals("2 Shawwal 1447", utils.dateToString(new IslamicDate(1447, 10, 2)));
        assertEquals("Esfand", utils.getMonthName(new PersianDate(1404, 12, 1)));
        assertEquals("Saturday", utils.getWeekDayName(new CivilDate(2026, 3, 21)));
    }

    @Test
    public void dataFileIsAppendedAndReadBack() {
        File dir = new File(folder.getRoot(), "sound");
        String path = new File(dir, "Muezzin.json").getPath();
        // Reading a file that does not exist yet gives an empty string. saveDataOnFile creates the
        // missing folder and appends, so the two records follow one another with their "&"
        // separators.
        assertEquals("", Utils.readDataFromFile(path));
        Utils.saveDataOnFile(dir, "Muezzin.json", "{\"filename\":\"a\"}&");
        Utils.saveDataOnFile(dir, "Muezzin.json", "{\"filename\":\"b\"}&");
        assertEquals("{\"filename\":\"a\"}&{\"filename\":\"b\"}&", Utils.readDataFromFile(path));
    }

    @Test
    public void tappedDateIsCopied() {
        TextView label = new TextView(context);
        label.setText("21 March 2026");
        // The label's text must become the first item of the primary clip.
        utils.copyToClipboard(label);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("21 March 2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
