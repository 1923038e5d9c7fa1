/*
 * Fills each row of an interview-plan list with a static map of the interview address, the day and
 * clock time, the job name, the salary range, the company, the address, the suggested route and
 * the phone number. getView reuses rows through a holder kept in the view's tag, so every field is
 * set on each call, including the empty case, to overwrite what a recycled row showed before.
 * Tapping the map opens the address screen, tapping the phone opens a call dialog, and tapping the
 * row opens the detail screen with the label "面试安排".
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewRecord;
import com.mf.mfhr.ui.activity.o2o.O2OInterviewAddressActivity;
import com.mf.mfhr.ui.activity.o2o.O2OInterviewDetailActivity;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.LocationUtils;

import java.util.List;

public class InterviewPlanAdapter extends BaseAdapter {
   private LayoutInflater inflate;
   private List<O2OInterviewRecord> planBeen;
   /**
    * The activity starts the address and detail screens, shows the call dialog and supplies the
    * resources for the phone icon.
    */
   private Activity context;

    public InterviewPlanAdapter(Activity context ,List<O2OInterviewRecord> planBeen){
        this.inflate = LayoutInflater.from(context);
        this.planBeen = planBeen;
        this.context = context;
    }

    /**
     * Only swaps the reference; the list redraws with the new data only after the caller calls
     * notifyDataSetChanged.
     */
    public void setPlanBeen(List<O2OInterviewRecord> planBeen) {
        this.planBeen = planBeen;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return planBeen.size();
    }

    @Override
    public O2OInterviewRecord getItem(int position) {
        return planBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once, finds its views into a holder and stores the holder
        // in the view's tag, while a recycled row takes the holder back from its tag.
        Holdeview hold = null;
        if (convertView == null){
            hold = new Holdeview();
            // The view is inflated without a parent; the list attaches it after getView returns
            // it.
            convertView = inflate.inflate(R.layout.item_o2o_interview_plan,null);
            hold.map = (SimpleDraweeView) convertView.findViewById(R.id.map);
            hold.tvMoth = (TextView) convertView.findViewById(R.id.tvMoth);
            hold.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            hold.tvJobName = (TextView) convertView.findViewById(R.id.tvJobName);
            hold.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
            hold.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
            hold.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            hold.tvRoute = (TextView) convertView.findViewById(R.id.tvRoute);
            hold.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
            convertView.setTag(hold);
        }else{
            hold = (Holdeview) convertView.getTag();
        }
        final O2OInterviewRecord bean = getItem(position);
        //填充地图
        ImageLoader.loadImage(hold.map, LocationUtils.getInstance().
                getStaticMapURL(TextUtils.isEmpty(bean.getJobDetailAddr()) ? "" : bean.getJobDetailAddr()));
        // A null or empty address is passed on as "" so the map URL is built from a string in
        // every case. The listener is replaced on each call, so a recycled row opens the address
        // and route of its current record.
        hold.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O2OInterviewAddressActivity.invoke(context,bean.getJobDetailAddr(),
                        bean.getJobDetailAddr(),bean.getJobRoute());
            }
        });

        //时间管理
        if (!TextUtils.isEmpty(bean.getInterviewTime())){
            // The time must hold a space followed by at least five characters; for a value shaped
            // like "date HH:mm:ss", the part after the first space is cut to "HH:mm". A value
            // without a space or with a shorter tail throws.
            String Month = TimeFormatUtils.getRelativeDayLabel(bean.getInterviewTime());
            String Time = bean.getInterviewTime().split(" ")[1].substring(0,5);
            hold.tvMoth.setText(Month);
            hold.tvTime.setText(Time);
        }else{
            // With no time, both fields get placeholders so a recycled row does not keep an
            // earlier row's time.
            hold.tvMoth.setText("未填写");
            hold.tvTime.setText("00:00");
        }

        //工作名称
        if (TextUtils.isEmpty(bean.getJobName())){
            hold.tvJobName.setText("职位名称未填写");
        }else{
           // Names longer than 10 characters are cut to their first 9 plus "...", so a
           // 12-character name shows 9 characters and the dots, while a 10-character name shows
           // whole.
           if (bean.getJobName().length() > 10){
               hold.tvJobName.setText(bean.getJobName().substring(0,9) + "...");
           }else{
               hold.tvJobName.setText(bean.getJobName());
           }
        }

        //面议
        if (TextUtils.isEmpty(bean.getJobMaxSalary()) || TextUtils.isEmpty(bean.getJobMinSalary()) ||
                "0".equals(bean.getJobMaxSalary()) || "0".equals(bean.getJobMinSalary())){
            // Either bound being empty or "0" shows the negotiable label; otherwise a minimum of
            // "8" and a maximum of "12" show as "8-12k".
            hold.tvSalary.setText("面议");
        }else{
            hold.tvSalary.setText(bean.getJobMinSalary() + "-" + bean.getJobMaxSalary() + "k");
        }


        //公司名称
        if (TextUtils.isEmpty(bean.getCompanyName())){
            hold.tvCompanyName.setText("公司名称未填写");
        }else{
           // Same cut as the job name with wider bounds: above 16 characters only the first 15 are
           // kept, plus "...".
           if (bean.getCompanyName().length() > 16){
               hold.tvCompanyName.setText(bean.getCompanyName().substring(0,15) + "...");
           }else{
               hold.tvCompanyName.setText(bean.getCompanyName());
           }
        }

        //地址
        if (TextUtils.isEmpty(bean.getJobDetailAddr())){
            hold.tvAddress.setText("面试地址未填写");
        }else{
            hold.tvAddress.setText(bean.getJobDetailAddr());
        }

        //路线
        if (TextUtils.isEmpty(bean.getJobRoute())){
            hold.tvRoute.setText("建议路线未填写");
        }else{
            hold.tvRoute.setText(bean.getJobRoute());
        }

        //电话
        if (TextUtils.isEmpty(bean.getJobTel())){
            hold.tvTel.setText("面试电话未填写");
            // With no phone, the padding, the icon and the click listener are all cleared, since
            // the recycled view may still carry them from a row that had a number.
            hold.tvTel.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0f,context.getResources().getDisplayMetrics()));
            hold.tvTel.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            hold.tvTel.setOnClickListener(null);
        }else{
            hold.tvTel.setText(bean.getJobTel());
            // The padding is 5 dp converted to pixels for the current screen density, and the
            // telephone icon is drawn to the left of the number.
            hold.tvTel.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5f,context.getResources().getDisplayMetrics()));
            hold.tvTel.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
                    getDrawable(R.mipmap.telephone), null, null, null);
            hold.tvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showCallDialog(context,bean.getJobTel());
                }
            });
        }

        // Set on each call so the row opens the detail of its current record, passing the session
        // id, the job id and the state.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O2OInterviewDetailActivity.invoke(context,
                        bean.getSessionRecordID(),bean.getJobID(),
                        bean.getState(),"面试安排");
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class Holdeview{
        public SimpleDraweeView map;
        public TextView tvMoth;
        public TextView tvTime;
        public TextView tvJobName;
        public TextView tvSalary;
        public TextView tvCompanyName;
        public TextView tvAddress;
        public TextView tvRoute;
        public TextView tvTel;

    }
}
