/*
 * A form row that shows a single text label, which the second constructor sets from a string
 * resource id.
 */
package com.ixletia.widget.formitem;

import android.content.Context;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

public class LabelItem extends FormView.ItemView {

    TextView text;

    public LabelItem(Context context) {
        super(context);
        text = (TextView) getView().findViewById(R.id.text);
    }

    public LabelItem(Context context, int label) {
        this(context);
        text.setText(label);
    }

    /**
     * Exposed so callers can change the text or its style after construction.
     */
    public TextView getTextView() {
        return text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_label_item;
    }
}
