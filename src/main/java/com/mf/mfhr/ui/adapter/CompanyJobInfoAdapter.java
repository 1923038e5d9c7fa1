/*
 * Lists job postings in a RecyclerView, with an optional header view at position 0 and a "load
 * more" footer after the last job. getItemCount, getItemViewType and getRealPosition share the
 * same offsets: one slot for the header when it is set, and one for the footer only when both
 * isMore and a header are set. onBindViewHolder maps an adapter position back to an index in jobs
 * and fills the row from the bean, partly through dictionary lookups. A tap on a row reports that
 * index and the bean to OnItemClickListener.
 */
package com.mf.mfhr.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.CollectionUtil;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

public class CompanyJobInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReviewJobInfoBean> jobs = new ArrayList<>();
    /**
     * Whether the footer slot is counted. addDatas and loadMore set it from the caller's flag.
     */
    private boolean isMore = false;
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MORE = 2;
    private OnItemClickListener mListener;

    /**
     * When loadMore is false the old jobs are dropped first. A null or empty list still updates
     * isMore and notifies, so a refresh with no data empties the list.
     */
    public void addDatas(List<ReviewJobInfoBean> datas, boolean loadMore) {
        if (!loadMore) {
            jobs.clear();
        }
        if (datas != null && datas.size() > 0) {
            jobs.addAll(datas);
        }
        isMore = loadMore;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The count reserves one slot for a header when one is set, and one more for the footer when
     * isMore and a header is set. With 3 jobs, a header and isMore: 3 + 2 = 5. With no jobs only 1,
     * so no footer appears.
     */
    @Override
    public int getItemCount() {
        if (!CollectionUtil.isEmpty(jobs)) {
            if (isMore && mHeaderView != null) {
                return jobs.size() + 2;
            } else {
                return jobs.size() + (mHeaderView != null ? 1 : 0);
            }
        } else {
            return 1;
        }
    }

    /**
     * With a header, 3 jobs and isMore, position 0 is the header, 1 to 3 are jobs and 4 is the
     * footer. Without a header every position, including the single slot shown when jobs is empty,
     * is TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (mHeaderView != null) {
            if (position == 0) {
                type = TYPE_HEADER;
            } else if (isMore) {
                if (position == jobs.size() + 1) {
                    type = TYPE_MORE;
                }
            }
        }
        return type;
    }

    /**
     * This uses the holder's layout position and removes the header offset. With a header,
     * position 3 maps to index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isMore) {
            if (mHeaderView != null) {
                // This is the footer slot. With 3 jobs the footer sits at 4, so it returns 2, the
                // last job's index.
                if (position - 1 == jobs.size()) {
                    return position - 2;
                } else {
                    return position - 1;
                }
            }
        } else {
            if (mHeaderView != null) {
                return position - 1;
            }
        }

        return position;
    }

    /**
     * Appends without clearing. users must not be null, because ArrayList.addAll throws on null.
     */
    public void loadMore(List<ReviewJobInfoBean> users, boolean loadMore) {
        jobs.addAll(users);
        isMore = loadMore;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have no bean to show, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_MORE) {
            return;
        }

        // With no jobs, the one slot from getItemCount is a normal row with nothing to bind.
        if (jobs.size() == 0)
            return;
        // pos and userObj are final so the click listener below can capture them.
        final int pos = getRealPosition(holder);
        final ReviewJobInfoBean userObj = jobs.get(pos);
        if (holder instanceof Holder) {
            ((Holder) holder).tv_item_company_jobname.setText(userObj.jobName);
            // If either bound is empty or "0", the salary shows 面议 (negotiable). Otherwise it
            // shows a range such as "10-15k" for "10" and "15".
            if (TextUtils.isEmpty(userObj.jobMinSalary)
                    || TextUtils.isEmpty(userObj.jobMaxSalary)
                    || "0".equals(userObj.jobMinSalary)
                    || "0".equals(userObj.jobMaxSalary)) {
                ((Holder) holder).tv_item_company_salary.setText("面议");
            } else {
                ((Holder) holder).tv_item_company_salary.setText(userObj.jobMinSalary + "-" + userObj.jobMaxSalary + "k");
            }

            // An empty city shows 不限 (no requirement). Otherwise QuantizeUtils turns the value
            // into the city text.
            if (!TextUtils.isEmpty(userObj.jobCity)) {
                ((Holder) holder).tv_item_company_city.setText(QuantizeUtils.getCity(userObj.jobCity));
            } else {
                ((Holder) holder).tv_item_company_city.setText("不限");
            }
            // 不限 also shows when the dictionary has no entry for the value. The lookup runs twice
            // on a hit.
            if (!TextUtils.isEmpty(userObj.minExp)) {
                ((Holder) holder).tv_item_company_experience.setText(TextUtils.isEmpty(DictionaryDao.getInstance().getMinExpByValue(userObj.minExp)) ? "不限" : DictionaryDao.getInstance().getMinExpByValue(userObj.minExp));
            } else {
                ((Holder) holder).tv_item_company_experience.setText("不限");
            }
            // The job list gives the degree's value only; its name is the dictionary's.
            userObj.minDegreeDesc = DictionaryDao.getInstance().getEducationCodeByValue(userObj.minDegree);
            // An empty dictionary result shows 不限. Any description that contains 高中 is cut down to
            // just 高中, and this also writes back into the bean.
            if (TextUtils.isEmpty(userObj.minDegreeDesc)) {
                ((Holder) holder).tv_item_company_education.setText("不限");
            } else {
                if (userObj.minDegreeDesc.contains("高中")) {
                    userObj.minDegreeDesc = "高中";
                }
                ((Holder) holder).tv_item_company_education.setText(userObj.minDegreeDesc);
            }

            if (!TextUtils.isEmpty(userObj.jobTop)) {
                // Integer.valueOf is not caught here, so jobTop must be numeric when it is
                // non-empty. For example, "600" shows the icon and "500" hides it.
                int topValue = Integer.valueOf(userObj.jobTop);
                // 如果返回值大于500 是加急
                if (topValue > 500) {
                    ((Holder) holder).iv_item_company_ji.setVisibility(View.VISIBLE);
                } else {
                    ((Holder) holder).iv_item_company_ji.setVisibility(View.GONE);
                }
            } else {
                ((Holder) holder).iv_item_company_ji.setVisibility(View.GONE);
            }

            TextShower.showHRName(((Holder) holder).tv_item_company_name, userObj.name, userObj.userID);
            // The badge shows when isHRAuth is "1", or otherwise when isSimilarAuth is "1". An
            // empty isHRAuth falls through to the same isSimilarAuth test.
            if (!TextUtils.isEmpty(userObj.isHRAuth)) {
                if ("1".equals(userObj.isHRAuth)) {
                    ((Holder) holder).iv_item_hr_v.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(userObj.isSimilarAuth)) {
                        ((Holder) holder).iv_item_hr_v.setVisibility(View.VISIBLE);
                    } else {
                        ((Holder) holder).iv_item_hr_v.setVisibility(View.GONE);
                    }
                }
            } else {
                if ("1".equals(userObj.isSimilarAuth)) {
                    ((Holder) holder).iv_item_hr_v.setVisibility(View.VISIBLE);
                } else {
                    ((Holder) holder).iv_item_hr_v.setVisibility(View.GONE);
                }
            }
            // An empty position shows 保密 (confidential).
            if (TextUtils.isEmpty(userObj.position)) {
                ((Holder) holder).tv_item_company_job.setText("保密");
            } else {
                ((Holder) holder).tv_item_company_job.setText(userObj.position);
            }
            //优先显示hr头像
            if (!TextUtils.isEmpty(userObj.avatar)) {
                ((Holder) holder).sdv_item_job_image.setImageURI(Uri.parse(userObj.avatar));
            } else if (!TextUtils.isEmpty(userObj.companyLogo)) {
                ((Holder) holder).sdv_item_job_image.setImageURI(Uri.parse(userObj.companyLogo));
            }

            // The click listener is attached only when a listener is already set at bind time.
            // Rows bound before setOnItemClickListener get it on their next bind.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(pos, userObj);
                    }
                });
            }
        }
    }

    /**
     * The header type wraps the single mHeaderView. The footer and job rows inflate their own
     * layouts. Every case becomes a Holder, but only job rows have their fields used, because
     * binding returns early for the other two types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new Holder(mHeaderView);
        } else if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer_view, parent, false);
            holder = new Holder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_job, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    /**
     * notifyItemInserted(0) assumes the header slot now exists. getItemCount counts the header
     * only when jobs is non-empty.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Looks up every job-row view once per inflated view, so binding does no findViewById calls.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tv_item_company_jobname;
        TextView tv_item_company_salary;
        TextView tv_item_company_city;
        TextView tv_item_company_experience;
        TextView tv_item_company_education;
        TextView tv_item_company_name;
        ImageView iv_item_company_ji;
        TextView tv_item_company_job;
        ImageView iv_item_hr_v;
        SimpleDraweeView sdv_item_job_image;


        public Holder(View itemView) {
            super(itemView);
            tv_item_company_jobname = (TextView) itemView.findViewById(R.id.tv_item_company_jobname);
            tv_item_company_salary = (TextView) itemView.findViewById(R.id.tv_item_company_salary);
            tv_item_company_city = (TextView) itemView.findViewById(R.id.tv_item_company_city);
            tv_item_company_experience = (TextView) itemView.findViewById(R.id.tv_item_company_experience);
            tv_item_company_education = (TextView) itemView.findViewById(R.id.tv_item_company_education);
            tv_item_company_name = (TextView) itemView.findViewById(R.id.tv_item_company_name);
            tv_item_company_job = (TextView) itemView.findViewById(R.id.tv_item_company_job);
            iv_item_company_ji = (ImageView) itemView.findViewById(R.id.iv_item_company_ji);
            iv_item_hr_v = (ImageView) itemView.findViewById(R.id.iv_item_hr_v);
            sdv_item_job_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_job_image);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * position is the index into jobs, already adjusted for the header.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ReviewJobInfoBean job);
    }
}
