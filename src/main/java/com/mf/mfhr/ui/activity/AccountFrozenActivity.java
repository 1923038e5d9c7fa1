/*
 * Reads the user ID and last identity from its intent, then labels the message and the switch
 * button for that identity. It handles three buttons: switch, dial and logout. Switching asks the
 * changeIdentity endpoint for the other identity and stores the returned userID, accountStatus and
 * lastLoginIdentity in preferences. It then starts IdentitySwitcherActivity and finishes itself.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.utils.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shown when only the identity the user last logged in with ("lastLoginIdentity", 1 job seeker,
 * 2 HR) is frozen: the user can switch to the other identity, call customer service or log out.
 */
public class AccountFrozenActivity extends BaseActivity implements View.OnClickListener {

    private String userId;
    private String otherIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_frozen);
        initWidget();
    }

    @Override
    protected void initWidget() {
        userId = getIntent().getStringExtra("userId");
        // Any value other than "2", including a missing extra, counts as job seeker. For example,
        // a null extra makes otherIdentity "2".
        boolean hr = "2".equals(getIntent().getStringExtra("lastLoginIdentity"));
        otherIdentity = hr ? "1" : "2";
        // INVISIBLE keeps the back button's space in the title bar, but the screen offers no back
        // link. It is left through switching or logging out.
        findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_account_frozen_title);
        ((TextView) findViewById(R.id.tv_frozen_message)).setText(hr ? R.string.activity_account_frozen_hr
                : R.string.activity_account_frozen_jh);
        TextView switcher = (TextView) findViewById(R.id.btn_frozen_switch);
        switcher.setText(hr ? R.string.activity_account_frozen_to_jh : R.string.activity_account_frozen_to_hr);
        switcher.setOnClickListener(this);
        findViewById(R.id.btn_frozen_contact).setOnClickListener(this);
        findViewById(R.id.btn_frozen_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_frozen_switch:
                switchIdentity();
                break;
            case R.id.btn_frozen_contact:
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call, so it needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01012345678")));
                break;
            case R.id.btn_frozen_logout:
                AccountManager.logout();
                break;
        }
    }

    /**
     * Switches the account to the other identity as the identity switcher does, then lets that
     * screen route by the stored account status and identity.
     */
    private void switchIdentity() {
        // The dialog stays up until the callback hides it, which it does on every outcome before
        // checking the code.
        showDialog("身份切换中...");
        Map<String, String> params = new HashMap<>();
        params.put("identity", otherIdentity);
        params.put("userID", userId);
        // The three names joined here are the same three fields the callback stores.
        params.put("propertys", "userID$$accountStatus$$lastLoginIdentity");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/changeIdentity.json",
                new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin data, int code, String msg, boolean nwErrored) {
                        hideDialog();
                        // A code other than 200, or no data, shows the server message and keeps
                        // this screen, so the user can try again.
                        if (code != 200 || data == null) {
                            ToastUtils.showToast(msg);
                            return;
                        }
                        // The preferences are written before the next screen starts, so it already
                        // finds the new identity's values.
                        PreferenceUtils.put("userID", data.userID);
                        PreferenceUtils.put("accountStatus", data.accountStatus);
                        PreferenceUtils.put("lastLoginIdentity", data.lastLoginIdentity);
                        startActivity(new Intent(AccountFrozenActivity.this, IdentitySwitcherActivity.class));
                        // finish takes the frozen screen off the back stack, so Back does not
                        // return to it.
                        finish();
                    }
                });
    }
}
