/*
 * Robolectric tests that read the overlay package's R ids back through the application Resources.
 * They check that each id resolves to its own type, name and package, that colours and state lists
 * give the expected values, that drawables load, and that styles and themes expose their items.
 * The loops walk R's nested classes by reflection, so newly added fields are covered without
 * editing the tests.
 */
package com.android.vending.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {

    /**
     * Shared by all tests, but each test builds its own Theme from it, so no theme state carries
     * over between tests.
     */
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdOfRResolvesToItsOwnTypeAndName() throws IllegalAccessException {
        for (Class<?> type : new Class<?>[] {R.color.class, R.drawable.class, R.style.class}) {
            for (Field field : type.getFields()) {
                // R fields are static, so getInt(null) reads the id without an instance.
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                // Resource entry names may contain dots that become underscores in R field names,
                // so the entry is normalised the same way before comparing.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                assertEquals(field.getName(), "com.android.vending.overlay", resources.getResourcePackageName(id));
            }
        }
    }

    @Test
    public void coloursReadBackAndStateListsChangeWhenDisabled() throws IllegalAccessException {
        assertEquals(0x80ffffff, resources.getColor(R.color.play_white_half_transparent, null));
        // A negated attribute in a state set means the state is absent, so this selects the
        // disabled colour.
        int[] disabled = {-android.R.attr.state_enabled};
        for (Field field : R.color.class.getFields()) {
            ColorStateList colours = resources.getColorStateList(field.getInt(null), null);
            // Plain colours come back as non-stateful lists and are skipped; only selectors must
            // change when disabled.
            if (colours.isStateful()) {
                assertNotEquals(field.getName(), colours.getDefaultColor(), colours.getColorForState(disabled, 0));
            }
        }
        ColorStateList button = resources.getColorStateList(R.color.play_action_button_apps_base, null);
        // With both enabled and pressed set, the button selector must yield the status bar colour.
        assertEquals(resources.getColor(R.color.status_bar_apps, null),
                button.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
    }

    @Test
    public void everyDrawableOpensAsAPlaceholderBitmapOrAColour() throws IllegalAccessException {
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
        }
        assertTrue(resources.getDrawable(R.drawable.ic_search, null) instanceof BitmapDrawable);
        // The cast throws ClassCastException, failing the test, if this drawable is not a plain
        // colour.
        ColorDrawable actionBar = (ColorDrawable) resources.getDrawable(R.drawable.action_bar_bg_apps, null);
        assertEquals(resources.getColor(R.color.play_apps_primary, null), actionBar.getColor());
    }

    @Test
    public void stylesCarryTheirItems() {
        // Reading a style id directly returns that style's items without applying it to the theme;
        // index 0 is textColor.
        TypedArray text = resources.newTheme().obtainStyledAttributes(R.style.PlayMediumPlainText,
                new int[] {android.R.attr.textColor});
        assertEquals(resources.getColor(R.color.play_fg_primary, null), text.getColor(0, 0));
        text.recycle();

        Resources.Theme dialog = resources.newTheme();
        // Passing true lets the style's values override any already set on this theme.
        dialog.applyStyle(R.style.FinskyBaseDialogTheme, true);
        TypedArray floating = dialog.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
        assertTrue(floating.getBoolean(0, false));
        floating.recycle();

        TypedArray editText = resources.newTheme().obtainStyledAttributes(R.style.RedeemCodeEditText,
                new int[] {android.R.attr.textColor});
        // Only default colours are compared, not every state.
        assertEquals(resources.getColorStateList(R.color.abc_primary_text_material_light, null).getDefaultColor(),
                editText.getColorStateList(0).getDefaultColor());
        editText.recycle();
    }
}
