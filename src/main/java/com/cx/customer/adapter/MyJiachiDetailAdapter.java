/*
 * Shows one Jiachi conversation as a chat list. Position 0 is the user's request, drawn with the
 * logged-in user's avatar; each later position is a master reply holding text, an image scaled to
 * a maximum width, or an audio clip. Data arrives through setObject, and getCount stays 0 while
 * info or replies is missing. Tapping an audio reply downloads it through HttpDownUtil if needed,
 * then plays it on one shared MediaPlayer with an animated icon, and the first tap marks it read
 * on the server. onDestory releases the player.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.activity.ImagePagerActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MyJiachiDetailListResponse;
import com.cx.customer.model.response.MyJiachiListResponse;
import com.cx.customer.util.HttpDownUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.CropCircleTransformation;

import java.io.File;
import java.util.HashMap;

public class MyJiachiDetailAdapter extends BaseAdapter {

	/**
	 * Two row types let ListView recycle the request layout and the reply layout separately.
	 * getItemViewType maps position 0 to the user type and every other position to the master
	 * type.
	 */
	private static final int VIEW_TYPE_USER = 0;
	private static final int VIEW_TYPE_MASTER = 1;
	Context mContext;
	MyJiachiDetailListResponse.MyJiachiDetailList mLists;
	String masterHead;
	/**
	 * These pixel defaults are replaced in the constructor by dimension resources.
	 */
	private int maxW = 648;
	private int maxAudioW = 384;
	private int minAudioW = 150;
	String jiachi_id;
	
	public MyJiachiDetailAdapter(Context context) {
		mContext = context;
		maxW = (int) context.getResources().getDimension(R.dimen.jiachi_content_max_w);
		maxAudioW = (int) context.getResources().getDimension(R.dimen.jiachi_audio_max_w);
		minAudioW = (int) context.getResources().getDimension(R.dimen.jiachi_audio_min_w);
		
	}

	/**
	 * Both list and list.info must be non-null, since the master avatar URL is read here and
	 * cached for every reply row. jiachi_id is kept for the mark-read request.
	 */
	public void setObject(MyJiachiDetailListResponse.MyJiachiDetailList list,String jiachi_id) {
		mLists = list;
		masterHead = mLists.info.master_headpic;
		this.jiachi_id = jiachi_id;
	}

	public MyJiachiDetailListResponse.MyJiachiDetailList getList() {
		return mLists;
	}

	@Override
	public int getCount() {
		if (mLists == null || mLists.info == null || mLists.replies == null) {
			return 0;
		}
		// One extra row holds the request ahead of the replies, so 3 replies give a count of 4.
		return mLists.replies.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return mLists.info;
		}
		// Replies are shifted by one, so position 1 maps to replies[0].
		return mLists.replies.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? VIEW_TYPE_USER : VIEW_TYPE_MASTER;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		
		if (viewType == VIEW_TYPE_USER) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jiachi_right_item, null);
			}
			final MyJiachiDetailListResponse.MyJiachiInfoModel model = (MyJiachiDetailListResponse.MyJiachiInfoModel) getItem(position);

			ViewHolder.setText(convertView, R.id.tv_time, model.enchant_date);
			ViewHolder.setText(convertView, R.id.tv_text, model.title);
			ImageView icon = ViewHolder.get(convertView, R.id.icon);
			// The request row shows the logged-in user's avatar, not data from the item, so a
			// login user must be present.
			String headPic = Contants.getLoginUser().headpic;
			
			if(TextUtils.isEmpty(headPic)){
				Glide.clear(icon);
				icon.setImageResource(R.drawable.default_usericon_120);
			}else{
				
				BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();
				Glide.with(mContext)
					.load(headPic)
					.bitmapTransform(new CropCircleTransformation(bitmapPool))
					.placeholder(R.drawable.default_usericon_120)
					.error(R.drawable.default_usericon_120)
					.into(icon);
			}
			
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jiachi_left_item, null);
			}

			View lineView = ViewHolder.get(convertView, R.id.lineView);
			// Only the last row in the list shows the divider line.
			if(position == getCount()-1){
				lineView.setVisibility(View.VISIBLE);
			}else{
				lineView.setVisibility(View.GONE);
			}
			
			final MyJiachiListResponse.ReplyModel model = (MyJiachiListResponse.ReplyModel) getItem(position);
			TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
            if(TextUtils.isEmpty(model.date)){
            	tv_time.setVisibility(View.GONE);
            }else{
            	tv_time.setVisibility(View.VISIBLE);
            	tv_time.setText(model.date);
            }

			ImageView icon = ViewHolder.get(convertView, R.id.icon);
			if(TextUtils.isEmpty(masterHead)){
				Glide.clear(icon);
				icon.setImageResource(R.drawable.ic_default_circle_master_min);
			}else{
				BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();
				Glide.with(mContext)
					.load(masterHead)
					.bitmapTransform(new CropCircleTransformation(bitmapPool))
					.placeholder(R.drawable.ic_default_circle_master_min)
					.error(R.drawable.ic_default_circle_master_min)
					.into(icon);
			}
			
			TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
			View imageLayout = ViewHolder.get(convertView, R.id.imageLayout);
			View audioLayout = ViewHolder.get(convertView, R.id.audioLayout);
			// All three content areas are hidden first, so a recycled row shows only the one
			// matching this reply's type. An unknown type leaves all three hidden.
			tv_text.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.GONE);

			String type = model.type;
			if (type.equals("text")) {
				tv_text.setVisibility(View.VISIBLE);
				
				tv_text.setText(model.text);
				
				
			} else if (type.equals("image")) {
				imageLayout.setVisibility(View.VISIBLE);
				ImageView img = ViewHolder.get(convertView, R.id.img);
				if(TextUtils.isEmpty(model.image)){
					Glide.clear(img);
					img.setImageResource(R.drawable.default_chat_pic);
					// Without an image URL, both views go back to wrap-content and lose the click
					// handler, undoing the size and viewer set when the row last showed an image.
					imageLayout.getLayoutParams().width = imageLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					img.getLayoutParams().width = img.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					imageLayout.setOnClickListener(null);
				}else{
					int w = model.image_width;
					// A width of 0 is treated the same as a missing size before the clamp below.
					int h = model.image_height;
					// A width of 0 falls back to maxW; wider images are scaled to maxW keeping
					// aspect, e.g. 1296x800 with maxW 648 gives 648x400. A height of 0 makes the
					// area square.
					if(w == 0){
						w = maxW;
					}
					if(w > maxW){
						h = (maxW * h)/w;
						w = maxW;
					}
					if(h == 0){
						h = w;
					}
					
					// The clamped size goes to both the container and the image, so the space is
					// reserved before Glide delivers the bitmap.
					imageLayout.getLayoutParams().width = w;
					imageLayout.getLayoutParams().height = h;
					img.getLayoutParams().width = w;
					img.getLayoutParams().height = h;
					
					Glide.with(mContext)
						.load(model.image)
						.placeholder(R.drawable.default_chat_pic)
						.error(R.drawable.default_chat_pic)
						.into(img);
					
					// Tapping opens ImagePagerActivity with a one-element array holding this image
					// URL.
					imageLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] images = { model.image };
							Intent mIntent = new Intent(mContext, ImagePagerActivity.class);
							mIntent.putExtra("images", images);
							mContext.startActivity(mIntent);
						}
					});
				}
			}
			else if (type.equals("audio")) {
				audioLayout.setVisibility(View.VISIBLE);
				// The duration label is the length followed by a closing quote mark, so 12 becomes
				// 12“.
				ViewHolder.setText(convertView, R.id.tv_audio_time, String.valueOf(model.audio_length)+"“");
				
				final View pointView =  ViewHolder.get(convertView, R.id.pointView);
				if(model.is_read == 0){
					pointView.setVisibility(View.VISIBLE);
				}else{
					pointView.setVisibility(View.GONE);
				}
				
				View audioProgressLayout = ViewHolder.get(convertView, R.id.audioProgressLayout);
				// The bubble width grows linearly with length and is capped from 60 upward. With
				// widths 150 and 384, a length of 30 gives 150 + 234*30/60 = 267 in integer
				// arithmetic.
				int len = model.audio_length;
				if(len >= 60){
					len = maxAudioW;
				}else{
					len = minAudioW + (maxAudioW-minAudioW)*len/60;
				}
				audioProgressLayout.getLayoutParams().width = len;
				
				final View loadingView = ViewHolder.get(convertView, R.id.loadingAudio);
				// The spinner is hidden on every bind and is shown only while a download started
				// by a tap is running.
				loadingView.setVisibility(View.GONE);
				final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);

				audioProgressLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A downloadStatus of 1 was stored by an earlier successful download along
						// with filePath. If that file still exists it plays at once; otherwise the
						// clip is downloaded again.
						if(model.downloadStatus == 1){
							File file = new File(model.filePath);
							if(file.exists()){
								playAudio(model.filePath,iv_audio);
								loadingView.setVisibility(View.GONE);
							}else{
								loadingView.setVisibility(View.VISIBLE);
								// The callback saves status and path on the model so later taps
								// reuse the file. Status 2 keeps the spinner, any other status
								// hides it, and only status 1 starts playback.
								HttpDownUtil.getInstance().doGetAudio(model, new HttpDownUtil.DownCallBack() {
									@Override
									public void callback(int status, String filePath) {
										model.downloadStatus = status;
										model.filePath = filePath;
										if(status != 2){
											loadingView.setVisibility(View.GONE);
										}
										if(status == 1){
											playAudio(model.filePath,iv_audio);
										}
									}
								});
							}
						}else{
							// No earlier successful download, so the clip is fetched first, and
							// the callback follows the same status rules as above.
							loadingView.setVisibility(View.VISIBLE);
							HttpDownUtil.getInstance().doGetAudio(model, new HttpDownUtil.DownCallBack() {
								@Override
								public void callback(int status, String filePath) {
									
									model.downloadStatus = status;
									model.filePath = filePath;
									if(status != 2){
										loadingView.setVisibility(View.GONE);
									}
									if(status == 1){
										playAudio(model.filePath,iv_audio);
									}
								}
							});
						}
						
						// The first tap on an unread clip marks it read locally, hides the dot,
						// and reports it to the server at once, whether or not playback works.
						if(model.is_read == 0){
							model.is_read = 1;
							pointView.setVisibility(View.GONE);
							chageReadStatus(model.reply_id);
						}
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * One player serves every row, so starting one clip stops whichever clip was playing.
	 */
	MediaPlayer player = new MediaPlayer();
	/**
	 * This is the icon of the clip started most recently, and it is returned to the still image
	 * when another clip starts.
	 */
	private ImageView currAudioImage;
	
	private void playAudio(String filaPath,final ImageView audioImage) {
		try {
			if (currAudioImage != null) {
				currAudioImage.setImageResource(R.drawable.ic_audio_3);
			}
			currAudioImage = audioImage;
			// 播放音频
			if (player.isPlaying()) {
				player.stop();
			}
			// reset returns the player to its idle state, so setDataSource is accepted whatever
			// state the previous clip left it in. prepare then loads the file synchronously.
			player.reset();
			player.setDataSource(filaPath);
			player.prepare();
			// On completion the listener stops the animation on the icon captured for this clip
			// and restores the still image.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// 结束后，抛回按钮原来样式
					AnimationDrawable ad = (AnimationDrawable) audioImage.getDrawable();
					ad.stop();
					audioImage.setImageResource(R.drawable.ic_audio_3);
				}
			});
			
			player.start();
			
			// The animated drawable is set only after start succeeds, so a failure leaves the
			// still icon in place.
			AnimationDrawable ad = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.autio_animation);
			audioImage.setImageDrawable(ad);
			ad.start();
		} catch (Exception e) {
			// Any exception from loading or starting the clip ends here as a playback-failed
			// toast.
			ToastUtil.showToast("播放失败");
		}
	}
	
	
	  private void chageReadStatus(String replay_id) {
			// The request sends the enchants id stored by setObject and this reply's id, with the
			// login token in the query string. The response is not examined here.
			HashMap<String,Object> paramMap = new HashMap<String, Object>();
			paramMap.put("enchants_id", jiachi_id);
			paramMap.put("reply_id", replay_id);
			ApiCenter.getInstance().executePost(Contants.HTTP_CHANGE_JIACHI_STATUS + "?token="+Contants.getToken(), paramMap, null, null);
		}
	  
	  /**
	   * 结束播放
	   */
	  public void onDestory(){
		  // Stops and releases the shared player, then drops it and the icon reference. Any
		  // exception during this is ignored.
		  try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
				currAudioImage = null;
			} catch (Exception e) {
				
			}
	  }
}
