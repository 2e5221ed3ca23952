package com.ixvovo.carrefour.store.formitem;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvovo.carrefour.store.R;

/**
 * Writes EditItem's fields directly, which is why they cannot be private.
 */
public class EditItem$$ViewBinder<T extends EditItem> implements ButterKnife.ViewBinder<T> {

    /**
     * Each id must exist under source and have the declared type, or binding throws with a message
     * naming the field. Fields bound before the failure stay set.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");
        view = (View) finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
        target.inputLayout = (TextInputLayout) finder.castView(view, R.id.inputLayout, "field 'inputLayout'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = (TextView) finder.castView(view, R.id.title, "field 'textView'");
        view = (View) finder.findRequiredView(source, R.id.editText, "field 'editText'");
        target.editText = (EditText) finder.castView(view, R.id.editText, "field 'editText'");
    }

    /**
     * After this runs, every EditItem method that uses these views throws NullPointerException.
     */
    public void unbind(T target) {
        target.layout = null;
        target.inputLayout = null;
        target.textView = null;
        target.editText = null;
    }
}
