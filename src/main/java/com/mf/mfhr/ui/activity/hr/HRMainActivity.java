/*
 * Hosts three bottom tabs (home, message, user), each backed by a fragment placed in one shared
 * container, and switches between them by hiding and showing fragments rather than replacing them.
 * currentViewId records which tab is shown, and every switch resets the old tab's icon and colour
 * before styling the new one in the same transaction. Results from launched screens are passed to
 * the fragment that needs them. A push-launched intent opens the message tab. While a guide
 * overlay is open, tab clicks are ignored until its result comes back with request code 3.
 */
package com.mf.mfhr.ui.activity.hr;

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

import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.TranslucentActivity;
import com.mf.mfhr.ui.fragment.hr.HRHomeFragment;
import com.mf.mfhr.ui.fragment.hr.HRMessageFragment;
import com.mf.mfhr.ui.fragment.hr.HRUserFragment;
import com.mf.mfhr.ui.utils.CommonUtils;

public class HRMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code whose OK result refreshes the message list and then switches to the message
     * tab.
     */
    private static final int REQUEST_CODE = 0x0000;
    private ImageView hrHomeImageView;
    private TextView hrHomeTextView;
    private ImageView hrMessageImageView;
    private TextView hrMessageTextView;
    private TextView hrMessageCountTextView;
    private HRMessageFragment hrMessageFragment;
    private ImageView hrUserImageView;
    private TextView hrUserTextView;
    private HRUserFragment hrUserFragment;
    private FragmentManager supportFragmentManager;
    private HRHomeFragment hrHomeFragment;
    /**
     * View id of the selected tab; it stays 0 after a restore where no fragment reports visible,
     * and onClick's default branch then hides all three fragments.
     */
    private int currentViewId;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * Despite the RESULT_ prefix, this and the next constant are compared against requestCode in
     * onActivityResult to pick the fragment that receives the result.
     */
    public static final int RESULT_USER_INFO = 0x0001;
    public static final int RESULT_USER_PREVIEW = 0x0002;
    private View hrMessageRedView;

    /**
     * Once showGuide() has run, this stays true, so every later tab switch calls showGuide()
     * again.
     */
    public boolean guideFlag;
    /**
     * True while the guide screen is open; onClick returns immediately while it is set.
     */
    public boolean showGuide;
    /**
     * initWidget overwrites this with a width scaled by screen density, e.g. density 3.0 gives
     * 70*3 = 210 and "?imageView2/0/w/210/interlace/1".
     */
    public String mImageIndentType = "?imageView2/0/w/200/interlace/1";

    /**
     * Left empty; the Bundle overload below does the setup and is called from onCreate.
     */
    @Override
    protected void initWidget() {

    }

    /**
     * Must run after setContentView, since it looks up the tab views; each fragment is tagged with
     * the string form of its tab's view id so it can be found again after recreation.
     */
    protected void initWidget(Bundle savedInstanceState) {
        int pxW = (int) (70 * getResources().getDisplayMetrics().density);
        mImageIndentType = "?imageView2/0/w/" + pxW + "/interlace/1";
        findViewById(R.id.ll_main_hr_home).setOnClickListener(this);
        hrHomeImageView = (ImageView) findViewById(R.id.iv_main_hr_home);
        hrHomeTextView = (TextView) findViewById(R.id.tv_main_hr_home);
        findViewById(R.id.rl_main_hr_message).setOnClickListener(this);
        hrMessageImageView = (ImageView) findViewById(R.id.iv_main_hr_message);
        hrMessageTextView = (TextView) findViewById(R.id.tv_main_hr_message);
        hrMessageRedView = findViewById(R.id.tv_main_hr_message_red);
        hrMessageCountTextView = (TextView) findViewById(R.id.tv_main_hr_message_count);
        findViewById(R.id.ll_main_hr_user).setOnClickListener(this);
        hrUserImageView = (ImageView) findViewById(R.id.iv_main_hr_user);
        hrUserTextView = (TextView) findViewById(R.id.tv_main_hr_user);
        supportFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            if (hrHomeFragment == null) {
                hrHomeFragment = HRHomeFragment.newInstance(HRHomeFragment.class, null);
            }
            if (hrMessageFragment == null) {
                hrMessageFragment = HRMessageFragment.newInstance(HRMessageFragment.class, null);
            }
            if (hrUserFragment == null) {
                hrUserFragment = HRUserFragment.newInstance(HRUserFragment.class, null);
            }
            // All three fragments are added at once with two hidden, so later tab switches only
            // toggle visibility and each fragment keeps its state.
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_main_hr_container, hrHomeFragment, String.valueOf(R.id.ll_main_hr_home))
                    .add(R.id.fl_main_hr_container, hrMessageFragment,
                            String.valueOf(R.id.rl_main_hr_message))
                    .add(R.id.fl_main_hr_container, hrUserFragment, String.valueOf(R.id.ll_main_hr_user))
                    .hide(hrUserFragment)
                    .hide(hrMessageFragment)
                    .show(hrHomeFragment)
                    .commit();
            //default选中
            currentViewId = R.id.ll_main_hr_home;
        } else {
            // On recreation the FragmentManager restores the fragments itself, so they are fetched
            // by tag instead of being added a second time, and the selected tab is taken from
            // whichever one is visible.
            hrHomeFragment = (HRHomeFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.ll_main_hr_home));
            hrMessageFragment = (HRMessageFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.rl_main_hr_message));
            hrUserFragment = (HRUserFragment) supportFragmentManager.findFragmentByTag(String.valueOf(R.id.ll_main_hr_user));
            if (hrHomeFragment != null && hrHomeFragment.isVisible()) {
                currentViewId = R.id.ll_main_hr_home;
            } else if (hrMessageFragment != null && hrMessageFragment.isVisible()) {
                currentViewId = R.id.rl_main_hr_message;
            } else if (hrUserFragment != null && hrUserFragment.isVisible()) {
                currentViewId = R.id.ll_main_hr_user;
            }
        }
        // Read once here and reused by onClick and onNewIntent when restyling the tab labels.
        selectedTextColor = getResources().getColor(R.color.blue_text);
        normalTextColor = getResources().getColor(R.color.grey_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are routed to fragments; the guide check below runs whatever the result
        // code is.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_USER_INFO) {
                hrUserFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == RESULT_USER_PREVIEW) {
                hrHomeFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CODE) {
                hrMessageFragment.refreshMessage();
                // The click goes through onClick, so if the message tab is already selected it
                // returns early and only the refresh above takes effect.
                findViewById(R.id.rl_main_hr_message).performClick();
            }
        }
        //结束引导
        if (requestCode==3){
            showGuide=false;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (hrHomeFragment == null && fragment instanceof HRHomeFragment) {
            hrHomeFragment = (HRHomeFragment) fragment;
        } else if (hrMessageFragment == null && fragment instanceof HRMessageFragment) {
            hrMessageFragment = (HRMessageFragment) fragment;
        } else if (hrUserFragment == null && fragment instanceof HRUserFragment) {
            hrUserFragment = (HRUserFragment) fragment;
        }
    }

    /**
     * Two switches do the work: the first resets the old tab's icon, colour and fragment, and the
     * second styles and shows the new one, all committed in one transaction.
     */
    @Override
    public void onClick(View v) {
        //引导中
        if (showGuide){
            return;
        }
        int id = v.getId();
        // Tapping the current tab does nothing, so the selected fragment is never hidden and shown
        // again.
        if (id == currentViewId) {
            return;
        }
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        switch (currentViewId) {
            case R.id.ll_main_hr_home:
                hrHomeImageView.setImageResource(R.mipmap.home_normal);
                hrHomeTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrHomeFragment);
                break;
            case R.id.rl_main_hr_message:
                hrMessageImageView.setImageResource(R.mipmap.message_normal);
                hrMessageTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrMessageFragment);
                break;
            case R.id.ll_main_hr_user:
                hrUserImageView.setImageResource(R.mipmap.user_normal);
                hrUserTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrUserFragment);
                break;
            default:
                hrHomeImageView.setImageResource(R.mipmap.home_normal);
                hrHomeTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrHomeFragment);
                hrMessageImageView.setImageResource(R.mipmap.message_normal);
                hrMessageTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrMessageFragment);
                hrUserImageView.setImageResource(R.mipmap.user_normal);
                hrUserTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrUserFragment);
                break;
        }
        // Each branch records a click event with a tab-specific code and stores the same code
        // under "spm_origin"; leaving for home or user also calls closeDelete on the message
        // fragment.
        switch (id) {
            case R.id.ll_main_hr_home:
                hrHomeImageView.setImageResource(R.mipmap.home_selected);
                hrHomeTextView.setTextColor(selectedTextColor);
                beginTransaction.show(hrHomeFragment);
                hrMessageFragment.closeDelete();
                //埋点
                CommonUtils.initStatistics(this,
                        ".101.1.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.1.4.1");
                break;
            case R.id.rl_main_hr_message:
                hrMessageImageView.setImageResource(R.mipmap.message_selected);
                hrMessageTextView.setTextColor(selectedTextColor);
                beginTransaction.show(hrMessageFragment);
                hrMessageFragment.refreshMessage();
                //埋点
                CommonUtils.initStatistics(this,
                        ".101.1.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.1.5.1");
                break;
            case R.id.ll_main_hr_user:
                hrUserImageView.setImageResource(R.mipmap.user_selected);
                hrUserTextView.setTextColor(selectedTextColor);
                beginTransaction.show(hrUserFragment);
                hrMessageFragment.closeDelete();
                //埋点
                CommonUtils.initStatistics(this,
                        ".101.1.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.1.6.1");
                break;
        }
        beginTransaction.commit();
        // Updated only after commit, so the next click knows which tab to hide.
        currentViewId = id;
        //初始化引导
        if (guideFlag)
            showGuide();
    }

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initWidget, because initWidget looks up views in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hr);
        initWidget(savedInstanceState);
        //来自推送
        if (!TextUtils.isEmpty(getIntent().getStringExtra("uri")) || getIntent().getSerializableExtra("key_message") != null) {
            //清除之前的spm_origin
            PreferenceUtils.put("spm_origin", "");
            CommonUtils.initStatistics(MFHRApplication.getInstance(), "", "WakeUpByPush", "");
            findViewById(R.id.rl_main_hr_message).performClick();
        }


    }

    /**
     * Set by the first back press and never reset here, so after the first toast every later back
     * press sends the broadcast.
     */
    private boolean kill = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // A repeat count of 0 ignores key auto-repeat from a held button, and returning true
        // consumes the back press so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (kill) {
                ToastUtils.cancelToast();
                sendBroadcast(new Intent("COM.MF.MFHR.UI.LOGOUT"));
            } else {
                ToastUtils.showToast("再按一次返回键退出应用！");
                kill = true;

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Switches straight from the user tab to home without going through onClick, so no click event
     * is recorded and the guide is neither checked nor shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String classFlag = intent.getStringExtra("class_flag");
        // Only these three class_flag values trigger the switch, and only when the user tab is the
        // one selected.
        if ("IdentitySwitcherActivity".equals(classFlag)||"JobSeekerActivity".equals(classFlag)||"JobDetailActivity".equals(classFlag)) {
            if (R.id.ll_main_hr_user == currentViewId) {
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

                hrUserImageView.setImageResource(R.mipmap.user_normal);
                hrUserTextView.setTextColor(normalTextColor);
                beginTransaction.hide(hrUserFragment);

                hrHomeImageView.setImageResource(R.mipmap.home_selected);
                hrHomeTextView.setTextColor(selectedTextColor);
                beginTransaction.show(hrHomeFragment);
                hrMessageFragment.closeDelete();
                beginTransaction.commit();
                currentViewId = R.id.ll_main_hr_home;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (hrUserFragment != null) {
                    hrUserFragment.getMyInfo();
                }
            }
        };
        // run() executes the runnable on the calling thread, so getMyInfo is called before
        // onResume returns; the null check covers a user fragment not yet created or attached.
        new Thread(runnable).run();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Exposes the unread-count label for other code to update; it is null until initWidget has
     * run.
     */
    public TextView getHRMessageCountTextView() {
        return hrMessageCountTextView;
    }

    /**
     * Exposes the red-dot view next to the message tab; it is null until initWidget has run.
     */
    public View getHRMessageRedView() {
        return hrMessageRedView;
    }

    public HRUserFragment getHRUserFragment(){
        return hrUserFragment;
    }

    /**
     * Opens the guide only while the home tab is selected and the "isFirstEntryHomeBStep"
     * preference reads true, which is its default when unset; request code 3 lets onActivityResult
     * clear showGuide when the guide screen returns.
     */
    public void showGuide() {
        guideFlag = true;
        if (currentViewId == R.id.ll_main_hr_home ) {
            if ( PreferenceUtil.get("isFirstEntryHomeBStep", true)) {
                showGuide = true;
                Intent intent = new Intent(this, TranslucentActivity.class);
                if (PreferenceUtil.get("isFirstEntryHomeBStep", true)) {
                    intent.putExtra("guideType", "isFirstEntryHomeBStep");
                } else {
                    intent.putExtra("guideType", "isFirstEntryHomeBStep");
                }
                startActivityForResult(intent, 3);
            }
        }
    }

}
