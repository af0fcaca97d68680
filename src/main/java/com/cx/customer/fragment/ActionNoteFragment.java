/*
 * Shows a model's included costs, excluded costs and notes, revealing each section only when its
 * text is non-empty.
 */
package com.cx.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.model.response.ActionListResponse;

public class ActionNoteFragment extends BaseFragment {

    private TextView tv_cost;
    private TextView tv_cost_no;
    private TextView tv_note;

    public static ActionNoteFragment getInstance(ActionListResponse.ActionModel actionModel) {
        ActionNoteFragment actionNoteFragment = new ActionNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", actionModel);
        actionNoteFragment.setArguments(bundle);
        return actionNoteFragment;
    }

    @Override
    protected void initDatas() {
        // A null model leaves all three sections exactly as the layout defines them.
        ActionListResponse.ActionModel actionModel = (ActionListResponse.ActionModel) getArguments().getSerializable("obj");
        if (actionModel != null) {
            // Both the container row and its text view are made visible. Empty text leaves the
            // layout's own visibility in place, and the same rule applies to the two blocks below.
            if (!TextUtils.isEmpty(actionModel.price_contains)) {
                findView(R.id.ll_cost).setVisibility(View.VISIBLE);
                tv_cost.setVisibility(View.VISIBLE);
                tv_cost.setText(actionModel.price_contains);
            }
            if (!TextUtils.isEmpty(actionModel.price_not_contains)) {
                findView(R.id.ll_cost_no).setVisibility(View.VISIBLE);
                tv_cost_no.setVisibility(View.VISIBLE);
                tv_cost_no.setText(actionModel.price_not_contains);
            }
            if (!TextUtils.isEmpty(actionModel.notes)) {
                findView(R.id.ll_note).setVisibility(View.VISIBLE);
                tv_note.setVisibility(View.VISIBLE);
                tv_note.setText( actionModel.notes);
            }
        }
    }

    @Override
    public void findViews() {
        tv_cost = findView(R.id.tv_cost);
        tv_cost_no = findView(R.id.tv_cost_no);
        tv_note = findView(R.id.tv_note);
    }

    @Override
    public void onCreateView(LayoutInflater inflate) {
        currentView = inflate.inflate(R.layout.fragment_action_note, null);
    }

    @Override
    public void setEvents() {}
}
