/*
 * Shows a list of greeting messages from which the user picks a default, with the list and the
 * server field chosen by the stored login identity: "1" uses the fixed HELLOS array and jhGreetID,
 * "2" uses the eight strings in mHelloList and hrGreetID. onCreate reads identity and user ID from
 * preferences, requests the saved greeting IDs, and builds the list. The request callback turns
 * the stored 1-based ID into the 0-based index that the adapter highlights. Tapping a row moves
 * index, and the right title button sends index + 1 to the server, caches it on success and closes
 * with RESULT_OK.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业打招呼、职位沟通语列表页
 */
public class HelloActivity extends Activity implements View.OnClickListener {

    private ListView mHelloListView;
    private HelloAdapter mHelloAdapter;

    /**
     * Read once in onCreate; every branch in this class compares it against "1" or "2", and any
     * other value leaves the list empty.
     */
    private String clientIdentity; // 当前身份
    private String userID; // 用户ID
    /**
     * A 0-based position in the data list, not a ListView position, because the header occupies
     * ListView position 0; -1 means no row is highlighted.
     */
    private int index = -1; // 当前选中第几个沟通语

    /**
     * Used when identity is "1"; adapter position i shows HELLOS[i], and that choice is stored as
     * greet ID i + 1.
     */
    public final static String[] HELLOS;
    private List<String> mHelloList;
    static {
        HELLOS = new String[10];
        HELLOS[0] = "您好，可以聊聊么？";
        HELLOS[1] = "你好，方便沟通吗？我对此职位很感兴趣！";
        HELLOS[2] = "刚刚看了您发布的这个职位，我挺感兴趣的，希望您有空时我们可以沟通一下。";
        HELLOS[3] = "看到贵公司的这个职位，觉得自己还是挺合适的，是否可以具体聊聊呢？";
        HELLOS[4] = "您好，对贵公司很感兴趣，希望能和您聊聊。";
        HELLOS[5] = "刚看到贵公司的招聘信息，希望能有与您深入沟通的机会！非常感谢！";
        HELLOS[6] = "您好，可以聊聊吗？您这个职位我很有兴趣，希望进一步了解。";
        HELLOS[7] = "您好，我非常喜欢贵公司，希望可以和您聊聊这个职位。";
        HELLOS[8] = "你好，我对这个职位很有兴趣，如方便能否聊聊？";
        HELLOS[9] = "您好，我想和您沟通一下这个职位具体细节期待您的回复。";
    }

    public final static boolean FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        clientIdentity = PreferenceUtils.getString("lastLoginIdentity", "");
        userID = PreferenceUtils.getString("userID", "");
        // The callback of this request calls mHelloAdapter.notifyDataSetChanged, and mHelloAdapter
        // is only assigned in initWidget below.
        getNetworkUserInfo();
        // 加载沟通语数据
        if ("2".equals(clientIdentity)) {
            // Must run before the adapter is set, because getCount calls mHelloList.size() for
            // identity "2".
            loadHelloData();
        }
        // 初始化UI
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 埋点处理
        if ("2".equals(clientIdentity)) {
            // Records a page-view event and stores the same code as spm_origin, only for identity
            // "2".
            CommonUtils.initStatistics(this, ".108.2.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin", ".108.2.1.1");
        }
    }

    /** 加载沟通语数据 */
    private void loadHelloData() {
        // The null check means the list is filled only once, however often this is called.
        if (mHelloList == null) {
            mHelloList = new ArrayList<String>(8);
            mHelloList.add("某某您好，我们正在招聘某某职位（XX-XXk），您感兴趣么~");
            mHelloList.add("您好，对某某公司感兴趣么，我们正在招聘适合您的职位某某（XX-XXk）？");
            mHelloList.add("您好，我们正在招聘某某职位，您是否有兴趣？");
            mHelloList.add("您好，最近考虑新的工作机会么，可以关注下我们正在招聘的某某（XX-XXk）职位？");
            mHelloList.add("您好，看了您的简历，比较感兴趣，想进一步就某某（XX-XXk）职位与您沟通一下。");
            mHelloList.add("您好，最近有换工作的想法么？可以关注下我发布的某某（XX-XXk）职位。");
            mHelloList.add("您好，我们正在招聘某某（XX-XXk）职位，如果感兴趣请联系我~。");
            mHelloList.add("你好，我是某某公司(简称)的面试官。看了你的简历，对你比较感兴趣，希望和你就某某（XXk-XXk）职位沟通下。");
        }
    }

    protected void initWidget() {
        // 初始化标题
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("取消");
        tv_back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_back.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("打招呼");

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        // 初始化ListView
        mHelloListView = (ListView) findViewById(R.id.lv_hello);
        // Passing the ListView as parent with attachToRoot false lets the header's layout params
        // resolve against the list without attaching it twice.
        View headerView = LayoutInflater.from(this).inflate(R.layout.hello_header_view,
                mHelloListView, false);
        // Returning true consumes every touch on the header, so it does not react like a
        // selectable row.
        headerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mHelloListView.addHeaderView(headerView);
        mHelloAdapter = new HelloAdapter();
        mHelloListView.setAdapter(mHelloAdapter);
        mHelloListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so data rows start at 1; tapping the third data row
                // gives position 3 and index 2.
                if (position > 0) {
                    if ("1".equals(clientIdentity)) {
                        index = position - 1;
                        // Redraws the rows so the selected icon moves to the new index.
                        mHelloAdapter.notifyDataSetChanged();
                    } else if ("2".equals(clientIdentity)) {
                        // 埋点处理
                        CommonUtils.initStatistics(HelloActivity.this, ".108.2.4.1",
                                "clk", "");
                        PreferenceUtils.putString("spm_origin", ".108.2.4.1");
                        index = position - 1;
                        mHelloAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getNetworkUserInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Asks for both greeting fields in one request, joined by "$$".
        params.put("properties", "jhGreetID$$hrGreetID");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/get.json",
                new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {

            @Override
            public void callback(ReviewLogin obj, int code, String msg, boolean isOfflineCache) {
                // On success the server values overwrite the cached preferences; on any other code
                // the previously cached value is used below.
                if (code == 200) {
                    if (obj != null) {
                        PreferenceUtils.putString("jhGreetID", obj.jhGreetID);
                        PreferenceUtils.putString("hrGreetID", obj.hrGreetID);
                    }
                }
                if ("1".equals(clientIdentity)) {
                    try {
                        // The stored ID is 1-based, so the default "1" gives index 0 and the first
                        // greeting is highlighted; a non-numeric value is caught and leaves index
                        // unchanged.
                        index = Integer.valueOf(PreferenceUtils.getString("jhGreetID", "1")) - 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if ("2".equals(clientIdentity)) {
                    try {
                        index = Integer.valueOf(PreferenceUtils.getString("hrGreetID", "1")) - 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                mHelloAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes with the exit animation and without calling setResult, so the caller does not get
        // RESULT_OK.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.dialog_anim_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            // 埋点处理
            if ("2".equals(clientIdentity)) {
                CommonUtils.initStatistics(this, ".108.2.2.1",
                        "clk", "");
                PreferenceUtils.putString("spm_origin", ".108.2.2.1");
            }
            finish();
            overridePendingTransition(0, R.anim.dialog_anim_exit);
            break;
        case R.id.tv_right:
            // 埋点处理
            if ("2".equals(clientIdentity)) {
                CommonUtils.initStatistics(this, ".108.2.3.1",
                        "clk", "");
                PreferenceUtils.putString("spm_origin", ".108.2.3.1");
            }
            // The activity stays open until the server accepts the save.
            saveUserInfo();
            break;
        }
    }

    /** 保存用户信息 */
    private void saveUserInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        if ("1".equals(clientIdentity)) {
            // Converts back to the 1-based ID, e.g. index 2 is sent as "3"; with no row selected
            // (index -1) "0" is sent.
            params.put("jhGreetID", String.valueOf(index + 1));
        } else if ("2".equals(clientIdentity)) {
            params.put("hrGreetID", String.valueOf(index + 1));
        }
        // No result class is given, so only the response code is used.
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/save.json",
                new JSONObject(params), false, null, new ResultCallback<Object>() {

            @Override
            public void callback(Object obj, int code, String msg, boolean isOfflineCache) {
                // Preferences are updated only after the server accepts the value; on any other
                // code nothing happens and the screen stays open.
                if (code == 200) {
                    if ("1".equals(clientIdentity)) {
                        PreferenceUtils.putString("jhGreetID", String.valueOf(index + 1));
                    } else if ("2".equals(clientIdentity)) {
                        PreferenceUtils.putString("hrGreetID", String.valueOf(index + 1));
                    }
                    saveDefaultHello();
                }
            }
        });
    }

    /** 保存沟通语 */
    private void saveDefaultHello() {
        ToastUtils.showToastWithIcon("已保存", R.mipmap.commit_white);
        // RESULT_OK tells the calling screen that a new default greeting was saved.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.dialog_anim_exit);
    }

    /**
     * Reads clientIdentity, HELLOS, mHelloList and index from the enclosing activity; positions
     * here are data positions, since the ListView accounts for the header itself.
     */
    public class HelloAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if ("1".equals(clientIdentity)) {
                return HELLOS.length;
            } else if ("2".equals(clientIdentity)) {
                return mHelloList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the greeting text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HelloViewHolder viewHolder;
            // A new row is inflated only when none is recycled; its holder is stored as the tag so
            // later reuse skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(HelloActivity.this).inflate(
                        R.layout.item_list_hello, parent, false);
                viewHolder = new HelloViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_hello);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_item_hello);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HelloViewHolder) convertView.getTag();
            }

            if ("1".equals(clientIdentity)) {
                viewHolder.mTextView.setText(HELLOS[position]);
            } else if ("2".equals(clientIdentity)) {
                viewHolder.mTextView.setText(mHelloList.get(position));
            }

            // Both icons are set explicitly on every call because a recycled row keeps whatever
            // background it had before.
            if (position == index) {
                viewHolder.mImageView.setBackgroundResource(R.mipmap.hello_selected);
            } else {
                viewHolder.mImageView.setBackgroundResource(R.mipmap.hello_normal);
            }

            return convertView;
        }
    }

    /**
     * Caches the two child views of one row so that getView can find them again without looking
     * them up.
     */
    public class HelloViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
    }
}
