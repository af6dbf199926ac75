/*
 * Edits and sends a share of a title, link, text and optional image to the service chosen by
 * "KEY_FORWARD_TYPE". onCreate sets the header, the character limit and the suffix by type, fills
 * the editor, and decides whether an image goes along: a bitmap set earlier through
 * setForwardImage, or one loaded from "KEY_IMAGEURL". Submit gets the matching share client from
 * GarvaVelManager, which reports to resultHandler. The static bitmap is shared by all instances
 * and is cleared in onDestroy.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

public class WeiboForwardEditor extends CommonActivity implements View.OnClickListener{
	  /**
	   * Values outside 2 to 6 get the 140-character editor, but onClick sends nothing for values
	   * other than 0 to 6.
	   */
	  private int forwardType = 0; 
	  /** 转发内容的标题 */
	  private String title = null;
	  private String webUrl = null;
	  /**
	   * Set through setForwardImage before the activity starts; static, so it is shared by every
	   * instance until onDestroy clears it.
	   */
	  private static Bitmap forwardImage = null;
	  
	  TextView countText = null;
	  private EditText editText = null;
	  private String imageUrl = null;
	  ImageView imageView = null;
	  private CheckBox uploadCheckBox = null;
	  
	  /**
	   * Whether an image goes with the share; onCreate clears it again when the network class is
	   * not 1 and upload is not forced.
	   */
	  boolean hasImage = false;
	  /**
	   * Taken from "KEY_FORCEUPLOADIMAGE", and also set whenever the image comes from a URL.
	   */
	  private boolean forceUpload = false;
	  
	  Handler resultHandler = null;
	  
	  public WeiboForwardEditor(){
		  resultHandler = new ForwardResultHandler(this);
	  }
	  public static void setForwardImage(Bitmap bitmap) {
		forwardImage = bitmap;
	  }

	  /** Added after the typed text or the title: the link, or without one the app's signature. */
	  String suffix = "";

	  /** The header for the Qzone (types 2 to 4) and Renren (5, 6) shares, and the suffix. */
	  private void buildWechat() {
		  ((TextView) findViewById(R.id.forward_title)).setText(forwardType <= 4 ? R.string.zhuanfa_by_qqzone : R.string.zhuanfa_by_renren);
		  buildSuffix();
	  }

	  /** The header for Sina Weibo (type 0) and Tencent Weibo (1), and the suffix. */
	  private void buildWeiboEditor() {
		  ((TextView) findViewById(R.id.forward_title)).setText(forwardType == 1 ? R.string.zhuanfa_by_qqweibo : R.string.zhuanfa_by_sinaweibo);
		  buildSuffix();
	  }

	  /**
	   * With a link the suffix is a space followed by the link; without one it is the forward_from
	   * string filled with the app name.
	   */
	  private void buildSuffix() {
		  suffix = AppUtils.isBlank(webUrl) ? getString(R.string.forward_from, getString(R.string.app_name)) : " " + webUrl;
	  }

	  /**
	   * Character limit per type: 40 for types 2 and 4, 51200 for 3, 100 for 5, 1000 for 6 and 140
	   * for any other; both the input filter and the remaining count use it.
	   */
	  int maxLength = 0;
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.forward_editor);
	    Intent intent = this.getIntent();
	    this.forwardType = intent.getIntExtra("KEY_FORWARD_TYPE", 0);
	    this.title = intent.getStringExtra("KEY_TITLE");
	    this.webUrl = intent.getStringExtra("KEY_WEBURL");
	    String text = intent.getStringExtra("KEY_TEXT");
	    intent.getStringExtra("KEY_IMAGEPATH");
	    imageUrl = intent.getStringExtra("KEY_IMAGEURL");
	    this.forceUpload = intent.getBooleanExtra("KEY_FORCEUPLOADIMAGE", false);
	    
	    Button cancelButton = (Button) findViewById(R.id.button_cancel);
	    cancelButton.setOnClickListener(this);
	    Button submitButton = (Button) findViewById(R.id.button_submit);
	    submitButton.setOnClickListener(this);
	    
	    countText = (TextView) findViewById(R.id.weibotext_count);
	    editText = (EditText) findViewById(R.id.forwardtext_input);

	    // Types 2 to 6 all use buildWechat, which picks its header by type; any other type uses
	    // the weibo header.
	    switch(this.forwardType){
	    case 2:
	    	case 4:{
	    		 maxLength = 40;	
	    		 this.buildWechat();
	    	}
	    	break;
	    case 3:{
	    	maxLength = 51200;
	    	this.buildWechat();
	    }
	    	break;
	    case 5:{
	    	maxLength = 100;
	    	this.buildWechat();
	    }
	    	break;
	    case 6:{
	    	 maxLength = 1000;
	    	this.buildWechat();
	    }
	    	break;
	    default:
	    	maxLength = 140;
	    	this.buildWeiboEditor();break;
	    }
	    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
	    if(text != null){
	      editText.setText(text);
	      // Remaining characters for a preset text, floored at 0: a 150-character text under a 140
	      // limit shows 0, and the length filter cuts that text to 140.
	      int restCount = maxLength - text.length();
	      if(restCount < 0)
	    	  restCount = 0;
	      countText.setText(String.valueOf(restCount));
	    }
	    // listener of weibo edit text
	    editText.addTextChangedListener(new ForwardTextWatcher(this));
	    this.imageView = (ImageView) this.findViewById(R.id.image_forward);
	    // A static bitmap that is not recycled is preferred to an image URL; a recycled one counts
	    // as absent.
	    if ((forwardImage != null) && !(forwardImage.isRecycled())) {
	      imageView.setImageBitmap(forwardImage);
	      hasImage = true; // has image to forward
	    } else if (!AppUtils.isBlank(imageUrl)) {
	      // An image from a URL always forces upload and drops any recycled static bitmap;
	      // ImageLoadTask is started with the cache path in the image directory and the URL.
	      this.hasImage = true; // has image url to forward
	      this.forceUpload = true;
	      forwardImage = null;
	      String imagePath = ImageItem.buildCachePath(AppUtils.imageDir, imageUrl);
	      ImageLoadTask loadTask = new ImageLoadTask(this);
	      loadTask.execute(imagePath, imageUrl);
	    }
	    this.uploadCheckBox = (CheckBox) this.findViewById(R.id.upload_imageurl);
	    this.uploadCheckBox.setOnCheckedChangeListener(new ForwardCheckListener(this));
	    int netState = AppUtils.getNetworkClass(this);
	    
	    // With an image, the upload box starts checked on network class 1 or when upload is
	    // forced; otherwise the image is left off. Without any image the box is disabled.
	    if(this.hasImage){
	    	if((netState == 1) || this.forceUpload){
	    		uploadCheckBox.setChecked(true);
	    		
	    	}
	    	else
	    		hasImage = false;
	    }
	    else
	    	uploadCheckBox.setEnabled(false);
	  }
	  
    
	  @Override
	  protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    // Dialog 14 is a centred confirmation whose background is drawn at alpha 200 out of 255,
	    // with a cancel area handled by ForwardCancelListener.
	    if (14 == id) {
	      popupDialog = this.createPopupDialog();
	      Window window = popupDialog.getWindow();
	      window.setGravity(Gravity.CENTER);
	      popupDialog.setContentView(R.layout.dialog_view);
	      View view = window.findViewById(R.id.dialog_cancel_forward_view);
	      Drawable drawable = view.getBackground();
	      drawable.setAlpha(200);
	      TextView textView = (TextView) view.findViewById(R.id.sure_text);
	      textView.setText(R.string.set_sure_title);
	      RelativeLayout button = (RelativeLayout) view.findViewById(R.id.cancel_dialog);
	      button.setOnClickListener(new ForwardCancelListener(this));
	      dialog = popupDialog;
	    } else {
	      dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	  }
	
	@Override
	  public void onClick(View view) {
	    switch (view.getId()) {
	    case R.id.button_cancel: {
	      finish();
	    }
	    break;
	    case R.id.button_submit: {
	      // 提交转发内容
	      boolean canForward = false;
	      // Types 2 and 5 may be sent with empty text; every other type needs at least one
	      // character, and an empty submit does nothing.
	      if(this.forwardType == 2 || this.forwardType == 5)
	    	  canForward = true; // 这两种分享允许不输入内容
	      String inputText = editText.getText().toString();

	      if (inputText.length() > 0 || canForward) {
	    	  // For types 0 and 1 an image URL is preferred to the bitmap; with hasImage set but
	    	  // neither present, nothing is sent.
	    	  if(forwardType == 0){
	    		  weiboShare = GarvaVelManager.getWeiboShare(this);
		    	  weiboShare.init(resultHandler);
		    	  if((hasImage)){
		    		   if(!AppUtils.isBlank(imageUrl)){
		    			    weiboShare.shareImageUrl(inputText+  suffix, imageUrl);
		    		   }
		    		   else if(forwardImage != null)
		    			  weiboShare.shareBitmap(inputText+  suffix, forwardImage);
		    	  }
		    	  else
		    		  weiboShare.startTask(inputText+  suffix, 1);
	    	  }
	    	 else if(this.forwardType == 1){
	    		 weiboSession = GarvaVelManager.getWeiboSession(this);
	    		 weiboSession.setHandler(resultHandler);
		    	  if((hasImage)){
		    		   if(!AppUtils.isBlank(imageUrl)){
		    			   weiboSession.postWithImageUrl(inputText+  suffix, imageUrl);
		    		   }
		    		   else if(forwardImage != null)
		    			   weiboSession.postWithImage(inputText+  suffix, forwardImage);
		    	  }
		    	  else
		    		  weiboSession.postText(inputText+  suffix, 2);
	    	 }
	    	 else if(this.forwardType == 2){
	    		 // Types 2, 3 and 6 join title and suffix into one argument; type 4 passes the
	    		 // typed text, link and suffix with no title; type 5 passes title, link, text and
	    		 // suffix separately.
	    		 homeManager = GarvaVelManager.getHomeManager(this, resultHandler);
	    		 homeManager.shareWebPage(title +  suffix, webUrl, inputText, imageUrl);
	    	 }
	    	 else if(this.forwardType == 3){
	    		 homeManager = GarvaVelManager.getHomeManager(this, resultHandler);
	    		 homeManager.shareText(title +  suffix, inputText);
	    	 }
	    	 else if(this.forwardType == 4){
	    		 homeManager = GarvaVelManager.getHomeManager(this, resultHandler);
	    		 homeManager.shareLink(inputText, webUrl, suffix, imageUrl);
	    	 }
	    	 else if(this.forwardType == 5){
	    		 detailManager = GarvaVelManager.getDetailManager(this, resultHandler);
	    		 detailManager.shareWebPage(title, webUrl, inputText, suffix, imageUrl);
	    	 }
	    	 else if(this.forwardType == 6){
	    		 detailManager = GarvaVelManager.getDetailManager(this, resultHandler);
	    		 detailManager.shareText(title + suffix, inputText);
	    	 }
	      } 
	    }
	    break;
	    }
	  }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.resultHandler = null;
	    countText = null;
	    editText = null;
	    if(imageUrl != null){
	    	imageUrl = null;
	    }
	    // When forwardImage is null, any bitmap in imageView was not set from it, so it is
	    // recycled here; a bitmap given through setForwardImage is only unreferenced, not
	    // recycled.
	    if((forwardImage == null) && (imageView !=null)){
	    	Drawable drawable = imageView.getDrawable();
	    	if(drawable != null){
	    		Bitmap image = ((BitmapDrawable) drawable).getBitmap();
	    		AppUtils.recycleBitmap(image);
	    	}
	    	imageView = null;
	    }
	    forwardImage = null;
	}
	
  }
