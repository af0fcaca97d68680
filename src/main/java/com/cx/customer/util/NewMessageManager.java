package com.cx.customer.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cx.customer.CXApplication;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.ExtraUtil;
import com.cx.customer.model.NewMsgCountModel;
import com.cx.customer.model.response.NewMsgCountResponse;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The unread counts by index: 1 meetup, 2 enchant, 3 suzhai, 4 guadan, 5 events, 6 message,
 * 7 question. While logged in they are fetched again every LOOP_NEW_MESSAGE_COUNT; every change is
 * broadcast as ACTION_NEW_MSG_CHANGE. With nobody logged in they are 0.
 */
public class NewMessageManager implements ApiCenter.ResultCallback {

    private static NewMessageManager mInstance = new NewMessageManager();

    private final int[] counts = new int[8];
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };

    public static NewMessageManager getInstance() {
        return mInstance;
    }

    public int getValue(int index) {
        return TextUtils.isEmpty(Contants.getToken()) ? 0 : counts[index];
    }

    public void setCount(int index, int count) {
        counts[index] = count;
        CXApplication.getInstance().sendBroadcast(new Intent(ExtraUtil.ACTION_NEW_MSG_CHANGE));
    }

    /**
     * Fetches the counts now and then every LOOP_NEW_MESSAGE_COUNT while logged in.
     */
    public void start() {
        mHandler.removeCallbacks(loop);
        fetch();
    }

    private void fetch() {
        if (TextUtils.isEmpty(Contants.getToken())) {
            Arrays.fill(counts, 0);
            setCount(0, 0);
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", Contants.getToken());
        ApiCenter.getInstance().executeGet(ApiCenter.CMD_NO_LOGIN, Contants.HTTP_ACTION_UNREAD_MSG_COUNT, paramMap,
                NewMsgCountResponse.class, this);
        mHandler.postDelayed(loop, Contants.LOOP_NEW_MESSAGE_COUNT);
    }

    @Override
    public void refresh(int resultCode, int tag, Object value) {
        if (resultCode == ApiCenter.RESULT_TOKEN_EXPIRED) {
            mHandler.removeCallbacks(loop);
            Arrays.fill(counts, 0);
            setCount(0, 0);
        } else if (resultCode == ApiCenter.RESULT_SUCC) {
            NewMsgCountResponse response = (NewMsgCountResponse) value;
            if (response.status == 1 && response.items != null && response.items.datas != null) {
                NewMsgCountModel model = response.items.datas;
                int[] values = {0, model.meetup_new, model.enchant_new, model.suzhai_new, model.guadan_new,
                        model.events_new, model.message_new, model.question_new};
                System.arraycopy(values, 0, counts, 0, values.length);
                setCount(0, 0);
            }
        }
    }
}
