/*
 * Drives the settings page behind menu entry 5: it saves a player model and type first, checks
 * that the radio buttons show them and that the version text reads as expected, then clicks other
 * buttons and checks both the toast and the saved value. It ends by checking that a radio button's
 * text colour follows its focus.
 */
package cc.garneren.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.R;
import cc.garneren.tv.utils.PlayerSettingUtils;

public class SettingFragmentTest extends MainMenuTestCase {

    /** J8: the radio groups show the saved choice, a change is saved and toasted; the version text shows. */
    @Test
    public void settingsShowAndSaveTheChoice() {
        // Saved before startMain so the page reads them as it is built; model 4 shows as rb_ijk_s
        // checked, type 0 as rb_ijk.
        PlayerSettingUtils.setModel(4);
        PlayerSettingUtils.setType(0);
        startMain();
        View page = openMenu(5);
        RadioButton hardware = page.findViewById(R.id.rb_ijk_h);
        RadioButton compatible = page.findViewById(R.id.rb_media);
        assertTrue(((RadioButton) page.findViewById(R.id.rb_ijk_s)).isChecked());
        assertTrue(((RadioButton) page.findViewById(R.id.rb_ijk)).isChecked());
        assertEquals("当前版本号：1.0\n\n当前系统版本：Android " + Build.VERSION.RELEASE,
                ((TextView) page.findViewById(R.id.tv_version)).getText().toString());

        // The hardware button saves model 3, and the compatible button saves type 1; each click
        // toasts at once.
        hardware.performClick();
        assertEquals("设置硬解成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, PlayerSettingUtils.getModel(0));
        compatible.performClick();
        assertEquals("优先启用兼容播放器", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlayerSettingUtils.getType(0));

        // A focused button takes the selected_background colour, and it falls back to white once
        // the focus moves away.
        compatible.requestFocus();
        assertEquals(main.getResources().getColor(R.color.selected_background), compatible.getCurrentTextColor());
        hardware.requestFocus();
        assertEquals(main.getResources().getColor(R.color.white), compatible.getCurrentTextColor());
    }
}
