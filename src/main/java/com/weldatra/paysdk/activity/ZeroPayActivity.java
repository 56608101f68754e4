/*
 * Runs one in-app payment: it asks the server which pay methods are on, shows a chooser with
 * Google Play billing and PalPay, and creates an order through a server process. It then runs the
 * purchase through the billing flow or a web page, verifies it on the server and reports to the
 * caller through ApiCallback.getMyPay().getPck().callback. Every server process posts its reply to
 * cpHandler, which switches on the Constant codes. The order of calls matters: the layout and
 * IabHelper exist only after the pay switch reply, and billing results must reach mHelper through
 * onActivityResult.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.ApiCallback;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.http.process.GooglePayProcess;
import com.weldatra.paysdk.http.process.PalPayProcess;
import com.weldatra.paysdk.http.process.PaySwitchProcess;
import com.weldatra.paysdk.http.process.VerifyGooglePayProcess;
import com.weldatra.paysdk.http.process.WFTWebVerifyPayProcess;
import com.weldatra.paysdk.utils.IabBroadcastReceiver;
import com.weldatra.paysdk.utils.IabHelper;
import com.weldatra.paysdk.utils.IabResult;
import com.weldatra.paysdk.utils.Inventory;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.Purchase;
import com.weldatra.paysdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the IabBroadcastListener, the activity gets receivedBroadcast once the helper's receiver is
 * registered, and answers it by querying inventory again.
 */
public class ZeroPayActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    private LinearLayout rootLayout;
    private RadioButton googlePay, palpay;
    private Button pay;
    private ImageView back;
    /**
     * Holds the "num" extra returned by WFTWebActivity; it is empty when that page returns no
     * intent.
     */
    private String mcTradeNo = "";
    /**
     * Request code that tells PalPay web page results apart from billing results in
     * onActivityResult; it must stay different from RC_REQUEST (10001).
     */
    protected static final int FORORDERNUM = 111;

    // 谷歌支付所需变量
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Overwritten with the product id when GOOGLEPAY_SUCCESS arrives; inventory and purchase
     * listeners only consume purchases whose SKU equals the current value.
     */
    private String sku = "com.cc";
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    boolean mIsPremium = false;
    /**
     * Blocking dialog shown in onCreate and again when a billing result arrives; switch replies,
     * failures, verify success and googleVerify without data cancel it.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();


        // The chooser layout is not set until the pay switch reply reaches cpHandler,
        // PAY_SWITCH_SUCCESS or PAY_SWITCH_FAIL. The blocking dialog keeps the user waiting until then.
        new PaySwitchProcess(this).post(cpHandler);

    }

    private void initView() {
        // Ids are looked up by name at runtime, so the layout must define these exact names;
        // findViewById only works after setContentView in the PAY_SWITCH_SUCCESS case.
        rootLayout = (LinearLayout) findViewById(DialogUtil.getIdByName(getApplication(), "id", "guest_pay_rootll"));
        TextView price = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView5"));
        price.setText(ApiCallback.getMyPay().getGoodsPriceYuan());

        TextView name = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView4"));
        name.setText(ApiCallback.getMyPay().getProductName());


        TextView account = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_pay_account"));
        String mAccount = PersonalCenterModel.getInstance().getAccount();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the channel
        // nickname.
        if (TextUtils.isEmpty(mAccount)) {
            account.setText(PersonalCenterModel.getInstance().channelAndGame.getNikeName());
        } else {
            account.setText(mAccount);
        }
        googlePay = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_google_pay"));
        palpay = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_pal_pay"));
        pay = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_pay"));
        back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_pay_back"));
        this.setlistener();

        // Create the helper, passing it our context and the public key to verify signatures with
        String base64EncodedPublicKey = getResources().getString(getResources().getIdentifier("base64EncodedPublicKey", "string", getPackageName()));

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // mHelper must be assigned before this call, because setup runs asynchronously and its
        // callback reads mHelper.
        this.googlelistener();


    }

    private void setlistener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports code 0 for the back arrow, the same code onKeyDown reports for the back
                // key.
                ApiCallback.getMyPay().getPck().callback(0);
                finish();
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty Google id blocks Google payment; PalPay does not need it.
                if (googlePay.isChecked() && TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
                    ToastUtil.showToast(ZeroPayActivity.this , "Your device does not have Google services");
                }else {
                    paySelect();
                }
            }
        });
    }

    private void paySelect() {
        // Code 2 is reported before the method is checked, so it is sent even when nothing is
        // selected and only the toast follows.
        ApiCallback.getMyPay().getPck().callback(2);
        if (googlePay.isChecked()) {
            googleProcess();
        } else if (palpay.isChecked()) {
            palPayProcess();
        } else {
            ToastUtil.showToast(ZeroPayActivity.this, "Please choose a payment method");
        }
    }

    /**
     * Only incremented and written to the log by each pay step; it is never reset or read
     * elsewhere.
     */
    int payStepCount;
    // 谷歌支付
    private void toGooglePlay(String developerPayload) {
        payStepCount++;
        Log.e("My","pay--------------->toGooglePlay"+payStepCount);
        try {
            // The order string from GOOGLEPAY_SUCCESS travels as the developer payload; IabHelper
            // reports through mPurchaseFinishedListener, and onActivityResult also passes the
            // result to mHelper.
            mHelper.launchPurchaseFlow(ZeroPayActivity.this,sku, RC_REQUEST,
                    mPurchaseFinishedListener, developerPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
        }
    }
    MCTipDialog loadingDialog;
    private void googleProcess() {
        payStepCount++;
        Log.e("My","pay--------------->googleProcess"+payStepCount);
        // Order request built from the caller's pay data; the reply is GOOGLEPAY_SUCCESS carrying
        // the order string, or a failure code.
        GooglePayProcess googlePayProcess = new GooglePayProcess(ZeroPayActivity.this);
        googlePayProcess.setEx_no(ApiCallback.getMyPay().getEx_no());
        googlePayProcess.setExtend(ApiCallback.getMyPay().getExtend());
        googlePayProcess.setRole(ApiCallback.getMyPay().getPlayerRole());
        googlePayProcess.setServer(ApiCallback.getMyPay().getPlayerServer());
        googlePayProcess.setPrice(ApiCallback.getMyPay().getGoodsPriceYuan());
        googlePayProcess.setProductId(ApiCallback.getMyPay().getProductID());
        googlePayProcess.post(cpHandler);

        // The dialog is dismissed by any reply message: WFTWEBPAY_SUCCESS, WFTWEBPAY_FAIL,
        // PAL_WAPPAY_VALIDATE_FAIL, PALWAPPAY_SUCCESS, GOOGLEPAY_SUCCESS or GOOGLEPAY_VERIFY_SUCCESS.
        loadingDialog = new MCTipDialog.Builder().setMessage("loading...").show(this, getFragmentManager());
    }

    private void palPayProcess() {
        // Same order fields as the Google request but without a product id; success comes back as
        // PALWAPPAY_SUCCESS carrying the page URL.
        PalPayProcess palPayProcess = new PalPayProcess(ZeroPayActivity.this);
        palPayProcess.setEx_no(ApiCallback.getMyPay().getEx_no());
        palPayProcess.setExtend(ApiCallback.getMyPay().getExtend());
        palPayProcess.setRole(ApiCallback.getMyPay().getPlayerRole());
        palPayProcess.setServer(ApiCallback.getMyPay().getPlayerServer());
        palPayProcess.setPrice(ApiCallback.getMyPay().getGoodsPriceYuan());
        palPayProcess.post(cpHandler);
        loadingDialog = new MCTipDialog.Builder().setMessage("loading...").show(this, getFragmentManager());
    }

    @SuppressLint("HandlerLeak")
    public Handler cpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.WFTWEBPAY_SUCCESS: // payment verified
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Disabled before finishing so a second tap cannot start another payment while
                    // the screen closes.
                    pay.setEnabled(false);
                    handlerVerificationResult();
                    break;
                case Constant.WFTWEBPAY_FAIL: // payment failed
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (progressDialog != null)
                        progressDialog.cancel();
                    // Re-enabled so the user can retry after a failed PalPay verification.
                    pay.setEnabled(true);
                    String strErr = (String) msg.obj;
                    Toast.makeText(ZeroPayActivity.this, strErr, Toast.LENGTH_SHORT).show();
                    break;
                case Constant.PAY_SWITCH_SUCCESS: // pay switch loaded
                    progressDialog.cancel();
                    // setContentView, initView and initPaySwitch must run in this order, since
                    // initPaySwitch reads views and fields that initView assigns.
                    setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_choose_pay"));
                    initView();
                    String initResult = (String) msg.obj;
                    initPaySwitch(initResult);
                    break;
                case Constant.PAY_SWITCH_FAIL: // pay switch failed
                    progressDialog.cancel();
                    String initError = (String) msg.obj;
                    Toast.makeText(ZeroPayActivity.this, initError, Toast.LENGTH_SHORT).show();
                    break;
                case Constant.PALWAPPAY_SUCCESS: // PalPay order created, open its page
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String url = (String) msg.obj;
                    Intent intent = new Intent(ZeroPayActivity.this, WFTWebActivity.class);
                    // The URL goes out as the "html" extra; WFTWebActivity's result returns under
                    // FORORDERNUM and carries the trade number to verify.
                    intent.putExtra("html", url);
                    startActivityForResult(intent, FORORDERNUM);
                    break;
                case Constant.GOOGLEPAY_SUCCESS: // Google order created
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Set before the purchase flow starts so the SKU checks in the purchase and
                    // inventory listeners compare against this product.
                    sku = ApiCallback.getMyPay().getProductID();
                    String order = (String) msg.obj;
                    if (!TextUtils.isEmpty(order)) {
                        pay.setEnabled(false);
                        toGooglePlay(order);
                    } else {
                        Toast.makeText(ZeroPayActivity.this, "order Error", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.GOOGLEPAY_VERIFY_SUCCESS: // Google purchase verified
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (progressDialog != null)
                        progressDialog.cancel();
                    handlerVerificationResult();
                    break;
                case Constant.PAL_WAPPAY_VALIDATE_FAIL: // order failed
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(ZeroPayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This reports success to the caller and closes the screen. It is used both after PalPay
     * verification (WFTWEBPAY_SUCCESS) and after Google verification (GOOGLEPAY_VERIFY_SUCCESS).
     */
    protected void handlerVerificationResult() {
        // Code 1 is the only success report; finishing right after means no further replies are
        // shown.
        ApiCallback.getMyPay().getPck().callback(1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Code 0 is reported for the back key, before default handling, which finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ApiCallback.getMyPay().getPck().callback(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPaySwitch(String result) {
        // fails early when the switch string has fewer than three flags
        result.substring(0, 3);
        // Only the second and third characters are read. For example, "011" shows both buttons and
        // neither branch below runs, so the chooser stays; "010" shows Google only and starts it
        // at once; "001" starts PalPay at once.
        String google = result.substring(1, 2);
        String palpay = result.substring(2, 3);
        this.googlePay.setVisibility(google.equals("1") ? View.VISIBLE : View.GONE);
        this.palpay.setVisibility(palpay.equals("1") ? View.VISIBLE : View.GONE);
        if (this.googlePay.getVisibility() == View.VISIBLE && this.palpay.getVisibility() == View.GONE) {
            ApiCallback.getMyPay().getPck().callback(2);
            // When purchase data is already stored under "googleVerify", that purchase is verified
            // again instead of creating a new order.
            if (TextUtils.isEmpty(PreSharedManager.getString("googleVerify", ZeroPayActivity.this))) {
                googleProcess();
            } else {
                googleVerify(null);
            }
            Log.e("MyPay", "googleProcess");
            // The chooser is hidden because the only available method has already started.
            this.rootLayout.setVisibility(View.GONE);
        } else if (googlePay.getVisibility() == View.GONE && this.palpay.getVisibility() == View.VISIBLE) {
            ApiCallback.getMyPay().getPck().callback(2);
            palPayProcess();
            this.rootLayout.setVisibility(View.GONE);
            Log.e("MyPay", "palPay");
        }
    }


    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is assigned only after billing setup succeeds, so it can still be null
        // here.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (null != mHelper) {
            // Setting mHelper to null is what makes the pending setup, inventory, consume and
            // purchase callbacks return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payStepCount++;
        // For the PalPay page, the "num" extra is the trade number to verify. The screen stays
        // open, so a failed verification can be retried.
        if(requestCode == FORORDERNUM) {
            // A missing intent yields "", which takes the toast branch and re-enables the button.
            mcTradeNo = data == null ? "" : data.getStringExtra("num");
            pay.setEnabled(false);
            if (!TextUtils.isEmpty(mcTradeNo)) {
                WFTWebVerifyPayProcess payProcess = new WFTWebVerifyPayProcess(this);
                payProcess.setOrderPayNum(mcTradeNo);
                payProcess.post(cpHandler);
            } else {
                Toast.makeText(this, "onActivityResult+failed", Toast.LENGTH_SHORT).show();
                pay.setEnabled(true);
            }
            return;
        }
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not an in-app billing result
            finish();
        } else {
            Log.d("ym", "onActivityResult handled by IABUtil.");
            // The dialog is shown again because verification runs asynchronously. GOOGLEPAY_VERIFY_SUCCESS, or
            // googleVerify finding no data, cancel it.
            progressDialog.show();
             // The result intent is passed on so googleVerify reads INAPP_PURCHASE_DATA from it
             // rather than the stored data.
             googleVerify(data);
        }
    }

    private void googleVerify(Intent data) {
        payStepCount++;
        String info = null;
        if (data != null) {
            info = data.getStringExtra("INAPP_PURCHASE_DATA");
        } else {
            // no result intent: verify the stored purchase data instead
            info = PreSharedManager.getString("googleVerify", ZeroPayActivity.this);
        }

        // No purchase data means nothing to verify: the dialog is cancelled and the button
        // re-enabled so the user can retry.
        if (info != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(info);
                // optString returns "" for a missing key, so absent fields are sent to the server
                // as empty strings.
                String productID = object.optString("productId");
                String packageName = object.optString("packageName");
                String orderId = object.optString("orderId");
                String developerPayload = object.optString("developerPayload");
                String purchaseToken = object.optString("purchaseToken");
                // 请求谷歌验证
                VerifyGooglePayProcess payProcess = new VerifyGooglePayProcess(ZeroPayActivity.this);
                payProcess.setDeveloperPayload(developerPayload);
                payProcess.setOrderId(orderId);
                payProcess.setPackageName(packageName);
                payProcess.setProductId(productID);
                payProcess.setPurchaseToken(purchaseToken);
                // The server reply GOOGLEPAY_VERIFY_SUCCESS reaches cpHandler and leads to the
                // success report.
                payProcess.post(cpHandler);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (progressDialog != null)
                progressDialog.cancel();
            pay.setEnabled(true);
        }
    }

    public void googlelistener() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                payStepCount++;
                Log.e("My","pay--------------->googlelistener"+payStepCount);
                // On setup failure no receiver is registered and no inventory query runs, so
                // unconsumed purchases are left as they are.
                if (!result.isSuccess()) {
                    ToastUtil.showToast(ZeroPayActivity.this, "Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;


                // Listen for purchase updates once the helper is set up.
                mBroadcastReceiver = new IabBroadcastReceiver(ZeroPayActivity.this);
                // Purchase changes made outside the app arrive through this action and trigger
                // receivedBroadcast.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("ym", "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.i("ym", "Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    @Override
    public void receivedBroadcast() {
        try {
            // If another async operation holds the helper, the query is skipped and only logged.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.i("ym", "Error querying inventory. Another async operation in progress.");
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            String failPurchaseData = null;
            String failSignature = null;
            // Is it a failure?
            if (result.isFailure()) {
                // When the inventory query fails, a purchase saved under the "failPurchaseData"
                // and "failSignature" keys is rebuilt and consumed, but only if both values are
                // non-empty.
                failPurchaseData = PreSharedManager.getString("failPurchaseData", ZeroPayActivity.this);
                failSignature = PreSharedManager.getString("failSignature", ZeroPayActivity.this);

                if (!TextUtils.isEmpty(failPurchaseData) && !TextUtils.isEmpty(failSignature)) {
                    try {
                        Purchase p = new Purchase("ITEM_TYPE_INAPP", failPurchaseData, failSignature);
                        mHelper.consumeAsync(p, mConsumeFinishedListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            inventory.getPurchase(sku);
            // An owned purchase of the current SKU is consumed so the same item can be bought
            // again.
            if (inventory.hasPurchase(sku)) {
                try {
                    mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming. Another async operation in progress.");
                }
                return;
            }
        }
    };

    // Callback when Consumption finish
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            payStepCount++;
            Log.e("My", "pay--------------->OnConsumeFinishedListener" + payStepCount);

            if (mHelper == null) return;

            // The consume outcome is only logged or alerted; server verification runs separately
            // from onActivityResult.
            if (result.isSuccess()) {
                Log.i("ym", "mConsumeFinishedListener  success");
            } else {
                complain("Error while consuming: " + result);
            }
        }
    };


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            payStepCount++;
            Log.e("My","pay--------------->OnIabPurchaseFinishedListener"+payStepCount);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                // Response 7 and IABHELPER_VERIFICATION_FAILED are the only failures that still lead to
                // consuming the returned purchase, and only when there is one and its SKU matches.
                // Every other failure just returns without telling the user.
                if ((IabHelper.IABHELPER_VERIFICATION_FAILED == result.getResponse() || 7 == result.getResponse()) && purchase != null && purchase.getSku().equals(sku)) {

                    try {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            // After a successful purchase, only a matching SKU is consumed; a different SKU is
            // left owned without notice.
            if (purchase.getSku().equals(sku)) {
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gas. Another async operation in progress.");
                    return;
                }
            }
        }
    };

    void complain(String message) {
        // Every billing error alert gets the "Error: " prefix.
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener on the neutral button just dismisses the dialog.
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }
}
