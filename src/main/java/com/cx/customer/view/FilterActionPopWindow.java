/*
 * Shows a full-screen popup with three tabs (hot words, provinces, types) that share a single grid
 * and adapter, and reports the chosen filter to the listener. The constructor builds the views and
 * wires the events. setData can come later and fills the three lists once. Switching tabs swaps
 * which list the adapter holds and restores that tab's remembered selection. Tapping a grid item
 * closes the popup, records the position and calls filterResult with a filter name and value, or
 * with two empty strings for the "all" entry.
 */
package com.cx.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.cx.customer.R;
import com.cx.customer.adapter.FilterActionAdapter;
import com.cx.customer.listener.FilterActionListener;
import com.cx.customer.model.KeyValueModel;
import com.cx.customer.model.response.ActionListFilterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选操作
 * 
 */
@SuppressWarnings("WeakerAccess")
public class FilterActionPopWindow extends PopupWindow {

    //0，热点；1，省份；2，类型
    public static final int FITTER_HOT = 0;
    /**
     * filterType takes only these three values. It decides which list the grid shows and which
     * filter name an item click reports.
     */
    public static final int FITTER_PROVINCE = 1;
    public static final int FITTER_TYPE = 2;

    private Context mContext;
    private View view;
    private FilterActionListener mListener;
    private FilterActionAdapter mAdapter;
    private RadioGroup rdoGroup;
    private GridView gridView;

    /**
     * Each list is created in initView with an "all" entry at index 0, so position 0 means no
     * filter. setData appends server entries after it.
     */
    private List<KeyValueModel> hotList,provinceList,typeList;
    private ActionListFilterResponse.ActionListFilter listFilter;
    private int filterType=FITTER_HOT;
    /**
     * The last picked position on each tab. On a tab switch it is passed to the adapter so the
     * earlier choice is marked again.
     */
    private int curPostionHot=0;
    private int curPostionProvice=0;
    private int curPostionType=0;
    private String all="全部";

    public FilterActionPopWindow(Context context,FilterActionListener listener) {
        mContext=context;
        mListener=listener;
        initView();
        setEvents();
    }


    /**
     * Only the first non-null filter is applied. After that this.listFilter is set, so later calls
     * are ignored and the entries are never added twice.
     */
    public void setData(ActionListFilterResponse.ActionListFilter listFilter){
        if (listFilter!=null&&this.listFilter==null){
            this.listFilter=listFilter;
            List<String> hotList=listFilter.hotwords;
            if (hotList!=null&&hotList.size()>0){
                for (String value:hotList){
                    // Hot words come as plain strings, so each is wrapped with an empty key and
                    // the word as its value. A click on the hot tab reports the value, not the
                    // key.
                    this.hotList.add(new KeyValueModel("",value));
                }
            }
            if (listFilter.events_province!=null&&listFilter.events_province.size()>0){
                this.provinceList.addAll(listFilter.events_province);
            }
            if (listFilter.events_type!=null&&listFilter.events_type.size()>0){
                this.typeList.addAll(listFilter.events_type);
            }
            // Reloads whichever tab is showing, so data that arrives while the popup is open shows
            // up without switching tabs.
            if (gridView!=null&&mAdapter!=null) {
                if (filterType==FITTER_HOT){
                    setAdaterData(this.hotList);
                }else if (filterType==FITTER_PROVINCE){
                    setAdaterData(this.provinceList);
                }else if (filterType==FITTER_TYPE){
                    setAdaterData(this.typeList);
                }
            }
        }
    }

    /**
     * Replaces the adapter's items with the given list. The grid then shows only that tab.
     */
    private void setAdaterData(List<KeyValueModel> lists){
        mAdapter.clear();
        mAdapter.addAll(lists);
    }

    private void initView() {
        view= LayoutInflater.from(mContext).inflate(R.layout.layout_filter_action,null);
        setContentView(view);
        //设置可触
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw=new ColorDrawable(0x7f191816);
        setBackgroundDrawable(dw);

        gridView=(GridView)view.findViewById(R.id.gridView);
        rdoGroup=(RadioGroup)view.findViewById(R.id.rdoGroup);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The empty listener takes taps on tempView, so they do not reach the root view's listener
        // below, which closes the popup.
        view.findViewById(R.id.tempView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //点击空白处退出筛选
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
            }
        });

        // Index 0 of every list is the "all" entry that the item-click handler treats as clearing
        // the filter.
        hotList=new ArrayList<>();
        hotList.add(new KeyValueModel("",all));
        provinceList=new ArrayList<>();
        provinceList.add(new KeyValueModel("",all));
        typeList=new ArrayList<>();
        typeList.add(new KeyValueModel("",all));
        mAdapter=new FilterActionAdapter(mContext);
        gridView.setAdapter(mAdapter);
        // The hot tab is shown first, which matches the default filterType.
        setAdaterData(hotList);

    }

    private void setEvents() {
        rdoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               switch (checkedId) {
                   case R.id.rdo1:
                       filterType=FITTER_HOT;
                       mAdapter.clear();
                       // The remembered position is set before the data is loaded, so the adapter
                       // can mark that item as it fills.
                       mAdapter.setPosition(curPostionHot);
                       setAdaterData(hotList);
                       break;
                   case R.id.rdo2:
                       filterType=FITTER_PROVINCE;
                       mAdapter.clear();
                       mAdapter.setPosition(curPostionProvice);
                       setAdaterData(provinceList);
                       break;
                   case R.id.rdo3:
                       filterType=FITTER_TYPE;
                       mAdapter.clear();
                       mAdapter.setPosition(curPostionType);
                       setAdaterData(typeList);
                       break;
               }
           }
       });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
               // The popup closes first. The selection is recorded and the listener is called
               // after it is already gone.
               if (isShowing()) dismiss();
               if (mAdapter!=null) {
                   mAdapter.setPosition(position);
                   mAdapter.notifyDataSetChanged();
                   // Picking "all" on any tab resets the remembered position on all three tabs,
                   // since the listener then gets ("", "") and no filter stays in force.
                   if (position==0) {
                       curPostionHot=0;
                       curPostionProvice=0;
                       curPostionType=0;
                   }
                   if (filterType==FITTER_HOT){
                       if (position==0) {
                           mListener.filterResult("","");
                       }else {
                           curPostionHot=position;
                           // The hot tab reports the word's value under "keyword". The province
                           // and type tabs report the item's key instead.
                           mListener.filterResult("keyword",mAdapter.getItem(position).value);
                       }
                   }else if (filterType==FITTER_PROVINCE){
                       // Example: tapping position 2 on the province tab stores
                       // curPostionProvice=2 and reports ("province", key of the third item).
                       curPostionProvice=position;
                       if (position==0) {
                           curPostionHot=position;
                           mListener.filterResult("","");
                       }else {
                           mListener.filterResult("province",mAdapter.getItem(position).key);
                       }
                   }else if (filterType==FITTER_TYPE){
                       curPostionType=position;
                       if (position==0) {
                           curPostionHot=position;
                           mListener.filterResult("","");
                       }else {
                           mListener.filterResult("type",mAdapter.getItem(position).key);
                       }
                   }
               }
           }
       });

    }

}
