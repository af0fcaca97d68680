/*
 * An ArrayAdapter of question models. Each row shows the question q and the answer a, both
 * rendered from HTML with Html.fromHtml. Rows are reused when the list offers a recycled view, and
 * their text views are looked up through ViewHolder.
 */
package com.cx.customer.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.cx.customer.R;
import com.cx.customer.model.response.WonderfulAnswerResponse;
import com.cx.customer.util.ViewHolder;

import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A master's answered questions, question and answer as HTML.
 */
public class WonderfulAnswerAdapter extends ArrayAdapter<WonderfulAnswerResponse.QusetionModel> {

    public WonderfulAnswerAdapter(Activity activity) {
        // Resource id 0, since getView inflates its own row layout.
        super(activity, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse.
            convertView = View.inflate(getContext(), R.layout.adapter_master_wonderful_answer_item, null);
        }
        WonderfulAnswerResponse.QusetionModel model = getItem(position);
        ((TextView) ViewHolder.get(convertView, R.id.tv_question)).setText(Html.fromHtml(model.q));
        ((TextView) ViewHolder.get(convertView, R.id.tv_answer)).setText(Html.fromHtml(model.a));
        return convertView;
    }
}
