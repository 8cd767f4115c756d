/*
 * Receives the result of a ShareSDK platform sign-in for ParentRegisterActivity. Cancel and error
 * post a task to the UI thread that removes the loading dialog and shows a toast. Completion reads
 * the open id, display name and avatar for the platform and sets thType. It then stores the MD5 of
 * the open id as thCode and asks ApiClient to check that third-party user, with the activity
 * receiving the reply.
 */
package com.calberio.portal.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;
import com.utils.Logger;
import com.lorrazo.xlib.util.XCoder;

import java.util.HashMap;

  class ParentRegisterPlatformListener implements PlatformActionListener {
    final ParentRegisterActivity activity;
ParentRegisterPlatformListener(ParentRegisterActivity activity) {
        this.activity = activity;
    }		
		
	@Override
	public void onCancel(Platform platform, int action) {
		// Dialog and toast work is posted through runOnUiThread rather than done in the callback
		// itself.
		if(activity != null)
			activity.runOnUiThread(new ParentRegisterCancelTask(this));
	}
        
        	@Override
        	public void onComplete(Platform platform, int action, HashMap<String, Object> res){
				// The loading dialog is removed before any result field is read.
				activity.removeDialog(BaseActivity.DIALOG_LOADING);
				String platformName = platform.getDb().getPlatformNname();
				String mOpenId = "";
				// Each known platform name sets thType to "2", "1" or "3" and fills displayName
				// and headImg from its own fields. Any other name leaves thType as it was and the
				// open id empty.
				switch(platformName) {
				case "Wechat":
					mOpenId = res.get("openid").toString();
					activity.thType = "2";
					activity.displayName = res.get("nickname").toString();
					activity.headImg = res.get("headimgurl").toString();
					break;
				case "Facebook":
					mOpenId = platform.getDb().getUserId();
					activity.thType = "1";
					activity.displayName = res.get("name").toString();
					activity.headImg = platform.getDb().getUserIcon();
					break;
				case "GooglePlus":
					// Any missing field here makes toString throw. If that happens before the open
					// id is set, the error task runs and no check request is sent; otherwise the
					// values read so far are kept.
					try{
						mOpenId =  res.get("sub").toString();
						activity.thType = "3";
						activity.displayName = res.get("name").toString();
						final String email =  res.get("email").toString();
						activity.headImg = res.get("picture").toString();
					}catch(Exception e){
						Logger.debug("google+", "google+:" + e.getMessage());
						if(mOpenId.equals("")){
							activity.runOnUiThread(new ParentRegisterAuthErrorTask(this));
							return;
						}
					}
					break;
				}
				try{
					// thCode is the MD5 of the open id, so the check request carries the hash, not
					// the raw id.
					activity.thCode = XCoder.getInstance().getMD5(mOpenId);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				ApiClient.getInstance(activity).executeTask(ApiClient.buildCheckThUserParams(activity.thType, activity.thCode), activity);
            }

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if(activity != null)
			activity.runOnUiThread(new ParentRegisterAuthErrorTask(this));
	}
}
