/*
 * Builds a company profile card from a CompanyBean: name, a paged image gallery, tags, a
 * slash-joined summary, website, address, a collapsible description and a logo. The constructor
 * inflates the views, binds the bean in init, then sets up the pager, so init fills listImageView
 * and imagesNum before initViewPager reads them. With more than one image, a Handler advances the
 * gallery every MSG_DELAY ms. The page listener feeds user swipes back into that Handler, and
 * attaching or detaching the view restarts or stops the loop.
 */
package com.mf.mfhr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.adapter.imagePaperAdapter;
import com.mf.mfhr.bean.CompanyBean;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.FixedSpeedScroller;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.WrapContentHeightViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CompanyJobView extends LinearLayout {
	
	private TextView tvCompanyName;
	private TextView tvCompanyswitcherNum;
	private TextView tvCompanyScale;
	private TextView tvCompanyDesc;
	private MyFlowLayout flowLayoutTags;
	private WrapContentHeightViewPager company_pager;
	private ArrayList<View> listImageView;// 图片资源的数组
	private TextView tvShow;
	private FixedSpeedScroller scroller;
	private TextView tvGone;
	private SimpleDraweeView companyLogo;
	private TextView tvComoanyAddress;
	private TextView tvCompanyWebUrl;
	private int textLineNum = 0;
	private int imagesNum = 0;
	private List<String> urls;
	private int currentPosition =0;
	protected static final long MSG_DELAY =5000;
	protected static final int MSG_UPDATE_IMAGE =1;
	protected static final int MSG_KEEP_SILENT =2;
	protected static final int MSG_BREAK_SILENT =3;
	protected static final int MSG_PAGE_CHANGED =4;
	/**
	 * Autoplay state machine. Every message first drops any queued MSG_UPDATE_IMAGE, so at most
	 * one tick waits at a time, and MSG_KEEP_SILENT acts through that removal alone. currentItem
	 * only grows; changeNum maps it back to an image slot.
	 */
	private Handler handler =new Handler(){
		private int currentItem=0;

		@Override
		public void handleMessage(Message msg) {
			scroller.setmDuration(500);
			super.handleMessage(msg);
			if(handler.hasMessages(MSG_UPDATE_IMAGE)){
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Advances one page and queues the next tick. setCurrentItem's onPageSelected
				// posts MSG_PAGE_CHANGED, which drops that tick; the idle scroll-state callback
				// then queues a fresh one once the page settles.
				currentItem++;
				
				company_pager.setCurrentItem(currentItem);
				changeNum(currentItem);
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				
				break;
			case MSG_BREAK_SILENT:
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				changeNum(msg.arg1);
				// Syncs the tick counter with the page the pager landed on, so the next autoplay
				// step continues from there.
				currentItem = msg.arg1;
				break;
			}
		}
	};
	
	private Context context;
	
	public CompanyJobView(Context context, CompanyBean cb) {
		super(context);
		this.context = context;
		findViewById();
		init(cb);
		// 初始化ViewPager
		process();
	}
	private void findViewById(){
		View v = LayoutInflater.from(context).inflate(R.layout.widget_company_job_view, this);
		tvCompanyName = (TextView) v.findViewById(R.id.tv_company_name);
		tvShow = (TextView) v.findViewById(R.id.tv_show);
		tvGone = (TextView) v.findViewById(R.id.tv_gone);
		tvCompanyswitcherNum = (TextView) v.findViewById(R.id.tv_companyswitcher_num);
		tvCompanyScale = (TextView) v.findViewById(R.id.tv_company_scale);
		tvCompanyDesc = (TextView) v.findViewById(R.id.tv_company_desc);
		flowLayoutTags = (MyFlowLayout) v.findViewById(R.id.RelativeLayout_2);
		company_pager = (WrapContentHeightViewPager) v.findViewById(R.id.company_pager);
		companyLogo = (SimpleDraweeView) v.findViewById(R.id.company_logo);
		tvComoanyAddress = (TextView) v.findViewById(R.id.company_address);
		tvCompanyWebUrl = (TextView) v.findViewById(R.id.tv_company_weburl);
	}
	/**
	 * [公司名称][公司图片][公司标签]
	 * @param cb
	 */
	private void init(final CompanyBean cb) {
		// Any exception stops the rest of the binding and is only printed; the constructor still
		// goes on to build the pager.
		try {
			tvCompanyName.setText(cb.getName());
			
			listImageView = new ArrayList<View>();
			urls =cb.getImageUrls();
			if(urls ==null){
				urls = new ArrayList<String>();
			}
			// The counter starts at 1/N only for two or more images. With no images, a single
			// placeholder page is created with flag true, so no image is loaded.
			imagesNum = urls.size();
			if(imagesNum >0){
				if(imagesNum >1){
					tvCompanyswitcherNum.setText("1/"+imagesNum);
				}else{
					tvCompanyswitcherNum.setText("");
				}
				
				for (String url :urls) {
					listImageView.add(createImageView(url,false));
				}
			}else{
				listImageView.add(createImageView("",true));
				tvCompanyswitcherNum.setText("");
			}
			
			List<String> tags = cb.getTags();
			flowLayoutTags.setLineNum(2);
			
			// Tags are added only when the list is non-empty and its first entry is not blank.
			// Each tag becomes a TextView with 10-pixel margins on every side.
			if(!ArrayUtils.isEmpty(tags)&&!tags.get(0).trim().equals("")){
				for(String tag:tags){
					TextView tv = new TextView(context);
					
					ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lp.bottomMargin =10;
					lp.leftMargin =10;
					lp.rightMargin =10;
					lp.topMargin =10;
					tv.setLayoutParams(lp);
					
					tv.setTextColor(Color.parseColor("#666666"));
					tv.setTextSize(12);
					tv.setBackgroundResource(R.drawable.et_search_input_bg);
					tv.setText(tag);
					flowLayoutTags.addView(tv);
				}
			}
			
			if("".equals(cb.getWebsite())){
				tvCompanyWebUrl.setText("暂未录入公司网址哦");
			}else{
				tvCompanyWebUrl.setText(cb.getWebsite());
			}
			// Joins the non-empty fields with slashes; for example, city X, empty industries and
			// size Y give X/Y.
			final StringBuffer Scompany= new StringBuffer();
			if(!"".equals(cb.getCity())){
				Scompany.append(cb.getCity());
			}
			if(!"".equals(cb.getIndustries())){
				Scompany.append("/"+cb.getIndustries());
			}
			if(!"".equals(cb.getSize())){//公司规模
				Scompany.append("/"+cb.getSize());
			}
			if(!"".equals(cb.getNature())){//公司性质属性
				Scompany.append("/"+cb.getNature());
			}
			if(!"".equals(cb.getFinancingState())){//融资阶段
				Scompany.append("/"+cb.getFinancingState());
			}
			tvCompanyScale.setText(Scompany);
			if("".equals(cb.getIntro())){
				tvCompanyDesc.setText("暂未公司介绍哦！");
			}else{
				tvCompanyDesc.setText(cb.getIntro());
			}
			// The line count is known only after layout, so it is read in a posted runnable. More
			// than 5 lines are clamped to 5 with an end ellipsis and the expand button is shown;
			// the count stays in textLineNum for the click below.
			tvCompanyDesc.post(new Runnable() {  
	            @Override  
	            public void run() {
	            	textLineNum =  tvCompanyDesc.getLineCount();
	                if (textLineNum > 5) {  
	                	tvCompanyDesc.setLines(5);  
	                	tvCompanyDesc.setEllipsize(TextUtils.TruncateAt.END); 
	                    tvShow.setVisibility(View.VISIBLE);  
	                }  
	            }  
	        });
			if("".equals(cb.getWorkingLocation())){
				tvComoanyAddress.setText("暂无");
			}else{
				tvComoanyAddress.setText(cb.getWorkingLocation());
			}
			tvShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvShow.setVisibility(View.GONE);
					tvCompanyDesc.setText(cb.getIntro());
					// Expanding restores the full text and the measured line count and hides the
					// button, so it works only once.
					tvCompanyDesc.setLines(textLineNum);
				}
			});
			if(!"".equals(cb.getSmallLogoUrl())){
				 companyLogo.setImageURI(Uri.parse(cb.getSmallLogoUrl()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void process(){
		try {
			initViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置view
	 * @param url
	 * @param flag
	 * @return
	 */
	private View createImageView(String url,boolean flag){
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.simpledraweeview_show, null);
		ImageView image = (ImageView)view.findViewById(R.id.my_image_view);
		if(!flag){
			MFHRTools.setImageView(url,image);
		}
		return view;
	}
	/**
	 * 初始化图片的循环
	 */
	private void initViewPager(){
		// Only a multi-image gallery gets autoplay, the reflected scroller and the page listener.
		// A single page gets the adapter with flag true and never moves.
		if(imagesNum >1){
			
			company_pager.setAdapter(new imagePaperAdapter(listImageView,false));
			
			try {
				// ViewPager keeps its scroller in the private mScroller field; swapping in a
				// FixedSpeedScroller lets handleMessage set the page-change duration.
				Field mField =ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				scroller = new FixedSpeedScroller(
						context,
						new AccelerateInterpolator());
				mField.set(company_pager, scroller);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			company_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					
					handler.sendMessage(Message.obtain(handler,MSG_PAGE_CHANGED,position,0));
				}
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					// 0, 1 and 2 are ViewPager's idle, dragging and settling states. Idle queues
					// the next tick. Dragging sends MSG_KEEP_SILENT, which cancels any queued tick
					// so autoplay pauses while a finger is down. Settling changes nothing.
					switch (state) {
					case 0://空闲
						
						handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
						break;
					case 1://手指滑动
						handler.sendEmptyMessage(MSG_KEEP_SILENT);
						break;
					case 2://自动滑动
					default:
						break;
					}
				}
			});
			
			company_pager.setCurrentItem(0);
			handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
		}else{
			company_pager.setAdapter(new imagePaperAdapter(listImageView,true));
			company_pager.setCurrentItem(0);
		}
	}
	/**
	 * 更新图片页码
	 */
	private void changeNum(int position){
		// The modulo maps the ever-growing page index to an image slot; with 3 images, position 4
		// gives 4 % 3 = 1 and shows 2/3. Messages reach this only when imagesNum is above 1.
		int num =position % imagesNum;
		tvCompanyswitcherNum.setText((num+1)+"/"+imagesNum);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-attaching restarts autoplay unless a tick is already queued, keeping one pending tick
		// at most.
		if(imagesNum >1 && !handler.hasMessages(MSG_UPDATE_IMAGE)){
			handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		// Clearing every message and callback on this handler stops autoplay, so no tick fires
		// while the view is detached.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
