/*
 * Shows the user's messages in a pull-to-refresh list that loads more pages on demand, and lowers
 * the stored unread count on leaving. Refresh and load-more both call getData, which requests the
 * current page. resultSucc clears the adapter on page 1, appends the items, advances page, and
 * keeps load-more on only while pages remain. Each successful reply adds its unread ids to
 * unReadIds. back subtracts how many there are from counter slot 6 of NewMessageManager.
 */
package com.cx.customer.activity.my;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.adapter.MessageCenterAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MessageListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

	private CommonListView listView;
	/**
	 * The next page to request, starting at 1. A refresh resets it, and each successful page
	 * advances it.
	 */
	private int page = 1;
	private MessageCenterAdapter mAdapter;
	/**
	 * Ids of unread messages seen on any loaded page, with no duplicates, so reloading the same
	 * page does not count a message twice.
	 */
	List<String> unReadIds = new ArrayList<String>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_title_list);
	}

	@Override
	public void findViews() {
		listView = (CommonListView) findView(R.id.listView);
	}

	@Override
	public void setEvents() {
		listView.setOnRefreshListener(new CommonListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getData();
			}
		});

		listView.setOnLoadListener(new CommonListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getData();
			}
		});
	}

	@Override
	protected void initDatas() {
		((TitleBar) findViewById(R.id.titlebar)).setLayout(getString(R.string.message_center), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		initListView();
		mAdapter = new MessageCenterAdapter(this);
		listView.setAdapter(mAdapter);
	}

	private void initListView() {
		// Load-more stays off until a loaded page reports that more pages remain.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();
	}

	private void getData() {
		// The page and the token are both in the query string, so no parameter map is passed.
		ApiCenter.getInstance().executeGet(Contants.HTTP_ACTION_MESSAGECENTER + "?page=" + page + "&token=" + Contants.getToken(), null,
				MessageListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MessageListResponse response = (MessageListResponse) obj;
				resultSucc(response);
				// Runs even when status is not 1. If items is then missing, the exception is
				// caught and shows the network-error toast.
				setUnReadData(response.items.datas);
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
		// Both list indicators are stopped for successful and failed replies alike.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1)
			;
	}

	private void resultSucc(MessageListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			// With page_total 3, pages 1 and 2 leave load-more on and page 3 turns it off. After
			// page 3, page becomes 4.
			listView.setCanLoadMore(page < pageModel.page_total);
			page++;
		} else {
			if (!TextUtils.isEmpty(response.errors.info))
				ToastUtil.showToast(response.errors.info);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置未读信息
	 * 
	 * @param items
	 */
	private void setUnReadData(List<MessageListResponse.MessageModel> items) {
		if (items != null && items.size() != 0) {
			MessageListResponse.MessageModel mm;
			for (int i = 0; i < items.size(); i++) {
				mm = items.get(i);
				// is_read 0 marks an unread message.
				if (mm.is_read == 0) {
					if (!unReadIds.contains(mm.id)) {
						unReadIds.add(mm.id);
					}
				}
			}
		}
	}

	@Override
	protected void back() {
		// If the counter holds 5 and 3 unread ids were collected, it becomes 2. With 7 collected,
		// the result -2 is clamped to 0.
		if (unReadIds.size() > 0) {
			int newCount = NewMessageManager.getInstance().getValue(6)
					- unReadIds.size();
			NewMessageManager.getInstance().setCount(6, newCount < 0 ? 0 : newCount);
		}
		startPreAct();
		super.back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unReadIds.clear();
	}
}
