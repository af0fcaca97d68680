/*
 * Renders the selectable time slots of a guadan booking, one row per slot, with separate
 * remaining-place counters for male and female guests. A slot whose overall current count has
 * reached its total is greyed, with the full marker shown and its counters hidden. Any other slot
 * shows both counters and is highlighted when its position equals selectedPosition. Each gender
 * counter shows the places left, or "满" once that quota is used up. Rows are recycled, so each
 * branch rewrites the colours, icons and visibilities it relies on.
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
import com.cx.customer.model.response.TempleGuadanServiceResponse;
import com.cx.customer.util.ViewHolder;

public class OrderGuadanTimeAdapter extends ArrayAdapter<TempleGuadanServiceResponse.TempleGuadanServiceTimeModel> {

    /**
     * Position of the highlighted row, starting at the first; getView compares each position to
     * it, so a change appears only on rows drawn after it.
     */
    public int selectedPosition=0;
    private Context mContext;
    public OrderGuadanTimeAdapter(Context context) {
        super(context,0);
        this.mContext=context;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_guadan_time,null);
        }

        TempleGuadanServiceResponse.TempleGuadanServiceTimeModel model=getItem(position);
        View parentView=ViewHolder.get(convertView,R.id.parentView);

        TextView tv_time=ViewHolder.get(convertView,R.id.tv_time);
        TextView tv_male=ViewHolder.get(convertView,R.id.tv_male);
        TextView tv_female=ViewHolder.get(convertView,R.id.tv_female);
        ImageView iv_male=ViewHolder.get(convertView,R.id.iv_male);
        ImageView iv_female=ViewHolder.get(convertView,R.id.iv_female);
        View countLayout=ViewHolder.get(convertView,R.id.countLayout);
        TextView tv_man = ViewHolder.get(convertView, R.id.tv_man);
        //总数已满，处于不可点状态
        if (model.current >=model.totals) {
            // The overall check uses >=, so a slot with current 10 and totals 10 already counts as
            // full. countLayout is made INVISIBLE rather than GONE, so the row keeps its layout
            // space.
            tv_time.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
            tv_man.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.INVISIBLE);
            parentView.setBackgroundColor(mContext.getResources().getColor(R.color.item_disenable));

        }
        //可点状态
        else {
            // tv_time's colour can be written up to three times in this branch, and the last write
            // wins. The female counter's colour applies when that quota is open, else the male
            // counter's, else the selection colour set just below.
            countLayout.setVisibility(View.VISIBLE);
            tv_man.setVisibility(View.INVISIBLE);
            if (position==selectedPosition) {
                tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                parentView.setBackgroundColor(mContext.getResources().getColor(R.color.sea_blue));
            } else {
                tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.gray_hint));
                parentView.setBackgroundColor(mContext.getResources().getColor(R.color.item_enable));
            }

            // The male quota counts as full once male_current reaches male_total.
            if (model.male_current>=model.male_total) {
                tv_male.setText("满");
                iv_male.setBackgroundResource(R.drawable.ic_male_full);
                tv_male.setTextColor(mContext.getResources().getColorStateList(R.color.gray_hint));
            } else {
                // The counter shows places left, so male_total 5 with male_current 3 displays "2".
                tv_male.setText((model.male_total-model.male_current)+"");
                if (position==selectedPosition) {
                    iv_male.setBackgroundResource(R.drawable.ic_male_selected);
                    tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                    tv_male.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                } else {
                    iv_male.setBackgroundResource(R.drawable.ic_male_normal);
                    tv_male.setTextColor(mContext.getResources().getColorStateList(R.color.light));
                    tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.light));
                }
            }

            // Same rule as the male quota: full once current reaches total.
            if (model.female_current>=model.female_total) {
                tv_female.setText("满");
                iv_female.setBackgroundResource(R.drawable.ic_female_full);
                tv_female.setTextColor(mContext.getResources().getColorStateList(R.color.gray_hint));
            } else {
                // With female_total 4, a female_current of 4 takes the full branch above, while a
                // female_current of 1 here displays "3".
                tv_female.setText((model.female_total-model.female_current)+"");
                if (position==selectedPosition) {
                    iv_female.setBackgroundResource(R.drawable.ic_female_selected);
                    tv_female.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                    tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                } else {
                    iv_female.setBackgroundResource(R.drawable.ic_female_normal);
                    tv_female.setTextColor(mContext.getResources().getColorStateList(R.color.light));
                    tv_time.setTextColor(mContext.getResources().getColorStateList(R.color.light));
                }
            }
        }


        // The date text is set after all state branches, so both full and open rows get it.
        tv_time.setText(model.date);
        return convertView;
    }
}
