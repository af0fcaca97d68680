/*
 * Screen for asking a question and following its thread of replies. The "type" extra picks the
 * mode: 0 posts a new question to the master given by "id", 2 posts a new question with no master,
 * and 1 loads the thread for "EXTRA_ASK_ID" and posts follow-ups to it. Network calls go through
 * ApiCenter with this activity as the callback, and refresh routes each response by command: CMD_1
 * for new questions, CMD_2 for the thread and CMD_3 for follow-ups. After a successful send the
 * input is cleared and the thread is reloaded.
 */
package com.cx.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.adapter.KaishiAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.QuestionAddResponse;
import com.cx.customer.model.response.QuestionResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.InputMethodUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaishiActivity extends BaseActivity {

    private TitleBar titlebar;
    private CommonListView listView;
    private EditText etMsg;
    private TextView tv_send;
    /**
     * Empty until given by the intent or returned by a first post; getData sends it as the
     * question_id parameter.
     */
    private String question_id = "";
    private String masterId = "";
    private KaishiAdapter mAdapter;
    /**
     * 0, 1 or 2 as chosen by the intent; it switches to 1 once a new question has an id.
     */
    private int type = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kaishi);
    }

    @Override
    public void findViews() {
        titlebar = (TitleBar) findView(R.id.titlebar);
        etMsg = (EditText) findView(R.id.etMsg);
        tv_send = (TextView) findView(R.id.tv_send);
        listView = (CommonListView) findView(R.id.listView);
    }

    @Override
    protected void initDatas() {

        String title = getString(R.string.ask);

        type = getIntent().getIntExtra("type", 0);
        if (getIntent().hasExtra("id")) masterId = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("EXTRA_ASK_ID"))
            question_id = getIntent().getStringExtra("EXTRA_ASK_ID");
        if (getIntent().hasExtra("NAME"))
            title = "请" + getIntent().getStringExtra("NAME") + getString(R.string.ask);

        titlebar.setLayout(title, null);

        listView.setCanRefresh(true);
        mAdapter = new KaishiAdapter(this);
        listView.setAdapter(mAdapter);

        // Only an existing question has a thread to load on start.
        if (type == 1) {
            showProgressDialog();
            getData();
        }
    }

    @Override
    public void setEvents() {
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        listView.setOnRefreshListener(new CommonListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads whatever question_id holds, even when it is still empty.
                getData();
            }
        });
    }

    private void getData() {
        // The token and question id are appended to the url as query parameters; the response
        // arrives in refresh under CMD_2.
        ApiCenter.getInstance().executeGet(ApiCenter.CMD_2, Contants.HTTP_QUESTION_DETAIL + "?token=" + Contants.getToken() + "&question_id=" + question_id, null, QuestionResponse.class, this);
    }

    private void sendMsg() {
        String msg = etMsg.getText().toString().trim();
        // Blank or whitespace-only input is rejected with a hint and nothing is sent.
        if (msg.length() == 0) {
            ToastUtil.showToast(R.string.please_input_ask);
        } else {
            showProgressDialog(false);
            InputMethodUtil.closeKeybord(etMsg);
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("content", msg);

            String httpUrl;
            // Each mode posts "content"; type 0 adds master_id and type 1 adds question_id. An
            // unknown type sends nothing and just closes the progress dialog.
            if (type == 0) {
                httpUrl=Contants.HTTP_MY_QUESTION;
                hashMap.put("master_id", masterId);
                ApiCenter.getInstance().executePost(ApiCenter.CMD_1, httpUrl + "?token=" + Contants.getToken(), hashMap, QuestionAddResponse.class, this);
            } else if (type == 1) {
                httpUrl=Contants.HTTP_REPOST_MY_QUESTION;
                hashMap.put("question_id", question_id);
                ApiCenter.getInstance().executePost(ApiCenter.CMD_3, httpUrl + "?token=" + Contants.getToken(), hashMap, StatusResponse.class, this);
            } else if (type == 2) {
                httpUrl=Contants.HTTP_MY_QUESTION;
                ApiCenter.getInstance().executePost(ApiCenter.CMD_1, httpUrl + "?token=" + Contants.getToken(), hashMap, QuestionAddResponse.class, this);
            }else{
                removeProgressDialog();
            }
        }
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        // Ends the list's refresh state for every response; results other than RESULT_SUCC are
        // otherwise not handled.
        listView.onRefreshComplete();
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                if (cmd == ApiCenter.CMD_1) {
                    QuestionAddResponse askAddResponse = (QuestionAddResponse) obj;
                    if (askAddResponse.status == 1) {
                        etMsg.setText("");
                        // The first successful post of a new question stores the returned id and
                        // switches to type 1, so later sends become follow-ups and getData can
                        // fetch the thread.
                        if (TextUtils.isEmpty(question_id) && askAddResponse.items != null) {
                            question_id = askAddResponse.items.question.q_id;
                            type = 1;
                        }
                        getData();
                    }
                    ToastUtil.showToast(askAddResponse.info);
                } else if (cmd == ApiCenter.CMD_2) {
                    QuestionResponse askResponse = (QuestionResponse) obj;
                    if (askResponse.status == 1) {
                        parseList(askResponse.items);
                    } else {
                        ToastUtil.showToast(askResponse.errors.info);
                    }
                }else if(cmd == ApiCenter.CMD_3){
                    StatusResponse response = (StatusResponse) obj;
                    if (response.status == 1) {
                        etMsg.setText("");
                        getData();
                    }
                    ToastUtil.showToast(response.info);
                }
            } catch (Exception e) {
                // A failed cast or a missing field in the response lands here and shows a network
                // error toast.
                LogManager.LogShow(e);
                ToastUtil.showToast(R.string.net_error);
            }
        }
    }

    private void parseList(QuestionResponse.QuestionItems items) {
        List<QuestionResponse.AnswerModel> list = items.answer;
        // A null answer list is replaced so the question can still be shown on its own.
        if (list == null) list = new ArrayList<QuestionResponse.AnswerModel>();
        QuestionResponse.QuestionModel qModel = items.question;
        if (qModel != null) {
            // The question itself is added as the first row, built as a non-master reply from its
            // user, content and creation time, so the adapter can draw it like the replies.
            QuestionResponse.AnswerModel model = new QuestionResponse.AnswerModel();
            model.is_master_reply = "0";
            model.user = qModel.user;
            model.reply = new QuestionResponse.ReplyModel();
            model.reply.reply_content = qModel.question.content;
            model.reply.reply_time = qModel.question.created_time;
            list.add(0, model);
        }
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }
}
