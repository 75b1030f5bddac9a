/*
 * Shows an example screen. When the "numdata" extra is 1, it loads the image at the "path" extra
 * into an ImageView with Picasso. Any other value, including a missing extra that reads as -1,
 * only sets the title.
 */
package com.syritec.zhongce.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CheckNameExampleActivity extends BaseActivity
{
    @Override
    public Object createData()
    {
        return null;
    }
    
    @Override
    protected void initContent()
    {
        this.useBaseLayout = false;
        setContentView(R.layout.other_example);
    }
    
    @Override
    public void onDataLoaded(Object paramObject)
    {
    }
    
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        int type = getIntent().getIntExtra("numdata", -1);
        // This section is hidden whichever branch runs below.
        findViewById(R.id.example_text_other).setVisibility(View.GONE);
        if (type == 1)
        {
            setTitleText("");
            String path = getIntent().getStringExtra("path");
            // The image layout is shown in place of the text layout only for type 1.
            findViewById(R.id.example_text_ll).setVisibility(View.GONE);
            findViewById(R.id.example_text_l).setVisibility(View.VISIBLE);
            
            ImageView imageView = (ImageView)findViewById(R.id.example_text_tv);
            
        	Picasso.with(this)
    		.load(path)
    		.memoryPolicy(MemoryPolicy.NO_CACHE )
    		.placeholder(R.drawable.pinpai_small)
    		.error(R.drawable.pinpai_small)
    		.into(imageView);					
            
         
        }
        else
        	setTitleText("");
    }
    
    @Override
    public void refresh()
    {
    }
}
