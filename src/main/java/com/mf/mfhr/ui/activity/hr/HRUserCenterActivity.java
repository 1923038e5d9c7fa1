/*
 * Shows one recruiter's profile page, chosen by the "userID" intent extra, as a ListView: a header
 * holds the person's and the company's details, and the rows come from the response's job list.
 * The page can also be shared to WeChat. onCreate registers the WeChat API, then initWidget reads
 * the extras and wires the views, then getNetworkPointManage requests the homepage data. Its
 * callback passes the result to initData, which fills the header, keeps name, company and benefit
 * fields, and starts a worker thread that loads the share thumbnail into bitmap. shareToWx reads
 * those fields and that bitmap later, so a share made before the response arrives falls back to
 * the title text, fixed strings and the bundled default avatar.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewHRUserCenter;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.CompanyDetailActivity;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.adapter.HotJobAdapter;
import com.mf.mfhr.ui.utils.BlurPostprocessor;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back text, the share bar, the share icon and the company
 * block; onClick tells them apart by view id.
 */
public class HRUserCenterActivity extends BaseActivity implements View.OnClickListener{
    private String          name;
    private String          avatar;
    private String          companyID;
    private String          companyName;
    private String          companyShortName;

    private String          companyLogo;
    private String          companyBenefit;
    private String          companyBenefitCustom;
    private String          userID;
    /**
     * Stays false until the first response arrives, so only the first request shows and hides the
     * loading dialog.
     */
    private boolean         flag;
    private IWXAPI          api;
    /**
     * Thumbnail for WeChat shares. The worker thread in loadCompanyLogoBitmap writes it, or
     * shareToWx decodes the default avatar into it, and onDestroy recycles it.
     */
    private Bitmap          bitmap;

    private TextView        mTitleTextView;
    private ListView        mHotPositionListView;
    private View            mStatusBarView;
    private RelativeLayout  mTitleBarLayout;
    private View            mHeaderView;

    // HRInfo
    private SimpleDraweeView    headerDrawee;
    private SimpleDraweeView    avatarDrawee;
    private ImageView           avatarVImage;
    private TextView            nameText;
    private TextView            companyText;
    private TextView            positionText;
    private SimpleDraweeView    companyLogoDrawee;
    private ImageView           companyLogoVImage;
    private TextView            companyNameText;
    private TextView            companyCityText;
    private TextView            companyScaleText;
    private TextView            companyStageText;

    // hotPosition
    private TextView            hotPositionText;
    private View                hotPositionView;

    /**
     * Backs the list rows; row positions are shifted by one because mHeaderView sits at list
     * position 0.
     */
    private HotJobAdapter       hotJobAdapter;

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_hr);
        regToWx();
        initWidget();
        // Must run after initWidget, because the request sends userID read from the intent there
        // and the callback writes into header views found there.
        getNetworkPointManage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixels of whichever bitmap was last assigned; if no load or share ever set
        // one, nothing is recycled.
        if(bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * buildTransaction(分享)
     */
    private String buildTransaction(final String type) {
        // Makes the WeChat transaction tag by appending the current millisecond count to the type,
        // so "webpage" yields "webpage" followed by digits; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void getNetworkPointManage() {
        if (!flag) {
            showDialog("请稍后...");
        }
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // The property names are joined by "$$" into one string, the same separator this class
        // splits on when it reads list-like fields from the response.
        map.put("properties", "totalPoint$$todayPoint$$isTodaySignIn$$conSignInNum");
        JSONObject param = new JSONObject(map);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("member/personal/homepage.json"
                , param, false, ReviewHRUserCenter.class, new ResultCallback<ReviewHRUserCenter>() {
                    @Override
                    public void callback(ReviewHRUserCenter object, int errorNo, String errorMessage, boolean cached) {
                        // The dialog is closed on the first callback whether it succeeded or not,
                        // and flag then stops any later call from showing it again.
                        if (!flag) {
                            hideDialog();
                            flag = true;
                        }
                        // Only status 200 with a parsed body fills the page; otherwise the server
                        // message is toasted and the views keep their layout defaults.
                        if (errorNo == 200 && object != null) {
                            initData(object);
                        } else {
                            ToastUtils.showToast(errorMessage);
                        }
                    }
                });
    }

    private void initData(ReviewHRUserCenter reviewHR) {
        if(reviewHR.user != null) {
            // The blurred banner is built only when an avatar URL exists. The size query asks for
            // a 360 by 230 image, the BlurPostprocessor runs on it, and setOldController lets
            // Fresco reuse the banner's previous controller.
            if(!TextUtils.isEmpty(reviewHR.user.avatar)) {
                BlurPostprocessor blurPostprocessor = new BlurPostprocessor(HRUserCenterActivity.this, 25);
                headerDrawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(reviewHR.user.avatar + "?w=" + 360 + "&h=" + 230))
                        .setPostprocessor(blurPostprocessor).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest).setOldController(headerDrawee.getController()).build();
                headerDrawee.setController(controller);
            }

            ImageLoader.loadHRAvatar(avatarDrawee, reviewHR.user.avatar + "?w=" + 200 + "&h=" + 200, null);
            // Kept in a field because the thumbnail thread reads it later; the same happens below
            // for the company logo.
            avatar = reviewHR.user.avatar;
            // Both verified badges follow isHRAuth: only "1" shows them, and any other value,
            // including null, hides them with INVISIBLE, which keeps their space in the layout.
            avatarVImage.setVisibility("1".equals(reviewHR.user.isHRAuth) ? View.VISIBLE : View.INVISIBLE);
            TextShower.showHRName(nameText, reviewHR.user.name, reviewHR.user.userID, 10);
            TextShower.showHRName(mTitleTextView, reviewHR.user.name, reviewHR.user.userID, 10);
            name = reviewHR.user.name;
            TextShower.showCompanyShortName(companyText, reviewHR.user.companyShortName, reviewHR.user.companyName, "所属公司未填写", 20);
            companyShortName = reviewHR.user.companyShortName;
            TextShower.showPosition(positionText, reviewHR.user.position, "职位信息未填写", 10);

            ImageLoader.loadCompanyLogo(companyLogoDrawee, reviewHR.user.companyLogo + "?w=" + 150 + "&h=" + 150);
            companyLogo = reviewHR.user.companyLogo;
            companyLogoVImage.setVisibility("1".equals(reviewHR.user.isHRAuth) ? View.VISIBLE : View.INVISIBLE);
            TextShower.showPosition(companyNameText, reviewHR.user.companyName, "公司名称未填写", 20);
            companyName = reviewHR.user.companyName;

            // The district is preferred over the city, and each goes through
            // QuantizeUtils.getCity; when both are empty, fixed text is shown.
            if(!TextUtils.isEmpty(reviewHR.user.companyDistrict)) {
                companyCityText.setText(QuantizeUtils.getCity(reviewHR.user.companyDistrict));
            } else if(!TextUtils.isEmpty(reviewHR.user.companyCity)) {
                companyCityText.setText(QuantizeUtils.getCity(reviewHR.user.companyCity));
            } else {
                companyCityText.setText("城市未填写");
            }

            if(!TextUtils.isEmpty(reviewHR.user.companyScale)) {
                companyScaleText.setText(DictionaryDao.getInstance().getScaleCodeByValue(reviewHR.user.companyScale));
            } else {
                companyScaleText.setText("规模未填写");
            }
            if(!TextUtils.isEmpty(reviewHR.user.companyIndustry)) {
                // companyIndustry can hold several values joined by "$$" (the regex escapes each
                // "$"). Only the first is looked up, so "a$$b" shows the dictionary text for "a".
                companyStageText.setText(DictionaryDao.getInstance().getIndustryCodeByValue(reviewHR.user.companyIndustry.split("\\$\\$")[0]));
            } else {
                companyStageText.setText("行业未填写");
            }

            companyID = reviewHR.user.companyID;
            companyBenefit = reviewHR.user.companyBenefit;
            companyBenefitCustom = reviewHR.user.companyBenefitCustom;
            // Called last, after avatar and companyLogo are stored, because the thread started
            // here reads those fields.
            loadCompanyLogoBitmap();
        }
        hotPositionText.setVisibility(reviewHR.num > 0 ? View.VISIBLE : View.INVISIBLE);
        hotPositionView.setVisibility(reviewHR.num > 0 ? View.VISIBLE : View.INVISIBLE);
        // The job list sets the final visibility of the section title and divider: they end up
        // visible only when job is non-null and non-empty, since both branches overwrite what the
        // num check set.
        if (reviewHR.job != null) {
            hotPositionText.setVisibility(reviewHR.job.size()>0 ? View.VISIBLE : View.INVISIBLE);
            hotPositionView.setVisibility(reviewHR.job.size()>0 ? View.VISIBLE : View.INVISIBLE);
            hotJobAdapter.refresh(reviewHR.job);
        } else {
            hotPositionText.setVisibility(View.INVISIBLE);
            hotPositionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the share thumbnail on a new thread so CameraUtils.getBitmap does not run on the UI
     * thread. The avatar wins over the company logo, and when both are empty, bitmap keeps its
     * earlier value.
     */
    private void loadCompanyLogoBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(avatar)) {
                    bitmap = CameraUtils.getBitmap(avatar);
                } else if (!TextUtils.isEmpty(companyLogo)) {
                    bitmap = CameraUtils.getBitmap(companyLogo);
                }
            }
        }).start();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * flag_ true posts to WeChat Moments (WXSceneTimeline) and false to a chat (WXSceneSession);
     * without the WeChat app installed, only a toast is shown.
     */
    private void shareToWx(boolean flag_) {
        if (api.isWXAppInstalled()) {
            WXWebpageObject webPage = new WXWebpageObject();
            // The shared link carries userID, a sign computed by CommonUtils.stringMD5 over userID
            // followed by "md5" and lowercased, origin=2, and then whatever the "spm_origin"
            // preference holds, appended directly.
            webPage.webpageUrl = "https://app.example/operation/hr_share.html?userID=" + userID + "&sign=" + CommonUtils.stringMD5(userID + "md5").toLowerCase() + "&origin=2" + PreferenceUtils.get("spm_origin", "");
            WXMediaMessage webMessage = new WXMediaMessage(webPage);
            // Falls back step by step: the loaded name, else the title bar text; then the company
            // short name, else the full name, else a fixed text.
            webMessage.title = "【招聘助手】" + (TextUtils.isEmpty(name) ? mTitleTextView.getText().toString() : name) + "正在为" + (TextUtils.isEmpty(companyShortName) ? (TextUtils.isEmpty(companyName) ? "某公司" : companyName) : companyShortName) + "招人才，求推荐转发~";
            if (!TextUtils.isEmpty(companyBenefit) && !TextUtils.isEmpty(companyBenefitCustom)) {
                // Each "$$" becomes a space and both benefit lists are joined: "A$$B" and "C" give
                // "A B C". With neither present, a fixed slogan is used.
                webMessage.description = companyBenefit.replace("$$", " ") + " " + companyBenefitCustom.replace("$$", " ");
            } else if (!TextUtils.isEmpty(companyBenefit)) {
                webMessage.description = companyBenefit.replace("$$", " ");
            } else if (!TextUtils.isEmpty(companyBenefitCustom)) {
                webMessage.description = companyBenefitCustom.replace("$$", " ");
            } else {
                webMessage.description = "招人才快人一步！";
            }
            // Decodes the bundled default avatar only when the worker thread has not produced a
            // thumbnail yet, for example when sharing right after the page opens.
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.avatar_default_hr);
            }
            // needRecycle is false so the bitmap stays usable for later shares and for the recycle
            // in onDestroy.
            webMessage.thumbData = bmpToByteArray(bitmap, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = webMessage;
            req.scene = flag_ ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // If sendReq reports failure, bitmap is reset to the default avatar and the same req
            // is sent once more; the result of the second call is not checked.
            if(!api.sendReq(req)) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.avatar_default_hr);
                api.sendReq(req);
            }
        } else {
            ToastUtils.showToast("请先下载安装微信客户端！");
        }
    }

    /**
     * Bottom sheet with three choices: friends calls shareToWx(false), moments calls
     * shareToWx(true), and cancel only closes the sheet; every choice dismisses the dialog.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        TextView tv_share_friends = (TextView) dialog_view.findViewById(R.id.tv_share_friends);
        TextView tv_share_moments = (TextView) dialog_view.findViewById(R.id.tv_share_moments);
        TextView tv_share_cancel = (TextView) dialog_view.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_share_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(false);
                dialog.dismiss();
            }
        });
        tv_share_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pins the sheet to the bottom edge at full width and content height, with the animation
        // from R.style.DialogStyle.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Encodes as PNG, which ignores the quality argument of 100. Recycling is optional so that
     * callers keeping the bitmap can pass false.
     */
    public byte[] bmpToByteArray(final Bitmap bit, final boolean needRecycle){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bit.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream releases nothing the result depends on, because the
        // bytes were already copied out by toByteArray.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void initWidget() {
        TextView shorterContent = (TextView) findViewById(R.id.tv_user_center_back);
        shorterContent.setOnClickListener(this);
        Intent intent = getIntent();
        // userID is read before any request is made, because getNetworkPointManage sends it
        // unchanged, null included.
        userID = intent.getStringExtra("userID");
        String tempPreTitle = intent.getStringExtra("preTitle");
        // The back text shows the caller's title when it has at most four characters: a
        // five-character title is replaced by fixed text, and a four-character one is shown as it
        // is. An empty or missing title is set as it is.
        if(!TextUtils.isEmpty(tempPreTitle)) {
            if(tempPreTitle.length() > 4) {
                shorterContent.setText("返回");
            } else {
                shorterContent.setText(tempPreTitle);
            }
        } else {
            shorterContent.setText(tempPreTitle);
        }
        LinearLayout ll_user_center_hr_share = (LinearLayout) findViewById(R.id.ll_user_center_hr_share);
        Object lastLoginIdentity = PreferenceUtils.get("lastLoginIdentity", "");
        // Only when the stored "lastLoginIdentity" equals "2" is the share bar shown and
        // clickable; otherwise it is GONE. The share icon below is wired in every case.
        if("2".equals(lastLoginIdentity)) {
            ll_user_center_hr_share.setVisibility(View.VISIBLE);
            ll_user_center_hr_share.setOnClickListener(this);
        } else {
            ll_user_center_hr_share.setVisibility(View.GONE);
        }
        ImageView ivUserCenterShare = (ImageView) findViewById(R.id.iv_user_center_share);
        ivUserCenterShare.setOnClickListener(this);

        mStatusBarView = findViewById(R.id.view_user_center_status_bar);
        // From API 19 on, the spacer view takes the top inset that SystemBarTintManager reports,
        // so the faded title bar begins below the status bar; on older versions it keeps its
        // layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = mStatusBarView.getLayoutParams();
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig systemBarConfig = systemBarTintManager.getConfig();
            int statusBarHeight = systemBarConfig.getPixelInsetTop(false);
            params.height = statusBarHeight;
        }
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.rl_user_center_title_bar);
        mTitleTextView = (TextView) findViewById(R.id.tv_user_center_title);
        mHotPositionListView = (ListView) findViewById(R.id.lv_user_center_hot_position);

        // Inflated with the list as parent so its layout params are resolved, but not attached,
        // because addHeaderView adds it.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_user_center_hr, mHotPositionListView, false);
        // Returning true consumes touches that reach the header view itself, so the list does not
        // treat them as a press on row 0.
        mHeaderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        headerDrawee = (SimpleDraweeView) mHeaderView.findViewById(R.id.sdv_header_user_center_hr);
        avatarDrawee = (SimpleDraweeView) mHeaderView.findViewById(R.id.sdv_user_center_avatar);
        avatarVImage = (ImageView) mHeaderView.findViewById(R.id.iv_item_hr_avatar_v);
        nameText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_name);
        companyText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_company);
        positionText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_position);
        View ll_user_center_company = mHeaderView.findViewById(R.id.ll_user_center_company);
        ll_user_center_company.setOnClickListener(this);
        companyLogoDrawee = (SimpleDraweeView) mHeaderView.findViewById(R.id.sdv_user_center_company_logo);
        companyLogoVImage = (ImageView) mHeaderView.findViewById(R.id.iv_item_hr_company_logo_v);
        companyNameText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_company_name);
        companyCityText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_company_city);
        companyScaleText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_company_scale);
        companyStageText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_company_stage);

        hotPositionText = (TextView) mHeaderView.findViewById(R.id.tv_user_center_hot_position);
        hotPositionView = mHeaderView.findViewById(R.id.view_divider_hot_position);

        // The header is added before setAdapter, which older ListView versions require; it takes
        // list position 0.
        mHotPositionListView.addHeaderView(mHeaderView);
        hotJobAdapter = new HotJobAdapter(HRUserCenterActivity.this);
        mHotPositionListView.setAdapter(hotJobAdapter);
        mHotPositionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // ListView gives no total scroll offset, so each list position's top and height are
            // recorded when it is the first visible child, and getScrollY rebuilds the offset from
            // them.
            private SparseArray<ItemRecord> mItemRecords = new SparseArray<ItemRecord>(0);
            private int mCurrentFirstVisibleItem = 0;
            // The fade distance: 230 dp converted to pixels, for example 460 px on a density of 2.
            private float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentFirstVisibleItem = firstVisibleItem;

                View mFirstVisibleItemView = view.getChildAt(0);
                if(mFirstVisibleItemView != null) {
                    ItemRecord itemRecord = mItemRecords.get(firstVisibleItem);
                    if(itemRecord == null) {
                        itemRecord = new ItemRecord();
                    }
                    // Top and height are refreshed on every scroll event, so a record holds the
                    // last measured size of that position's view.
                    itemRecord.top = mFirstVisibleItemView.getTop();
                    itemRecord.height = mFirstVisibleItemView.getHeight();
                    mItemRecords.append(firstVisibleItem, itemRecord);
                }

                int scrollY = getScrollY();
                LogUtil.errorWithTag("@onScroll: ", "@scrollY: " + scrollY);
                // At or above the top, the status spacer and title bar are fully transparent; past
                // the fade distance they are opaque. In between, alpha grows linearly: with a 460
                // px distance, scrollY 115 gives scale 0.25 and alpha 63.
                if(scrollY <= 0) {
                    mStatusBarView.setBackgroundColor(Color.argb(0, 0, 190, 255));
                    mTitleBarLayout.setBackgroundColor(Color.argb(0, 0, 190, 255));
                    mTitleTextView.setTextColor(Color.argb(0, 255, 255, 255));
                } else if(scrollY > 0 && scrollY < height) {
                    float scale = (float) scrollY / height;
                    float alpha = 255 * scale;
                    mStatusBarView.setBackgroundColor(Color.argb((int)alpha, 0, 190, 255));
                    mTitleBarLayout.setBackgroundColor(Color.argb((int)alpha, 0, 190, 255));
                    mTitleTextView.setTextColor(Color.argb((int)alpha, 255, 255, 255));
                } else {
                    mStatusBarView.setBackgroundColor(Color.argb(255, 0, 190, 255));
                    mTitleBarLayout.setBackgroundColor(Color.argb(255, 0, 190, 255));
                    mTitleTextView.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }

            // Adds the recorded heights of all positions above the first visible one, then
            // subtracts that view's top. Heights 600 and 120 with a top of -30 give 720 + 30 =
            // 750. Positions never recorded, such as ones skipped in a fast fling, add 0.
            private int getScrollY() {
                int height = 0;
                for(int i=0; i<mCurrentFirstVisibleItem; i++) {
                    ItemRecord itemRecord = mItemRecords.get(i);
                    if(itemRecord != null) {
                        height += itemRecord.height;
                    }
                }

                ItemRecord mItemRecord = mItemRecords.get(mCurrentFirstVisibleItem);
                // A position without a record yet counts as top 0, so the result is the height sum
                // alone.
                if(mItemRecord == null) {
                    mItemRecord = new ItemRecord();
                }
                return height - mItemRecord.top;
            }

            class ItemRecord {
                int top = 0;
                int height = 0;
            }
        });
        mHotPositionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because list position 0 is the header; the title text is passed on
                // as the next screen's back label.
                JobDetailActivity.invoke(HRUserCenterActivity.this, hotJobAdapter.getItem(position - 1).jobID, mTitleTextView.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share bar posts straight to Moments, while the share icon opens the chooser
            // dialog.
            case R.id.ll_user_center_hr_share:
                shareToWx(true);
                break;
            case R.id.tv_user_center_back:
                finish();
                break;
            case R.id.iv_user_center_share:
                showShareDialog();
                break;
            case R.id.ll_user_center_company:
                // Taps on the company block do nothing until initData has stored a companyID, and
                // also when that ID is empty or "0".
                if(!TextUtils.isEmpty(companyID) && !"0".equals(companyID)) {
                    Intent intent = new Intent(HRUserCenterActivity.this, CompanyDetailActivity.class);
                    intent.putExtra("companyId", companyID);
                    intent.putExtra("preTitle", mTitleTextView.getText().toString());
                    intent.putExtra("class_flag", HRUserCenterActivity.class.getSimpleName());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes the page directly; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
