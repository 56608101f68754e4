/*
 * Wraps the Play Store billing service for in-app items. startSetup binds the service and reports
 * whether billing is supported. After that, launchPurchaseFlow starts a buy screen whose result
 * must be passed back through handleActivityResult, while queryInventoryAsync and consumeAsync
 * make their remote calls on a worker thread and deliver results on the main thread. The
 * asyncOperation field admits one operation at a time: flagStartAsync throws if one is running,
 * and finishing paths call flagEndAsync, which also runs a dispose requested meanwhile.
 */
package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 谷歌内购（In-app Billing v3）：绑定Play商店的 IInAppBillingService，查询已拥有的商品，
 * 发起购买并处理结果（用 base64 公钥校验签名），消耗商品。同一时间只能有一个异步操作。
 */
public class IabHelper {
	private static final String TAG = "IabHelper";
	/**
	 * These are codes from the billing service; the negative IABHELPER codes are produced locally
	 * for failures that have no service code.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	private static final int IABHELPER_UNKNOWN_ERROR = -1008;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final int API_VERSION = 3;

	private final Context context;
	private final String signatureBase64;
	/**
	 * Bound to the main looper so that results from worker threads reach the listeners on the UI
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLog;
	/**
	 * The bound billing interface; it is null before setup connects, after a disconnect and after
	 * dispose.
	 */
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * Holds the name of the running async operation, or null when idle; the name also appears in
	 * the busy exception's message.
	 */
	private String asyncOperation;
	/**
	 * Set when dispose is requested while an operation runs; flagEndAsync clears it and disposes
	 * at that point.
	 */
	private boolean disposeAfterAsync;
	/**
	 * The request code of the pending purchase; handleActivityResult ignores results that carry
	 * any other code.
	 */
	private int requestCode;
	/**
	 * The listener of the pending purchase; it is cleared once its result is handled, which makes
	 * a repeated result be ignored.
	 */
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept so the helper holds no activity, and binding and
		// unbinding use this same context.
		context = ctx.getApplicationContext();
		signatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// setPackage limits resolution to the store package, and newer Android releases require
		// service binds to name their target this way.
		intent.setPackage("com.android.vending");
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Runs on the main thread once the bind completes and checks support for version 3
				// and the inapp type, turning a RemoteException into the local remote-exception
				// code. If the service reconnects after a disconnect, this runs again and the
				// listener hears about setup a second time.
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				logDebug("billing supported: " + response);
				listener.onIabSetupFinished(new IabResult(response,
						response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service is dropped; the connection stays registered so the system can
				// reconnect it later.
				service = null;
			}
		};
		// Setup fails synchronously, inside this call, when no service answers the intent or the
		// bind is refused. In that case connection is cleared so a later dispose does not unbind
		// it.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * If an operation is running, this only marks dispose for later and returns. Otherwise it
	 * unbinds when bound and drops the service and the pending purchase listener. A second call
	 * does nothing more, because connection is already null.
	 */
	public void disposeWhenFinished() {
		if (asyncOperation != null) {
			disposeAfterAsync = true;
			return;
		}
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * With no bound service the listener hears billing-unavailable at once and no operation is
	 * flagged. Otherwise the operation is flagged before the remote call, and each caught failure
	 * ends it again before reporting, so only a launched buy screen leaves it open until
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		if (service == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		try {
			// extraData is handed to the service as the purchase payload for this sku.
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The request code and listener are stored before the screen starts, since the outcome
			// arrives later through handleActivityResult.
			this.requestCode = requestCode;
			purchaseListener = listener;
			// The empty fill-in intent and the three zeros mean no flags are masked, set or added.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * 购买页的结果；不是本次购买的请求码时返回false
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or no pending purchase, returns false so the caller can route
		// the result elsewhere; a second delivery of the same result also returns false because
		// the listener is already cleared.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		// The listener is taken and cleared, and the operation ended, before any callback runs, so
		// the listener may start a new operation, such as a consume, from inside its callback.
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		flagEndAsync();
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE extra counts as OK through getResponseCode.
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Cases: RESULT_OK with response 0 is a purchase to parse and verify; RESULT_OK with any
		// other response reports that response; RESULT_CANCELED is the user cancelling; any other
		// result code is reported as unknown.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || signature == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR,
						"IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// On a failed check the parsed purchase is still passed on with the
			// verification-failed code, so callers must judge by the result code and not by the
			// purchase being non-null.
			if (verifyPurchase(purchaseData, signature)) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			} else {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed for sku " + purchase.getSku()), purchase);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * The operation is flagged on the calling thread, so a busy helper throws right away. Paging
	 * runs on a new thread, while flagEndAsync and the listener both run on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					String continueToken = null;
					// Pages through owned items. Each call passes the previous continuation token,
					// starting with null, and the loop ends when a reply has no token. Example: a
					// first page carrying a token and a second page without one gives two calls
					// and one merged inventory.
					do {
						Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
						int response = getResponseCode(owned);
						// A bad page code stops the paging and reports that code; items from
						// earlier pages stay in the inventory that is delivered.
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							break;
						}
						ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// Purchase data and signatures are paired by the same index in the two
						// lists.
						for (int i = 0; i < purchases.size(); i++) {
							Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchases.get(i), signatures.get(i));
							inventory.purchases.put(purchase.getSku(), purchase);
						}
						continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (!TextUtils.isEmpty(continueToken));
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The result is copied to a final local so the main-thread runnable can read it.
				final IabResult finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						flagEndAsync();
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	/**
	 * Consumes by the purchase's token on a worker thread. The service's own code becomes the
	 * result, with a message naming the sku, and the listener receives it on the main thread after
	 * the operation is ended.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
				}
				final IabResult finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						flagEndAsync();
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Decodes the base64 key as an X.509 RSA public key and checks a SHA1withRSA signature over
	 * the purchase data's bytes. Any decoding or crypto exception counts as a failed check instead
	 * of propagating.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("signature verification failed: " + e);
			return false;
		}
	}

	/**
	 * A missing bundle or missing code reads as OK. Any other value is read as a Number, so both
	 * Integer and Long codes work.
	 */
	private int getResponseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		return ((Number) code).intValue();
	}

	private void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (asyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * The busy mark is cleared first so that the deferred dispose below sees no running operation
	 * and actually unbinds.
	 */
	private void flagEndAsync() {
		asyncOperation = null;
		if (disposeAfterAsync) {
			disposeAfterAsync = false;
			disposeWhenFinished();
		}
	}

	private void logDebug(String msg) {
		if (debugLog) {
			MCLog.d(TAG, msg);
		}
	}

	/**
	 * Thrown by flagStartAsync when launchPurchaseFlow, queryInventoryAsync or consumeAsync starts
	 * while another operation is running.
	 */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/**
	 * Called on the main thread with the inventory gathered so far, even when the result is an
	 * error.
	 */
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Receives a purchase only on success or on a failed signature check; every other outcome
	 * passes null.
	 */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
}
