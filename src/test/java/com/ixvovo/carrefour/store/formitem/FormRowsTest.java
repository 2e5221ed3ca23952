/*
 * Checks form row views from the ixletia widget library and this app's formitem package, with no
 * server involved. Each test builds a plain Activity with the app theme and creates rows on it
 * directly. The tests cover these behaviours: FormView shows its adapter's rows as children in
 * order; PickerItem writes a picked list entry or date into its text; EditItem sets and clears its
 * error and cuts input to its length; and NavItem focus changes its colours.
 */
package com.ixvovo.carrefour.store.formitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formitem.CheckBoxItem;
import com.ixletia.widget.formitem.GapItem;
import com.ixletia.widget.formitem.PickerItem;
import com.ixvovo.carrefour.store.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class FormRowsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any row is created, so the rows' views are inflated with the app's theme.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void aFormViewShowsLibraryAndAppRowsInOrder() {
        FormView.Adapter adapter = new FormView.Adapter();
        // Rows 0 to 4 are library rows; three are written with their full names because this
        // package has LabelItem, EditItem and LineItem of the same simple names, used in rows 5
        // and 9 and the EditItem test.
        FormView.ItemView[] rows = {
                new com.ixletia.widget.formitem.LabelItem(activity, R.string.login_title),
                new CheckBoxItem(activity, R.string.login_account, R.mipmap.img_login_account_n),
                new GapItem(activity, 40),
                new com.ixletia.widget.formitem.EditItem(activity, R.string.login_account, R.string.login_password),
                new com.ixletia.widget.formitem.LineItem(activity, R.string.menu_logout, 0, R.mipmap.img_login_pw_n),
                new LabelItem(activity, "label"),
                new CenterLabelItem(activity, "center", false),
                new CenterLabelInfoItem(activity, R.string.app_name),
                new CenterLabelLineItem(activity, R.mipmap.img_login_pw_n, R.string.menu_input),
                new LineItem(activity, false),
        };
        for (FormView.ItemView row : rows) {
            adapter.add(row);
        }
        FormView form = new FormView(activity);
        form.setAdapter(adapter);

        assertEquals(rows.length, form.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            // assertSame checks the form shows each row's own view object, in the adapter's order,
            // not a fresh inflation.
            assertSame(rows[i].getView(), form.getChildAt(i));
        }
        // Rows 6, 8 and 9 are checked for a GONE divider: rows 6 and 9 are built with false, and
        // row 8 has no such argument.
        assertEquals("center", ((TextView) rows[6].getView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, rows[6].getView().findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, rows[8].getView().findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, rows[9].getView().findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void pickerListModePutsThePickedValueInItsText() {
        PickerItem item = new PickerItem(activity, R.string.login_account, R.string.login_password);
        // A String array given to initPicker puts the picker in list mode.
        item.initPicker(new String[] {"North", "South", "East"});
        item.getView().performClick();
        // The dialog's NumberPicker takes an index into the array, so the 2 set next picks the
        // third entry, East.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(com.ixletia.widget.formview.R.id.number_picker)).setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("East", item.getPickerText().getText().toString());
    }

    @Test
    public void pickerDateModePutsThePickedDateInItsFormat() {
        PickerItem item = new PickerItem(activity);
        // A date format puts the picker in date mode and decides how the picked date is written.
        item.initPicker(new SimpleDateFormat("yyyy/MM/dd"));
        item.getView().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 1 is February; 2024 is a leap year, so the 29th
        // exists and shows as 2024/02/29.
        dialog.updateDate(2024, 1, 29);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2024/02/29", item.getPickerText().getText().toString());
    }

    @Test
    public void editItemErrorIsSetAndClearedAndItsLengthLimited() {
        // The last argument is the length limit, which the check below shows: "CP1001" keeps only
        // "CP10".
        EditItem item = new EditItem(activity, "Code", R.string.restoremanual_code, 4);
        item.setError(R.string.g_e_emptyform);
        assertEquals(activity.getString(R.string.g_e_emptyform), item.inputLayout.getError().toString());
        item.setError(null);
        assertNull(item.inputLayout.getError());

        item.getEditText().setText("CP1001");
        // TextView.setText runs the input filters too, so the cut applies to text set in code, not
        // only to typing.
        assertEquals("CP10", item.getEditText().getText().toString());
    }

    @Test
    public void navItemFocusTurnsBlueAndClearRestoresItsColours() {
        NavItem item = new NavItem(activity, R.string.menu_input);
        TextView title = item.getView().findViewById(R.id.title);
        View icon = item.getView().findViewById(R.id.icon);
        int blue = ContextCompat.getColor(activity, R.color.main_blue);

        // setFocus must move focus to the title as well as paint the title text and icon
        // background main_blue.
        item.setFocus();
        assertTrue(title.isFocused());
        assertEquals(blue, title.getCurrentTextColor());
        // The icon background has to be a ColorDrawable for its colour to be read this way.
        assertEquals(blue, ((ColorDrawable) icon.getBackground()).getColor());

        // clearFocus is expected to bring back the text colour and a white icon background.
        item.clearFocus();
        assertEquals(ContextCompat.getColor(activity, R.color.text), title.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.white), ((ColorDrawable) icon.getBackground()).getColor());
    }
}
