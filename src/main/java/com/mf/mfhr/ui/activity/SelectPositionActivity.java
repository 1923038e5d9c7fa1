/*
 * Shows the dictionary's position categories as a plain list and hands the actual choosing to
 * SelectPositionDetailActivity, one category at a time. mPositions carries the running selection.
 * It starts from the caller's extra, is passed to each detail screen, and is replaced by whatever
 * that screen returns with data, whether the user saved or backed out. Only a RESULT_OK from the
 * detail screen ends this activity.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.CategoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * First level of the position picker: the dictionary's position categories. A category opens
 * SelectPositionDetailActivity with the choice so far ("previousPosition") and the limit
 * ("positionTotalCount", 3 unless the caller says otherwise). Its save comes straight back to the
 * caller as the "positions" extra with RESULT_OK; going back from it keeps its choice here for
 * the next category.
 */
public class SelectPositionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this request code to recognise replies from the detail screen.
     */
    private static final int REQUEST_CODE_DETAIL = 0;

    /**
     * The running "previousPosition" value; it is null when the caller passed none.
     */
    private String mPositions;

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_position);
        mPositions = getIntent().getStringExtra("previousPosition");
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(getIntent().getStringExtra("previousTitle"));
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_select_position_title);

        List<String> names = new ArrayList<>();
        for (CategoryEntry category : DictionaryDao.getInstance().listCategories()) {
            // Rows follow the order of listCategories, so the clicked row index is the category
            // index sent as "position".
            names.add(category.getName());
        }
        ListView categories = (ListView) findViewById(R.id.lv_select_position);
        categories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectPositionActivity.this, SelectPositionDetailActivity.class);
                intent.putExtra("position", position);
                // Forwards the caller's limit unchanged, falling back to 3 when the extra is
                // absent.
                intent.putExtra("positionTotalCount", getIntent().getIntExtra("positionTotalCount", 3));
                intent.putExtra("previousTitle", getString(R.string.activity_select_position_title));
                intent.putExtra("previousPosition", mPositions);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data carries nothing, so the current mPositions is kept.
        if (requestCode != REQUEST_CODE_DETAIL || data == null) {
            return;
        }
        // Taken from both OK and cancelled replies, so a choice made in one category is passed on
        // when another category is opened.
        mPositions = data.getStringExtra("positions");
        if (resultCode == RESULT_OK) {
            // Puts the final value on this activity's own launching intent and returns it, so a
            // detail-screen save leads straight back to the caller in one step.
            getIntent().putExtra("positions", mPositions);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
