/*
 * Shows a text label in a form row, optionally with an icon to the left of the text and a divider.
 * Every constructor first runs the one-argument constructor to find the title and divider views.
 * It then applies text, icon or divider settings in that order. The icon variant also hides the
 * divider.
 */
package com.ixvovo.carrefour.store.formitem;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;

public class CenterLabelLineItem extends FormView.ItemView {

    Context context;
    TextView textview;
    View divider;


    @Override
    public int getLayoutId() {
        return R.layout.view_item_center_side_label;
    }

    public CenterLabelLineItem(Context context) {
        super(context);
        this.context = context;
        this.textview = (TextView) getView().findViewById(R.id.title);
        this.divider = getView().findViewById(R.id.divider);
    }

    public CenterLabelLineItem(Context context, @StringRes int stringId) {
        this(context);
        setText(stringId);
    }

    /**
     * With an icon, the divider is always hidden; the other constructors leave it as the layout
     * defines it unless showDivider is passed.
     */
    public CenterLabelLineItem(Context context, @DrawableRes int drawableId, @StringRes int stringId) {
        this(context);
        setIcon(drawableId);
        setText(stringId);
        showDivider(false);
    }

    public CenterLabelLineItem(Context context, String text) {
        this(context);
        setText(text);
    }

    /**
     * Goes through the String constructor, so the text is set before the divider choice is
     * applied.
     */
    public CenterLabelLineItem(Context context, String text, boolean showDivider) {
        this(context, text);
        showDivider(showDivider);
    }

    public void setText(@StringRes int text) {
        textview.setText(context.getString(text));
    }

    public void setText(String text) {
        textview.setText(text);
    }

    /**
     * The four arguments are left, top, right and bottom, and 0 means no drawable. This call
     * therefore puts the icon only on the left and clears any drawables on the other sides. The
     * padding between icon and text comes from the inner_padding dimension, converted to whole
     * pixels.
     */
    private void setIcon(@DrawableRes int drawableId) {
        textview.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        textview.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    /**
     * GONE removes the divider from the layout entirely, so the row takes no space for it.
     */
    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

}
