/*
 * Draws a horizontal divider as a form item, using the view_item_line layout. The divider is
 * visible by default; the boolean constructor can hide it.
 */
package com.ixvovo.carrefour.store.formitem;

import android.content.Context;
import android.view.View;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;

public class LineItem extends FormView.ItemView {

    /**
     * This field initializer runs after super(context) returns and before the constructor body.
     * That ordering is why showDivider can use the field inside the constructor.
     */
    View divider = getView().findViewById(R.id.divider);

    @Override
    public int getLayoutId() {
        return R.layout.view_item_line;
    }

    public LineItem(Context context) {
        super(context);
        showDivider(true);
    }

    /**
     * The one-argument constructor first shows the divider, then this applies the requested state,
     * so false ends with it hidden.
     */
    public LineItem(Context context, boolean showDivider) {
        this(context);
        showDivider(showDivider);
    }

    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

}
