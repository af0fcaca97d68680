/*
 * Renders the selectable dates of a suzhai booking, with remaining places for three sessions, zao,
 * zhong and wan, each with its own counter and icon. A date whose overall current count has
 * reached its total is greyed, with the full marker shown and its counters hidden. Otherwise the
 * row is highlighted when its position equals selectedPosition. Each session counter shows the
 * places left, or "满" when that session is used up. Every branch resets the colours, icons and
 * text it uses, so recycled rows keep no earlier state.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.model.response.TempleSuzhaiServiceResponse;
import com.cx.customer.util.ViewHolder;

/**
 * 预约随斋——时间段adapter
 */
public class OrderSuzhaiTimeAdapter extends ArrayAdapter<TempleSuzhaiServiceResponse.TempleSuzhaiServiceTimeModel> {


    /**
     * Compared with each position in getView to pick the highlighted row; it starts at the first
     * row and takes effect only on rows drawn after a change.
     */
    public int selectedPosition=0;  //选择项
    private Context mContext;
    public OrderSuzhaiTimeAdapter(Context context) {
        super(context, 0);
        mContext = context;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_suzhai_time,null);
        }

        TempleSuzhaiServiceResponse.TempleSuzhaiServiceTimeModel model=getItem(position);
        View parentView=ViewHolder.get(convertView,R.id.parentView);

        TextView tv_time=ViewHolder.get(convertView,R.id.tv_time);
        TextView tv_zao=ViewHolder.get(convertView,R.id.tv_zao);
        TextView tv_zhong=ViewHolder.get(convertView,R.id.tv_zhong);
        TextView tv_wan=ViewHolder.get(convertView,R.id.tv_wan);
        ImageView iv_zao=ViewHolder.get(convertView,R.id.iv_zao);
        ImageView iv_zhong=ViewHolder.get(convertView,R.id.iv_zhong);
        ImageView iv_wan=ViewHolder.get(convertView,R.id.iv_wan);
        View countLayout=ViewHolder.get(convertView,R.id.countLayout);
        TextView tv_man = ViewHolder.get(convertView, R.id.tv_man);
        //时间段已满，处于不可点状态
        if (model.current >=model.totals) {
            // The full test uses >=, so current 30 with totals 30 counts as full. countLayout goes
            // INVISIBLE, keeping the row's size while the full marker shows.
            tv_time.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
            tv_man.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.INVISIBLE);
            parentView.setBackgroundColor(mContext.getResources().getColor(R.color.item_disenable));

        }
        //可点状态
        else {
            countLayout.setVisibility(View.VISIBLE);
            tv_man.setVisibility(View.INVISIBLE);
            // In the open branch only this check sets tv_time's colour; the session counters below
            // change only their own text, colour and icon.
            if (position==selectedPosition) {
                tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                parentView.setBackgroundColor(mContext.getResources().getColor(R.color.sea_blue));
            } else {
                tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.light));
                parentView.setBackgroundColor(mContext.getResources().getColor(R.color.item_enable));
            }
            //早场占满了
            if (model.zao_current_totals>=model.zao_totals) {
                tv_zao.setTextColor(mContext.getResources().getColor(R.color.order_item_text_disenable));
                iv_zao.setBackgroundResource(R.drawable.ic_zao_man);
                tv_zao.setText("满");
            } else {
                if (position==selectedPosition) {
                    tv_zao.setTextColor(mContext.getResources().getColor(R.color.white));
                    iv_zao.setBackgroundResource(R.drawable.ic_zao_selected);
                } else {
                    tv_zao.setTextColor(mContext.getResources().getColor(R.color.light));
                    iv_zao.setBackgroundResource(R.drawable.ic_zao_normal);
                }
                // Places left are total minus booked, so zao_totals 20 with zao_current_totals 12
                // displays "8".
                tv_zao.setText((model.zao_totals-model.zao_current_totals)+"");
            }
            //中场占满了
            if (model.zhong_current_totals>=model.zhong_totals) {
                tv_zhong.setTextColor(mContext.getResources().getColor(R.color.order_item_text_disenable));
                iv_zhong.setBackgroundResource(R.drawable.ic_zhong_man);
                tv_zhong.setText("满");
            } else {
                if (position==selectedPosition) {
                    tv_zhong.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                    iv_zhong.setBackgroundResource(R.drawable.ic_zhong_selected);
                } else {
                    tv_zhong.setTextColor(mContext.getResources().getColor(R.color.light));
                    iv_zhong.setBackgroundResource(R.drawable.ic_zhong_normal);
                }
                // Same rule as zao: zhong_totals 10 with zhong_current_totals 7 displays "3".
                tv_zhong.setText((model.zhong_totals-model.zhong_current_totals)+"");
            }

            //晚场占满了
            if (model.wan_current_totals>=model.wan_totals) {
                tv_wan.setTextColor(mContext.getResources().getColor(R.color.order_item_text_disenable));
                iv_wan.setBackgroundResource(R.drawable.ic_wan_man);
                tv_wan.setText("满");
            } else {
                if (position==selectedPosition) {
                    tv_wan.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                    iv_wan.setBackgroundResource(R.drawable.ic_wan_selected);
                } else {
                    tv_wan.setTextColor(mContext.getResources().getColor(R.color.light));
                    iv_wan.setBackgroundResource(R.drawable.ic_wan_normal);
                }
                tv_wan.setText((model.wan_totals-model.wan_current_totals)+"");
            }
        }

        // Set after every state branch, so full and open rows both show their date.
        tv_time.setText(model.date);
        return convertView;
    }
}
