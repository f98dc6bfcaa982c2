/*
 * Registration screen with two routes: an email, password and nickname form sent by RegisterTask,
 * and Sina Weibo login, where SinaLoginListener starts SinaLoginTask to post the Weibo profile.
 * Both tasks do the network call in the background and handle the JSON reply on the UI thread,
 * saving the auth token through UserPreferences. onCreate registers the activity as an observer of
 * AccountSettings and registers an auth-error receiver, and onDestroy undoes both. update passes
 * each Message it gets to RegisterHandler, which on REGISTER_COMPLETE either opens
 * UserListActivity or shows a dialog. DeferredRunnable saves account data through AccountSettings
 * on the executor.
 */
package com.zalrovik.mzbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.f.a.a.b_2;
import com.f.a.a.f;
import com.f.a.a.i;
import com.f.a.a.j;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.weibo.WeiboAuthHelper;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.setting.account.AccountSettings;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both Weibo routes end either in finishWithResult or in a save of account data on the executor,
 * whose later Message reaches RegisterHandler through update.
 */
public class RegisterActivity extends ExitActivity implements Observer {
	private static final String LOG_TAG = "RegisterActivity";
	public static final String USERS_PATH = "users";
	public static final String LOG_REGISTER = "logRegister";
	private static final String CHANNEL_PARAM = "&user[channel]=";
	private Button registerButton;
	TextView emailField;
	TextView passwordField;
	TextView nicknameField;
	private View sinaLoginView;
	private Handler handler;
	AccountSettings accountSettings;
	/**
	 * Comes from NotificationService.getScheduler, so account saves run off the UI thread.
	 */
	Executor executor;
	/**
	 * Static, so its value is shared by every RegisterActivity instance in the process.
	 */
	static boolean friendsRecommendShown = false;
	WeiboAuthHelper sinaLogin = null;
	WeiboAuthHelper sinaClient = null;
	@Override
	protected void onDestroy() {
		accountSettings.deleteObserver(this);//结束观察者模式，不再观察该账户设置
		// Drops queued messages so RegisterHandler does not show a dialog or start an activity
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(authErrorReceiver);
		super.onDestroy();
	};
	
	/**
	 * Registered for the "com.sina.auth.error" action in onCreate and unregistered in onDestroy,
	 * so it only receives while the activity exists.
	 */
	private BroadcastReceiver authErrorReceiver = new AuthErrorReceiver(this);

	@Override
	public void update(Observable observable, Object data) {
		Message message = (Message) data;//接收返回的数据
		handler.sendMessage(message);//信息发送
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		executor = NotificationService.getScheduler();//得到执行类
		handler = new RegisterHandler(this);//获得消息处理类 
		accountSettings = new AccountSettings(this);//获得账户设置类
		accountSettings.addObserver(this);//开始观察该账户设置
		
		setContentView(R.layout.activity_register);//设置布局
		registerButton = (Button) findViewById(R.id.registerButton);//注册按钮
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));//对注册按钮的点击处理
		
		emailField = (TextView) findViewById(R.id.registerEmail);//电子邮箱
		passwordField = (TextView) findViewById(R.id.registerPassword);//密码
		nicknameField = (TextView) findViewById(R.id.registerNickname);//昵称
		sinaLoginView = findViewById(R.id.loginSina);//使用新浪微博登陆
		sinaLoginView.setOnClickListener(new RegisterSinaLoginClickListener(this));//对该按钮的点击处理
		
		IntentFilter filter = new IntentFilter();//意图过滤器
		filter.addAction("com.sina.auth.error");//添加通知定义授权错误
		LocalBroadcastManager.getInstance(this).registerReceiver(authErrorReceiver, filter);//注册授权错误的接收器
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LOG_TAG);//统计时长
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LOG_TAG);//(页面)统计时长
		MobclickAgent.onPause(this);//统计时长
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results with this request code go to sinaClient only when it has been set.
		if (requestCode == 32973 && sinaClient != null) {
			sinaClient.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 2) {
			finishWithResult();
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			finish();
		}
	}

	public void goToLicence(View view) {
		// Opens the agreement page through any app that handles ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shelf.example/aggreement.ipad")));
	}

	/**
	 * Result code 1 tells the caller that login or registration completed.
	 */
	final void finishWithResult() {
		setResult(1);//设置注册好的结果
		finish();
	}

	/**
	 * Called from RegisterTask.onPreExecute and undone by enableInputs at the end of
	 * handleRegisterResponse, so the form is locked only while a request is in flight.
	 */
	private void disableInputs() {//禁用的编辑框
		registerButton.setEnabled(false);//注册按钮
		emailField.setEnabled(false);//电子邮箱
		passwordField.setEnabled(false);//密码
		nicknameField.setEnabled(false);//昵称
		sinaLoginView.setEnabled(false);//新浪微博登陆
		setProgressBarIndeterminateVisibility(true);//进度条可见
	}

	private void enableInputs() {//能用的编辑框
		registerButton.setEnabled(true);//注册按钮
		emailField.setEnabled(true);//电子邮箱
		passwordField.setEnabled(true);//密码
		nicknameField.setEnabled(true);//昵称
		sinaLoginView.setEnabled(true);//新浪微博登陆
		setProgressBarIndeterminateVisibility(false);//进度条不可见
	}

	/**
	 * 推荐好友的对话框
	 */
	private void showFriendsRecommendDialog() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.friends_recommend))//标题
				.setMessage(getString(R.string.friends_recommend_info) //消息的显示
						).setNegativeButton(getString(R.string.egnore_friends_recommend), new RegisterSkipFriendsClickListener(this)) //负按钮，忽略
				.setPositiveButton(getString(R.string.ok),new RegisterAuthClickListener(this)).create()//正按钮，确定
				.show();
	}

	/**
	 * Takes {token, uid, expiry in seconds}. Build it on the UI thread, because its constructor
	 * creates a ProgressDialog.
	 */
	public class SinaLoginTask extends AsyncTask<Object, Void, String> {
		private ProgressDialog progressDialog = null;

		public SinaLoginTask() {
			progressDialog = new ProgressDialog(RegisterActivity.this);//进度对话框
			progressDialog.setTitle(R.string.sina_weibo);//设置进度对话框的标题
			progressDialog.setMessage(getString(R.string.logging_in));//设置进度对话框中正在登陆的提示信息
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.show();//显示进度对话框中的内容
		}

		@Override
		protected String doInBackground(Object... params) {
			// The cast works because SinaLoginListener passes a String[] directly; a plain
			// Object[] would fail it.
			return loginWithSina((String[]) params);//返回新浪微博登陆
		}

		@Override
		protected void onPostExecute(String result) {//对返回的结果进行处理
			handleLoginResponse(result);
		}

		/**
		 * Gets the Weibo profile for the token and uid, then posts it as a form body. The gender
		 * "m" becomes sex=0 and "f" becomes sex=1; any other value leaves sex out. If the profile
		 * is not valid JSON it returns "", which handleLoginResponse shows as the unknown-error
		 * message.
		 */
		protected String loginWithSina(String... params) {
			String token = params[0];
			String uid = params[1];
			String expiresIn = params[2];

			String result = null;
			String userInfo = sinaClient.fetchUserInfo(token, uid);

			try {
				JSONObject user = new JSONObject(userInfo);
				String screenName = user.optString("screen_name");
				String avatarLarge = user.optString("avatar_large");
				String genderStr = user.optString("gender");

				int gender = -1;

				if (genderStr.equalsIgnoreCase("m")) {
					gender = 0;
				} else if (genderStr.equalsIgnoreCase("f")) {
					gender = 1;
				}
				// The name and avatar are URL-encoded so a screen name containing & or = keeps the form's fields.
				StringBuilder sb = new StringBuilder();
				sb.append("access_token=").append(token);
				sb.append("&uid=").append(uid);
				sb.append("&source=").append("sina");
				// Filled from the third parameter, which the caller builds as the expiry divided
				// by 1000.
				sb.append("&expires_at=").append(expiresIn);
				sb.append("&name=").append(Uri.encode(screenName));
				sb.append("&avatar=").append(Uri.encode(avatarLarge));
				if (gender != -1) {
					sb.append("&sex=").append(gender);
				}

				String channel = SearchViewUtil.getChannel(RegisterActivity.this);
				if (channel != null) {
					// The channel parameter is only sent when SearchViewUtil returns one.
					sb.append("&channel=").append(channel);
				}
				result = ResponseParser.post(RegisterActivity.this, "https://android.shelf.example/sa_register.json", sb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.log("LoginActivity", userInfo);
				result = "";
			}
			return result;
		}

		/**
		 * Success needs both "error" and "errors" to be missing or null. The token and full reply
		 * are then saved. A reply with register=true counts as a first login: it starts Weibo
		 * authorization when no account is cached, and otherwise saves the cached account on the
		 * executor. A returning user finishes at once.
		 */
		protected void handleLoginResponse(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			String errorMessage = "";
			// An empty reply also fails to parse below, so the same unknown-error text is kept.
			if (TextUtils.isEmpty(result)) {
				errorMessage = getString(R.string.unknown_error);
			}
			// 响应中含有 auth_token，只记录长度
			Logger.log("login", "response length: " + (result == null ? 0 : result.length()));
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("error") && jsonObject.isNull("errors")) {
					String authToken = jsonObject.getString("auth_token");
					UserPreferences.saveUser(RegisterActivity.this, authToken, result);

					// A missing "register" key reads as false, which treats the user as returning.
					boolean isFirstLogin = jsonObject.optBoolean("register");
					UserPreferences.firstLogin = isFirstLogin;

					if (isFirstLogin) {
						String[] cachedAccount = accountSettings.getAccount();
						if (cachedAccount == null) {
							sinaLogin = new WeiboAuthHelper(RegisterActivity.this, new SinaRegisterListener());
							sinaLogin.authorize();
						} else {
							executor.execute(new DeferredRunnable(UPDATE_WEIBO_SINA, cachedAccount));
						}
					} else {
						finishWithResult();
					}
				} else {
					JSONObject errorObjectJson = jsonObject.getJSONObject("error");
					String message = errorObjectJson.optString("message");
					int code = errorObjectJson.optInt("code");
					// optInt gives 0 when "code" is missing, so a message "bad" with no code shows
					// as "bad(0)".
					errorMessage = message + "(" + code + ")";
				}
			} catch (JSONException e) {
				errorMessage = getString(R.string.unknown_error);
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(errorMessage)) {
				Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Takes one already encoded form body as postData[0] and posts it to the users endpoint.
	 */
	public class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... postData) {
			return sendRegistration(postData);
		}

		@Override
		protected void onPostExecute(String result) {
			handleRegisterResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			disableInputs();
		}

		protected String sendRegistration(String... postData) {
			String post = postData[0];
			return ResponseParser.post(RegisterActivity.this, "https://android.shelf.example/users.json", post);
		}

		/**
		 * Messages under "errors" are joined in a fixed order: email, then name, then password,
		 * each followed by "; ". For example, email ["taken"] and password ["short"] give "taken;
		 * short; ". Keys other than these three are ignored. With no "errors", the token is saved,
		 * the user is marked as a first login and the friends dialog opens. Inputs are enabled
		 * again on every path.
		 */
		protected void handleRegisterResponse(String result) {
			super.onPostExecute(result);

			String errorMessage = "";
			if (TextUtils.isEmpty(result)) {
				errorMessage = getString(R.string.unknown_error);
			}
			// 响应中含有 auth_token，只记录长度
			Logger.log("regist", "response length: " + (result == null ? 0 : result.length()));
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.isNull("errors")) {
					JSONObject errorsJsonObject = jsonObject.getJSONObject("errors");
					if (!errorsJsonObject.isNull("email")) {
						JSONArray emailErrorJson = errorsJsonObject.getJSONArray("email");
						for (int i = 0; i < emailErrorJson.length(); i++) {
							errorMessage += emailErrorJson.getString(i) + "; ";
						}
					}
					if (!errorsJsonObject.isNull("name")) {
						JSONArray nameErrorJson = errorsJsonObject.getJSONArray("name");
						for (int i = 0; i < nameErrorJson.length(); i++) {
							errorMessage += nameErrorJson.getString(i) + "; ";
						}
					}
					if (!errorsJsonObject.isNull("password")) {
						JSONArray passwordErrorJson = errorsJsonObject.getJSONArray("password");
						for (int i = 0; i < passwordErrorJson.length(); i++) {
							errorMessage += passwordErrorJson.getString(i) + "; ";
						}
					}

				} else {
					String authToken = jsonObject.getString("auth_token");
					UserPreferences.saveUser(RegisterActivity.this, authToken, result);
					UserPreferences.firstLogin = true;
					showFriendsRecommendDialog();
				}
			} catch (JSONException e) {
				errorMessage = getString(R.string.unknown_error);
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(errorMessage)) {
				Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
			enableInputs();
		}
	}

	/**
	 * Handles the result of the authorization started in handleLoginResponse. The token and uid
	 * are stored, and the account saved on the executor, only when accessToken.a() returns true.
	 */
	class SinaRegisterListener implements f {

		@Override
		public void a() {
		}

		@Override
		public void a(Bundle values) {
            //微博信息
			String token = values.getString(WeiboAuthHelper.accessTokenParam);
			String uid = values.getString(WeiboAuthHelper.uidParam);
			String expiresIn = values.getString(WeiboAuthHelper.expiresInParam);

			b_2 accessToken = new b_2(token, expiresIn);
			if (accessToken.a()) {
				UserPreferences.saveSinaToken(RegisterActivity.this, accessToken);
				UserPreferences.setSinaUid(RegisterActivity.this, uid);

				long expiration = accessToken.d();

				// The third element is accessToken.d() divided by 1000, using integer division.
				String[] data = new String[] { token, uid, String.valueOf(expiration / 1000) };
				executor.execute(new DeferredRunnable(UPDATE_WEIBO_SINA, data));
			}
		}

		@Override
		public void a(i e) {
		}

		@Override
		public void a(j e) {
		}

	}

	/**
	 * Same token handling as SinaRegisterListener, but on success it starts SinaLoginTask instead
	 * of saving the account.
	 */
	class SinaLoginListener implements f {

		@Override
		public void a() {
		}

		@Override
		public void a(Bundle values) {
			String token = values.getString(WeiboAuthHelper.accessTokenParam);
			String uid = values.getString(WeiboAuthHelper.uidParam);
			String expiresIn = values.getString(WeiboAuthHelper.expiresInParam);

			b_2 accessToken = new b_2(token, expiresIn);
			if (accessToken.a()) {
				UserPreferences.saveSinaToken(RegisterActivity.this, accessToken);
				UserPreferences.setSinaUid(RegisterActivity.this, uid);

				long expiration = accessToken.d();

				new SinaLoginTask().execute(new String[] { token, uid, String.valueOf(expiration / 1000) });
			}
		}

		@Override
		public void a(i e) {
		}

		@Override
		public void a(j e) {
		}

	}

	/**
	 * The only message.what value RegisterHandler acts on; other values are ignored.
	 */
	private static final int REGISTER_COMPLETE = 1;
	/**
	 * Action code that DeferredRunnable.run checks; any other action does nothing.
	 */
	private static final int UPDATE_WEIBO_SINA = 1;

	/**
	 * Static and holding only a weak reference, so a queued message does not keep a finished
	 * activity alive; messages that arrive after collection are dropped.
	 */
	static class RegisterHandler extends Handler {
		private WeakReference<RegisterActivity> activityRef;

		public RegisterHandler(RegisterActivity activity) {
			activityRef = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			RegisterActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (message.what) {
			//注册完成回显
			case REGISTER_COMPLETE:
              //正确反馈代号
				if (message.arg1 == 1) {
					Intent intent = new Intent(activity, UserListActivity.class);
					intent.putExtra("followAll", true);
					intent.putExtra("showRightButton", true);
					intent.putExtra("emptyPage", false);//跳转到关注用户列表界面
					intent.putExtra("friendsNumber", true);
					String jsonString=(String) message.obj;
					intent.putExtra("jsonString",jsonString);
					intent.putExtra(LOG_REGISTER, true);
					
					Logger.log("zhangsan",message.obj+"");
					// A null list or the literal "[]" counts as no recommendations: the dialog
					// shows only if friendsRecommendShown is false, and otherwise the screen just
					// closes.
					if (jsonString == null || jsonString.equals("[]")) {
						if (!friendsRecommendShown){//没显示过推荐微博
							//登陆新浪微博，没有推荐微博信息
							new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.friends_recommend))
									.setMessage(activity.getString(R.string.not_found_friends_recommend_info)) 
									.setPositiveButton(activity.getString(R.string.ok),new RegisterFinishClickListener(this,activity)).create()
									.show();
					
						}else{
							activity.finish();
						}
					} else {
						// The result comes back through onActivityResult with request code 12.
						activity.startActivityForResult(intent, 12);//不为空，显示推荐微博
					}
				} else {
					UserPreferences.clearSinaToken(activity);
					Toast.makeText(activity, R.string.sina_error, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Runs on the executor. The args array is kept by reference and passed to saveAccount when
	 * run.
	 */
	class DeferredRunnable implements Runnable {
		private int action;
		private String[] args;

		public DeferredRunnable(int action, String[] args) {
			this.action = action;
			this.args = args;
		}

		@Override
		public void run() {
			switch (action) {
			case UPDATE_WEIBO_SINA:
				accountSettings.saveAccount(args);
				break;
			}
		}
	}
}
