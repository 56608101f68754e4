/*
 * Displays a payment result: it copies the "price" and "productname" extras from the launching
 * Intent into text views, and either the finish text or the submit button closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;

public class PTBPayResultActivity extends Activity {

	TextView txtPrice;
	TextView txtPtbprice;
	TextView txtGoodsName;
	TextView txtTradeNo;
	TextView txtFinish;
	Button btnSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resolves the layout by name at runtime through DialogUtil rather than through a
        // generated R constant.
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_ptb_pay_info"));
        initView();
        initData();

	}
	
	/**
	 * One listener is shared by txtFinish and btnSubmit, so both controls behave the same way.
	 */
	private View.OnClickListener finishClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			PTBPayResultActivity.this.finish();
		}
	};
	
	private void initView() {
		txtPrice = (TextView) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "txt_price"));
		txtPtbprice = (TextView) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "txt_ptb_price"));
		txtGoodsName = (TextView) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "txt_goods_name"));
		txtTradeNo = (TextView) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "txt_tradeno"));	
		txtFinish = (TextView) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "txt_finish"));	
		txtFinish.setOnClickListener(finishClick);
		btnSubmit = (Button) findViewById(DialogUtil.getIdByName(PTBPayResultActivity.this, "id", "btn_submit"));	
		btnSubmit.setOnClickListener(finishClick);
	}
	
	private void initData(){
		// Expects the launching Intent to carry extras holding CharSequence values under the keys
		// "price" and "productname".
		Bundle bundle = getIntent().getExtras();
		txtPrice.setText(bundle.getCharSequence("price"));
		txtPtbprice.setText(bundle.getCharSequence("price"));
		txtGoodsName.setText(bundle.getCharSequence("productname"));

	}
}
