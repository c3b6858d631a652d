/*
 * Lets the user edit their nickname. The current name arrives as an intent extra and is placed in
 * a text field capped at 8 characters, and the save menu item sends the new name to the server
 * through QuaroNorApi.upMember. A loading dialog is created just before the request and hidden in
 * the handler's onFinish, so it closes whichever way the request ends. When the response code is
 * 0, the locally stored login user gets the new nickname and the screen closes. Other codes and
 * network failures only show a toast.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.os.Bundle;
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
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class NickNameChange extends BaseActivity {
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    /**
     * The second title-bar menu text acts as the save button; initWidget relabels it and makes it
     * visible.
     */
    @BindView(click = true, id = R.id.titlebar_tv_menu2)
    private TextView titlebar_tv_menu;

    @BindView(id = R.id.nickname_change_edittext)
    EditText nickname_change_edittext;

    //接收传递过来的昵称
    public static final String NICKNAME = "nackname";
    /**
     * The nickname present when the screen opened; it prefills the field and fixes the initial
     * cursor position.
     */
    private String odlName;
    /**
     * Set by commitChange before each request and dismissed by nickNameHandler.onFinish, so a
     * second save replaces the reference.
     */
    private Dialog dialog;
    private Response res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.nickname_change);
    }

    /**
     * Overridden with an empty body, so orientation requests made on this activity have no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    /**
     * Back closes without saving; only the menu item triggers a request.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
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
        // Requires the launching intent to carry a NICKNAME string, since it is used immediately
        // for text and cursor length.
        odlName=getIntent().getStringExtra(NICKNAME).toString();
        titlebar_text_title.setText("昵称");
        titlebar_tv_menu.setText("保存");
        titlebar_tv_menu.setVisibility(View.VISIBLE);
        //设置最大数量限制
        nickname_change_edittext.setText(odlName);
        // The watcher is attached after the prefill, so an existing name longer than 8 characters
        // is shown whole and only cut once the user edits it.
        nickname_change_edittext.addTextChangedListener(new MaxLengthWatcher(8, nickname_change_edittext));
        //将光标跳转到最后一个字符
        nickname_change_edittext.setSelection(odlName.length());

    }

    private AsyncHttpResponseHandler nickNameHandler=new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            // Parsed into the shared res field, so it holds the latest save reply.
            res= GsonUtil.jsonStrToBean(content,Response.class);
            // The server's message is shown for every reply, so a non-zero code produces this
            // toast followed by the fixed failure toast.
            UIHelper.showToast(res.getMsg());
            if(res.getCode()==0){
                //设置成功
                User mInfo=AppContext.getInstance().getLoginUser();
                // Reads the field at reply time rather than the value that was sent, so the two
                // differ if the text changed while the request was in flight.
                mInfo.setNickname(nickname_change_edittext.getText().toString());
                AppContext.getInstance().saveUserInfo(mInfo);
                finish();
            }else{
                 UIHelper.showToast("名称修改失败");
            }


        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            UIHelper.showToast("名称修改失败");
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the loading dialog is always dismissed.
            BasicDialog.hideDialog(dialog);
        }
    };
    private void commitChange() {
        String nickName=nickname_change_edittext.getText().toString();
        // An empty name shows a toast and sends nothing, so no dialog is opened.
        if(StringUtils.isEmpty(nickName)){
            UIHelper.showToast("昵称不能为空");
        }else{
           dialog=BasicDialog.loadDialog(this,"提交中...").getDialog();
            dialog.show();
            // Only the nickname argument is filled; the other profile fields are passed as null.
            QuaroNorApi.upMember(null,null,nickName,null,null,nickNameHandler);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();
            // Example: with 8 characters and the cursor at the end, typing a 9th gives len 9 and
            // selEndIndex 9; the text is cut to 8 and the cursor is clamped to 8.
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLen);
                // setText fires onTextChanged again, but the new length equals maxLen, so the
                // second call does nothing and there is no loop.
                editText.setText(newStr);
                editable = editText.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // Keeps the cursor inside the shortened text; a cursor that was already within
                    // the first 8 characters stays where it was.
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
                UIHelper.showToast("最长只能输入8个字符哦");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
