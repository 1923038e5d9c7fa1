/*
 * Builds one flat list of rows from DictionaryDao by querying each letter from A to Z. A header
 * row and its city names are added only for letters that return cities. Header positions are
 * recorded so the adapter can disable and shade them, and so the side IndexView can jump to them
 * by letter position.
 */
package com.mf.mfhr.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.widget.IndexView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.InitialEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: the dictionary's cities grouped under their initial letters, with a letter index
 * at the side. The tapped city's name goes back as the "city" extra with RESULT_OK.
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

    /** Initials that have cities, A to Z; IndexView maps a touched letter to its place here. */
    public static final List<String> LETTERS = new ArrayList<>();

    /** Letter rows and city rows of the list, and the row of each letter in LETTERS. */
    private final List<String> mRows = new ArrayList<>();
    private final List<Integer> mSections = new ArrayList<>();
    private ListView mCityList;

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.activity_select_city_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_select_city_title);

        // LETTERS is static and shared, so it is cleared before each rebuild. Without that, a
        // second opening would append duplicate letters, and IndexView positions would no longer
        // match mSections.
        LETTERS.clear();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            List<InitialEntry> cities = DictionaryDao.getInstance().listNamesByInitial(String.valueOf(letter));
            // A null or empty result skips the letter entirely. This keeps LETTERS, mSections and
            // the header rows in step: the n-th letter has its header at mSections.get(n).
            if (cities == null || cities.isEmpty()) {
                continue;
            }
            LETTERS.add(String.valueOf(letter));
            // This is recorded before the header is added, so it is the header's own index. If A
            // has 3 cities, A's header sits at 0 and B's at 4.
            mSections.add(mRows.size());
            mRows.add(String.valueOf(letter));
            for (InitialEntry city : cities) {
                mRows.add(city.getName());
            }
        }

        mCityList = (ListView) findViewById(R.id.lv_select_city);
        mCityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows) {
            @Override
            public boolean isEnabled(int position) {
                // Header rows are reported as not enabled, so the list delivers no clicks for them
                // and onItemClick only ever sees city rows.
                return !mSections.contains(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Headers get a light grey background and cities white. The colour is set on every
                // bind because rows are recycled.
                row.setBackgroundColor(isEnabled(position) ? Color.WHITE : 0xFFF5F5F5);
                return row;
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result travels on the intent that started this screen, so any extras the
                // caller put there come back too.
                getIntent().putExtra("city", mRows.get(position));
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        ((IndexView) findViewById(R.id.iv_select_city_index)).setOnLetterClickListener(new IndexView.OnLetterClickListener() {
            @Override
            public void onLetterClick(int position) {
                // position indexes LETTERS, which lines up with mSections by construction, so the
                // list scrolls to that letter's header.
                mCityList.setSelection(mSections.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
