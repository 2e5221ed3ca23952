/*
 * A blank spacer row; the second constructor gives it a minimum height, which setMinimumHeight
 * takes in pixels.
 */
package com.ixletia.widget.formitem;

import android.content.Context;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

public class GapItem extends FormView.ItemView {
    public GapItem(Context context) {
        super(context);
    }

    public GapItem(Context context, int height) {
        super(context);
        // This sets only a minimum, so the row can still grow taller than height.
        getView().setMinimumHeight(height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_gap_item;
    }
}
