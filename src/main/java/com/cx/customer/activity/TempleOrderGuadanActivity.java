/*
 * Lets the user pick one guadan date from the schedule passed in by the detail screen, choose how
 * many men and women to book, and then posts the booking. initDatas preselects the first date with
 * free places. Every date change goes through timeSelected, which resets both counts to zero and
 * re-enables the add controls according to the remaining places. setManCount and setWoMenCount
 * step the counts by one and disable the add or remove control at its limit, so the controls
 * themselves keep each count between zero and the capped capacity. The title bar's confirm button
 * calls doHttp, and refresh handles the reply.
 */
package com.cx.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.adapter.OrderGuadanTimeAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.model.response.TempleGuadanServiceResponse;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.NoScrollListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/**
 * <p>预订挂单</p>
 */
public class TempleOrderGuadanActivity extends TempleOrderBaseActivity implements View.OnClickListener {
    //subviews
    private TitleBar titlebar;
    private ImageView img_tri;
    private View line;
    private View line2;
    private View line3;
    private TextView tv_year;
    private ScrollView scrollView;
    private NoScrollListView listView;
    private View man_remove;
    private View man_add;
    private View women_remove;
    private View women_add;
    private ImageView iv_women_add;
    private ImageView iv_women_remove;
    private ImageView iv_man_add;
    private ImageView iv_man_remove;
    private TextView tv_man_count;
    private TextView tv_women_count;
    private TextView tv_temple_price;
    private TextView tv_des;

    //variable
    private boolean isExpanded;//数据是否呈展开状态
    /**
     * Counts chosen for the current date; timeSelected resets them to 0, and they stay in range
     * only through the enabled state of the add and remove controls.
     */
    private int currManCount = 0;
    private int currWomenCount = 0;
    private OrderGuadanTimeAdapter mAdapter;
    private TempleGuadanServiceResponse.TempleGuadanServiceModel model;
    /**
     * Null until a date with free places is chosen; doHttp refuses to post while it is null.
     */
    private TempleGuadanServiceResponse.TempleGuadanServiceTimeModel currentTimeModel;
    /**
     * Upper bound per gender for one booking, even when more places remain.
     */
    private static final int MAXCOUNT = 5;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_guadan);
    }

    @Override
    public void findViews() {
        titlebar = (TitleBar) findView(R.id.titlebar);
        img_tri = (ImageView) findView(R.id.img_tri);
        line = findView(R.id.line);
        line2 = findView(R.id.line2);
        line3 = findView(R.id.line3);
        tv_year = (TextView) findView(R.id.tv_year);
        scrollView = (ScrollView) findView(R.id.scrollView);
        listView = (NoScrollListView) findView(R.id.listView);

        man_remove = findView(R.id.man_remove);
        man_add = findView(R.id.man_add);
        women_remove = findView(R.id.women_remove);
        women_add = findView(R.id.women_add);
        iv_women_add = (ImageView) findView(R.id.iv_women_add);
        iv_women_remove = (ImageView) findView(R.id.iv_women_remove);
        iv_man_add = (ImageView) findView(R.id.iv_man_add);
        iv_man_remove = (ImageView) findView(R.id.iv_man_remove);
        tv_man_count = (TextView) findView(R.id.tv_man_count);
        tv_women_count = (TextView) findView(R.id.tv_women_count);

        tv_temple_price = (TextView) findView(R.id.tv_temple_price);
        tv_des = (TextView) findView(R.id.tv_des);
    }

    @Override
    protected void initDatas() {
        // All four controls start disabled; timeSelected re-enables the add controls only if a
        // bookable date is found.
        setAddDisenable(iv_man_add, man_add);
        setAddDisenable(iv_women_add, women_add);
        setRemoveDisenable(iv_man_remove, man_remove);
        setRemoveDisenable(iv_women_remove, women_remove);

        // This screen requires the "obj" extra: the schedule model from the detail screen, already
        // carrying templeId and templeName from setTempleInfo.
        model = (TempleGuadanServiceResponse.TempleGuadanServiceModel) getIntent().getSerializableExtra("obj");
        titlebar.setLayout(getString(R.string.order_guadan), null, getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHttp();
            }
        });
        // The ticket notice is shown only when the price is positive.
        if (model.ticket_price > 0) {
            tv_temple_price.setText("注意：" + model.templeName + "门票为" + model.ticket_price + "元");
        } else {
            tv_temple_price.setVisibility(View.GONE);
        }
        tv_des.setText(model.service_intro);
        mAdapter = new OrderGuadanTimeAdapter(this);
        listView.setAdapter(mAdapter);
        int size = model.schedule_lists.size();
        // Preselects the first date whose booked count is below its total; selectedPosition is set
        // before addAll hands the list to the adapter. If every date is full, nothing is selected
        // and the add controls stay disabled.
        for (int i = 0; i < size; i++) {
            TempleGuadanServiceResponse.TempleGuadanServiceTimeModel stm = model.schedule_lists.get(i);
            if (stm.current < stm.totals) {
                mAdapter.selectedPosition = i;
                currentTimeModel = stm;
                timeSelected();
                break;
            }
        }
        mAdapter.addAll(model.schedule_lists);
    }

    @Override
    public void setEvents() {
        findView(R.id.tv_back).setOnClickListener(this);
        findView(R.id.rel_date).setOnClickListener(this);
        man_remove.setOnClickListener(this);
        man_add.setOnClickListener(this);
        women_remove.setOnClickListener(this);
        women_add.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TempleGuadanServiceResponse.TempleGuadanServiceTimeModel stm = mAdapter.getItem(position);
                // Full dates ignore taps. Picking another date collapses the list, resets the
                // counts through timeSelected and redraws the highlight.
                if (stm.current != stm.totals) {
                    currentTimeModel = stm;
                    mAdapter.selectedPosition = position;
                    setListViewVisible();
                    timeSelected();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_date:
                setListViewVisible();
                break;
            case R.id.man_remove:
                // Remove passes -1 and add passes 1; each control is disabled at its limit, so
                // these taps cannot push a count out of its range.
                setManCount(-1);
                break;
            case R.id.man_add:
                setManCount(1);
                break;
            case R.id.women_remove:
                setWoMenCount(-1);
                break;
            case R.id.women_add:
                setWoMenCount(1);
                break;
            case R.id.tv_back:
                back();
                break;
        }
    }

    /**
     * 通过参数修改对应
     */
    private void setManCount(int tri) {
        currManCount = currManCount + tri;
        tv_man_count.setText("" + currManCount);
        // Gray text marks a zero count and blue a nonzero one.
        if (currManCount == 0) {
            tv_man_count.setTextColor(getResources().getColor(R.color.gray_hint));
        } else {
            tv_man_count.setTextColor(getResources().getColor(R.color.sea_blue));
        }
        // After a removal the count is below its cap, so add is re-enabled; remove is disabled
        // only on reaching zero.
        if (tri == -1) {
            if (currManCount == 0) {
                setRemoveDisenable(iv_man_remove, man_remove);
            }
            setAddEnable(iv_man_add, man_add);
        } else {
            // The cap is the remaining male places, limited to MAXCOUNT. A total of 10 with 7
            // taken gives 3, so the third tap disables add; with 2 taken it would be 8, cut to 5.
            // currentTimeModel is set here because add is enabled only after a date is selected.
            int step = currentTimeModel.male_total - currentTimeModel.male_current;
            if (step > MAXCOUNT) {
                step = MAXCOUNT;
            }
            if (currManCount == step) {
                setAddDisenable(iv_man_add, man_add);
            }
            setRemoveEnable(iv_man_remove, man_remove);
        }
    }

    private void setWoMenCount(int tri) {
        currWomenCount = currWomenCount + tri;
        tv_women_count.setText("" + currWomenCount);
        if (currWomenCount == 0) {
            tv_women_count.setTextColor(getResources().getColor(R.color.gray_hint));
        } else {
            tv_women_count.setTextColor(getResources().getColor(R.color.sea_blue));
        }
        if (tri == -1) {
            if (currWomenCount == 0) {
                setRemoveDisenable(iv_women_remove, women_remove);
            }
            setAddEnable(iv_women_add, women_add);
        } else {
            // Same rule with the female totals: a total of 6 with 6 taken never reaches here,
            // because timeSelected leaves add disabled.
            int step = currentTimeModel.female_total - currentTimeModel.female_current;
            if (step > MAXCOUNT) {
                step = MAXCOUNT;
            }
            if (currWomenCount == step) {
                setAddDisenable(iv_women_add, women_add);
            }
            setRemoveEnable(iv_women_remove, women_remove);
        }
    }

    /**
     * 选择了挂单时间
     */
    private void timeSelected() {
        // Counts chosen for an earlier date may exceed the new date's places, so both reset to
        // zero with remove disabled; add is enabled only where places remain.
        tv_year.setText(currentTimeModel.date);
        setRemoveDisenable(iv_man_remove, man_remove);
        setRemoveDisenable(iv_women_remove, women_remove);
        if (currentTimeModel.male_current < currentTimeModel.male_total) {
            setAddEnable(iv_man_add, man_add);
        } else {
            setAddDisenable(iv_man_add, man_add);
        }
        if (currentTimeModel.female_current < currentTimeModel.female_total) {
            setAddEnable(iv_women_add, women_add);
        } else {
            setAddDisenable(iv_women_add, women_add);
        }
        tv_man_count.setText("0");
        tv_women_count.setText("0");
        currManCount = 0;
        currWomenCount = 0;
    }

    /**
     * 设置可选择的时间框的可视状态
     */
    private void setListViewVisible() {
        // Flips on each call. Expanded shows the date list and the up arrow and scrolls to the
        // top; collapsed hides the list again.
        isExpanded = !isExpanded;
        if (isExpanded) {
            line.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            img_tri.setImageResource(R.drawable.tri_up);
            scrollView.smoothScrollTo(0, 0);
        } else {
            line.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            img_tri.setImageResource(R.drawable.tri_down);
        }
    }

    /**
     * 请求网络接口
     */
    private void doHttp() {
        // A date must be chosen and at least one person counted before anything is sent.
        if (currentTimeModel == null) {
            ToastUtil.showToast("请选择时间");
        } else {
            if (currManCount + currWomenCount == 0) {
                ToastUtil.showToast(R.string.set_guadan_count);
            } else {
                MTJUtil.onEvent("Click_Temple_GD_Confirm");
                showProgressDialog();
                // The confirm button stays disabled until refresh re-enables it, which blocks a
                // second post while one is pending.
                titlebar.setRightEnable(false);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", Contants.getToken());
                params.put("id", model.templeId);
                params.put("date", currentTimeModel.date);
                params.put("male_total", currManCount);
                params.put("female_total", currWomenCount);
                // No cmd id is passed, and refresh here treats every successful reply as this
                // booking's result.
                ApiCenter.getInstance().executePost(Contants.HTTP_TEMPLE_GUADAN, params, StatusResponse.class, this);
            }
        }
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        // Re-enabled first, before any result check, so a failed request also allows a retry.
        titlebar.setRightEnable(true);
        super.refresh(result, cmd, obj);
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                StatusResponse response = (StatusResponse) obj;
                // On status 1 the server's info message is shown and the screen closes; otherwise
                // errors.info is shown when it is present.
                if (response.status == 1) {
                    ToastUtil.showToast(response.info);
                    if (response.status == 1) {
                        back();
                    }
                } else {
                    if (!TextUtils.isEmpty(response.errors.info)) {
                        ToastUtil.showToast(response.errors.info);
                    }
                }
            } catch (Exception e) {
                LogManager.LogShow(e);
                ToastUtil.showToast(R.string.net_error);
            }
        }
    }
}
