/*
 * A navigation row with an icon and a title that can be marked as selected. setFocus gives the
 * title focus and colors the icon and title blue. clearFocus removes focus and restores a white
 * icon with the normal text color. Callers are expected to pair these calls so that only the
 * chosen row looks highlighted.
 */
package com.ixvovo.carrefour.store.formitem;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;

public class NavItem extends FormView.ItemView {

    /**
     * These initializers run right after super(context), before the constructor sets context. They
     * read only views, never the context.
     */
    private View icon = getView().findViewById(R.id.icon);
    private TextView title = (TextView) getView().findViewById(R.id.title);
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_nav;
    }

    public NavItem(Context context) {
        super(context);
        this.context = context;
    }

    public NavItem(Context context, @StringRes int titleString) {
        this(context);
        this.context = context;
        setTitle(titleString);
    }

    public NavItem(Context context, String titleString) {
        this(context);
        this.context = context;
        setTitle(titleString);
    }

    private void setTitle(int titleString) {
        title.setText(context.getString(titleString));
    }

    private void setTitle(String titleString) {
        title.setText(titleString);
    }

    /**
     * Returns the title's current text, whether it came from a resource id or a plain string.
     */
    public String getTitle() {
        return title.getText().toString();
    }

    public void setFocus() {
        // In touch mode a view takes focus only if it is focusable in touch mode, so this must
        // come before requestFocus.
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        icon.setBackgroundColor(ContextCompat.getColor(context, R.color.main_blue));
        title.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
    }

    /**
     * Turns focusability in touch mode back off so that touches no longer move focus to the title,
     * then resets both colors.
     */
    public void clearFocus() {
        title.setFocusableInTouchMode(false);
        title.clearFocus();
        icon.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        title.setTextColor(ContextCompat.getColor(context, R.color.text));
    }

}
