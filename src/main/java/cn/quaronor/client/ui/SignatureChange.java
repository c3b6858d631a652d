/*
 * Edits the logged-in user's signature. The old signature, passed under SIGNACODE, fills the edit
 * text with the cursor at its end, and a counter shows how many of the 100 allowed characters
 * remain. MaxLengthWatcher cuts anything past 100 characters and updates the counter; a second
 * watcher also refreshes the counter on each change. The "完成" menu item runs commitChange, which
 * sends non-empty text with upMember. On code 0 the handler stores the new signature in the saved
 * user info and closes the screen.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.User;
import cn.quaronor.client.interf.SimpleTextWatcher;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 修改签名
 */
@SuppressWarnings("deprecation")
public class SignatureChange extends BaseActivity{
	
	/**
	 * Intent extra key for the current signature.
	 */
	public static final String SIGNACODE = "Signature" ;
	
	@BindView(id=R.id.titlebar_img_back,click=true)
	private ImageView titlebar_img_back;
	
	/**
	 * The field name differs from the view id; widgetClick matches on the id titlebar_tv_menu2.
	 */
	@BindView(id=R.id.titlebar_tv_menu2,click=true)
	private TextView titlebar_tv_menu;
	
	private Dialog dialog;
	
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	
	@BindView(id=R.id.signature_change_edittext)
	private EditText signature_change_edittext;
	
	@BindView(id=R.id.signature_change_loss)
	private TextView signature_change_loss;
	
	private String odlSinatrue;
	
	/**
	 * Text being submitted. It is set in commitChange and read by the handler on success, so the
	 * stored value is exactly what was sent, even if the field was edited afterwards.
	 */
	private String sign ;
	/**
	 * Limit shared by the initial counter, both watchers and the toast text.
	 */
	private int MAX_TEXT_LENGTH = 100 ;
	
	private AsyncHttpResponseHandler signNameHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			Response response = GsonUtil.jsonStrToBean(content, Response.class);
			// The server message is toasted whatever the result code.
			UIHelper.showToast(response.getMsg());
			if(response.getCode()==0)
			{
				// The local user record is updated and saved so the new signature is available
				// without reloading the profile.
				User mInfo = AppContext.getInstance().getLoginUser();
				mInfo.setSignature(sign.toString());
				AppContext.getInstance().saveUserInfo(mInfo);
				UIHelper.showToast("提交成功！");
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("提交失败！");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};
	@Override
	public void setRootView() {
		setContentView(R.layout.signature_change_layouot);
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId())
		{
			case R.id.titlebar_img_back:
				finish();
			break;
			case R.id.titlebar_tv_menu2:
				commitChange();
			break;
			
		}
	}
	
	
	@Override
	public void initWidget() {
		super.initWidget();
		// The extra must be present, because its value is dereferenced here.
		odlSinatrue = getIntent().getStringExtra(SIGNACODE).toString();
		LogCp.i(LogCp.CP, String.valueOf(SignatureChange.class)+"原签名"+odlSinatrue);
		titlebar_text_title.setText("修改签名");
		titlebar_tv_menu.setText("完成");
		titlebar_tv_menu.setVisibility(View.VISIBLE);
		// For a 30-character signature the counter reads 70 remaining. For a signature longer than
		// 100, neither branch matches and the counter text is left unchanged.
		if(!StringUtils.isEmpty(odlSinatrue))
		{
			if(MAX_TEXT_LENGTH -odlSinatrue.length()>0)
			{
				signature_change_loss.setText("还能输入 "+(MAX_TEXT_LENGTH -odlSinatrue.length())+" 个字");
			}else if(MAX_TEXT_LENGTH ==odlSinatrue.length())
			{
				signature_change_loss.setText("还能输入 "+"0"+" 个字");
			}
		}
		// The text is set before the watchers are attached, so they do not run here; an over-long
		// old signature is only cut on the next edit.
		signature_change_edittext.setText(odlSinatrue);
   
		// Added before the counter watcher, so truncation happens before the later watcher
		// recomputes the count.
		signature_change_edittext.addTextChangedListener(new MaxLengthWatcher(MAX_TEXT_LENGTH, signature_change_edittext));  

		//此处为设置光标在长度文字之后以便于修改
        signature_change_edittext.setSelection(odlSinatrue.length());
        signature_change_edittext.addTextChangedListener(new SimpleTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				signature_change_loss.setText("还能输入 "+(MAX_TEXT_LENGTH-signature_change_edittext.getText().length())+" 个字");
			}
        	
        });
		
	}
	
	/**
	 * 提交修改
	 */
	private void commitChange()
	{
		sign = signature_change_edittext.getText().toString();
		if(StringUtils.isEmpty(sign))
		{
			UIHelper.showToast("签名不能为空");
			return ;
		}else{
			//提交修改
			dialog=BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			// Only the signature argument is filled; the other profile fields are passed as null.
			QuaroNorApi.upMember(null, null, null, sign, null,signNameHandler);
		}
	}
	
	/**
	 * TextWatcher that cuts the field's text to maxLen characters and keeps the cursor inside the
	 * new text.
	 */
	class MaxLengthWatcher implements TextWatcher  
	{  
	  
	    private int maxLen = 0;  
	    private EditText editText = null;  
	  
	  
	    public MaxLengthWatcher(int maxLen, EditText editText)  
	    {  
	        this.maxLen = maxLen;  
	        this.editText = editText;  
	    }  
	  
	    public void afterTextChanged(Editable arg0)  
	    {  
	          
	    }  
	  
	    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
	            int arg3)  
	    {  
	          
	    }  
	  
	    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)  
	    {  
	        Editable editable = editText.getText();  
	        int len = editable.length();  
	          
	        // Pasting to reach 105 characters keeps the first 100. A cursor at 105 moves to 100.
	        // The setText call runs the watchers again, but they now see 100 characters, so this
	        // branch is not entered a second time.
	        if(len > maxLen)  
	        {  
	            int selEndIndex = Selection.getSelectionEnd(editable);  
	            String str = editable.toString();  
	            //截取新字符串   
	            String newStr = str.substring(0,maxLen);  
	            editText.setText(newStr);  
	            editable = editText.getText();  
	              
	            //新字符串的长度  
	            int newLen = editable.length();  
	            //旧光标位置超过字符串长度  
	            if(selEndIndex > newLen)  
	            {  
	                selEndIndex = editable.length();  
	            }  
	            //设置新光标所在的位置  
	            Selection.setSelection(editable, selEndIndex);  
	            // The message uses the activity's MAX_TEXT_LENGTH rather than maxLen; both are 100
	            // here.
	            UIHelper.showToast("最长只能输入"+MAX_TEXT_LENGTH+"个字符哦");
	        }
	        // After truncation the counter reads 0 for a full 100-character text.
	        signature_change_loss.setText("还能输入 "+(MAX_TEXT_LENGTH-editable.length())+" 个字");
	    }  
	  
	}  

}
