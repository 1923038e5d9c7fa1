/*
 * Inflates a chat card for one job into this layout and fills it once from a JobBean: title,
 * salary, city, experience, degree, company name and logo, plus an offline badge. The loading row
 * is kept in a field so the host can later toggle it with setShow and setGone.
 */
package com.mf.mfhr.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.JobBean;

public class ChatJobView extends LinearLayout {

	private Context context;
	/**
	 * Found in init; setShow and setGone only change its visibility.
	 */
	private LinearLayout itemLoadin;

	public ChatJobView(Context context, JobBean job) {
		super(context);
		init(context, job);
	}

	private void init(Context context, JobBean job) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.widget_chat_job_view, this);
		//工作名称
		TextView tvJobName = (TextView) v.findViewById(R.id.tv_job_name);
		tvJobName.setText(job.getJobName());
		//下线标签
		ImageView offline_image = (ImageView)v.findViewById(R.id.offline_image);
		// The offline badge shows only when the job is marked invalid, and is GONE otherwise so it
		// takes no space.
		if(job.isInvalid()){
			offline_image.setVisibility(View.VISIBLE);
		}else{
			offline_image.setVisibility(View.GONE);
		}
		//薪资范围
		TextView tvSalaryRange = (TextView) v.findViewById(R.id.tv_salary_range);
		tvSalaryRange.setText(job.getShowSalary());
		//公司地区
		TextView tvArea = (TextView) v.findViewById(R.id.tv_area);
		tvArea.setText(job.getCity());
		//工作经验
		TextView tvWorkExp = (TextView) v.findViewById(R.id.tv_work_experience);
		tvWorkExp.setText(job.getWorkingYear());
		//工作学历
		TextView tvEdu= (TextView) v.findViewById(R.id.tv_edu);
		tvEdu.setText(job.getDegree());
		//公司名称
		TextView tvCompanyName= (TextView) v.findViewById(R.id.tv_company_name);
		// This line and the logo below both call job.getCompany() without a check, so the bean
		// must carry a company.
		tvCompanyName.setText(job.getCompany().getName());
		//加载等待状态
		itemLoadin = (LinearLayout)v.findViewById(R.id.item_loading);
		//公司logo
		SimpleDraweeView companyLogo = (SimpleDraweeView)v.findViewById(R.id.company_logo_image);
		companyLogo.setImageURI(Uri.parse(job.getCompany().getSmallLogoUrl()));
	}
	/**
	 * 隐藏加载等待状态
	 */
	public void setGone(){
		itemLoadin.setVisibility(View.GONE);
	}
	/**
	 * 显示加载等待状态
	 */
	public void setShow(){
		itemLoadin.setVisibility(View.VISIBLE);
	}
}
