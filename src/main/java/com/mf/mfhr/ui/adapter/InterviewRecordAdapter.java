/*
 * Shows a list of interview records, each with company, job, salary, time, logo and a status line
 * whose text, colour and pair of action buttons depend on the record's integer state. Button taps
 * are handled either here, by opening the test screen or the home screen, or by forwarding the tap
 * to an O2ORecordOnclickListener together with the state and the row position. That callback
 * receives isOk to tell the two buttons apart, so the receiver can act on the record at that
 * position. Rows are recycled through a holder in the view's tag, so every view is set again on
 * each getView call.
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewRecord;
import com.mf.mfhr.ui.activity.o2o.O2OHomeActivity;
import com.mf.mfhr.ui.activity.o2o.O2OInterviewDetailActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;

import java.util.List;

public class InterviewRecordAdapter extends BaseAdapter {
      private Activity context;
      /**
       * May be null, in which case taps that would be forwarded are ignored.
       */
      private O2ORecordOnclickListener listener;
      private List<O2OInterviewRecord> beanList;
      /**
       * Handed to the detail screen as its label when a row is tapped.
       */
      private String preTitle;

      public InterviewRecordAdapter(Activity context,List<O2OInterviewRecord> beanList,
                                    O2ORecordOnclickListener listener,String preTitle){
          this.context = context;
          this.listener = listener;
          this.beanList = beanList;
          this.preTitle = preTitle;
      }

      /**
       * Only swaps the reference; the caller must call notifyDataSetChanged for the list to
       * redraw.
       */
      public void setBeanList(List<O2OInterviewRecord> beanList) {
          this.beanList = beanList;
      }

    @Override
    public int getCount() {
        // beanList must be non-null, since its size is read directly.
        return beanList.size();
    }

    @Override
    public O2OInterviewRecord getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated row and read back from the view's tag when the
        // list recycles a view.
        HoldView hold = null;
        if (convertView == null){
           hold = new HoldView();
           // The row is inflated without a parent; the list attaches it after getView returns it.
           convertView = context.getLayoutInflater().
                   inflate(R.layout.item_interview_history,null);
           hold.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
           hold.btnOk = (Button) convertView.findViewById(R.id.btnOk);
           hold.tvJob = (TextView) convertView.findViewById(R.id.tvJob);
           hold.tvName = (TextView) convertView.findViewById(R.id.tvName);
           hold.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
           hold.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
           hold.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
           hold.companyLogo = (SimpleDraweeView) convertView.findViewById(R.id.companyLogo);
           convertView.setTag(hold);
        }else{
           hold = (HoldView) convertView.getTag();
        }

        final O2OInterviewRecord bean = getItem(position);
        //公司名称
        if (TextUtils.isEmpty(bean.getCompanyName())){
            hold.tvName.setText("公司名称未填写");
        }else{
            // Company names over 10 characters are cut to their first 9 plus "...".
            if (bean.getCompanyName().length() > 10){
                hold.tvName.setText(bean.getCompanyName().substring(0,9) + "...");
            }else{
                hold.tvName.setText(bean.getCompanyName());
            }
        }

        //初始状态
        switch (bean.getState()){
            // Every state writes the status text and colour and sets both buttons' visibility, so
            // a recycled row never shows the previous record's buttons. States -50 to -10 are grey
            // with only the OK button labelled for more jobs, 0 offers a test, 10 shows only the
            // cancel button, 100 shows both, and any other value counts as a finished interview.
            case -50:
                //过期状态
                hold.tvStatus.setText("预约过期");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
            case -40:
                //待客满了
                hold.tvStatus.setText("预约已满");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
            case -30:
                //被拒绝
                hold.tvStatus.setText("已被拒绝");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
            case -20:
                //已取消
                hold.tvStatus.setText("已取消预约");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
            case -10:
                //测试未通过
                hold.tvStatus.setText("测试未通过");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
            // Orange, with only the OK button, which starts the qualification test.
            case 0:
                //去测试
                hold.tvStatus.setText("面试资格测试");
                hold.tvStatus.setTextColor(Color.parseColor("#ff6500"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("去测试");
                break;
            // Orange, with only the cancel button visible, used for cancelling the booking.
            case 10:
                //等待面试
                hold.tvStatus.setText("等待现场面试");
                hold.tvStatus.setTextColor(Color.parseColor("#ff6500"));
                hold.btnOk.setVisibility(View.GONE);
                hold.btnCancel.setVisibility(View.VISIBLE);
                hold.btnCancel.setText("取消预约");
                break;
            // The only state showing both buttons: OK reports attending and cancel reports not
            // attending.
            case 100:
                //面试签到
                hold.tvStatus.setText("面试签到");
                hold.tvStatus.setTextColor(Color.parseColor("#ff6500"));
                hold.btnCancel.setVisibility(View.VISIBLE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("去了");
                hold.btnCancel.setText("没去");
                break;
            // Any state not listed above, positive or unknown, lands here and is shown grey as
            // completed.
            default:
                //面试完成
                hold.tvStatus.setText("面试完成");
                hold.tvStatus.setTextColor(Color.parseColor("#bbbbbb"));
                hold.btnCancel.setVisibility(View.GONE);
                hold.btnOk.setVisibility(View.VISIBLE);
                hold.btnOk.setText("更多职位");
                break;
        }

        //面议
        hold.tvSalary.setText(bean.getCompanyName());
        // Either bound empty or equal to "0" gives the negotiable label; otherwise a minimum of
        // "5" and a maximum of "8" show as "5-8k".
        if (TextUtils.isEmpty(bean.getJobMaxSalary()) || TextUtils.isEmpty(bean.getJobMinSalary()) ||
                "0".equals(bean.getJobMaxSalary()) || "0".equals(bean.getJobMinSalary())){
            hold.tvSalary.setText("面议");
        }else{
            hold.tvSalary.setText(bean.getJobMinSalary() + "-" + bean.getJobMaxSalary() + "k");
        }

        //职位名称
        if (TextUtils.isEmpty(bean.getJobName())){
            hold.tvJob.setText("职位名称未填写");
        }else{
            // Job names over 10 characters are cut to their first 9 plus "...", so an 11-character
            // name shows 9 characters and the dots.
            if (bean.getJobName().length() > 10){
                hold.tvJob.setText(bean.getJobName().substring(0,9) + "...");
            }else{
                hold.tvJob.setText(bean.getJobName());
            }
        }

        //面试时间
        String daoliu = bean.getInterviewTime();
        // An empty time clears tvTime, so a recycled row shows no time from an
        // earlier record.
        if (!TextUtils.isEmpty(daoliu))
             hold.tvTime.setText(CommonUtils.dateTimeTransformation(daoliu));
        else
             hold.tvTime.setText("");

        // Called for every row so a recycled view loads the logo of its current record.
        ImageLoader.loadImage(hold.companyLogo,bean.getCompanyLogo());

        // The listener is replaced on each getView call and reads the state when clicked, so it
        // always acts on the record now bound to this row and position.
        hold.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               switch (bean.getState()){
                   case 0:
                       //去测试
                       CommonUtils.intentAnswer(context,bean.getJobID(),bean.getSessionRecordID());
                       break;
                   case 100:
                       //去了
                       if (listener != null){
                           listener.onclick(true,100,position);
                       }
                       break;
                   //更多职位
                   case -50:
                   case -40:
                   case -30:
                   case -20:
                   case -10:
                       // The negative states and the default case both open the home screen.
                       O2OHomeActivity.invoke(context);
                       break;
                   default:
                       O2OHomeActivity.invoke(context);
                       break;
               }
            }
        });

        // Only states 10 and 100 forward the tap, with isOk false; in every other state this
        // button is hidden and a tap does nothing.
        hold.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getState()){
                    case 10:
                        //取消预约
                        if (listener != null){
                            listener.onclick(false,10,position);
                        }
                        break;
                    case 100:
                        //没去
                        if (listener != null){
                            listener.onclick(false,100,position);
                        }
                        break;
                }
            }
        });

        //跳转到详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the detail screen with the session id, job id and state,
                // plus the label given at construction.
                O2OInterviewDetailActivity.invoke(context,bean.getSessionRecordID(),
                        bean.getJobID(),bean.getState(),preTitle);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class HoldView{
        Button btnCancel;
        Button btnOk;
        TextView tvSalary;
        TextView tvTime;
        TextView tvName;
        TextView tvJob;
        TextView tvStatus;
        SimpleDraweeView companyLogo;
    }

    /**
     * Receives button taps the adapter does not handle itself: isOk tells the OK button apart from
     * the cancel button, recoredState is 10 or 100 as shown in getView, and position indexes the
     * adapter's current list.
     */
    public interface O2ORecordOnclickListener{
        /**
         *
         * @param isOk 是否点击的是Ok按钮
         * @param recoredState 点击按钮时，正在操作的record记录状态
         */
        void onclick(boolean isOk,int recoredState,int position);
    }

}
