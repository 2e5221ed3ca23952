package com.ixletia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of form rows. Each row is an ItemView; setAdapter shows the adapter's rows in the
 * order they were added.
 */
public class FormView extends LinearLayout {

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (ItemView item : adapter.items) {
            addView(item.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * One row: its view is inflated from getLayoutId() when the row is made.
     */
    public abstract static class ItemView {

        private final View view;

        public ItemView(Context context) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        }

        public abstract int getLayoutId();

        public View getView() {
            return view;
        }
    }

    public static class Adapter {

        private final List<ItemView> items = new ArrayList<>();

        public void add(ItemView item) {
            items.add(item);
        }
    }
}
