/*
 * Activity that loads a bank-binding or payment page in a WebView and watches its navigation for a
 * return URL. initData copies the launching intent's extras into fields, and initWidget configures
 * the WebView and loads bindBankUrl. When a page start URL contains returnUrl, a task runs five
 * seconds later on the main thread. For flags 1 to 5 that task just closes this screen; for 11,
 * 22, 33, 44 or 55 it calls process(). process() finishes earlier payment screens found through
 * HSActivityManager, opens the matching quick-payment screen with the saved extras, and then
 * finishes this one. The loading HUD shown on the return page is dismissed in onDestroy.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.PaymentTwoDimensionalOfQuickActivity;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForBuyHSCardActivity;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForExchangeHsbActivity;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class FastCardPayWebviewFragment extends BaseActivity {
    @BindView(id = R.id.wv_topic)
    private WebView wv;

    @BindView(id = R.id.ll_back, click = true)
    private RelativeLayout back;

    @BindView(id = R.id.rl_layout_id)
    private RelativeLayout rl_layout;

    /**
     * The first page initWidget loads.
     */
    private String bindBankUrl;

    /**
     * The "0" default only lasts until initData. initData overwrites it with getStringExtra, which
     * gives null when the extra is absent.
     */
    private String amount = "0";
    private String transNo;
    private String returnUrl;
    private String data;
    private String sourceTransNo;
    private String preAmount;
    private String orderId;
    private String orderType;
    private boolean isDelivery;

    /**
     * Passed through unchanged: twoDimensionalPay goes to the flag 33 screen and fromOrderPay to
     * the flag 11 screen.
     */
    private boolean twoDimensionalPay;

    /**
     * Created with the activity on the main thread, so the delayed tasks posted in onPageStarted
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Selects what happens once returnUrl is reached. -1 is also the value when the extra is
     * missing; it matches no case, so nothing happens and the page stays open.
     */
    private int flag = -1;

    private boolean fromOrderPay;

    private String batchNo;

    @Override
    public void setRootView() {
        setContentView(R.layout.ec_webview);
    }

    @Override
    protected void initData() {
        super.initData();
        // initWidget relies on bindBankUrl and returnUrl being read here, and process() relies on
        // the other extras.
        Intent intent = getIntent();
        this.returnUrl = intent.getStringExtra("returnUrl");
        this.bindBankUrl = intent.getStringExtra("bindBankUrl");
        this.flag = intent.getIntExtra("flag", -1);
        this.transNo = intent.getStringExtra("transNo");
        this.batchNo = intent.getStringExtra("batchNo");
        this.amount = intent.getStringExtra("amount");
        this.preAmount = intent.getStringExtra("preAmount");
        this.orderId = intent.getStringExtra("orderId");

        this.orderType = intent.getStringExtra("orderType");
        this.isDelivery = intent.getBooleanExtra("isDelivery", false);

        this.sourceTransNo = intent.getStringExtra("sourceTransNo");
        this.data = intent.getStringExtra("data");
        this.twoDimensionalPay = intent.getBooleanExtra("twoDimensionalPay", false);
        this.fromOrderPay = intent.getBooleanExtra("fromOrderPay", false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        WebSettings webSettings = wv.getSettings();
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            wv.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even if it has expired, and only uses the
        // network when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the page container once any page finishes, if it is GONE; an already
                // visible container is left as is.
                if (rl_layout.getVisibility() == View.GONE) {
                    rl_layout.setVisibility(View.VISIBLE);
                }

                // On the return page a loading HUD appears and stays until onDestroy calls
                // HSHud.dismiss. Any exception from the check is only printed, and the callback
                // returns normally.
                try {
                    if (url.contains(returnUrl)) {
                        HSHud.showLoadingMessage(aty, "", true);
                        wv.loadUrl("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                HSLoger.debug("----url-----" + url);
                // The match is a substring test, so any URL that contains returnUrl, including one
                // with extra query parameters, triggers the delay. Each matching page start posts
                // its own task.
                if (url.contains(returnUrl)) {
                    // The task runs 5000 ms after the page start, on the handler's main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Flags 1 to 5 only close this screen; flags 11 to 55 continue in
                            // process(); any other value does nothing.
                            switch (flag) {
                                case 1:
                                    finish();
                                    break;
                                case 2:
                                    finish();
                                    break;
                                case 3:
                                    finish();
                                    break;
                                case 4:
                                    finish();
                                    break;
                                case 5:
                                    finish();
                                    break;

                                case 11:
                                    process();
                                    break;
                                case 22:
                                    process();
                                    break;
                                case 33:
                                    process();
                                    break;
                                case 44:
                                    process();
                                    break;
                                case 55:
                                    process();
                                    break;
                            }

                        }
                    }, 5000);
                }
            }

            // Cancelling stops the load on any certificate error, with no prompt or retry.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 拒绝无效证书
                handler.cancel();
            }

        });
        // Takes focus before loading so the page's form fields can receive focus from touch.
        wv.requestFocusFromTouch();
        wv.loadUrl(bindBankUrl);
    }

    /**
     * Expects flag to be 11, 22, 33, 44 or 55. The launched screen gets the flag divided by 11;
     * for example, 22 becomes 2. This activity finishes at the end whichever branch runs, so any
     * other flag just closes it.
     */
    protected void process() {
        if (flag == 11) {
            // Existing instances of the target and bank-opening screens are finished first, so the
            // new target replaces them instead of stacking above an older copy.
            HSActivityManager manager = HSActivityManager.create();
            Activity exchangeHsbPayment = manager.findActivity(QuickPaymentForExchangeHsbActivity.class);
            if (exchangeHsbPayment != null) {
                exchangeHsbPayment.finish();
            }
            Activity pinganBankOpening = manager.findActivity(PayOpenPinganBankActivity.class);
            if (pinganBankOpening != null) {
                pinganBankOpening.finish();
            }
            Intent intent = new Intent(FastCardPayWebviewFragment.this,
                    QuickPaymentForExchangeHsbActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("transNo", transNo);
            intent.putExtra("flag", 1);
            intent.putExtra("fromOrderPay",fromOrderPay);
            showActivity(FastCardPayWebviewFragment.this, intent);
        } else if (flag == 22) {
            HSActivityManager manager = HSActivityManager.create();
            Activity pinganBankOpening = manager.findActivity(PayOpenPinganBankActivity.class);
            if (pinganBankOpening != null) {
                pinganBankOpening.finish();
            }
            Activity buyHsCardPayment = manager.findActivity(QuickPaymentForBuyHSCardActivity.class);
            if (buyHsCardPayment != null) {
                buyHsCardPayment.finish();
            }
            Intent intent = new Intent(FastCardPayWebviewFragment.this,
                    QuickPaymentForBuyHSCardActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("transNo", transNo);
            intent.putExtra("title", true);
            intent.putExtra("flag", 2);
            showActivity(FastCardPayWebviewFragment.this, intent);
        } else if (flag == 33) {
            HSActivityManager manager = HSActivityManager.create();
            Activity pinganBankOpening = manager.findActivity(PayOpenPinganBankActivity.class);
            Activity twoDimensionalPayment = manager.findActivity(PaymentTwoDimensionalOfQuickActivity.class);
            if (twoDimensionalPayment != null) {
                twoDimensionalPayment.finish();
            }
            // aty, when not null, is finished here before the result screen starts; the final
            // finish() still runs afterwards.
            if (aty != null) {
                aty.finish();
            }
            if (pinganBankOpening != null) {
                pinganBankOpening.finish();
            }
            Intent resultIntent = new Intent(FastCardPayWebviewFragment.this, PaymentTwoDimensionalOfQuickActivity.class);
            resultIntent.putExtra("sourceTransNo", sourceTransNo);
            resultIntent.putExtra("twoDimensionalPay", twoDimensionalPay);
            resultIntent.putExtra("data", data);
            resultIntent.putExtra("transNo", transNo);
            resultIntent.putExtra("flag", 3);
            // This branch uses startActivity rather than showActivity, and forwards the extras
            // sourceTransNo, twoDimensionalPay and data.
            startActivity(resultIntent);
        } else if (flag == 44) {
            HSActivityManager manager = HSActivityManager.create();
            Activity sailFoodPinganBankOpening = manager.findActivity(PaySailFoodOpenPinganBankActivity.class);
            if (sailFoodPinganBankOpening != null) {
                sailFoodPinganBankOpening.finish();
            }
            Activity onlineRetailersPayment = manager.findActivity(QuickPaymentForOnlineRetailersActivity.class);
            if (onlineRetailersPayment != null) {
                onlineRetailersPayment.finish();
            }
            Intent intent = new Intent(FastCardPayWebviewFragment.this, QuickPaymentForOnlineRetailersActivity.class);
            intent.putExtra("flag", 4);
            intent.putExtra("orderId", orderId);
            // orderType is always sent as "1" here. Flag 55, by contrast, forwards the stored
            // orderType along with preAmount and isDelivery.
            intent.putExtra("orderType", "1");
            intent.putExtra("amount", amount);
            // skipActivity is given aty as its first argument rather than this activity.
            skipActivity(aty, intent);
        }else if(flag == 55){
            HSActivityManager manager = HSActivityManager.create();
            Activity sailFoodPinganBankOpening = manager.findActivity(PaySailFoodOpenPinganBankActivity.class);
            if (sailFoodPinganBankOpening != null) {
                sailFoodPinganBankOpening.finish();
            }
            Activity onlineRetailersPayment = manager.findActivity(QuickPaymentForOnlineRetailersActivity.class);
            if (onlineRetailersPayment != null) {
                onlineRetailersPayment.finish();
            }
            Intent intent = new Intent(FastCardPayWebviewFragment.this,
                    QuickPaymentForOnlineRetailersActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("orderType", orderType);
            intent.putExtra("preAmount", preAmount);
            intent.putExtra("isDelivery",isDelivery);
            intent.putExtra("amount",amount);
            intent.putExtra("flag", 5);
            showActivity(FastCardPayWebviewFragment.this, intent);
        }
        finish();
    }

    /**
     * Only the back button is routed here. It closes the page without running process().
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * The HUD is dismissed before super.onDestroy, so the loading message from onPageFinished does
     * not stay up after this screen closes.
     */
    @Override
    protected void onDestroy() {
        HSHud.dismiss();
        super.onDestroy();
    }
}
