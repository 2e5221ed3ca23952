/*
 * Shows the shop's company name, shop name and redeem code, all read from the stored shop info in
 * Preferences. It also renders the redeem code as a square QR image. The image is encoded only
 * after the image view has been laid out, because its size is unknown before then. The options
 * menu's input item opens the manual input screen in redeem mode. launch starts this screen with a
 * plain intent.
 */
package com.ixvovo.carrefour.store.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixvovo.carrefour.store.BaseActivity;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.SpiceActivity;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.common.QRCodeEncoder;

public class CouponDisplayCodeActivity extends SpiceActivity implements BaseActivity.OptionItemListener {

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.store)
    TextView store;

    @Bind(R.id.qrcode)
    ImageView qrcode;

    @Bind(R.id.code)
    TextView code;

    /**
     * Created in initView and used later, inside the layout callback.
     */
    QRCodeEncoder qrCodeEncoder;

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_display_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView uses the view fields directly, so they must already be bound when it runs.
        initView();
    }

    private void initView() {
        // view
        setTitle(R.string.redeemdisplay_title);
        // Registers this activity as the option-item listener, which is how onOptionItemSelected
        // below receives menu choices.
        setOptionItemListener(this);

        qrCodeEncoder = new QRCodeEncoder();
        title.setText(Preferences.getShopInfo(this).getCompanyName());
        store.setText(Preferences.getShopInfo(this).getShopName());
        // The code text shows the same stored redeem code that the callback later encodes into the
        // QR image.
        code.setText(Preferences.getShopInfo(this).getRedeemCode());

        // add on global layout listener
        ViewTreeObserver vto = qrcode.getViewTreeObserver();
        // The view's measured size is 0 until layout has happened, so the bitmap is built in a
        // global layout callback rather than here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the code is encoded once, on the first layout
                // pass, and not again on every later layout.
                qrcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The measured height is used for both sides, giving a square code sized to the
                // view's height. For example, a view 600 px tall yields a 600 x 600 bitmap
                // whatever its width.
                int width = qrcode.getMeasuredHeight();

                try {
                    // The redeem code is read from Preferences again when the callback runs, not
                    // taken from the code text view.
                    qrcode.setImageBitmap(qrCodeEncoder.encodeAsBitmap(Preferences.getShopInfo(CouponDisplayCodeActivity.this).getRedeemCode(), BarcodeFormat.QR_CODE, width, width));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_display_scan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionItemSelected(MenuItem item) {
        // Only the input item is handled; any other item id falls through and does nothing.
        switch (item.getItemId()) {
            case R.id.input:
                CouponManualInputActivity.launchRedeem(CouponDisplayCodeActivity.this);
                break;
        }
    }

    public static void launch(Activity activity) {
        // create intent
        Intent intent = new Intent(activity, CouponDisplayCodeActivity.class);

        // start activity
        activity.startActivity(intent);
    }
}
