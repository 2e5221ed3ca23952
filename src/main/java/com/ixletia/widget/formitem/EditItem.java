/*
 * A form row with a title label and a text input, both found by id in the row view. Every
 * constructor chains back to the context-only one. The overloads take the hint either as a string
 * resource id or as a literal string. The icon variants place a drawable left of the title, spaced
 * by the inner_padding dimension.
 */
package com.ixletia.widget.formitem;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

public class EditItem extends FormView.ItemView {

    TextView textView;

    EditText editText;

    public EditItem(Context context) {
        super(context);
        textView = (TextView) getView().findViewById(R.id.text);
        editText = (EditText) getView().findViewById(R.id.edit_text);
    }

    /**
     * In this overload, text and hint are both string resource ids.
     */
    public EditItem(Context context, int text, int hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    /**
     * Passing 0 as the icon leaves the left side of the title without a drawable.
     */
    public EditItem(Context context, int icon, int text, int hint) {
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    /**
     *
     * @param context
     * @param text  标题
     * @param hint  内容
     */
    public EditItem(Context context, int text, String hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    /**
     *
     * @param context
     * @param icon  图标
     * @param text  标题
     * @param hint  内容
     */
    public EditItem(Context context, int icon, int text, String hint) {
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    public TextView getTextView() {
        return textView;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_edit_item;
    }
}
