/*
 * Runs sign-in with Google, Facebook or LINE and turns the result into a local session. For Google
 * and Facebook, the profile is bundled with device and SIM details, encrypted into a {"data","v"}
 * envelope and posted to the server. A decrypted reply with code "200" is then saved as a
 * UserBean, a token and derived key in preferences, and a ticket record for any starting balance.
 * LINE skips the server and stores its profile directly. The hosting activity must forward
 * onActivityResult here. The single callback field is replaced by each login call, so only the
 * latest caller hears the outcome.
 */
package com.web.ibook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.mode.LoginModel;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.utils.device.CryptoUtil;
import com.web.ibook.utils.device.DeviceUtil;
import com.web.ibook.utils.device.SystemInfoUtil;
import com.web.ibook.utils.device.TelephonyUtil;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.widget.LoadingDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login manager for Google, Facebook and LINE integration.
 * Handles login flows, user data collection, and server communication.
 */
public class SocialLoginManager {

    private static final String TAG = "LoginManager";
    /**
     * This fixed key is handed to CryptoUtil as bytes for the login request and its reply.
     * syncGold encrypts with the key derived from the server token instead.
     */
    private static final String ENCRYPTION_KEY = "CHANGE_ME_KEY_16";
    /**
     * Sent as app_name in every login payload; APP_VERSION goes beside it as app_v.
     */
    private static final String APP_NAME = "ibook";
    private static final String APP_VERSION = "1.0.22";
    
    /**
     * Created lazily and kept for the process lifetime, so the fields below outlive any one
     * activity.
     */
    private static SocialLoginManager instance;
    /**
     * Rebuilt on each Google login with the activity passed in.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * onActivityResult compares the incoming request code with this value to route Google results.
     */
    public static int RC_GOOGLE_SIGN_IN = 1;
    // Facebook integration
    private CallbackManager callbackManager;
    /**
     * onActivityResult never consults this value; Facebook results go to callbackManager whatever
     * their code.
     */
    public static int RC_FACEBOOK = 2;
    
    // LINE SDK integration
    private int RC_LINE_LOGIN = 3;
    
    /**
     * onSubscribe adds every network subscription here. Entries leave only through dispose, even
     * after their request finishes.
     */
    private List<Disposable> disposables = new LinkedList<>();
    /**
     * Shared by the Google and Facebook paths. A new dialog replaces it before each server login,
     * and the server observer dismisses whichever dialog it holds when the reply or error arrives.
     */
    private LoadingDialog loadingDialog;
    /**
     * The callback from the most recent login call; each later call overwrites it.
     */
    private LoginCallback callback;

    /**
     * onFailure receives a fixed text or an exception's message, and the latter can be null.
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * The inner check stops two threads that both saw null from each creating an instance.
     */
    public static SocialLoginManager getInstance() {
        if (instance == null) {
            synchronized (SocialLoginManager.class) {
                if (instance == null) {
                    instance = new SocialLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initiate Google login flow.
     * @param activity Activity to start the login flow
     * @param callback callback for login result
     */
    public void loginWithGoogle(Activity activity, LoginCallback callback) {
        // This is stored before the early return, so an already logged-in caller replaces the old
        // callback but receives no call at all.
        this.callback = callback;
        // Any saved token counts as logged in, and then sign-in is not launched.
        if (isLoggedIn()) {
            return;
        }
        // Requests an ID token for the server client id from resources. That token is later sent
        // to the server as access_token.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(BaseApplication.getAppContext().getString(R.string.server_client_id)).requestId()
                .requestProfile().requestEmail().requestId().build();

        // The client is bound to this activity, whose onActivityResult must reach this manager
        // with RC_GOOGLE_SIGN_IN.
        googleSignInClient = GoogleSignIn.getClient(activity, options);
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /**
     * Initiate Facebook login flow.
     * @param activity Activity to start the login flow
     * @param loginButton LoginButton instance
     * @param callback callback for login result
     */
    public void loginWithFacebook(Activity activity, LoginButton loginButton, LoginCallback callback) {
        // Must run before the user taps the button so the callback is registered. A new
        // callbackManager is created on each call, and onActivityResult passes every result to it.
        this.callback = callback;
        // Set permissions
        loginButton.setReadPermissions("email");
        
        // Create callback manager
        callbackManager = CallbackManager.Factory.create();
        
        // Register callback
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                // The SDK hands an untyped result here, and the cast expects the login flow's
                // LoginResult.
                handleLoginResult((LoginResult) result);
            }

            // Keeps the access token, ends the SDK session at once, then asks the Graph API for
            // the profile. When the token is null nothing further happens and the callback is not
            // called.
            private void handleLoginResult(LoginResult result) {
                // logOut clears the SDK's session, while this captured token object is still
                // passed to the Graph request below.
                AccessToken token = result.getAccessToken();
                // Log out of the Facebook session right after taking the token
                LoginManager.getInstance().logOut();
                
                if (token != null) {
                    // Create request for user data
                    GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
                        handleGraphResponse(callback, token, activity, object, response);
                    });
                    
                    // Request additional user data
                    Bundle parameters = new Bundle();
                    // Of these fields, only id, name and picture.data.url are read when the
                    // response arrives.
                    parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            // Extracts the profile, builds facebookInfo, shows the loading dialog and posts to the
            // server with request code 2. A parsing failure calls onFailure, while the three
            // fields keep their initial values.
            private void handleGraphResponse(LoginCallback callback, AccessToken token, Activity activity, JSONObject object, GraphResponse response) {
                String name = "";
                String id = "";
                String pictureUrl = "";

                try {
                    // get() throws JSONException for a missing key, and the casts expect string
                    // values.
                    name = (String) object.get("name");
                    id = (String) object.get("id");
                    // The picture URL sits two levels down, under picture.data.url.
                    pictureUrl = (String) object.getJSONObject("picture").getJSONObject("data").get("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }

                // Create JSON object with user data
                JSONObject facebookInfo = new JSONObject();
                try {
                    // The raw access token string that the server receives as access_token.
                    facebookInfo.put("access_token", token.getToken());
                    facebookInfo.put("id", id);
                    facebookInfo.put("name", name);
                    facebookInfo.put("picture_url", pictureUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }

                // A fresh dialog on the login activity each time; the server observer dismisses it
                // through this field.
                loadingDialog = new LoadingDialog(activity);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Send to our server
                loginToServer(activity, 2, facebookInfo);
            }

            @Override
            public void onCancel() {
                // Cancellation is reported through onFailure, so callers see cancel, SDK error and
                // server rejection on the same path.
                if (callback != null) {
                    callback.onFailure("FaceBookLogin cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (callback != null) {
                    callback.onFailure("FaceBookLogin error");
                }
            }
        });
    }
    
    /**
     * Initiate LINE login flow using LINE SDK.
     * @param activity Activity to start the login flow
     * @param channelId LINE channel ID
     * @param callback callback for login result
     */
    public void loginWithLine(Activity activity, String channelId, LoginCallback callback) {
        // This path never contacts this app's server; handleLineLoginResult stores the result
        // locally.
        this.callback = callback;
        // An exception while building or starting the intent is only logged, and the callback is
        // not called.
        try {
            // Only the profile scope is requested.
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    activity,
                    channelId,
                    new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build()
            );
            // RC_LINE_LOGIN is 3, and onActivityResult routes that code to handleLineLoginResult.
            activity.startActivityForResult(loginIntent, RC_LINE_LOGIN);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }
    
    /**
     * Handle activity result from login flow.
     * @param activity The activity
     * @param requestCode request code
     * @param resultCode result code
     * @param data intent data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each check runs independently. Code 1 goes to the Google handler, code 3 to the LINE
        // handler, and every result also goes to callbackManager once a Facebook login has created
        // it.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            handleGoogleSignInResult(activity, GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        // Handle Facebook login result
        if (callbackManager != null) {
            // callbackManager stays null until loginWithFacebook runs.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        
        // Handle LINE login result
        if (requestCode == RC_LINE_LOGIN) {
            handleLineLoginResult(data);
        }
    }
    
    /**
     * Handle LINE login result.
     */
    private void handleLineLoginResult(Intent data) {
        // Reads the result the LINE SDK packed into the returned intent.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        
        // SUCCESS saves the profile locally and CANCEL reports "user cancel". Every other response
        // code reports the SDK's error data as text.
        switch (result.getResponseCode()) {
            case SUCCESS:
                // Get user profile data
                try {
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    String displayName = result.getLineProfile().getDisplayName();
                    String statusMessage = result.getLineProfile().getStatusMessage();
                    String userId = result.getLineProfile().getUserId();
                    // getPictureUrl is dereferenced directly, so a profile without a picture
                    // throws here. The catch below turns that into onFailure.
                    String pictureUrl = result.getLineProfile().getPictureUrl().toString();
                    
                    // Save user id and user info
                    SpUtils.put(BaseApplication.getAppContext(), ApiConstants.KEY_TOKEN, userId);
                    
                    // The LINE user id was just written under KEY_TOKEN, which alone makes
                    // isLoggedIn true. No crypto key is saved, and syncGold checks for that key.
                    UserBean userBean = new UserBean();
                    userBean.setName(displayName);
                    userBean.setIcon(pictureUrl);
                    // Only the name and icon are set here; token, key and balances are not.
                    UserRepository.getInstance().saveUser(userBean);
                    
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }
                break;
                
            case CANCEL:
                if (callback != null) {
                    callback.onFailure("user cancel");
                }
                break;
                
            default:
                if (callback != null) {
                    callback.onFailure(result.getErrorData().toString());
                }
                break;
        }
    }

    /**
     * Handle the result of Google Sign-In.
     */
    private void handleGoogleSignInResult(Activity activity, Task<GoogleSignInAccount> task) {
        Log.e(TAG, "handleGoogleSignInResult:  start");
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // below reports its message.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.d(TAG, "handleGoogleSignInResult: " + account.toString());
            if (account != null) {
                // Get Google account data
                String name = account.getDisplayName();
                String email = account.getEmail();
                String id = account.getId();
                Uri pictureUrl = account.getPhotoUrl();
                // This is the ID token requested in loginWithGoogle, sent under the access_token
                // key.
                String accessToken = account.getIdToken();

                // Create JSON object with Google data
                JSONObject googleInfo = new JSONObject();
                try {
                    googleInfo.put("name", name);
                    googleInfo.put("access_token", accessToken);
                    googleInfo.put("picture_url", pictureUrl.toString());
                    googleInfo.put("email", email);
                    googleInfo.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }

                // Same dialog handling as the Facebook path; the server observer dismisses this
                // field's dialog.
                loadingDialog = new LoadingDialog(activity);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Send to our server
                loginToServer(activity, 1, googleInfo);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Send user data to server for authentication.
     */
    private void loginToServer(Activity activity, int requestCode, JSONObject loginInfo) {
        String url = "";
        String dataInfo = "";
        
        // 1 selects the Google payload and URL, and 2 selects the Facebook ones. These match the
        // codes the two result handlers pass in.
        switch (requestCode) {
            case 1: // Google
                dataInfo = buildGoogleLoginData(activity, loginInfo);
                url = ApiConstants.GOOGLE_LOGIN_URL;
                break;
            case 2: // Facebook
                dataInfo = buildFacebookLoginData(activity, loginInfo);
                url = ApiConstants.FACEBOOK_LOGIN_URL;
                break;
        }
        
        // The body is the envelope string from the builder, posted as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataInfo);

        // Make network request
        HttpManager.getInstance().createService(BookService.class)
                .login(url, requestBody)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that dispose can cancel a login still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        handleLoginResponse(loginModel);
                    }

                    // Dismisses the dialog first, then decrypts data with the fixed key. Code
                    // "200" leads to saveUserInfo, which calls onSuccess. Any other code shows a
                    // toast through showLoginError and reports "login code " plus the code. A null
                    // data field, or any exception while decrypting, parsing or saving, reports
                    // onFailure.
                    private void handleLoginResponse(LoginModel loginModel) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        try {
                            if (loginModel.getData() != null) {
                                // Decrypt server response
                                String decryptData = CryptoUtil.decrypt(
                                        loginModel.getData(),
                                        getCryptoKey()
                                );
                                
                                JSONObject jsonObject = new JSONObject(decryptData);
                                // On Android, getString coerces a value to text, so a reply of
                                // {"code":200} yields "200" and matches.
                                if (jsonObject.has("code") && jsonObject.getString("code").equals("200")) {
                                    saveUserInfo(jsonObject, loginInfo);
                                } else {
                                    // With no code key, getString throws here, and the outer catch
                                    // turns that into onFailure.
                                    String code = jsonObject.getString("code");
                                    showLoginError(code);
                                    if (callback != null) {
                                        callback.onFailure("login code " + code);
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFailure("loginData null!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or conversion errors close the dialog before the failure is
                        // reported.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Show the error message for a login error code and report it.
     */
    private void showLoginError(String code) {
        // Each known code shows its own toast and logs stat_login_fail_code as the code joined to
        // the same text with "--". For example, "4062" logs "4062--请求太频繁". A code not listed shows
        // and logs nothing, but the caller still reports the failure.
        if (code.equals("4044")) {
            ToastUtil.showToast("手机号码已添加过");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--手机号码已添加过");
            return;
        }
        
        // 4048 shows and logs the same message as 4044.
        if (code.equals("4048")) {
            ToastUtil.showToast("手机号码已添加过");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--手机号码已添加过");
            return;
        }

        if (code.equals("4049")) {
            ToastUtil.showToast("账户异常");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--账户异常");
            return;
        }
       
        if (code.equals("4052")) {
            ToastUtil.showToast("手机号码不匹配");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--手机号码不匹配");
            return;
        }
       
        if (code.equals("4053")) {
            ToastUtil.showToast("邮箱没有绑定");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--邮箱没有绑定");
            return;
        }

        if (code.equals("4054")) {
            ToastUtil.showToast("绑定的邮箱相同");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--绑定的邮箱相同");
            return;
        }

        if (code.equals("4059")) {
            ToastUtil.showToast("账户已经绑定过手机号");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--账户已经绑定过手机号");
            return;
        }
        
        if (code.equals("4060")) {
            ToastUtil.showToast("账户已经绑定过FB帐号");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--账户已经绑定过FB帐号");
            return;
        }

        if (code.equals("4062")) {
            ToastUtil.showToast("请求太频繁");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--请求太频繁");
            return;
        }

        if (code.equals("4065")) {
            ToastUtil.showToast("账户已经绑定过GOOGLE帐号");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--账户已经绑定过GOOGLE帐号");
            return;
        }

        // The single-digit codes come after the 40xx ones; order does not matter because equals
        // compares whole strings.
        if (code.equals("3")) {
            ToastUtil.showToast("操作次数超过限制");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--操作次数超过限制");
            return;
        }

        if (code.equals("1")) {
            ToastUtil.showToast("未知错误");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--未知错误");
            return;
        }

        if (code.equals("2")) {
            ToastUtil.showToast("服务器内部错误");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--服务器内部错误");
            return;
        }

        if (code.equals("4")) {
            ToastUtil.showToast("lock错误");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .trackEventWithAttribute("stat_login_fail_code", code + "--lock错误");
            return;
        }
    }

    /**
     * Save user information after successful login.
     */
    private void saveUserInfo(JSONObject loginData, JSONObject userInfo) {
        // Builds one UserBean from both the decrypted server reply and the profile sent with the
        // request, and persists it. It then records any starting balance and calls onSuccess.
        UserBean userBean = new UserBean();
        
        try {
            // Save authentication token and derive encryption key
            if (loginData.has("token")) {
                String token = loginData.getString("token");
                userBean.setToken(token);
                
                // Derived key from token
                String cryptoKey = deriveKeyFromToken(token);
                // deriveKeyFromToken reads up to index 135, so a token shorter than 136 characters
                // throws StringIndexOutOfBoundsException. That exception passes this method's
                // JSONException catch and reaches handleLoginResponse, which reports onFailure.
                userBean.setKey(cryptoKey);
                
                // Save key and token
                SpUtils.put(BaseApplication.getAppContext(), ApiConstants.KEY_CRYPTO_KEY, cryptoKey);
                // isLoggedIn checks this KEY_TOKEN value, and syncGold later encrypts with the
                // KEY_CRYPTO_KEY value.
                SpUtils.put(BaseApplication.getAppContext(), ApiConstants.KEY_TOKEN, token);
            }
            
            // Save user balance info
            if (loginData.has("gold")) {
                // Balances are stored as the strings the server sent.
                userBean.setGold(loginData.getString("gold"));
            }
            
            if (loginData.has("bean")) {
                userBean.setBean(loginData.getString("bean"));
            }

            // Save user profile data
            if (userInfo.has("name"))
                userBean.setName(userInfo.getString("name"));
            
            // This runs after the server token was set, so when the profile has access_token the
            // bean ends up holding that profile token.
            if (userInfo.has("access_token"))
                userBean.setToken(userInfo.getString("access_token"));
            
            if (userInfo.has("picture_url"))
                userBean.setIcon(userInfo.getString("picture_url"));
            
            // The account id from the sign-in profile becomes personId.
            if (userInfo.has("id"))
                userBean.setPersonId(userInfo.getString("id"));

            // Save user to database
            UserRepository.getInstance().saveUser(userBean);
            
            // Create a ticket record for the received balance (a reply without numeric gold/bean
            // skips it; the login itself has succeeded)
            try {
                // getString throws when gold or bean is missing, and parseInt throws when either
                // is not an integer. Both land in the catch below, which skips only the record
                // while the login still succeeds.
                int gold = Integer.parseInt(loginData.getString("gold"));
                int bean = Integer.parseInt(loginData.getString("bean"));
                // For example, gold "30" and bean "20" give a total of 50, saved as num 50. "0"
                // and "0" give 0 and save nothing.
                int total = gold + bean;
                
                if (total > 0) {
                    TicketRecordBean ticketBean = new TicketRecordBean();
                    ticketBean.setAcqConsume(0);
                    ticketBean.setType(21);
                    ticketBean.setNum((long) total);
                    ticketBean.setObtainType(1);
                    // The local time, formatted to the second.
                    ticketBean.setRecordTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    
                    TicketRecordRepository.getInstance().saveTicketRecord(ticketBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Notify success
            if (callback != null) {
                callback.onSuccess();
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Build JSON data string for Google login.
     */
    private String buildGoogleLoginData(Activity activity, JSONObject googleInfo) {
        // Builds {"user_info": {device fields, sim_info, p_auth_code, google_info}} and encrypts
        // its text with the fixed key into envelope.data. On a JSONException the callback hears
        // onFailure, and the envelope as built so far is still returned and posted.
        JSONObject mainObject = new JSONObject();
        JSONObject userInfo = new JSONObject();
        JSONObject envelope = new JSONObject();
        JSONObject simInfo = new JSONObject();
        
        try {
            // Add device and user information
            userInfo.put("uid", DeviceUtil.getUid(activity));
            userInfo.put("aid", DeviceUtil.getAndroidId(activity));
            userInfo.put("gaid", SystemInfoUtil.getGaid());
            userInfo.put("zone", DeviceUtil.getZone());
            userInfo.put("lang", SystemInfoUtil.getLanguage());
            userInfo.put("mac", DeviceUtil.getMacAddress(activity));
            userInfo.put("model", DeviceUtil.getModel());
            userInfo.put("os", "Android");
            userInfo.put("os_v", DeviceUtil.getOsVersion());
            userInfo.put("resolution", SystemInfoUtil.getResolution());
            // root is sent as the string "1" or "0", while the SIM flags below are the ints 1 or
            // 0.
            userInfo.put("root", SystemInfoUtil.isRooted() ? "1" : "0");
            userInfo.put("app_name", APP_NAME);
            userInfo.put("app_v", APP_VERSION);

            // Add SIM information
            simInfo.put("state", TelephonyUtil.getInstance().getSimState());
            simInfo.put("mcc_mnc", TelephonyUtil.getInstance().getMccMnc());
            simInfo.put("operator", TelephonyUtil.getInstance().getOperator());
            simInfo.put("operator_name", TelephonyUtil.getInstance().getOperatorName());
            simInfo.put("network_operator_name", TelephonyUtil.getInstance().getNetworkOperatorName());
            simInfo.put("network_type", TelephonyUtil.getInstance().getNetworkType());
            simInfo.put("phone_type", TelephonyUtil.getInstance().getPhoneType());
            simInfo.put("has_icc_card", TelephonyUtil.getInstance().hasIccCard() ? 1 : 0);
            simInfo.put("is_network_roaming", TelephonyUtil.getInstance().isNetworkRoaming() ? 1 : 0);
            simInfo.put("data_activity", TelephonyUtil.getInstance().getDataActivity());
            userInfo.put("sim_info", simInfo);
            userInfo.put("p_auth_code", "");
            // The Google profile travels inside the encrypted payload under google_info.
            userInfo.put("google_info", googleInfo);
            
            mainObject.put("user_info", userInfo);
            
            // Encrypt data
            envelope.put("data", CryptoUtil.encrypt(mainObject.toString(), getCryptoKey()));
            // v goes in plain text beside the encrypted data.
            envelope.put("v", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
        
        return envelope.toString();
    }
    
    /**
     * Build JSON data string for Facebook login.
     */
    private String buildFacebookLoginData(Activity activity, JSONObject facebookInfo) {
        // Same payload as the Google builder except that the profile goes under fb_info. The two
        // builders must change together to keep the request format aligned.
        JSONObject mainObject = new JSONObject();
        JSONObject userInfo = new JSONObject();
        JSONObject envelope = new JSONObject();
        JSONObject simInfo = new JSONObject();
        
        try {
            // Add device and user information
            userInfo.put("uid", DeviceUtil.getUid(activity));
            userInfo.put("aid", DeviceUtil.getAndroidId(activity));
            userInfo.put("gaid", SystemInfoUtil.getGaid());
            userInfo.put("zone", DeviceUtil.getZone());
            userInfo.put("lang", SystemInfoUtil.getLanguage());
            userInfo.put("mac", DeviceUtil.getMacAddress(activity));
            userInfo.put("model", DeviceUtil.getModel());
            userInfo.put("os", "Android");
            userInfo.put("os_v", DeviceUtil.getOsVersion());
            userInfo.put("resolution", SystemInfoUtil.getResolution());
            userInfo.put("root", SystemInfoUtil.isRooted() ? "1" : "0");
            userInfo.put("app_name", APP_NAME);
            userInfo.put("app_v", APP_VERSION);

            // Add SIM information
            simInfo.put("state", TelephonyUtil.getInstance().getSimState());
            simInfo.put("mcc_mnc", TelephonyUtil.getInstance().getMccMnc());
            simInfo.put("operator", TelephonyUtil.getInstance().getOperator());
            simInfo.put("operator_name", TelephonyUtil.getInstance().getOperatorName());
            simInfo.put("network_operator_name", TelephonyUtil.getInstance().getNetworkOperatorName());
            simInfo.put("network_type", TelephonyUtil.getInstance().getNetworkType());
            simInfo.put("phone_type", TelephonyUtil.getInstance().getPhoneType());
            simInfo.put("has_icc_card", TelephonyUtil.getInstance().hasIccCard() ? 1 : 0);
            simInfo.put("is_network_roaming", TelephonyUtil.getInstance().isNetworkRoaming() ? 1 : 0);
            simInfo.put("data_activity", TelephonyUtil.getInstance().getDataActivity());
            userInfo.put("sim_info", simInfo);
            userInfo.put("p_auth_code", "");
            userInfo.put("fb_info", facebookInfo);
            
            mainObject.put("user_info", userInfo);
            
            // Encrypt data
            envelope.put("data", CryptoUtil.encrypt(mainObject.toString(), getCryptoKey()));
            envelope.put("v", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
        
        return envelope.toString();
    }

    /**
     * Send a gold request of type 400 to the buyChapter endpoint.
     */
    public void syncGold(Activity activity, String gold) {
        // LINE login has no server account, so no crypto key: nothing to sync then
        if (!isLoggedIn() || SpUtils.get(activity, ApiConstants.KEY_CRYPTO_KEY) == null) {
            return;
        }
        
        JSONObject envelope = new JSONObject();
        JSONObject payload = new JSONObject();
        
        try {
            // Both type "400" and the gold amount are sent as strings.
            payload.put("type", "400");
            payload.put("gold", gold);
            
            // Unlike login, this uses the key derived from the server token, read back from
            // preferences and converted with the platform default charset.
            envelope.put("data", CryptoUtil.encrypt(
                payload.toString(), 
                SpUtils.get(activity, ApiConstants.KEY_CRYPTO_KEY).getBytes()
            ));
            envelope.put("v", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), envelope.toString());

        // Posts to the buyChapter endpoint and reads the reply as a LoginModel.
        HttpManager.getInstance().createService(BookService.class)
                .buyChapter(requestBody)
                .compose(RxSchedulers.getInstance().<LoginModel>getSchedulersTransformer())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        handleBuyResponse(loginModel);
                    }

                    // Decrypts with the same stored key and logs the result. Exceptions are only
                    // printed, and nothing is reported to any callback.
                    private void handleBuyResponse(LoginModel loginModel) {
                        try {
                            if (loginModel.getData() != null && 
                                SpUtils.get(activity, ApiConstants.KEY_CRYPTO_KEY) != null) {
                                
                                // Decrypt server response
                                String decryptData = CryptoUtil.decrypt(
                                    loginModel.getData(), 
                                    SpUtils.get(activity, ApiConstants.KEY_CRYPTO_KEY).getBytes()
                                );
                                Log.d(TAG, "GoogleLogin data = " + decryptData);
                                
                                JSONObject jsonObject = new JSONObject(decryptData);
                                if (jsonObject.has("code")) {
                                    if (jsonObject.getString("code").equals("200")) {
                                        if (jsonObject.has("gold")) {
                                            jsonObject.getString("gold");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, because syncGold takes no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Get encryption key as bytes.
     */
    private byte[] getCryptoKey() {
        // Converted with the platform default charset on each call; only the login request and its
        // reply use this key.
        return ENCRYPTION_KEY.getBytes();
    }
    
    /**
     * Derives an encryption key from a token.
     * This method takes specific characters from the token to create the key.
     */
    private String deriveKeyFromToken(String token) {
        // Picks 16 characters spaced three apart, starting at index 90. i=0 reads index 90, i=1
        // index 93, and i=15 index 135. Each char is narrowed to one byte, and the bytes become a
        // String again in the default charset.
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = (byte) token.charAt((i * 3) + 90);
        }
        return new String(keyBytes);
    }

    /**
     * Clean up resources and disposables.
     */
    public void dispose() {
        // Disposes every tracked subscription, finished ones included, then empties the list. The
        // manager stays usable, and later calls add new entries.
        if (disposables != null && disposables.size() > 0) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }

    /**
     * Check if user is logged in.
     */
    public boolean isLoggedIn() {
        // Any KEY_TOKEN value counts, whether the server login wrote it or the LINE path stored
        // its user id there.
        return SpUtils.get(BaseApplication.getAppContext(), ApiConstants.KEY_TOKEN) != null;
    }
}
