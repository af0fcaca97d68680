/*
 * Handles broadcasts from the JPush SDK: a new registration ID is posted to the server, and a
 * tapped notification has its extra JSON parsed into a PushModel whose key selects the screen to
 * open. Any exception along the way, such as a missing extras bundle or JSON that cannot be
 * parsed, is logged and swallowed, so onReceive never throws.
 */
package com.cx.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cx.customer.CXApplication;
import com.cx.customer.activity.ActionDetailActivity;
import com.cx.customer.activity.KaishiListActivity;
import com.cx.customer.activity.MainActivity;
import com.cx.customer.activity.my.MessageCenterActivity;
import com.cx.customer.activity.my.MyActionActivity;
import com.cx.customer.activity.my.MyCareActivity;
import com.cx.customer.activity.my.MyGuadanActivity;
import com.cx.customer.activity.my.MyJiachiActivity;
import com.cx.customer.activity.my.MyMeetMasterActivity;
import com.cx.customer.activity.my.MySuzhaiActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.PushModel;
import com.cx.customer.util.JsonUtil;

import java.util.HashMap;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	// getExtras can be null; any branch that then reads from the bundle throws, and the catch
    	// below logs it.
    	Bundle bundle = intent.getExtras();  
        String action=intent.getAction();
        LogManager.LogShow("PushReceiver onReceive() action="+action);
        try {
            // Here action is the receiver of equals, so a null action throws and the catch logs
            // it; the later branches call equals on the constant instead.
            if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {  
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogManager.LogShow("PushReceiver regid="+regId);
                postClientid(regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {  
                // custom messages are not handled
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {  
                LogManager.LogShow("PushReceiver 接收到推送下来的通知: "+bundle.getString(JPushInterface.EXTRA_EXTRA));  
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {  
                String msg=bundle.getString(JPushInterface.EXTRA_EXTRA);
                LogManager.LogShow("PushReceiver 用户点击打开了通知: "+msg);
                // If parsing yields no model, or a model with no key, the dereferences in
                // processCustomMessage throw and the catch below logs it.
                PushModel pushModel=JsonUtil.fromJson(msg, PushModel.class);
                processCustomMessage(context,pushModel);
            } 
        } catch (Exception e) {
        	LogManager.LogShow(e);
        }
    }
    
    /**
     * Sends the registration ID to the server as the "3rd_token" parameter; nothing here reads the
     * result of the post.
     */
    private void postClientid(String clientid){
		HashMap<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("3rd_token", clientid);
		String url=Contants.HTTP_GETUI_CLIENTID;
		
		ApiCenter.getInstance().executePost(url, paramMap,null, null);
	}

	/**
	 * The order of checks matters: "s01" opens the message center before the login check, while
	 * every other key needs a non-empty token. With no token, MainActivity opens only when the
	 * application tracks no running activities; otherwise nothing opens and the current screen
	 * stays. Keys that match no branch are ignored.
	 */
	private void processCustomMessage(Context context,PushModel pushModel) {
		String key=pushModel.k;
		
		if(key.equals("s01")){
			toAct(context,MessageCenterActivity.class);
			return;
		}
		
		if(TextUtils.isEmpty(Contants.getToken())){
			if(CXApplication.getInstance().getActivities().size()==0)
				toAct(context,MainActivity.class);
			return;
		}
		
		if(key.equals("e02")){//话题详情
			// Only this key passes an id; if pushModel.id is empty, the three-argument toAct
			// starts nothing.
			toAct(context,ActionDetailActivity.class,pushModel.id);
		}else if(key.equals("u01")){//我的关怀
			toAct(context,MyCareActivity.class);
		}else if(key.equals("u02")){//我的加持
			toAct(context,MyJiachiActivity.class);
		}else if(key.equals("u03")){//我的话题
			toAct(context,MyActionActivity.class);
		}else if(key.equals("u04")){//我与法师有约
			toAct(context,MyMeetMasterActivity.class);
		}else if(key.equals("u05")){//我的挂单
			toAct(context,MyGuadanActivity.class);
		}else if(key.equals("u06")){//我的宿寨
			toAct(context,MySuzhaiActivity.class);
		}else if(key.equals("u07")){//开示信息
			toAct(context,KaishiListActivity.class);
		}
	}

	/**
	 * Puts id into the "id" extra but does nothing when id is null or empty. NEW_TASK is needed to
	 * start an activity from a receiver's non-activity context. CLEAR_TOP finishes any activities
	 * above an existing instance of the target so that instance is reused.
	 */
	private void toAct(Context context,Class clazz,String id){
		if(!TextUtils.isEmpty(id)){
			Intent intent=new Intent(context,clazz);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Uses the same flags as the id variant but adds no extra.
	 */
	private void toAct(Context context,Class clazz){
		Intent intent=new Intent(context,clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
