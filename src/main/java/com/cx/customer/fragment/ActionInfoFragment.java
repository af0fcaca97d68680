/*
 * Shows one activity's temple, time range, address, participant count and price, taken from the
 * model passed to getInstance, and opens a map screen at the activity's coordinates when the
 * address row is tapped.
 */
package com.cx.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.activity.MapActivity;
import com.cx.customer.model.MapIntentModel;
import com.cx.customer.model.response.ActionListResponse;
import com.cx.customer.util.MTJUtil;

public class ActionInfoFragment extends BaseFragment {

    private TextView tv_temple;
    private TextView tv_time;
    private TextView tv_addr;
    private TextView tv_part_count;
    private TextView tv_cost;
    private ActionListResponse.ActionModel actionModel;

    public static ActionInfoFragment getInstance(ActionListResponse.ActionModel actionModel) {
        ActionInfoFragment actionInfoFragment = new ActionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", actionModel);
        actionInfoFragment.setArguments(bundle);
        return actionInfoFragment;
    }

    @Override
    protected void initDatas() {
        // initDatas runs after findViews and setEvents in BaseFragment, so the text views already
        // exist here, and the click listener reads this field only when tapped, by which time it
        // is set.
        actionModel = (ActionListResponse.ActionModel) getArguments().getSerializable("obj");
        if (actionModel != null) {
            tv_temple.setText("" + actionModel.temple_name);
            tv_time.setText(actionModel.start_time + "至" + actionModel.end_time);
            tv_addr.setText("" + actionModel.province + actionModel.address);
            // The empty-string prefix turns the numbers into text; for example, current_users 3
            // and max_users 20 show as "3/20".
            tv_part_count.setText("" + actionModel.current_users + "/" + actionModel.max_users);
            tv_cost.setText("" + actionModel.price + "元");
        }
    }

    @Override
    public void findViews() {
        tv_temple = findView(R.id.tv_temple);
        tv_time = findView(R.id.tv_time);
        tv_addr = findView(R.id.tv_addr);
        tv_part_count = findView(R.id.tv_part_count);
        tv_cost = findView(R.id.tv_cost);
    }

    @Override
    public void onCreateView(LayoutInflater inflate) {
        currentView = inflate.inflate(R.layout.fragment_action_info, null);
    }

    @Override
    public void setEvents() {
        View address = findView(R.id.addrLayout);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTJUtil.onEvent("Click_Event_Map");
                // With no model the tap does nothing apart from the statistics event.
                if (actionModel != null) {
                    Intent aIntent = new Intent(getActivity(), MapActivity.class);
                    // Passes the GCJ latitude and longitude; the joined province and address fill
                    // both text arguments of MapIntentModel.
                    aIntent.putExtra("data", new MapIntentModel(actionModel.gcj_lat, actionModel.gcj_lng,
                            actionModel.province + actionModel.address, actionModel.province + actionModel.address));
                    startActivity(aIntent);
                }
            }
        });
    }
}
