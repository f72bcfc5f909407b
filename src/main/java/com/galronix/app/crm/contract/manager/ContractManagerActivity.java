/*
 * Hosts one ContractListFrag per entry of the contractStatu string array in a swipeable pager with
 * matching tabs, plus a search bar and three sort tabs for area, time and money. The fragments are
 * kept in contractListFragList, and every search, sort change and page change goes to the fragment
 * at pager.getCurrentItem(). Two pieces of state are shared. sortTab is the index of the active
 * sort, and each arrow ImageView's Boolean tag is that sort's current direction. The tags must be
 * set, as setSearch does, before any sort click or page change reads them, because unboxing a
 * missing tag throws.
 */
package com.galronix.app.crm.contract.manager;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.ContractListFrag;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.utils.NoDoubleClickHelper;
import com.galronix.app.lib.ui.widget.CustomViewPager;
import com.galronix.app.crm.contract.manager.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerActivity extends BaseActivity {

    @BindView(R.id.pagerTab)
    TabLayout pagerTab;
    @BindView(R.id.pager)
    CustomViewPager pager;
    @BindView(R.id.search_container)
    LinearLayout searchContainer;
    /**
     * Defaults to 0, in which case the first tab is the one added selected.
     */
    int currentItem; //起始位置
    @BindView(R.id.iv_toolSearch)
    ImageView ivToolSearch;
    @BindView(R.id.tv_closeSearch)
    TextView tvCloseSearch;
    @BindView(R.id.sv_search)
    SearchView svSearch;

    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    /**
     * Order matters: index 0 is area, 1 is time and 2 is money, the same indices that sortTab and
     * responsekeyWord use.
     */
    @BindViews({R.id.iv_area_arrow,R.id.iv_time_arrow,R.id.iv_money_arrow})
    ImageView[] ivArrows;

    private String searchTag = "searchTag";

    /**
     * Index into ivArrows of the last chosen sort. It starts at 0, so the area sort is reapplied
     * on page changes even before any sort tab is tapped.
     */
    private int sortTab; //当前排序

    @Override
    protected void initArguments(Bundle params) {
        setToolBar();
        setPagers();
        setSearch();
    }

    private void setSearch() {
        // Every arrow starts with tag true, which responsekeyWord treats as resting at 0 degrees.
        for(int i=0;i<ivArrows.length;i++){
            ivArrows[i].setTag(true);
        }
    }

    private void setToolBar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleId = R.string.cm_title;
        setToolBar(toolBarOptions);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    List<ContractListFrag> contractListFragList;

    void setPagers() {
        final String[] contractStatus = getResources().getStringArray(R.array.contractStatu);
        contractListFragList = new ArrayList<>();
        for (int i = 0; i < contractStatus.length; i++) {
            // The page index i is passed as the first argument, with 1 as the second. After
            // recreation the pager shows the restored page, so that one is kept instead.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            // The lookup tag follows FragmentPagerAdapter's naming: "android:switcher:", then the
            // pager id, then the position. It matches because the adapter below keeps the default
            // item id, which is the position.
            contractListFragList.add(restored != null ? (ContractListFrag) restored : ContractListFrag.newInstance(i,1));
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(contractStatus[i]), true);
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(contractStatus[i]));
            }
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reapplies the active sort, its stored direction and the current search text to
                // the newly selected page, so every page follows the shared controls.
                boolean tag = (boolean) ivArrows[sortTab].getTag();
                switch (sortTab){
                    case 0:
                        contractListFragList.get(pager.getCurrentItem()).changeTab(ContractListFrag.KEYWORD.AREA,tag,svSearch.getText());
                        break;
                    case 1:
                        contractListFragList.get(pager.getCurrentItem()).changeTab(ContractListFrag.KEYWORD.TIME,tag,svSearch.getText());
                        break;
                    case 2:
                        contractListFragList.get(pager.getCurrentItem()).changeTab(ContractListFrag.KEYWORD.MONEY,tag,svSearch.getText());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps all pages attached instead of detaching off-screen
        // ones.
        pager.setOffscreenPageLimit(contractStatus.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the prebuilt or restored fragments rather than creating new ones, so
                // contractListFragList and the pager refer to the same instances.
                return contractListFragList.get(position);
            }

            @Override
            public int getCount() {
                return contractListFragList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return contractStatus[position];
            }
        });
        // Links tabs and pager in both directions. TabLayout refills its tabs from getPageTitle,
        // which returns the same contractStatus strings.
        pagerTab.setupWithViewPager(pager);

    }

    /**
     * One handler serves six views. Each of the three sort tabs highlights its own label in
     * theme_green, resets the other two to black_3, records sortTab and then flips its arrow.
     */
    @OnClick({R.id.iv_toolSearch, R.id.tv_closeSearch,R.id.ll_area,R.id.ll_time,R.id.ll_money,R.id.tvSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolSearch:
                openSeach();
                break;
            case R.id.tvSearch:
                // Searches only the visible page. Other pages pick up the text when they are
                // selected, through onPageSelected.
                contractListFragList.get(pager.getCurrentItem()).search(svSearch.getText());
                break;
            case R.id.tv_closeSearch:
                closeSeach();
                break;
            case R.id.ll_area:
                sortTab = 0;
                tvArea.setTextColor(getResources().getColor(R.color.theme_green));
                tvTime.setTextColor(getResources().getColor(R.color.black_3));
                tvMoney.setTextColor(getResources().getColor(R.color.black_3));
                responsekeyWord(view,ContractListFrag.KEYWORD.AREA,0);
                break;
            case R.id.ll_time:
                sortTab = 1;
                tvTime.setTextColor(getResources().getColor(R.color.theme_green));
                tvArea.setTextColor(getResources().getColor(R.color.black_3));
                tvMoney.setTextColor(getResources().getColor(R.color.black_3));
                responsekeyWord(view,ContractListFrag.KEYWORD.TIME,1);

                break;
            case R.id.ll_money:
                sortTab = 2;
                tvMoney.setTextColor(getResources().getColor(R.color.theme_green));
                tvArea.setTextColor(getResources().getColor(R.color.black_3));
                tvTime.setTextColor(getResources().getColor(R.color.black_3));
                responsekeyWord(view,ContractListFrag.KEYWORD.MONEY,2);
                break;
        }
    }

    private void responsekeyWord(View view,ContractListFrag.KEYWORD keyword,int position){
        // Does nothing unless tryClick accepts the click. Starting from tag true, the arrow turns
        // from 0 to 180 degrees, the tag becomes false and the page is told false. The next
        // accepted click turns it from 180 to 360, stores true and passes true.
        if(NoDoubleClickHelper.tryClick(view)){
            ImageView img = ivArrows[position];
            boolean tag = (boolean) img.getTag();
            ObjectAnimator objectAnimator
                    = ObjectAnimator.ofFloat(img, "rotation", tag ? 0 : 180, !tag?360:180);
            objectAnimator.setDuration(200).start();
            img.setTag(!tag);
            contractListFragList.get(pager.getCurrentItem()).responsekeyWord(keyword,!tag);
        }
    }


    private void openSeach() {
        searchContainer.setVisibility(View.VISIBLE);
        // Fades the bar in over 200 ms, then swaps the search icon for the close text.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(searchContainer, "alpha", 0f, 1f);
        objectAnimator.setDuration(200).start();
        ivToolSearch.setVisibility(View.GONE);
        tvCloseSearch.setVisibility(View.VISIBLE);
    }

    private void closeSeach() {
        searchContainer.setVisibility(View.GONE);
        ivToolSearch.setVisibility(View.VISIBLE);
        tvCloseSearch.setVisibility(View.GONE);
        // Clearing the text and running an empty search resets the visible page's list. The empty
        // text is also what later page changes pass on.
        svSearch.clearText();
        contractListFragList.get(pager.getCurrentItem()).search("");
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and only leaves the screen when the bar is hidden.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            closeSeach();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_contract_manager;
    }
}
