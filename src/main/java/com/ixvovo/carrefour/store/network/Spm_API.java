/*
 * Wraps each SpmQuery endpoint in a RoboSpice request and supplies a shared listener that turns
 * results and failures into an error flag, a title, a message and an optional dialog. A caller
 * builds a request subclass with its body and hands it to RoboSpice together with a
 * BaseAPIListener subclass. The request's loadDataFromNetwork calls the matching SpmQuery method
 * on the service's Retrofit proxy. The listener keeps its state after the callback, so the caller
 * can then read isSuccess, getDialogTitle and isRequestShowDialog.
 */
package com.ixvovo.carrefour.store.network;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ixletia.network.dynamicserverretrofit.DynamicServerRetrofitSpiceRequest;
import com.ixletia.util.AndroidUtils;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.common.Utility;
import com.ixvovo.carrefour.store.model.MyCouponRedeemBody;
import com.ixvovo.carrefour.store.model.MyCouponRedeemResponse;
import com.ixvovo.carrefour.store.model.MyCouponRestoreBody;
import com.ixvovo.carrefour.store.model.MyCouponRestoreResponse;
import com.ixvovo.carrefour.store.model.ShopLoginBody;
import com.ixvovo.carrefour.store.model.ShopLoginResponse;
import com.ixvovo.carrefour.store.model.ShopLogoutBody;
import com.ixvovo.carrefour.store.model.ShopLogoutResponse;
import com.ixvovo.carrefour.store.model.SpmResponse;

public class Spm_API {

    /**
     * Holds state for one request. The message starts as the generic network error and is replaced
     * by the connection error on failure, or by the server's alert message on success.
     */
    public static class BaseAPIListener<T extends SpmResponse> implements RequestListener<T> {
        private static final String TAG = "[Spm_API]";
        private final Class<T> typeParameterClass;
        private String title;
        protected String message;
        protected boolean isError;
        private boolean isShowDialog;
        private boolean isRequestShowDialog;
        private DialogInterface.OnClickListener onClickListener;

        protected final Context context;

        /**
         * Shows dialogs by default.
         */
        protected BaseAPIListener(Context context, Class<T> typeParameterClass) {
            this(context, typeParameterClass, true);
        }

        protected BaseAPIListener(Context context, Class<T> typeParameterClass, boolean isShowDialog) {
            this.context = context;
            this.typeParameterClass = typeParameterClass;
            this.isShowDialog = isShowDialog;
            // Stays the message when a failure is not a connectivity problem or when a null result
            // arrives.
            this.message = context.getString(R.string.g_e_network);
        }

        protected void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (spiceException.getCause() != null)
                Log.d(TAG, spiceException.getCause().toString());
            // Either RoboSpice reports that there is no network, or the device has no connection
            // right now; otherwise the generic message from the constructor is kept.
            if (spiceException instanceof NoNetworkException || !AndroidUtils.hasNetworkConnection(context))
                message = context.getString(R.string.g_e_connect);
            if (this.isShowDialog) {
                showDialog(title, message);
            }
         }

        /**
         * Only a non-null result in onRequestSuccess sets the error flag; before that, and after a
         * failure callback, this returns true.
         */
        protected boolean isSuccess() {
            return !isError;
        }

        @Override
        public void onRequestSuccess(T result) {
            // A null result keeps the default message and the current title, which is null unless
            // setTitle was called, and shows them.
            if (result != null) {
                isError = result.isError();
                isRequestShowDialog = result.isShowAlert();
                // When the server asks for no alert, nothing is shown and the title and message
                // keep their earlier values.
                if (isRequestShowDialog) {
                    // An empty server title, such as "", falls back to the app name; getAlertTitle
                    // must not return null here, or equals throws.
                    title = result.getAlertTitle().equals("") ? context.getString(R.string.app_name) : result.getAlertTitle();
                    message = result.getAlertMessage();
                    if (this.isShowDialog)
                        showDialog(title, message);
                }
            } else {
                if (this.isShowDialog)
                    showDialog(title, message);
            }

        }

        /**
         * Only the message reaches the dialog and dialogTitle is not used; the flag is checked
         * again so that direct callers also respect isShowDialog.
         */
        public void showDialog(String dialogTitle, String dialogMessage) {
            if (this.isShowDialog) {
                Utility.showCommonDialog(context, dialogMessage);
            }
        }

        public String getDialogTitle() {
            return title;
        }

        public boolean isRequestShowDialog() {
            return isRequestShowDialog;
         }

    }

    /**
     * Binds the response type to the SpmQuery interface, so getService() in subclasses returns its
     * Retrofit proxy.
     */
    public abstract static class BaseRequest<T extends SpmResponse> extends DynamicServerRetrofitSpiceRequest<T, SpmQuery> {

        public BaseRequest(Class<T> typeParameterClass) {
            super(typeParameterClass, SpmQuery.class);
            // With a null retry policy, RoboSpice makes a single attempt, so a failed login or
            // redeem is not sent again automatically.
            setRetryPolicy(null);
        }

    }

    public static class AccountLoginRequest extends BaseRequest<ShopLoginResponse> {
        private ShopLoginBody body;

        public AccountLoginRequest(ShopLoginBody body) {
            super(ShopLoginResponse.class);
            this.body = body;
        }

        @Override
        public ShopLoginResponse loadDataFromNetwork() throws Exception {
            // Runs on a RoboSpice worker thread; the blocking call either returns the parsed body
            // or throws, and RoboSpice delivers the exception to onRequestFailure.
            return getService().shopLogin(body);
        }
    }

    public static class AccountLogoutRequest extends BaseRequest<ShopLogoutResponse> {
        private ShopLogoutBody body;

        public AccountLogoutRequest(ShopLogoutBody body) {
            super(ShopLogoutResponse.class);
            this.body = body;
        }

        @Override
        public ShopLogoutResponse loadDataFromNetwork() throws Exception {
            return getService().shopLogout(body);
        }
    }

    public static class MyCouponRestoreRequest extends BaseRequest<MyCouponRestoreResponse> {
        private MyCouponRestoreBody body;

        public MyCouponRestoreRequest(MyCouponRestoreBody body) {
            super(MyCouponRestoreResponse.class);
            this.body = body;
        }

        @Override
        public MyCouponRestoreResponse loadDataFromNetwork() throws Exception {
            return getService().myCouponRestore(body);
        }
    }

    public static class MyCouponRedeemRequest extends BaseRequest<MyCouponRedeemResponse> {
        MyCouponRedeemBody body;

        public MyCouponRedeemRequest(MyCouponRedeemBody body) {
            super(MyCouponRedeemResponse.class);
            this.body = body;
        }

        @Override
        public MyCouponRedeemResponse loadDataFromNetwork() throws Exception {
            return getService().myCouponRedeem(body);
        }
    }

}
