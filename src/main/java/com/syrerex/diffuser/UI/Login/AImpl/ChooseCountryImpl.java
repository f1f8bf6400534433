/*
 * Drives the country picker screen: it loads a country list from a locale-specific JSON asset,
 * shows it in a vertical list, narrows it as the user types, and jumps to a letter picked on the
 * side bar. allDatas holds the full parsed list, and the adapter holds the subset being shown, so
 * search filters from allDatas and never from the adapter. Tapping a row stores the country's code
 * and name in preferences, returns the Country to the caller as the "Country" extra with
 * RESULT_OK, and closes the screen. setListener and initData use the views and adapter built in
 * initView, so they rely on it running first.
 */
package com.syrerex.diffuser.UI.Login.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.syrerex.diffuser.Global.AppApplication;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.syrerex.diffuser.UI.Login.Adapter.ChooseCountryAdapter;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.Utils.CommonUtil.CountryDataLoader;
import com.syrerex.diffuser.Utils.CommonUtil.LanguageUtil;
import com.syrerex.diffuser.Utils.View.ZimuBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements BaseRecyclerAdapter.OnItemClickListener, ZimuBar.OnItemClickListener {

    private EditText searchEt;
    private ZimuBar zimuBar;
    private TextView zimuTv;
    private RecyclerView recyclerView;

    /**
     * Kept as a field because scrollTo positions rows through it with a zero offset, which puts
     * the target row at the top.
     */
    private LinearLayoutManager layoutManager;


    private ChooseCountryAdapter adapter;

    /**
     * Last trimmed query that search ran with. afterTextChanged compares against it to skip
     * filtering when the trimmed text is unchanged, for example after a trailing space is added.
     */
    private String curSearch;
    /**
     * Full list parsed in initData. While it is null, search leaves the adapter untouched.
     */
    private List<Country> allDatas;

    public ChooseCountryImpl(Activity mActivity, Context mContext, boolean isFirstCreate) {
        super(mActivity, mContext, isFirstCreate);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.login_region));
        searchEt = findViewById(R.id.searchEt);
        zimuBar = findViewById(R.id.zimuBar);
        zimuTv = findViewById(R.id.zimuTv);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseCountryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        zimuBar.setOnItemClick(this);
    }


    @Override
    public void setListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters only when there is no stored query or the trimmed text differs from it.
                // Example: with curSearch "Ch", typing "Ch " trims to "Ch", so nothing runs;
                // clearing the field gives "" against "Ch", so search runs and restores the full
                // list.
                if (TextUtils.isEmpty(curSearch) || !curSearch.equals(searchEt.getText().toString().trim())) {
                    search();
                }
            }
        });
    }

    /**
     * Alternative lookup that asks the adapter for an index for the query and scrolls there,
     * instead of filtering the list.
     */
    private void searchOld() {
        curSearch = searchEt.getText().toString().trim();
        int index = adapter.search(curSearch);
        Logger.d("search:" + curSearch+"   index:"+index, LogLevel.DEFAULT);
        scrollTo(index);
    }

    /**
     * Rebuilds the shown list from allDatas. An empty query restores the whole list; otherwise it
     * keeps, in their original order, the countries whose startWith accepts the query.
     */
    private void search() {
        curSearch = searchEt.getText().toString().trim();
        if (allDatas != null ) {
            if(TextUtils.isEmpty(curSearch)) {
                adapter.setDataList(allDatas);
            }else {
                List<Country> searchDatas = new ArrayList<Country>();
                for (int i = 0 ; i < allDatas.size() ; i ++){
                    Country country = allDatas.get(i);
                    if(country.startWith(curSearch)){
                        searchDatas.add(country);
                    }

                }
                adapter.setDataList(searchDatas);
            }
        }
    }

    @Override
    public void initData() {
        // The asset depends only on whether the locale is Chinese: area_cn.json if so, otherwise
        // area_en.json.
        String fileName = LanguageUtil.isChineseLocale() ? "area_cn.json":"area_en.json";
        allDatas = CountryDataLoader.parseCountries(getContext(),fileName);
        Logger.e("parseData country list:"+ allDatas.size() , LogLevel.DEFAULT);
        adapter.setDataList(allDatas);
        Logger.e("parseData setDataList:"+ adapter.getItemCount() , LogLevel.DEFAULT);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Logger.d("onItemClick :"+position, LogLevel.DEFAULT);
        // position indexes the adapter's current list, which may be the filtered subset rather
        // than allDatas.
        Country country = adapter.getItem(position);
        // Saved under default_country_code and default_country_name, so the choice is kept in
        // preferences beyond this result.
        AppApplication.getInstance().getPreferenceHelper().put("default_country_code",country.region_code);
        AppApplication.getInstance().getPreferenceHelper().put("default_country_name",country.region_name);
        Intent intent = new Intent();
        intent.putExtra("Country",country);
        // The Country goes back as a serializable extra under "Country", the key that LoginImpl
        // and ForgetPasswordImpl check in onActivityResult.
        getActivity().setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(String zimu, boolean hideBar) {
        // The letter bubble is hidden when hideBar is true and shown otherwise. An empty letter
        // only updates the bubble and does not scroll.
        zimuTv.setVisibility(hideBar?View.GONE:View.VISIBLE);
        zimuTv.setText(zimu);
        if (!TextUtils.isEmpty(zimu)){
            int index = adapter.getItemIndex(zimu);
            scrollTo(index);
        }
    }



    /**
     * Indexes outside 0 to itemCount minus one are ignored, so a negative or stale index leaves
     * the list where it is.
     */
    private void scrollTo(int index) {
        Logger.d("scrollTo:"+index, LogLevel.DEFAULT);
        if (index >=0 && index < adapter.getItemCount()){
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }
}
