/*
 * A form row that holds a check box, a text label and a trailing icon, all found by id in the row
 * view returned by getView(). The convenience constructor fills in the text and the icon from
 * resource ids.
 */
package com.ixletia.widget.formitem;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

public class CheckBoxItem extends FormView.ItemView {

    CheckBox checkBox;

    ImageView nextIcon;

    TextView text;

    public CheckBoxItem(Context context) {
        super(context);
        // If an id is missing from the row view, findViewById returns null, and later calls on
        // that field will throw.
        checkBox = (CheckBox) getView().findViewById(R.id.checkbox);
        nextIcon = (ImageView) getView().findViewById(R.id.img_next);
        text = (TextView) getView().findViewById(R.id.text);
    }

    /**
     *
     * @param context
     * @param text  text
     * @param nextIcon  右面icon
     */
    public CheckBoxItem(Context context,int text,int nextIcon) {
        this(context);
        this.text.setText(text);
        this.nextIcon.setImageResource(nextIcon);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getNextIcon() {
        return nextIcon;
    }

    public TextView getTextView() {
        return text;
    }

    /**
     * Reads the live state of the check box and caches nothing.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_checkbox_item;
    }
}
