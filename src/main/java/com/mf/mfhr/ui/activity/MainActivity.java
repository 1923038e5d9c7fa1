/*
 * Hosts three bottom tabs (home, messages and user centre) as fragments stacked in one container
 * and switches among them by hiding one and showing another. currentViewId holds the selected
 * tab's button id, which is also used as the fragment tag, so the fragments can be found again by
 * tag after the activity is recreated. onClick, onNewIntent and openPhotograph each reset the old
 * tab's icon and colour, style the new one, commit one transaction and then update currentViewId.
 * onActivityResult routes results to the fragment that owns the request code, and showGuide
 * launches an overlay guide that blocks tab taps until its result returns. On creation it also
 * uploads cached statistics and jumps to the messages tab when opened from a push.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.StatisticsApi;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.fragment.HomeFragment;
import com.mf.mfhr.ui.fragment.MessageFragment;
import com.mf.mfhr.ui.fragment.UserFragment;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 首页
     */
    private HomeFragment homeFragment;
    /**
     * 消息页面
     */
    private MessageFragment JHMessageFragment;
    /**
     * 用户中心
     */
    private UserFragment jhUserFragment;
    /**
     * fragment管理器
     */
    private FragmentManager supportFragmentManager;

    /**
     * 底部按钮:首页icon,首页文字
     */
    private TextView homeTextView;
    private ImageView homeImageView;
    /**
     * 底部按钮:消息icon,消息文字,消息红点,消息未读数
     */
    private ImageView messageImageView;
    private TextView messageTextView;
    private View messageRedView;
    private TextView messageCountTextView;
    /**
     * 底部按钮:用户中心icon,用户中心文字
     */
    private ImageView userImageView;
    private TextView userTextView;
    /**
     * 当前选中的控件id
     */
    private int currentViewId;
    /**
     * 选中状态文字颜色
     */
    private int selectedTextColor;
    /**
     * 正常状态文字颜色
     */
    private int normalTextColor;
    /**
     * 已按过一次返回键,再按即退出
     */
    private boolean kill = false;

    /**
     * 请求码
     */
    private static final int REQUEST_CODE = 0;
    /**
     * 用户个人中心结果码
     */
    public static final int RESULT_CODE_USER_INFO = 1;
    /**
     * 大图预览结果码
     */
    public static final int RESULT_CODE_LARGE_IMAGE_PREVIEW = 2;


    /**
     * Set once showGuide has been called; after that every tab switch calls showGuide again with
     * the stored banner value.
     */
    public boolean guideFlag;
    /**
     * Last banner value given to showGuide, reused when tab switches call it again.
     */
    public boolean banner;

    /**
     * True while the guide activity is open; onClick ignores every tab tap until onActivityResult
     * sees request code 3.
     */
    public boolean showGuide;

    /*
     * 同步发送的统计信息
     */
    private void syncTrace() {
        // Runs only with a network connection; each of the two cached JSON arrays is uploaded on
        // its own and cleared only after a 200 response, so a failed upload keeps its data for the
        // next time onCreate calls this.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(PreferenceUtils.get("statiscs_recommend", ""))) {
                try {
                    //发送推荐位列表上传信息
                    StatisticsApi.getInstance(MFHRApplication.getInstance())
                            .upload(new JSONArray(PreferenceUtils.get("statiscs_recommend", "")),
                                    new ResultCallback<Object>() {
                                        @Override
                                        public void callback(Object response, int recode, String message, boolean success) {
                                            if (recode == 200) {
                                                PreferenceUtils.put("statiscs_recommend", "");
                                            }
                                        }
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(PreferenceUtils.get("statiscs_search", ""))) {
                try {
                    //发送搜索结果列表上传信息
                    StatisticsApi.getInstance(MFHRApplication.getInstance())
                            .upload(new JSONArray(PreferenceUtils.get("statiscs_search", "")),
                                    new ResultCallback<Object>() {
                                        @Override
                                        public void callback(Object response, int recode, String message, boolean success) {
                                            if (recode == 200) {
                                                PreferenceUtils.put("statiscs_search", "");
                                            }
                                        }
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 返回用户中心
     *
     * @return 用户中心实例
     */
    public UserFragment getJhUserFragment() {
        return jhUserFragment;
    }

    /**
     * 消息总数
     *
     * @return 消息总数
     */
    public TextView getMessageCountTextView() {
        return messageCountTextView;
    }

    /**
     * 消息红点
     *
     * @return 消息红点
     */
    public View getMessageRedView() {
        return messageRedView;
    }

    /**
     * Overrides the base hook with no work; setup happens in initWidget(Bundle), which onCreate
     * calls.
     */
    @Override
    protected void initWidget() {
    }

    /**
     * 初始化控件
     */
    protected void initWidget(Bundle savedInstanceState) {
        findViewById(R.id.ll_main_home).setOnClickListener(this);
        homeImageView = (ImageView) findViewById(R.id.iv_main_home);
        homeTextView = (TextView) findViewById(R.id.tv_main_home);
        findViewById(R.id.rl_main_message).setOnClickListener(this);
        messageImageView = (ImageView) findViewById(R.id.iv_main_message);
        messageTextView = (TextView) findViewById(R.id.tv_main_message);
        messageRedView = findViewById(R.id.tv_main_message_red);
        messageCountTextView = (TextView) findViewById(R.id.tv_main_message_count);
        findViewById(R.id.ll_main_user).setOnClickListener(this);
        userImageView = (ImageView) findViewById(R.id.iv_main_user);
        userTextView = (TextView) findViewById(R.id.tv_main_user);
        //获取fragment管理器
        supportFragmentManager = getSupportFragmentManager();
        // On first creation all three fragments are added in one transaction, each tagged with the
        // string of its button id, e.g. String.valueOf(R.id.ll_main_home), and only home is left
        // shown.
        if (savedInstanceState == null) {
            //添加fragment
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance(HomeFragment.class, null);
            }
            if (JHMessageFragment == null) {
                JHMessageFragment = MessageFragment.newInstance(MessageFragment.class, null);
            }
            if (jhUserFragment == null) {
                jhUserFragment = UserFragment.newInstance(UserFragment.class, null);
            }
            //先添加再隐藏
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_main_container, homeFragment, String.valueOf(R.id.ll_main_home))
                    .add(R.id.fl_main_container, JHMessageFragment, String.valueOf(R.id.rl_main_message))
                    .add(R.id.fl_main_container, jhUserFragment, String.valueOf(R.id.ll_main_user))
                    .hide(jhUserFragment)
                    .hide(JHMessageFragment)
                    .show(homeFragment)
                    .commit();
            //保存当前选中的页面
            currentViewId = R.id.ll_main_home;
        } else {
            //恢复fragment
            homeFragment = (HomeFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.ll_main_home));
            // After recreation the fragment manager restores the fragments itself, so they are
            // looked up by tag instead of being created again. If none of them reports isVisible,
            // currentViewId keeps its default of 0, and onClick's default branch then resets all
            // three tabs.
            JHMessageFragment = (MessageFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.rl_main_message));
            jhUserFragment = (UserFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.ll_main_user));
            //恢复当前选中页面的id
            if (homeFragment != null && homeFragment.isVisible()) {
                currentViewId = R.id.ll_main_home;
            } else if (JHMessageFragment != null && JHMessageFragment.isVisible()) {
                currentViewId = R.id.rl_main_message;
            } else if (jhUserFragment != null && jhUserFragment.isVisible()) {
                currentViewId = R.id.ll_main_user;
            }
        }
        selectedTextColor = getResources().getColor(R.color.blue_text);
        normalTextColor = getResources().getColor(R.color.grey_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched. RESULT_CODE_USER_INFO,
        // RESULT_CODE_LARGE_IMAGE_PREVIEW and REQUEST_CODE are compared against requestCode here,
        // so they act as request codes.
        if (resultCode == RESULT_OK) {
            //将结果分发给对应的fragment
            if (requestCode == RESULT_CODE_USER_INFO || requestCode == CameraUtils.REQUEST_CODE_CAMERA || requestCode == CameraUtils.REQUEST_CODE_CROP || requestCode == CameraUtils.REQUEST_CODE_ALBUM) {
                jhUserFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == RESULT_CODE_LARGE_IMAGE_PREVIEW) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CODE) {
                // performClick goes through onClick, so it switches to messages only when another
                // tab is selected and is ignored while showGuide is true.
                JHMessageFragment.refreshMessage();
                findViewById(R.id.rl_main_message).performClick();
            }
        }
        // Request code 3 is the guide started by showGuide; it clears showGuide whatever the
        // result code, which lets tab taps work again.
        if(requestCode == 3){
            showGuide = false;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps references to fragments as the manager attaches them, filling only fields that are
        // still null, so instances already held are never replaced.
        if (homeFragment == null && fragment != null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (JHMessageFragment == null && fragment != null && fragment instanceof MessageFragment) {
            JHMessageFragment = (MessageFragment) fragment;
        } else if (jhUserFragment == null && fragment != null && fragment instanceof UserFragment) {
            jhUserFragment = (UserFragment) fragment;
        }
    }

    @Override
    public void onClick(View v) {
        if (showGuide) return;
        //获取按钮id
        int id = v.getId();
        // Tapping the tab that is already selected does nothing.
        if (id != currentViewId) {
            //获取事务
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            //恢复当前选中按钮对应page的文字,图片状态,并设置隐藏
            switch (currentViewId) {
                case R.id.ll_main_home:
                    homeImageView.setImageResource(R.mipmap.home_normal);
                    homeTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(homeFragment);
                    break;
                case R.id.rl_main_message:
                    messageImageView.setImageResource(R.mipmap.message_normal);
                    messageTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(JHMessageFragment);
                    break;
                case R.id.ll_main_user:
                    userImageView.setImageResource(R.mipmap.user_normal);
                    userTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(jhUserFragment);
                    break;
                // Reached when currentViewId matches no tab, e.g. 0 when no fragment was visible
                // during restore; every tab is reset and hidden so exactly one is shown
                // afterwards.
                default:
                    homeImageView.setImageResource(R.mipmap.home_normal);
                    homeTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(homeFragment);
                    messageImageView.setImageResource(R.mipmap.message_normal);
                    messageTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(JHMessageFragment);
                    userImageView.setImageResource(R.mipmap.user_normal);
                    userTextView.setTextColor(normalTextColor);
                    beginTransaction.hide(jhUserFragment);
                    break;
            }
            //获取点击对应按钮对应id, 设置文字颜色，图片，显示fragment
            switch (id) {
                case R.id.ll_main_home:
                    //首页点击统计spm
                    CommonUtils.initStatistics(MainActivity.this, ".3.1.8.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".3.1.8.1");
                    homeImageView.setImageResource(R.mipmap.home_selected);
                    homeTextView.setTextColor(selectedTextColor);
                    beginTransaction.show(homeFragment);
                    // closeDelete is called on the message fragment each time home or user becomes
                    // the selected tab.
                    JHMessageFragment.closeDelete();
                    break;
                case R.id.rl_main_message:
                    //消息点击统计spm
                    CommonUtils.initStatistics(MainActivity.this, ".3.1.9.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".3.1.9.1");
                    messageImageView.setImageResource(R.mipmap.message_selected);
                    messageTextView.setTextColor(selectedTextColor);
                    beginTransaction.show(JHMessageFragment);
                    // The message list is refreshed each time its tab becomes selected.
                    JHMessageFragment.refreshMessage();
                    break;
                case R.id.ll_main_user:
                    //我的点击统计spm
                    CommonUtils.initStatistics(MainActivity.this, ".3.1.10.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".3.1.10.1");
                    userImageView.setImageResource(R.mipmap.user_selected);
                    userTextView.setTextColor(selectedTextColor);
                    beginTransaction.show(jhUserFragment);
                    JHMessageFragment.closeDelete();
                    // Copies the visibility of homeFragment.getImageView() into the user fragment
                    // each time the user tab is shown.
                    jhUserFragment.setVisibility(homeFragment.getImageView().getVisibility());
                    break;
            }
            //提交修改
            beginTransaction.commit();
            //保存当前选中的页面
            currentViewId = id;

            // Every later switch re-checks the guide, but showGuide opens it only when the newly
            // selected tab is home.
            if(guideFlag) {
                showGuide(banner);
            }
        }
    }

    @LayoutSetting(titleId = -1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered with ActivityApplicationUtil here and removed again in onDestroy.
        ActivityApplicationUtil.getInstance().addActivity(this);
        initWidget(savedInstanceState);

        //同步发送统计信息
        syncTrace();

        //推送
        if(!TextUtils.isEmpty(getIntent().getStringExtra("uri")) || (getIntent().getSerializableExtra("key_message") != null)) {
            // A launch carrying a non-empty "uri" extra or any "key_message" extra counts as a
            // push wake-up: spm_origin is cleared before the event is recorded, then the messages
            // tab is selected through onClick, which works because initWidget has already set
            // currentViewId.
            PreferenceUtils.put("spm_origin", "");
            CommonUtils.initStatistics(MFHRApplication.getInstance(), "", "WakeUpByPush", "");
            findViewById(R.id.rl_main_message).performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplicationUtil.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first unrepeated back press shows a toast and sets kill; a later one cancels the
        // toast and sends the logout broadcast. kill is not reset anywhere, so after the first
        // press every later one sends the broadcast. Returning true consumes the key, so the
        // default back handling never finishes the activity; repeated (held) key events go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (kill) {
                ToastUtils.cancelToast();
                sendBroadcast(new Intent("COM.MF.MFHR.UI.LOGOUT"));
            } else {
                ToastUtils.showToast("再按一次返回键退出应用！");
                kill = true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose class_flag is IdentitySwitcherActivity or JobActivity, arriving
        // while the user tab is selected, moves back to home. The steps match onClick's
        // user-to-home path but record no statistics event.
        String flag = intent.getStringExtra("class_flag");
        if (("IdentitySwitcherActivity".equals(flag)
                || "JobActivity".equals(flag)) && currentViewId == R.id.ll_main_user) {
            //获取事务
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            userImageView.setImageResource(R.mipmap.user_normal);
            userTextView.setTextColor(normalTextColor);
            beginTransaction.hide(jhUserFragment);

            homeImageView.setImageResource(R.mipmap.home_selected);
            homeTextView.setTextColor(selectedTextColor);
            beginTransaction.show(homeFragment);
            JHMessageFragment.closeDelete();
            //提交修改
            beginTransaction.commit();
            //保存当前选中的页面
            currentViewId = R.id.ll_main_home;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新用户信息
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The null check covers a user fragment that was not found by tag after
                // recreation.
                if (jhUserFragment != null) {
                    jhUserFragment.getJHUserInfo();
                }
            }
        };
        new Thread(runnable).run();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 当前在消息页时，切换到用户中心tab，并打开拍照
     */
    public void openPhotograph() {
        // Acts only while the messages tab is selected; on any other tab nothing happens,
        // including no photo.
        if (currentViewId == R.id.rl_main_message) {
            //获取事务
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            messageImageView.setImageResource(R.mipmap.message_normal);
            messageTextView.setTextColor(normalTextColor);
            beginTransaction.hide(JHMessageFragment);

            userImageView.setImageResource(R.mipmap.user_selected);
            userTextView.setTextColor(selectedTextColor);
            beginTransaction.show(jhUserFragment);
            JHMessageFragment.closeDelete();
            jhUserFragment.setVisibility(homeFragment.getImageView().getVisibility());
            //提交修改
            beginTransaction.commit();
            // Runs after commit has been scheduled; commit applies the hide and show later on the
            // main thread, not immediately.
            jhUserFragment.openPhotograph();
            //保存当前选中的页面
            currentViewId = R.id.ll_main_user;
        }
    }

    /**
     * 首页引导
     *
     * @param banner 传给引导页的banner标记
     */
    public void showGuide(boolean banner) {
        // Saves the request so later tab switches retry it through onClick.
        guideFlag = true;
        this.banner = banner;

        // The guide opens only on the home tab while isFirstEntryHomeCStep in PreferenceUtil is
        // still true; otherwise only the stored flags change.
        if (currentViewId == R.id.ll_main_home && PreferenceUtil.get("isFirstEntryHomeCStep", true)) {
            // Set before starting the activity so tab taps are ignored until request code 3
            // reaches onActivityResult.
            showGuide = true;

            Intent intent = new Intent(MainActivity.this, TranslucentActivity
                    .class);
            String flag = "isFirstEntryHomeCStep";
            if (PreferenceUtil.get(flag, true)) {
                intent.putExtra("banner", banner);
                intent.putExtra("guideType", "isFirstEntryHomeCStep");
            } else {
                intent.putExtra("banner", banner);
                intent.putExtra("guideType", "isFirstEntryHomeCStep");
            }
            // The request code 3 used here is the one onActivityResult checks to clear showGuide.
            startActivityForResult(intent, 3);
        }
    }
}
