package com.ixvovo.carrefour.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Sets the screen's layout, binds its views and makes the bound toolbar the action bar. A selected
 * option item is handed to the listener set with setOptionItemListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private OptionItemListener optionItemListener;

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    protected void displayHomeButton(boolean display) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(display);
    }

    public void setOptionItemListener(OptionItemListener optionItemListener) {
        this.optionItemListener = optionItemListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (optionItemListener != null) {
            optionItemListener.onOptionItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    public interface OptionItemListener {
        void onOptionItemSelected(MenuItem item);
    }
}
