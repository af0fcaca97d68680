/*
 * Shows one master's profile, loaded by a GET on the id passed in the intent, and lets the user
 * act on it. The detail response fills the header, avatar and gallery cover, and attaches the
 * description and answers fragments that the floating tab group switches between. Scrolling fades
 * the title bar, swaps the back/share button style and pins the copy of the tab group under the
 * title bar. The single refresh callback receives the detail, follow and schedule responses and
 * tells them apart by cmd. masterDetail and masterModel stay null until the detail response
 * succeeds, so actions that need them wait for it.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.fragment.BaseFragment;
import com.cx.customer.fragment.MasterDescFragment;
import com.cx.customer.fragment.MasterWonderfulAnswerFragment;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.response.MasterDetailResponse;
import com.cx.customer.model.response.MasterListResponse;
import com.cx.customer.model.response.MasterScheduleResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.DisplayUtil;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.MyScrollView;
import com.cx.customer.view.transformations.CropCircleTransformation;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 高僧详情
 *
 */
public class MasterDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Height of the cover image on a 1080-pixel-wide screen; initDatas scales it to the real
	 * screen width.
	 */
	private static final int DEFAULT_VIEWPAGER_H = 660;

	private TextView tv_fahao, tv_temple, tv_care, tv_imagecount, tv_title;
	private ImageView iv_icon, iv_pic, iv_care;
	private View ll_bottom, view_title, careLayout;
	private RadioGroup rdoGroup, rdoGroup2;
	private FrameLayout frameLayout;
	private MyScrollView scrollView;

	private String masterId = "";
	/**
	 * Remembers which style the buttons have, so the drawables are swapped only when the scroll
	 * crosses the halfway point and not on every scroll event.
	 */
	private int titleBarState = 1;// 顶部返回分享按钮状态，1为带圆形背景，2为无背景
	private int screenW;
	private int imageH;
	private int use_callcenter = 0;
	/**
	 * Set from the "type" intent extra. Value 1 makes the ask button finish this screen instead of
	 * opening a new question screen.
	 */
	private int fromType = 0;// 来源页面类型，1时点击提问直接关闭
	private int titleH = 0;
	private BaseFragment fragment1, fragment2;
	private MasterDetailResponse.MasterDetailModel masterDetail;
	private MasterListResponse.MasterModel masterModel;
	private ImageView iv_share, iv_back;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_master_detail);
	}

	@Override
	public void findViews() {
		ll_bottom = findView(R.id.ll_bottom);
		view_title = findView(R.id.view_title);
		tv_title = (TextView) findView(R.id.tv_title);

		iv_back = (ImageView) findView(R.id.iv_back);
		iv_share = (ImageView) findView(R.id.iv_share);
		iv_pic = (ImageView) findView(R.id.iv_pic);
		iv_icon = (ImageView) findView(R.id.iv_icon);
		tv_imagecount = (TextView) findView(R.id.tv_imagecount);
		tv_fahao = (TextView) findView(R.id.tv_fahao);
		tv_temple = (TextView) findView(R.id.tv_temple);
		iv_care = (ImageView) findView(R.id.iv_care);
		careLayout = findView(R.id.careLayout);
		tv_care = (TextView) findView(R.id.tv_care);
		scrollView = (MyScrollView) findView(R.id.scrollView);
		rdoGroup = (RadioGroup) findView(R.id.rdoGroup);
		rdoGroup2 = (RadioGroup) findView(R.id.rdoGroup2);
		frameLayout = (FrameLayout) findView(R.id.frameLayout);
	}

	@Override
	protected void initDatas() {
		// Title bar height, used both to fade the title and to pin the tab group just below it.
		titleH = getResources().getDimensionPixelSize(R.dimen.title_height);
		fromType = getIntent().getIntExtra("type", 0);
		if (getIntent().hasExtra("id")) {
			masterId = getIntent().getStringExtra("id");
		}
		// Without a master id there is nothing to request, so the screen closes before any network
		// call is made.
		if (TextUtils.isEmpty(masterId)) {
			finish();
			return;
		}
		screenW = DisplayUtil.getScreenW(getApplicationContext());
		// Integer scaling of the cover height, for example 1080 * 660 / 1080 = 660 and 720 * 660 /
		// 1080 = 440.
		imageH = DisplayUtil.getScreenW(getApplicationContext()) * DEFAULT_VIEWPAGER_H / 1080;
		iv_pic.getLayoutParams().height = imageH;
		getData();
		final View layout = findViewById(R.id.parentLayout);
		// A layout pass puts rdoGroup2 back where its parent places it, which undoes the manual
		// layout() in onViewScroll, so the offset is applied again after every global layout.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					onViewScroll(scrollView.getScrollY());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Places the floating tab group rdoGroup2 for scroll offset top. Example with rdoGroup top 800
	 * and titleH 150: at top 300 it stays at max(300, 800) = 800, over the original group. At top
	 * 700, 700 + 150 >= 800, so it moves to 850, which keeps it titleH below the scrolled top,
	 * under the title bar.
	 */
	public void onViewScroll(int top){
		int radioGroupTop = rdoGroup.getTop();
		int radioGroup3Top = Math.max(top, radioGroupTop);
		if (titleH + top >= radioGroupTop) {
			radioGroup3Top = top + titleH;
		}
		rdoGroup2.layout(0, radioGroup3Top, rdoGroup2.getWidth(), radioGroup3Top + rdoGroup2.getHeight());
	}
	
	@Override
	public void setEvents() {
		findView(R.id.backLayout).setOnClickListener(this);
		findView(R.id.shareLayout).setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		findViewById(R.id.careLayout).setOnClickListener(this);
		findViewById(R.id.templeLayout).setOnClickListener(this);
		findViewById(R.id.ll_order_jm).setOnClickListener(this);
		findViewById(R.id.ll_order_jc).setOnClickListener(this);
		findViewById(R.id.askLayout).setOnClickListener(this);
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int top) {
				// a is the scroll progress across the image height not covered by the title bar,
				// capped at 1. Example with imageH 660 and titleH 150: top 255 gives 255 / 510 =
				// 0.5.
				float a = ((float) top) / (imageH - titleH);
				if (a > 1) {
					a = 1;
				}
				// b falls from 1 at a = 0 to 0 at a = 0.5, then rises back to 1 at a = 1. The
				// buttons therefore fade out, change style at the midpoint while invisible, and
				// fade back in.
				float b = Math.abs(1 - (2 * a));
				iv_back.setAlpha(b > 1 ? 1 : b);// 透明度
				iv_share.setAlpha(b > 1 ? 1 : b);
				// Below halfway the buttons get round translucent backgrounds. At or past halfway
				// the backgrounds are removed, because the now opaque title bar sits behind them.
				if (a < 0.5 && titleBarState == 2) {
					titleBarState = 1;
					iv_back.setImageResource(R.drawable.back_white);
					iv_back.setBackgroundResource(R.drawable.circle_transparent_black);
					iv_share.setImageResource(R.drawable.share_white);
					iv_share.setBackgroundResource(R.drawable.circle_transparent_black);
				} else if (a >= 0.5 && titleBarState == 1) {
					titleBarState = 2;
					iv_back.setImageResource(R.drawable.back_white);
					iv_back.setBackgroundDrawable(null);
					iv_share.setImageResource(R.drawable.share_white);
					iv_share.setBackgroundDrawable(null);
				}
				tv_title.setAlpha(a);
				view_title.setAlpha(a);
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
			shareIntent.putExtra("obj", new ShareModel(masterId, "master"));
			startActivity(shareIntent);
			break;
		// Only opens the pager when the detail has loaded with at least one gallery entry. It
		// passes the full-size image URLs in gallery order.
		case R.id.iv_pic:// 相册
			if (this.masterDetail != null && this.masterDetail.gallery != null && this.masterDetail.gallery.size() > 0) {
				MTJUtil.onEvent("Click_Master_Album");
				String[] images = new String[masterDetail.gallery.size()];
				for (int i = 0; i < masterDetail.gallery.size(); i++) {
					images[i] = masterDetail.gallery.get(i).image_url;
				}
				Intent mIntent = new Intent(this, ImagePagerActivity.class);
				mIntent.putExtra("images", images);
				startActivity(mIntent);
			}
			break;
		case R.id.templeLayout:// 寺庙
			if (!TextUtils.isEmpty(masterModel.temple_id)) {
				MTJUtil.onEvent("Click_MasterDetail_Temple");
				Intent intent = createIntent(TempleDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("id", masterModel.temple_id);
				startActivity(intent);
			}
			break;
		case R.id.careLayout:// 关注
			MTJUtil.onEvent("Click_Master_Follow");
			toCare();
			break;
		case R.id.askLayout:
			// From the question flow (type 1) the question screen is already below this one, so
			// finishing returns to it.
			if (fromType == 1) {// 问答
				finish();
			} else {
				if (masterModel != null) {
					MTJUtil.onEvent("Click_Master_QA");
					Intent askIntent = createIntent(KaishiMasterActivity.class);
					askIntent.putExtra("id", this.masterId);
					askIntent.putExtra("NAME", masterModel.fahao);
					startActivity(askIntent);
				}
			}
			break;
		case R.id.ll_order_jc:// 加持
			if (!isNeedLogin()) {
				Intent jcIntent = createIntent(MasterOrderJiachiActivity.class);
				jcIntent.putExtra("id", this.masterId);
				startActivity(jcIntent);
			}
			break;
		case R.id.ll_order_jm:// 约见
			if (!isNeedLogin()) {
				// Masters with use_callcenter == 1 go straight to the meeting order screen. All
				// others first fetch a schedule, and the CMD_1 branch of refresh decides what to
				// open.
				if (masterModel != null && masterModel.use_callcenter == 1) {
					MTJUtil.onEvent("Click_Master_Meet");
					Intent jcIntent = createIntent(MasterOrderMeetNewActivity.class);
					jcIntent.putExtra("id", this.masterId);
					startActivity(jcIntent);
				} else {
					getMasterSchedule();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called only after a successful detail response, with masterModel and masterDetail set. The
	 * description fragment is shown first, and the tab listener swaps it with the answers
	 * fragment.
	 */
	private void setViewData() {
		tv_title.setText(masterModel.fahao);
		tv_fahao.setText(masterModel.fahao);
		tv_temple.setText(masterModel.temple_name);
		if (!TextUtils.isEmpty(masterModel.headpic)) {
			Glide.with(this).load(masterModel.headpic).bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()))
					.placeholder(R.drawable.ic_default_circle_master).error(R.drawable.ic_default_circle_master)
					.into(iv_icon);
		}
		// The image count and the first thumbnail appear only when there is a gallery. Otherwise
		// the count view keeps its layout visibility.
		if (masterDetail.gallery != null && masterDetail.gallery.size() > 0) {
			tv_imagecount.setVisibility(View.VISIBLE);
			tv_imagecount.setText("" + masterDetail.gallery.size());
			Glide.with(this).load(masterDetail.gallery.get(0).thumb_url).centerCrop().placeholder(R.drawable.ic_default_660)
					.error(R.drawable.ic_default_660).crossFade().into(iv_pic);
		}
		fragment1 = MasterDescFragment.getInstance(masterModel.fahao, masterModel.detail);
		fragment2 = MasterWonderfulAnswerFragment.getInstance(masterId);
		addChildFragment(fragment1);

		rdoGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rdoGroup, int checkedId) {
				// Each tab removes the other fragment before adding its own. addChildFragment
				// skips a fragment that is already added, so choosing the same tab again does
				// nothing.
				switch (checkedId) {
				case R.id.rdo11:
					MTJUtil.onEvent("Click_Master_Info");
					removeChildFragment(fragment2);
					addChildFragment(fragment1);
					break;
				case R.id.rdo22:
					MTJUtil.onEvent("Click_Master_JingCai");
					removeChildFragment(fragment1);
					addChildFragment(fragment2);
					break;
				default:
					break;
				}
			}
		});

		setCareView();
	}

	/**
	 * Followed masters (is_focus == 1) get a gray button with no icon and the "cared" text. Any
	 * other value shows the blue follow button with its icon.
	 */
	private void setCareView() {
		if (masterDetail.is_focus == 1) {// 已关注
			iv_care.setVisibility(View.GONE);
			tv_care.setText(R.string.cared);
			careLayout.setBackgroundResource(R.drawable.shape_grayhint_corner_1);
		} else {
			iv_care.setVisibility(View.VISIBLE);
			tv_care.setText(R.string.care);
			careLayout.setBackgroundResource(R.drawable.shape_seablue_corner_1);
		}
	}

	/**
	 * The response comes back through refresh with cmd CMD_MASTER_DETAIL. The progress dialog
	 * shown here is expected to be closed by that callback path.
	 */
	private void getData() {
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("master_id", masterId);
		params.put("token", Contants.getToken());
		ApiCenter.getInstance().executeGet(ApiCenter.CMD_MASTER_DETAIL, Contants.HTTP_MASTER_DETAIL, params, MasterDetailResponse.class, this);
	}

	/** 加关注/取消关注 */
	private void toCare() {
		// Does nothing when isNeedLogin reports that login is needed. The status sent is the
		// opposite of the current is_focus: followed (1) sends 0 to unfollow, anything else sends
		// 1.
		if (!isNeedLogin()) {
			showProgressDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("master_id", masterId);
			params.put("token", Contants.getToken());
			params.put("status", masterDetail.is_focus == 1 ? 0 : 1);
			ApiCenter.getInstance().executePost(ApiCenter.CMD_CARE, Contants.HTTP_MASTER_FOCUS, params, StatusResponse.class, this);
		}
	}

	/** 约见档期 */
	private void getMasterSchedule() {
		// Unlike the other requests this sends no token. The answer arrives in refresh as CMD_1.
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("master_id", masterId);
		ApiCenter.getInstance().executeGet(ApiCenter.CMD_1, Contants.HTTP_MASTER_SCHEDULE, params, MasterScheduleResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		try {
			// Only successful results are handled here; any other result goes only to
			// super.refresh. An exception while handling a response, such as a failed cast or a
			// missing field, is logged and shown as a network error toast.
			if (result == ApiCenter.RESULT_SUCC) {
				if (cmd == ApiCenter.CMD_MASTER_DETAIL) {// 高僧详情
					MasterDetailResponse response = (MasterDetailResponse) obj;
					if (response.status == 1) {
						ll_bottom.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.VISIBLE);
						this.masterDetail = response.items;
						this.masterModel = this.masterDetail.info;
						setViewData();
					} else {
						if (!TextUtils.isEmpty(response.errors.info)) {
							ToastUtil.showToast(response.errors.info);
						}
					}
				} else if (cmd == ApiCenter.CMD_CARE) {// 高僧加关注/取消关注
					StatusResponse response = (StatusResponse) obj;
					if (response.status == 1) {
						// The default toast text is chosen from is_focus before it is flipped, so
						// a master who was followed shows the unfollow message. The local flip
						// must come before setCareView so that the button shows the new state.
						ToastUtil.showToast(TextUtils.isEmpty(response.info) ? (masterDetail.is_focus == 1 ? "取消关注成功" : "关注成功") : response.info);
						this.masterDetail.is_focus = masterDetail.is_focus == 1 ? 0 : 1;
						setCareView();
					} else {
						ToastUtil.showToast(response.errors.info);
					}
				} else if (cmd == ApiCenter.CMD_1) {// 获取高僧的档期
					MasterScheduleResponse response = (MasterScheduleResponse) obj;
					if (response.status == 1) {
						// An empty or missing schedule shows the server's info message. Otherwise
						// the list is passed, cast to Serializable, to the meeting screen.
						if (response.items == null || response.items.size() == 0) {
							ToastUtil.showToast(response.info);
						} else {
							Intent jcIntent = createIntent(MasterOrderMeetActivity.class);
							jcIntent.putExtra("id", this.masterId);
							jcIntent.putExtra("obj", (Serializable) response.items);
							startActivity(jcIntent);
						}
					} else {
						if (!TextUtils.isEmpty(response.errors.info)) {
							ToastUtil.showToast(response.errors.info);
						}
					}
				}
			}
		} catch (Exception e) {
			LogManager.LogShow(e);
			ToastUtil.showToast(R.string.net_error);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Adds only a fragment that is not already attached. Each add goes on the back stack, and
	 * commitAllowingStateLoss keeps the commit from throwing if the activity state has already
	 * been saved.
	 */
	private void addChildFragment(Fragment fragment) {
		if ((fragment != null) && !fragment.isAdded()) {
			findViewById(R.id.frameLayout).invalidate();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.frameLayout, fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Removal is not put on the back stack and is skipped for a fragment that is not attached.
	 */
	private void removeChildFragment(Fragment fragment) {
		if ((fragment != null) && fragment.isAdded()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page-duration statistic that onResume starts under the same page name, so the
		// two calls must stay paired.
		StatService.onPageEnd(this, "师父详情页");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "师父详情页");
	}
}
