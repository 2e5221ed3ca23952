/*
 * A form row showing text with a leading icon and a trailing image, all found by id in the row
 * view. The four-argument constructor sets all three from resource ids.
 */
package com.ixletia.widget.formitem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

public class LineItem extends FormView.ItemView {

    ImageView nextIcon;

    TextView textView;

    public LineItem(Context context) {
        super(context);
        nextIcon = (ImageView) getView().findViewById(R.id.img_next);
        textView = (TextView) getView().findViewById(R.id.text);
    }

    /**
     *
     * @param context
     * @param text  text
     * @param icon  icon
     * @param nextIcon  next icon
     */
    public LineItem(Context context, int text, int icon, int nextIcon) {
        this(context);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        this.nextIcon.setImageResource(nextIcon);
    }

    public ImageView getNextIcon() {
        return nextIcon;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_line_item;
    }
}
