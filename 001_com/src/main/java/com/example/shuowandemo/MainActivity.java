/*
 * Runs a tile-swap picture puzzle alongside the HuiWanSDK login, logout, payment and exit flows.
 * onCreate initialises the SDK and registers a logout listener. It then builds the views, cuts the
 * asset image into num*num ItemBean tiles, shuffles them and hands the shared bitList to
 * PuzzleAdapter. Grid taps go through the adapter, which swaps tiles and reports when the order is
 * solved; isFinish then blocks further taps until the start-again button reshuffles. The login and
 * logout listeners toggle the login, logout and pay buttons in opposite directions, and logout
 * reopens the login screen with the same login listener.
 */
package com.example.shuowandemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;
import com.calvivio.huiwan.sdk.bean.PaymentCallbackInfo;
import com.calvivio.huiwan.sdk.bean.PaymentErrorMsg;
import com.calvivio.huiwan.sdk.bean.RoleData;
import com.calvivio.huiwan.sdk.listener.InitListener;
import com.calvivio.huiwan.sdk.listener.LogoutNotifyListener;
import com.calvivio.huiwan.sdk.listener.OnExitListener;
import com.calvivio.huiwan.sdk.yt.LoginCallback;
import com.calvivio.huiwan.sdk.yt.OnLoginListener;
import com.calvivio.huiwan.sdk.yt.OnPaymentListener;
import com.yyj.cd.yjwlo.hw.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Grid side length: the image is cut into num*num tiles and both the grid and the adapter use
	 * num columns, so 4 gives 16 tiles.
	 */
	public static final int num = 4;
	
	private GridView grid;
	private ImageView raw;
	private View startAgain;
	
	private PuzzleAdapter adapter;
	private LinkedList<ItemBean> bitList;
	/**
	 * Set once the adapter reports the solved order; while true, onItemClick ignores taps until
	 * start_again clears it.
	 */
	private boolean isFinish = false;
	
	private View login;
	private View logout;
	private View pay;
	private EditText edt;
	
	/**
	 * Shared by the login button and by the logout listener, which reopens the login screen with
	 * this same listener.
	 */
	private OnLoginListener loginListener = new OnLoginListener() {
		
		@Override
		public void loginSuccess(LoginCallback callback) {
			// Switches the buttons to the logged-in state; the logout listener reverses exactly
			// these three visibilities.
			login.setVisibility(View.INVISIBLE);
			logout.setVisibility(View.VISIBLE);
			pay.setVisibility(View.VISIBLE);
			//显示浮标
			HuiWanSDK.defaultSDK().showFloatView(MainActivity.this);
			// Reports a fixed sample role to the SDK as an enter-game event once login succeeds.
			RoleData roleData = new RoleData();

			roleData.setDataType(RoleData.TYPE_ENTER_GAME);
			roleData.setRoleID(1); // 玩家角色ID
			roleData.setRoleName("你猜"); // 玩家角色名
			roleData.setServerID(1); // 玩家区服ID
			roleData.setServerName("天地1区"); // 玩家区服名字
			roleData.setRoleLevel(101); // 玩家角色等级

			roleData.setRoleCreateTime(0); // 角色创建时间
			roleData.setRoleLevelUpTime(0); // 角色升级时间
			roleData.setVip(0);
			roleData.setMoneyNum(0);// 玩家元宝数
			HuiWanSDK.defaultSDK().setRoleData(MainActivity.this,
					roleData);// 上报数据
			
		}
		
		@Override
		public void loginError(LoginErrorMsg errMsg) {
			// CODE_CANCEL is treated as the user cancelling login rather than a failure.
			if (errMsg.code == LoginErrorMsg.CODE_CANCEL) {
				Log.e("GameDemo", "取消登陆");// 取消登陆
			} else {
				Log.e("GameDemo", "登陆失败");
			}
				
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.e("TAG", "onCreate");
		// 初始化
		HuiWanSDK.defaultSDK().init(this, new InitListener() {
			@Override
			public void initSuccess() {
				Log.e("HuiWanSDK", "success");
			}
			@Override
			public void initFailed(String err) {
				Log.e("HuiWanSDK", err);
			}
		});
		
		Log.e("TAG", "setLougoutNotifyListener");
		// 注销后恢复按钮状态并重新打开登陆页
		HuiWanSDK.defaultSDK().setLougoutNotifyListener(
				new LogoutNotifyListener() {
					@Override
					public void onLogout() {
						login.setVisibility(View.VISIBLE);
						logout.setVisibility(View.INVISIBLE);
						pay.setVisibility(View.INVISIBLE);
						HuiWanSDK.defaultSDK().showLogin(MainActivity.this,
								loginListener);
					}
				});
		
		
		Log.e("TAG", "initView");
		// Order matters: initValue needs grid and raw found by initView, and onItemClick later
		// relies on the adapter that initValue creates.
		initView();
		initValue();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.myProgressBar:
			HuiWanSDK.defaultSDK().showLogin(this, loginListener);
			break;
		case R.id.qk_img_loading:
			HuiWanSDK.defaultSDK().logout();
			break;
		case com.example.huiwandemo1.hw.R.id.pay:
			String price = edt.getText().toString();
			double amount;
			// A non-numeric entry throws here; the field is cleared and break leaves the switch
			// without calling showPay.
			try {
				amount = Double.parseDouble(price);
			} catch (Exception e) {
				edt.setText("");
				Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
				break;
			}
			// Rejects amounts below 0.01, e.g. 0.005, with a toast and no payment call.
			if(amount < 0.01){
				Toast.makeText(getApplicationContext(), "金额不能小于0.01", Toast.LENGTH_SHORT).show();
				break;
			}
			// Results arrive through this listener; an error code other than the three handled
			// cases shows nothing.
			HuiWanSDK.defaultSDK().showPay(getApplicationContext(), "游戏角色id", amount, "1", "游戏道具", "商品描述", "", new OnPaymentListener() {

				@Override
				public void paymentSuccess(PaymentCallbackInfo info) {
					Log.e("HuiWanSDK", "支付成功" + info.money);
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void paymentError(PaymentErrorMsg paymentError) {
					switch (paymentError.code) {
					case PaymentErrorMsg.CODE_FAILED: // 支付失败
						Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						break;
					case PaymentErrorMsg.CODE_CANCEL: // 取消支付
						Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
						break;
					case PaymentErrorMsg.CODE_UNKNOW: // 未知
						Toast.makeText(getApplicationContext(), "未知", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			break;
		case com.example.huiwandemo1.hw.R.id.start_again:
			// Reshuffles the same tile list in place; notifyDataSetChanged redraws the grid from
			// it, and the button stays hidden until the next solve.
			isFinish = false;
			random();
			adapter.notifyDataSetChanged();
			startAgain.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 弹出SDK退出确认，退出或回到游戏
		HuiWanSDK.defaultSDK().exitSDK(this, new OnExitListener() {
			@Override
			public void exit() {
				Log.e("HuiWanSDK", "exit");
				MainActivity.this.finish();
			}
			@Override
			public void backToGame() {
				Log.e("HuiWanSDK", "backToGame");
			}
		});
	}
	
	private void initView(){
		View rl = findViewById(R.id.wb_main_game);
		rl.setFocusable(true);
		rl.setFocusableInTouchMode(true);
		grid = (GridView) findViewById(R.id.iv_last_splash);
		raw = (ImageView) findViewById(com.example.huiwandemo1.hw.R.id.raw_img);
		startAgain = findViewById(com.example.huiwandemo1.hw.R.id.start_again);
		
		login = findViewById(R.id.myProgressBar);
		logout = findViewById(R.id.qk_img_loading);
		pay = findViewById(com.example.huiwandemo1.hw.R.id.pay);
		// Starts in the logged-out state, with only the login button visible.
		logout.setVisibility(View.INVISIBLE);
		pay.setVisibility(View.INVISIBLE);
		edt = (EditText) findViewById(com.example.huiwandemo1.hw.R.id.price_edit);
	}
	
	private void initValue(){
		bitList = new LinkedList<ItemBean>();
		initBitmap();
		adapter = new PuzzleAdapter(this,bitList);
		// Zero spacing plus num columns lets the tiles sit edge to edge and form the whole
		// picture.
		grid.setHorizontalSpacing(0);
		grid.setVerticalSpacing(0);
		grid.setNumColumns(num);
		grid.setAdapter(adapter);
	}
	
	private void initListener(){
		login.setOnClickListener(this);
		logout.setOnClickListener(this);
		pay.setOnClickListener(this);
		startAgain.setOnClickListener(this);
		grid.setOnItemClickListener(this);
	}

	/**
	 * 从assets读取db.jpg，切成num*num块
	 */
	private void initBitmap(){
		Bitmap bitmap = null;
		InputStream in = null;
		int dis = 0;
		int edge = 0;
		boolean isHorizental = true;
		try {
			in = getAssets().open("db.jpg");
			bitmap = BitmapFactory.decodeStream(in, null, null);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			//是宽还是高比较小，比较小的那一边就作为拼图的一边的长度
			int bigLimit = width < height ? width : height;
			// dis is the tile side: the shorter image side divided by num. For example, an 800x600
			// image gives 600/4 = 150 px, so the tiles cover the top-left 600x600 square.
			dis = bigLimit/num;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Cuts tiles row by row. position = i*num+j is the tile's solved index: with num 4, row 1,
		// column 2 gives 6, which check compares against the tile's list index.
		for(int i = 0 ; i < num ; i++){
			for(int j = 0 ; j < num ; j++){
				Bitmap bit ;
				if(isHorizental){
					bit = Bitmap.createBitmap(bitmap, j * dis + edge, i * dis, dis, dis);
				}else{
					bit = Bitmap.createBitmap(bitmap, j * dis, i * dis + edge, dis, dis);
				}
				ItemBean item = new ItemBean();
				item.bit = bit;
				item.position = i * num + j;
				bitList.add(item);
			}
		}
		// Shuffles before initValue creates the adapter, so the first display is already
		// scrambled; the uncut bitmap goes to raw as the reference picture.
		random();
		raw.setImageBitmap(bitmap);
		System.gc();
	}
	
	//打乱拼图
	private void random(){
		// Each of count passes moves a randomly chosen tile to the front. The tiles themselves
		// never change, only their order, and a pass that picks index 0 leaves the order as it
		// was.
		if(bitList != null){
			int count = bitList.size();
			Random r = new Random();
			for(int i = 0 ; i < count ; i++){
				int index = r.nextInt(count);
				ItemBean temp = bitList.get(index);
				bitList.remove(index);
				bitList.add(0, temp);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!isFinish){
			// adapter.click returns true when the tap left every tile at its solved index.
			if(adapter.click(position)){
				isFinish = true;
				//合成完成
				startAgain.setVisibility(View.VISIBLE);
				Toast.makeText(this, "完成", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
