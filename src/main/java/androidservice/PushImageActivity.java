package androidservice;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ads.ImageLoadTask;
import model.AppGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PushImageActivity extends Activity {
	
	public static Drawable[] titleBackgrounds=null;
	/** Instances created and not yet destroyed; only the last one recycles titleBackgrounds. */
	private static int openCount = 0;
	
	private ImageView imageView=null;
	private TextView textView=null;
	private ScrollView scrollView=null;
	
	private AppGroup pushItem=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openCount++;

		Bundle bundle = getIntent().getExtras();
		int pushid = -1;
		if (bundle != null) {
			pushid = bundle.getInt("KEY_PUSHID");
		}
		
		// load image resources
		
		AssetManager assetManager = this.getAssets();
		if (titleBackgrounds==null) {
			titleBackgrounds = new Drawable[1];
		}
		InputStream istr;		
		
		try {
			istr = assetManager.open("TitleBackGround.png");
			titleBackgrounds[0] = new BitmapDrawable(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		pushItem=null;
		
		if (pushid >= 0) {
			if (GoogleService.pushData != null) {
				ArrayList<AppGroup> list = GoogleService.pushData.items;
				if (pushid < list.size()) {
					pushItem = list.get(pushid);
										
					LinearLayout linearLayout = new LinearLayout(this);
					LayoutParams vlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setLayoutParams(vlp);
					linearLayout.setBackgroundColor(Color.WHITE);
					
					RelativeLayout titleLayout = new RelativeLayout(this);
					vlp = new LayoutParams(LayoutParams.FILL_PARENT, 70);
					titleLayout.setLayoutParams(vlp);
					titleLayout.setId(2);
					titleLayout.setBackgroundDrawable(titleBackgrounds[0]);

					TextView titleView = new TextView(this);
					RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);					
					titleView.setLayoutParams(lp);
					titleView.setText(pushItem.description);
					titleView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
					titleView.setTextColor(Color.BLACK);
					titleView.setTextSize(20);
					titleLayout.addView(titleView);

					linearLayout.addView(titleLayout);
					
					imageView = new ImageView(this);
					LinearLayout.LayoutParams nmlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					nmlp.gravity = Gravity.CENTER;
					nmlp.setMargins(10, 20, 10, 20);
					imageView.setLayoutParams(nmlp);

					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					int defaultWidth = params.width;
					int defaultHeight = params.height;
					ImageLoadTask imageloadTask = new ImageLoadTask(this, imageView, defaultWidth, defaultHeight);
					imageloadTask.execute(new String[] { pushItem.iconUrl });					
					linearLayout.addView(imageView);
					
					textView = new TextView(this);
					textView.setText(pushItem.packageName);
					textView.setTextColor(Color.BLACK);		
					nmlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					nmlp.gravity = Gravity.CENTER;
					nmlp.setMargins(25, 10, 25, 10);										
					textView.setLayoutParams(nmlp);
					linearLayout.addView(textView);					
			
					scrollView = new ScrollView(this);
					scrollView.addView(linearLayout);
					
					this.setContentView(scrollView);					
					
					GoogleService.reportPushClick( pushItem.id, pushItem.versionCode);
				}
			}
		}
		
		if (pushItem==null)
			finish();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (imageView != null)
		{
	        BitmapDrawable bmDraw = (BitmapDrawable) imageView.getDrawable();
	        if (bmDraw != null)
	        {
				Bitmap bm = bmDraw.getBitmap();
				if ((bm != null) && (!bm.isRecycled()))
				{
					bm.recycle();
				}
	        }
			imageView=null;
		}
		
		openCount--;
		if (openCount == 0 && titleBackgrounds!=null) {
			for (int i = 0; i < titleBackgrounds.length; i++) {
				if (titleBackgrounds[i] != null) {
					Bitmap bm = ((BitmapDrawable) titleBackgrounds[i]).getBitmap();
					if ((bm != null) && (!bm.isRecycled())) {
						bm.recycle();
					}
					titleBackgrounds[i] = null;
				}
			}			
			titleBackgrounds=null;
		}
		
		textView = null;
		scrollView = null;
		
		if (pushItem != null) {
			
			if (pushItem.cleared) {
				if (GoogleService.pushStore != null) {
					GoogleService.pushStore.release(pushItem.sizeBytes);
				}
				pushItem.clear();
			}
			
			pushItem = null;

		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {		
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {   
             finish();
        }
		return true;
	}

}
