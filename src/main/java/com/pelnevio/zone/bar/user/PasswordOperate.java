/*
 * Lets the signed-in user change their password. onClick handles three views: the back button,
 * taps on the body, and the OK button, which calls submitNewPassword. That method checks the
 * fields in a fixed order and stops at the first failure with a toast and focus on a field. On
 * success it puts the new password on a fresh Person in currentUser, shows a progress dialog and
 * runs PasswordChangeTask on a new thread. PasswordHandler is created in onCreate, and message 55
 * is removed from it in onDestroy.
 */
package com.pelnevio.zone.bar.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

public class PasswordOperate extends NewBaseActivity implements View.OnClickListener {
	private EditText oldPasswordInput,newPasswordInput,confirmPasswordInput;
	@Override
	public void onClick(final View view) {
		switch(view.getId()){
			case com.pelnevio.zone.bar.R.id.btitle_view_back:
				this.finish();
				break;
			// A tap on empty body space hides the soft keyboard.
			case com.pelnevio.zone.bar.R.id.layout_body:
				this.hideSoft();
				break;
			case com.pelnevio.zone.bar.R.id.btn_ok:
				this.submitNewPassword();
				break;
		}
	}

	@Override
	protected void createHandle() {
		handler=new PasswordHandler(this);
	}
	
    @Override
    public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(LayoutInflater.from(this).inflate(com.pelnevio.zone.bar.R.layout.password_modify, null));
		baseContext=this;
		this.createHandle();
		TextView headTitle=(TextView)findViewById(com.pelnevio.zone.bar.R.id.btitle_view_title_txt);
		headTitle.setText(com.pelnevio.zone.bar.R.string.userpwdUp);
		
		oldPasswordInput=(EditText)findViewById(com.pelnevio.zone.bar.R.id.edit_oldPass);
		newPasswordInput=(EditText)findViewById(com.pelnevio.zone.bar.R.id.edit_newPass);
		confirmPasswordInput=(EditText)findViewById(com.pelnevio.zone.bar.R.id.edit_confirmPass);
		UserSession.getCurrentPerson();
		
		LinearLayout view=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.layout_body);
		view.setOnClickListener(this);
		
		Button  okBtn=(Button)findViewById(com.pelnevio.zone.bar.R.id.btn_ok);
		okBtn.setOnClickListener(this);
		
	    Button  backBtn=(Button)findViewById(com.pelnevio.zone.bar.R.id.btitle_view_back);
		backBtn.setOnClickListener(this);	
		
		// PasswordEditorActionListener is attached to the confirm field only.
		this.confirmPasswordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
        	this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy(){
		// Removes a pending message 55 before the field references below are nulled.
		if(handler!=null){
			handler.removeMessages(55);
		}
		
		currentUser=null;
		oldPasswordInput=null;
		newPasswordInput=null;
		confirmPasswordInput=null;
		super.onDestroy();
	}

	// 确保应用私有文件目录已创建
	static void ensureFilesDir(PasswordOperate operate){
		operate.getFilesDir();
	}
	
	String pendingPassword;
	Person currentUser;

	 final void submitNewPassword(){
		 this.hideSoft();
		 // With no signed-in user the method returns without showing any message.
		 this.currentUser=UserSession.getCurrentPerson();
		 if(currentUser==null){
			 return;
		 }
		 String oldValue=oldPasswordInput.getText().toString();
		 if(currentUser!=null){

		    if("".equals(oldValue)){
		    	oldPasswordInput.requestFocus();
		    	GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.oldpwdisNull);
		    	return;
		    }else{
		    	// When CACHE_ENABLED the typed old password is encrypted before the comparison, so
		    	// getUserPwd() is expected to hold the encrypted form.
		    	if(StorageUtils.CACHE_ENABLED){
			    	try{
			    		oldValue=AesCipher.encrypt(getString(R.string.mim), oldValue);
			    	}catch(Exception e){}
		    	}
		    	if(!oldValue.equals(currentUser.getUserPwd())){
		    		oldPasswordInput.requestFocus();
			    	GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.oldpwdisRigth);
			    	return;
		    	}	
		    }
		 }
		 	
		 String newPassword=newPasswordInput.getText().toString();
		 String decPValue=confirmPasswordInput.getText().toString();
		  // Checks, in order: both fields filled, confirm equal to new, at least 6 characters
		  // ("12345" fails, "123456" passes), and no CJK characters in the confirm value; as the
		  // two must already match, checking one covers both.
		  if(!"".equals(newPassword)&&!"".equals(decPValue)){
		  	if(!decPValue.equals(newPassword)){
		  		newPasswordInput.requestFocus();
		  		GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.dpwdisnotMatch);
		  	  	return;
		  	}
		  	else if(newPassword.length()<6){
		    	newPasswordInput.requestFocus();
		    	GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.pwdLength);
		    	return;
		    }
		  	
		  	if(DateTextUtil.containsCjk(decPValue)){
		  		newPasswordInput.requestFocus();
		  		GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.userpwdsIsChinese);
		  		return;
		  	}
		  }else{
		    	newPasswordInput.requestFocus();
		    	GToast.showToast(baseContext, com.pelnevio.zone.bar.R.string.newpwdisNull);
		    	return;
		  }

		 // Only the id, name and new password are copied; the new Person replaces currentUser
		 // before the change task starts.
		 Person person=new Person();
		 person.setUserID(currentUser.getUserID());
		 person.setUserName(currentUser.getUserName());
		 
	     if(StorageUtils.CACHE_ENABLED){
	    	 try{
	    		 decPValue=AesCipher.encrypt(getString(R.string.mim), decPValue);
	    	 }catch(Exception e){}
	     }
	     person.setUserPwd(decPValue);
	     this.currentUser=null;
	     currentUser=person;

		 // The dialog cannot be cancelled by the user, so it stays up until other code dismisses
		 // it.
		 this.progressDialog = new PasswordProgressDialog(this,baseContext);
		 this.progressDialog.setIndeterminate(false);
		 this.progressDialog.setMessage(this.getString(com.pelnevio.zone.bar.R.string.reg_wait));
		 this.progressDialog.setCancelable(false);
		 this.progressDialog.show();
		 runnable=new PasswordChangeTask(this);
		 dealThread = new Thread(runnable);
		 dealThread.start();
		 
	 }
	 
}
