/*
 * Shows a single line of text in a form row, with a divider that can be shown or hidden. Every
 * constructor chains to the one-argument constructor, which looks up the title and divider views
 * from getView(). Because of that, the text and divider setters can always rely on both fields
 * being set.
 */
package com.ixvovo.carrefour.store.formitem;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;

public class CenterLabelInfoItem extends FormView.ItemView {

    Context context;
    TextView textview;
    View divider;


    @Override
    public int getLayoutId() {
        return R.layout.view_item_center_label_info;
    }

    public CenterLabelInfoItem(Context context) {
        super(context);
        this.context = context;
        // These lookups run only after super(context) returns, so they search whatever view the
        // base item holds at that point.
        this.textview = (TextView) getView().findViewById(R.id.title);
        this.divider = getView().findViewById(R.id.divider);
    }

    public CenterLabelInfoItem(Context context, @StringRes int text) {
        this(context);
        setText(text);
    }

    public CenterLabelInfoItem(Context context, String text) {
        this(context);
        setText(text);
    }

    public CenterLabelInfoItem(Context context, String text, boolean showDivider) {
        this(context);
        setText(text);
        showDivider(showDivider);
    }

    /**
     * The id is resolved through the stored context, so it must name a string resource; an id with
     * no matching string makes getString throw instead of showing the number.
     */
    public void setText(@StringRes int text) {
        textview.setText(context.getString(text));
    }

    public void setText(String text) {
        textview.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
     */
    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

}
