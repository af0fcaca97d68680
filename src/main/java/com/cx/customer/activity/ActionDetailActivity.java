/*
 * Shows one event, chosen by the "id" intent extra; a missing or empty id closes the page at once.
 * getData asks for the details as CMD_1 and postBaoming sends the sign-up as CMD_2. Both results
 * come back to refresh, which branches on cmd. A CMD_1 success fills the title, the image pager,
 * the sign-up button and three tab fragments through setView. While the page scrolls, the title
 * bar fades in and onViewScroll keeps a second tab group, rdoGroup2, fixed just under the title.
 * Leaving the page goes through back(), which first opens MainActivity if this is the last open
 * page.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cx.customer.R;
import com.cx.customer.adapter.BannerImagesAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.fragment.ActionContentFragment;
import com.cx.customer.fragment.ActionInfoFragment;
import com.cx.customer.fragment.ActionNoteFragment;
import com.cx.customer.fragment.BaseFragment;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.response.ActionDetailResponse;
import com.cx.customer.model.response.ActionListResponse;
import com.cx.customer.model.response.CommonConfigResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.DisplayUtil;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.MyScrollView;

import java.util.HashMap;
import java.util.List;

public class ActionDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pager height in pixels for a 1080-pixel-wide screen; initDatas scales it to the real width.
	 */
	private static final int DEFAULT_VIEWPAGER_H = 660;

	private int imageH;

	private View view_title;
	private TextView tv_title;
	private ImageView iv_back;
	private ImageView iv_share;
	private ViewPager viewPager;
	private MyScrollView scrollView;
	private RadioGroup rdoGroup;
	private RadioGroup rdoGroup2;
	private View baomingView;
	private TextView tv_baoming;
	private View ll_bottom;
	private TextView tv_imagecount;

	/**
	 * Set only by a successful CMD_1 response; setView reads its title and content.
	 */
	private ActionListResponse.ActionModel actionModel;

	private String actionId;
	private List<String> images;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_action_new_detail);
	}

	@Override
	public void findViews() {
		view_title = findView(R.id.view_title);
		tv_title = findView(R.id.tv_title);
		iv_back = findView(R.id.iv_back);
		iv_share = findView(R.id.iv_share);
		viewPager = findView(R.id.viewPager);
		scrollView = findView(R.id.scrollView);
		rdoGroup = findView(R.id.rdoGroup);
		rdoGroup2 = findView(R.id.rdoGroup2);
		baomingView = findView(R.id.ll_baoming);
		tv_baoming = findView(R.id.tv_baoming);
		ll_bottom = findView(R.id.ll_bottom);
		tv_imagecount = findView(R.id.tv_imagecount);
	}

	@Override
	protected void initDatas() {
		actionId = getIntent().getStringExtra("id");

		// With no id no request is sent, and nothing below runs.
		if (TextUtils.isEmpty(actionId)) {
			finish();
		} else {
			// Keeps the 660:1080 ratio to the screen width, e.g. a 720-pixel-wide screen gives
			// 720*660/1080 = 440 pixels.
			imageH = DisplayUtil.getScreenW(getApplicationContext())
					* DEFAULT_VIEWPAGER_H / 1080;
			// titleH must be known before any scroll, because the fade math and the pinned tab
			// position both use it.
			titleH = getResources().getDimensionPixelSize(R.dimen.title_height);
			viewPager.getLayoutParams().height = imageH;

			getData();
			// Keep the sticky tab bar in place after each layout pass
			findViewById(R.id.parentLayout).getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							try {
								// A layout pass puts rdoGroup2 back at its layout position, so it
								// is moved again for the current scroll. Exceptions are only
								// printed.
								onViewScroll(scrollView.getScrollY());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 1 means the back and share icons sit on a translucent circle and 2 means no background. The
	 * state only flips when a1 crosses 0.5, so the drawables are swapped once per crossing and not
	 * on every scroll event.
	 */
	private int titleBarState = 1;
	private int titleH = 0;

	/**
	 * Moves rdoGroup2 to rdoGroup's own top until that top reaches the bottom of the title bar,
	 * and from then on keeps it titleH below the visible top. Example with top=800 and titleH=150:
	 * scrollY=300 gives h=max(300,800)=800, and scrollY=700 gives 700+150>=800, so h=850.
	 */
	public void onViewScroll(int scrollY) {
		int top = rdoGroup.getTop();
		int h = Math.max(scrollY, top);
		if (scrollY + titleH >= top) {
			h = scrollY + titleH;
		}
		rdoGroup2.layout(0, h, rdoGroup2.getWidth(), h + rdoGroup2.getHeight());
	}

	@Override
	public void setEvents() {
		findView(R.id.backLayout).setOnClickListener(this);
		findView(R.id.shareLayout).setOnClickListener(this);
		findView(R.id.ll_tel).setOnClickListener(this);
		baomingView.setOnClickListener(this);

		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int top) {
				// Fraction of the distance scrolled before the image is hidden under the title,
				// capped at 1. With imageH=440 and titleH=150, top=145 gives a1=0.5.
				float a1 = (float) top / (imageH - titleH);
				if (a1 > 1)
					a1 = 1;

				// The icons fade out over the first half of the distance and back in over the
				// second half: a1=0 gives 1, a1=0.5 gives 0 and a1=1 gives 1. A negative top makes
				// a go above 1, which the next lines clamp.
				float a = Math.abs(1 - a1 * 2);

				iv_back.setAlpha(a > 1 ? 1 : a);
				iv_share.setAlpha(a > 1 ? 1 : a);

				// The background swap happens at a1=0.5, where a is 0 and the icons are invisible.
				if (a1 < 0.5 && titleBarState == 2) {
					titleBarState = 1;
					iv_back.setImageResource(R.drawable.back_white);
					iv_back.setBackgroundResource(R.drawable.circle_transparent_black);
					iv_share.setImageResource(R.drawable.share_white);
					iv_share.setBackgroundResource(R.drawable.circle_transparent_black);
				} else if (a1 >= 0.5 && titleBarState == 1) {
					titleBarState = 2;
					iv_back.setImageResource(R.drawable.back_white);
					iv_back.setBackgroundDrawable(null);
					iv_share.setImageResource(R.drawable.share_white);
					iv_share.setBackgroundDrawable(null);
				}

				// The title text and the bar background grow more opaque as the image scrolls
				// away, and are fully opaque once a1 reaches 1.
				tv_title.setAlpha(a1);
				view_title.setAlpha(a1);

				onViewScroll(top);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			back();
			break;
		case R.id.shareLayout:
			Intent shareIntent = createIntent(ShareActivity.class);
			shareIntent.putExtra("obj", new ShareModel(actionId, "events"));
			startActivity(shareIntent);
			break;
		case R.id.ll_tel:
			MTJUtil.onEvent("Click_Event_KeFu");
			// A phone number cached by an earlier getCellPhone is dialled at once; otherwise the
			// config is fetched first.
			if (!TextUtils.isEmpty(Contants.SERVICE_PHONE)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + Contants.SERVICE_PHONE)));
			} else {
				getCellPhone();
			}
			break;
		case R.id.ll_baoming:
			MTJUtil.onEvent("Click_Event_Sign");
			postBaoming();
			break;
		}
	}

	/**
	 * Fetches the shared config and stores support.phone in Contants.SERVICE_PHONE, so later taps
	 * dial without a request. On failure, or when items or support is null, it only closes the
	 * progress dialog and does not dial.
	 */
	private void getCellPhone() {
		showProgressDialog();

		ApiCenter.getInstance().executeGet(
				Contants.HTTP_HOME_STATIC, null, CommonConfigResponse.class,
				new ApiCenter.ResultCallback() {
					@Override
					public void refresh(int result, int cmd, Object obj) {
						removeProgressDialog();
						if (result == ApiCenter.RESULT_SUCC && obj != null) {
							CommonConfigResponse.CommonConfigModel items = ((CommonConfigResponse) obj).items;
							if (items != null && items.support != null) {
								Contants.SERVICE_PHONE = items.support.phone;
								startActivity(new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:"
												+ Contants.SERVICE_PHONE)));
							}
						}
					}
				});
	}

	/**
	 * is_signup 0 leaves the button enabled; any other value shows the signed-up text, disables it
	 * and greys it. New tab fragments are built on each call, and only the first is shown.
	 */
	private void setView(int is_signup) {
		scrollView.setVisibility(View.VISIBLE);
		ll_bottom.setVisibility(View.VISIBLE);
		tv_title.setText(actionModel.title);

		if (is_signup == 0) {
			tv_baoming.setText(R.string.order_baoming);
			baomingView.setEnabled(true);
		} else {
			tv_baoming.setText(R.string.order_baominged);
			baomingView.setEnabled(false);
			baomingView.setBackgroundResource(R.color.gray_hint);
		}

		fragment1 = ActionInfoFragment.getInstance(actionModel);
		fragment2 = ActionContentFragment.getInstance(actionModel.content);
		fragment3 = ActionNoteFragment.getInstance(actionModel);

		addChildFragment(fragment1);

		rdoGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rdo11:
					MTJUtil.onEvent("Click_Event_Info");
					// The current fragment is removed before the chosen one is added;
					// addChildFragment then records it as currentFragment.
					removeChildFragment(currentFragment);
					addChildFragment(fragment1);
					break;
				case R.id.rdo22:
					MTJUtil.onEvent("Click_Event_Detail");
					removeChildFragment(currentFragment);
					addChildFragment(fragment2);
					break;
				case R.id.rdo33:
					MTJUtil.onEvent("Click_Event_Xuzhi");
					removeChildFragment(currentFragment);
					addChildFragment(fragment3);
					break;
				}
			}
		});

		// With a null or empty gallery the counter reads 0/0 and the pager gets no adapter.
		if (images == null || images.size() == 0) {
			tv_imagecount.setText("0/0");
		} else {
			tv_imagecount.setText("1/" + images.size());
			viewPager.setAdapter(new BannerImagesAdapter(this, images, imageH));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// The page index starts at 0, so page 0 of 5 shows "1/5".
					tv_imagecount.setText((arg0 + 1) + "/" + images.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1,
						int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	private void getData() {
		showProgressDialog();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("events_id", actionId);
		// The token is sent only when one is stored, so the details also load for a user who is
		// not logged in.
		if (!TextUtils.isEmpty(Contants.getToken())) {
			params.put("token", Contants.getToken());
		}

		// The result reaches refresh with cmd CMD_1.
		ApiCenter.getInstance().executeGet(ApiCenter.CMD_1,
				Contants.HTTP_ACTION_INFO, params, ActionDetailResponse.class, this);
	}

	private void postBaoming() {
		// With no token, isNeedLogin opens LoginActivity and nothing is sent; the user must tap
		// again after logging in.
		if (isNeedLogin()) {
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("events_id", actionId);
		params.put("token", Contants.getToken());

		ApiCenter.getInstance().executePost(ApiCenter.CMD_2,
				Contants.HTTP_ACTION_BAOMING, params, StatusResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		// super closes the progress dialog and shows the toast for a network failure, so this
		// method handles only the success result.
		super.refresh(result, cmd, obj);
		// Any exception, such as a missing items or errors object, is logged and shown as a
		// network error toast.
		try {
			if (result == ApiCenter.RESULT_SUCC) {
				if (cmd == ApiCenter.CMD_1) {
					ActionDetailResponse response = (ActionDetailResponse) obj;
					// Status 1 means success; any other status shows the server's error text.
					if (response.status == 1) {
						actionModel = response.items.info;
						images = response.items.gallery;
						setView(response.items.is_signup);
					} else {
						ToastUtil.showToast(response.errors.info);
					}
				} else if (cmd == ApiCenter.CMD_2) {
					// 报名
					StatusResponse response = (StatusResponse) obj;
					if (response.status == 1) {
						ToastUtil.showToast(response.info);

						// Locks the button the same way setView does for a signed-up user, but
						// with a rounded grey shape instead of a plain colour.
						tv_baoming.setText(R.string.order_baominged);
						baomingView.setEnabled(false);
						baomingView
								.setBackgroundResource(R.drawable.shape_grayhint_corner_1);
					} else {
						ToastUtil.showToast(response.errors.info);
					}
				}
			}
		} catch (Exception e) {
			LogManager.LogShow(e);
			ToastUtil.showToast(R.string.net_error);
		}
	}

	private BaseFragment fragment1;
	private BaseFragment fragment2;
	private BaseFragment fragment3;
	private BaseFragment currentFragment;

	/**
	 * Ignores null and already-added fragments, so tapping the current tab again changes nothing.
	 * Each add goes on the back stack. commitAllowingStateLoss still commits when the network
	 * callback arrives after the state has been saved.
	 */
	private void addChildFragment(BaseFragment fragment) {
		if (fragment != null && !fragment.isAdded()) {
			currentFragment = fragment;
			findViewById(R.id.frameLayout).invalidate();

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.frameLayout, fragment);
			transaction.addToBackStack(null);

			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Removes only a fragment that is added; currentFragment is left unchanged until the next add.
	 */
	private void removeChildFragment(BaseFragment fragment) {
		if (fragment != null && fragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.remove(fragment);

			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes through back(), and the default key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void back() {
		// Must run before finish: when this is the only open page, MainActivity is started so
		// closing does not leave the app.
		startPreAct();
		super.back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the pager and model references after the base cleanup; any exception here is
		// ignored.
		try {
			if (viewPager != null) {
				viewPager.destroyDrawingCache();
				viewPager = null;
			}
			actionModel = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page label as onPageStart in onResume, so the start and end calls match.
		StatService.onPageEnd(this, "活动详情页");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "活动详情页");
	}
}
