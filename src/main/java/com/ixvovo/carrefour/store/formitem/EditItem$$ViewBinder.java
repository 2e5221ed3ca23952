/*
 * Connects the views of an EditItem to its fields, following ButterKnife's ViewBinder contract.
 * The bind method finds each view by id in the source and casts it to the field's type. The unbind
 * method drops the same four references.
 */
package com.ixvovo.carrefour.store.formitem;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvovo.carrefour.store.R;

public class EditItem$$ViewBinder<T extends EditItem> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when no view with that id exists in the source. The quoted text
        // names the field in that failure message.
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.layout, "field 'layout'");
        view = finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
        target.inputLayout = finder.castView(view, R.id.inputLayout, "field 'inputLayout'");
        view = finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = finder.castView(view, R.id.title, "field 'textView'");
        view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
        target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    }

    /**
     * Clears every reference set in bind, so the target no longer holds the views.
     */
    public void unbind(T target) {
        target.layout = null;
        target.inputLayout = null;
        target.textView = null;
        target.editText = null;
    }
}
