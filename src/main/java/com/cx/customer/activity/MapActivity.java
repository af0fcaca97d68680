/*
 * Shows a target place, read from the launching intent as a MapIntentModel, as a marker with an
 * info window on a Baidu map, and tracks the user's own position with a LocationClient that
 * reports a fix about every 5000 ms. Each fix is saved through Contants.saveMyLocation. Tapping
 * the info window's navigation view posts WHAT_NAVGATION to mHandler. The handler then shows a
 * dialog of installed map apps, sends the remembered default app id, or opens a web directions URL
 * when no app was found. Map app ids posted back to mHandler reach toMap, which builds that app's
 * intent. initDatas reads mapView, so findViews must run first.
 */
package com.cx.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.model.LocationModel;
import com.cx.customer.model.MapIntentModel;
import com.cx.customer.util.PlatformAppHelper;
import com.cx.customer.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 地图页
 */
@SuppressLint("InflateParams")
public class MapActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message code for the navigation tap. It must differ from the four map ids because all of
	 * them share one switch in mHandler.
	 */
	private static final int WHAT_NAVGATION = 0;

	/**
	 * Each id does three jobs: it is a handler message code, an entry id in availableMap, and the
	 * value stored under KEY_DEFAULT_MAP.
	 */
	public static final int MAP_BAIDU = 251;
	public static final int MAP_TENCENT = 261;
	public static final int MAP_AUTONAVI = 271;
	public static final int MAP_SOGOU = 281;

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private MapIntentModel model;
	private BitmapDescriptor bitmapDescriptor = null;
	private LocationClient mLocClient;
	/**
	 * While true, the next location fix also recentres the map. The location button sets it back
	 * to true.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Filled in detection order in initDatas. This order is both the dialog's row order and the
	 * index that the row click uses.
	 */
	private ArrayList<Map> availableMap = new ArrayList<Map>();
	/**
	 * 0 means no default. It is set only when the stored preference names an app that was detected
	 * on this launch, so a stored id for an app that is now missing leads back to the dialog.
	 */
	private int default_map = 0;
	private InfoWindow infoWindow;
	/**
	 * Pixel size of the marker icon. It is also used, negated, as the info window's vertical
	 * offset.
	 */
	private int mapIconDimension;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_map);
	}

	@Override
	public void findViews() {
		mapView = (MapView) findView(R.id.mapView);
	}

	@Override
	protected void initDatas() {
		// The "data" extra must be present, because initOverlay reads model.lat and model.lng
		// before its first try block.
		model = (MapIntentModel) getIntent().getSerializableExtra("data");
		mBaiduMap = mapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_map_location);
		mapIconDimension = (int) getResources().getDimension(R.dimen.map_icon);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, mapIconDimension,
				mapIconDimension, false);
		// createScaledBitmap can hand back the source bitmap when the size already matches.
		// Recycling it in that case would leave the marker icon with a recycled bitmap.
		if (bm != resizedBitmap) {
			bm.recycle();
		}

		// 构建Marker图标
		bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resizedBitmap);
		// The zoom is set first so that the later animateMapStatus calls only pan the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// initOverlay needs bitmapDescriptor and model, which are both set above.
		initOverlay();
		initLocation();

		// Gives 0 when the user never ticked "use as default".
		int _default_map = SharedPreferencesUtil.getIntValue(
				"KEY_DEFAULT_MAP", 0);
		// Example: the stored value is 271 and this app check and the MAP_AUTONAVI check both
		// pass. The list then holds two entries and default_map becomes 271, so a tap goes
		// straight to toMap(271) without the dialog.
		if (PlatformAppHelper.isBaiduMapExisted(this)) {
			Map map = new Map();
			map.id = MAP_BAIDU;
			map.name = "百度地图";
			availableMap.add(map);

			if (MAP_BAIDU == _default_map) {
				default_map = MAP_BAIDU;
			}
		}

		if (PlatformAppHelper.isAutonaviExisted(this)) {
			Map map = new Map();
			map.id = MAP_AUTONAVI;
			map.name = "高德地图";
			availableMap.add(map);

			if (MAP_AUTONAVI == _default_map) {
				default_map = MAP_AUTONAVI;
			}
		}

		if (PlatformAppHelper.isTencentExisted(this)) {
			Map map = new Map();
			map.id = MAP_TENCENT;
			map.name = "腾讯地图";
			availableMap.add(map);

			if (MAP_TENCENT == _default_map) {
				default_map = MAP_TENCENT;
			}
		}

		if (PlatformAppHelper.isSogouExisted(this)) {
			Map map = new Map();
			map.id = MAP_SOGOU;
			map.name = "搜狗地图";
			availableMap.add(map);

			if (MAP_SOGOU == _default_map) {
				default_map = MAP_SOGOU;
			}
		}

	}

	@Override
	public void setEvents() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_location).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_location:
			// Forces the next fix to recentre the map. requestLocation asks the client for that
			// fix now, without waiting for the 5000 ms interval.
			isFirstLoc = true;
			mLocClient.requestLocation();
			break;
		default:
			break;
		}
	}

	private void initOverlay() {
		// Converts the raw coordinates from the COMMON type into the map's own system. If the
		// conversion throws, latLng keeps the raw point, and the info window below still uses it.
		LatLng latLng = new LatLng(model.lat, model.lng);
		try {
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordType.COMMON);
			// latLng待转换坐标
			converter.coord(latLng);
			latLng = converter.convert();
			MarkerOptions option = new MarkerOptions().position(latLng)
					.icon(bitmapDescriptor).zIndex(0).draggable(true);
			option.title(model.title);
			mBaiduMap.addOverlay(option);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.animateMapStatus(u);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			MarkerOptions option = new MarkerOptions().position(latLng)
					.icon(bitmapDescriptor).zIndex(1).draggable(true);
			option.title(model.title);
			final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.map_overlay_item, null, false);
			view.findViewById(R.id.navgation).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click is routed through mHandler, so the choice between dialog,
							// default app and web fallback lives in one place.
							mHandler.obtainMessage(WHAT_NAVGATION)
									.sendToTarget();
						}
					});
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(model.title);
			// The same point as the zIndex 0 marker, so the window is anchored on it.
			LatLng ll = option.getPosition();
			// Shifts the window by one icon height so it sits above the marker icon and does not
			// cover it.
			int y = -mapIconDimension;
			infoWindow = new InfoWindow(view, ll, y);
			mBaiduMap.showInfoWindow(infoWindow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips empty fixes and any fix that arrives after onDestroy has set mapView to null.
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Reuses the shared LocationModel if one exists. Saving every fix keeps the web
			// fallback's origin at the latest position.
			LocationModel myLocation = Contants.getMyLocation();
			if (myLocation == null) {
				myLocation = new LocationModel(location.getLatitude(),
						location.getLongitude(), location.getCity(),
						location.getAddrStr());
			} else {
				myLocation.setValue(location.getLatitude(),
						location.getLongitude(), location.getCity(),
						location.getAddrStr());
			}
			Contants.saveMyLocation(myLocation);
			mBaiduMap.setMyLocationData(locData);

			// Recentres only once per reset, so later 5000 ms fixes don't pull the view away while
			// the user pans.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Address lookup is switched on so that getCity and getAddrStr return values for
		// LocationModel.
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setProdName("sampleco-customer");
		option.setOpenGps(true);
		option.setScanSpan(5000);
		// 可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// From here on, myListener receives fixes until onDestroy stops the client.
		mLocClient.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage and the dialog it shows run
	 * on the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_NAVGATION:
				try {
					if (availableMap.size() > 0) {
						// With no default, the user chooses an app in a dialog backed by
						// MapAdapter.
						if (default_map == 0) {
							final Dialog dialog = new Dialog(MapActivity.this,
									R.style.myDialog);
							dialog.setContentView(R.layout.dialog_select_map);
							ListView list = (ListView) dialog
									.findViewById(android.R.id.list);
							list.setAdapter(new MapAdapter());
							list.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position indexes availableMap directly, because MapAdapter
									// shows that list unchanged. Posting map.id comes back into
									// this handler and reaches toMap.
									Map map = availableMap.get(position);
									mHandler.obtainMessage(map.id)
											.sendToTarget();
									CheckBox checkBox = (CheckBox) dialog
											.findViewById(R.id.select);
									// The saved default is only read in initDatas, so it takes
									// effect the next time this screen opens.
									if (checkBox.isChecked()) {
										SharedPreferencesUtil.saveIntValue(
												"KEY_DEFAULT_MAP", map.id);
									}
									dialog.dismiss();
								}
							});
							dialog.setCancelable(true);
							dialog.show();
						} else {
							mHandler.obtainMessage(default_map).sendToTarget();
						}
					} else {
						// With no supported app installed, this falls back to a web directions
						// URL from the user's last fix (the target itself when there is none) to
						// the converted target point.
						LatLng latLng = new LatLng(model.lat, model.lng);
						CoordinateConverter converter = new CoordinateConverter();
						converter.from(CoordType.COMMON);
						// latLng待转换坐标
						converter.coord(latLng);
						latLng = converter.convert();
						// If there is no saved fix, the origin is the target itself.
						LatLng origin = latLng;
						LocationModel myLocation = Contants.getMyLocation();
						if (myLocation != null) {
							// The converter is reused. coord replaces its input point, so convert
							// returns the user's position in the same coordinate system as the
							// target.
							origin = converter.coord(new LatLng(myLocation.lat, myLocation.lng)).convert();
						}
						StringBuffer url = new StringBuffer();
						url.append(
								"http://api.map.baidu.com/direction?origin=latlng:"
										+ origin.latitude + ","
										+ origin.longitude)
								.append("|name:"
										+ getString(R.string.current_location))
								.append("&destination=latlng:"
										+ latLng.latitude + ","
										+ latLng.longitude).append("|name:")
								.append(Uri.encode(model.title))
								.append("&output=html&region=")
								.append("&mode=driving&src="
										+ getString(R.string.app_name));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url.toString()));
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case MAP_BAIDU:
			case MAP_TENCENT:
			case MAP_AUTONAVI:
			case MAP_SOGOU:
				toMap(msg.what);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads availableMap on every call, so it always matches the list the row click indexes.
	 */
	class MapAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return availableMap.size();
		}

		@Override
		public Object getItem(int position) {
			return availableMap.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map map = (Map) getItem(position);
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = ((LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.adapter_map_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.text)).setText(map.name);
			return convertView;
		}
	}

	/**
	 * id doubles as the handler message code. name is the text shown in the dialog row.
	 */
	class Map {
		private int id;
		private String name;
		@SuppressWarnings("unused")
		private int image;
		@SuppressWarnings("unused")
		private JSONObject data;
	}

	/**
	 * Only the MAP_BAIDU branch converts the coordinates. The other apps receive model.lat and
	 * model.lng as given. Any other id does nothing.
	 */
	private void toMap(int what) {
		try {
			if (what == MAP_BAIDU) {
				LatLng latLng = new LatLng(model.lat, model.lng);
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordType.COMMON);
				// latLng待转换坐标
				converter.coord(latLng);
				latLng = converter.convert();
				StringBuffer url = new StringBuffer();
				url.append("intent://map/marker?location=" + latLng.latitude
						+ "," + latLng.longitude)
						.append("&title=" + Uri.encode(model.title))
						.append("&content=" + Uri.encode(model.address))
						.append("&src=" + getString(R.string.app_name))
						.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// Parses the intent: URI into an intent aimed at the scheme and package named in
				// its fragment.
				Intent intent = Intent.getIntent(url.toString());
				startActivity(intent);
			} else if (what == MAP_SOGOU) {
				// A geo URI centred at 0,0 whose query is the target point. setPackage limits the
				// intent to that one app instead of opening a chooser.
				Uri uri = Uri.parse("geo:0,0?q=" + model.lat + ","
						+ model.lng);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.sogou.map.android.maps");
				startActivity(intent);
			} else if (what == MAP_AUTONAVI) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setPackage("com.autonavi.minimap");
				// Passes the title, encoded, plus the raw latitude and longitude in that app's own
				// URI scheme.
				String data = "androidamap://viewMap?sourceApplication=sampleco"
						+ "&poiname="
						+ Uri.encode(model.title)
						+ "&lat="
						+ model.lat
						+ "&lon="
						+ model.lng + "&dev=0";
				intent.setData(Uri.parse(data));
				startActivity(intent);
			} else if (what == MAP_TENCENT) {
				Uri uri = Uri.parse("geo:0,0?q=" + model.lat + ","
						+ model.lng);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.tencent.map");
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// The MapView must be told about each lifecycle change so it can pause and resume its
		// rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client first ends location callbacks before mapView is destroyed and set to
		// null.
		mLocClient.stop();
		if (mBaiduMap != null) {
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
		}
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
		// Recycled last, after the map that used the marker icon has been destroyed.
		bitmapDescriptor.recycle();
	}
}
