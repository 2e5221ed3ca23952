/*
 * A labelled text-input row for a form: a title TextView, an EditText for the value, a
 * TextInputLayout for error messages, and a RelativeLayout as the background. The base constructor
 * stores the context and binds the annotated fields through ButterKnife. Every other constructor
 * chains to it before touching a view. Color and error setters resolve resource ids through the
 * stored context.
 */
package com.ixvovo.carrefour.store.formitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;

public class EditItem extends FormView.ItemView {

    /**
     * The bound fields are package-private so that the generated EditItem$$ViewBinder in the same
     * package can assign them.
     */
    @Bind(R.id.title)
    TextView textView;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.inputLayout)
    TextInputLayout inputLayout;
    Context context;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_edit;
    }

    public EditItem(Context context) {
        super(context);
        this.context = context;
        // Binding has to happen here, before any chained constructor calls textView or editText,
        // or those fields would still be null.
        ButterKnife.bind(this, getView());
    }

    /**
     * An int hint picks the (int, int) constructor, so both label and hint are string resource
     * ids. The drawable then goes to the left of the label, padded by the inner_padding dimension.
     */
    public EditItem(Context context, int drawable, int text, int hint) {
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    /**
     * Same as the constructor above, except the hint is a literal String and goes through the
     * (int, String) constructor.
     */
    public EditItem(Context context, int drawable, int text, String hint) {
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    public EditItem(Context context, int text) {
        this(context);
        textView.setText(text);
    }

    public EditItem(Context context, String text) {
        this(context);
        textView.setText(text);
    }

    public EditItem(Context context, int text, String hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    public EditItem(Context context, String text, String hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    public EditItem(Context context, int text, int hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    public EditItem(Context context, String text, int hint) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
    }

    /**
     * Sets label and hint, then caps the length. With maxLength 10, for example, typing an
     * eleventh character is rejected.
     */
    public EditItem(Context context, String text, int hint, int maxLength) {
        this(context);
        textView.setText(text);
        editText.setHint(hint);
        setLengthRestrict(maxLength);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Takes a color resource id, not a color value; ContextCompat resolves it against the stored
     * context.
     */
    public void setTitleTextColor(@ColorRes int colorId) {
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setBackgroundColor(@ColorRes int colorId) {
        layout.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

    public EditText getEditText() {
        return editText;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void setEditTextColor(@ColorRes int color) {
        editText.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setHintTextColor(@ColorRes int color) {
        editText.setHintTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * The type is a raw InputType flag combination, passed to the EditText unchanged.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * setFilters replaces the whole filter array, so any filters set earlier on the EditText are
     * dropped and only this length limit remains.
     */
    public void setLengthRestrict(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The error appears on the TextInputLayout that wraps the EditText, not on the EditText
     * itself.
     */
    public void setError(String error) {
        inputLayout.setError(error);
    }

    public void setError(@StringRes int error) {
        inputLayout.setError(context.getString(error));
    }

    /**
     * The icon goes on the right side of the input, and the padding is a fixed 16 pixels rather
     * than a dimension resource.
     */
    public void setSubTextIcon(@DrawableRes int drawable) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        editText.setCompoundDrawablePadding(16);
    }

    /**
     * Replaces the label's left drawable, with a fixed padding of 32 pixels.
     */
    public void setTextIcon(@DrawableRes int drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        textView.setCompoundDrawablePadding(32);
    }
}
