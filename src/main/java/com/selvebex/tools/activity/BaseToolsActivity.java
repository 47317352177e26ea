/*
 * Base activity for tool screens. A subclass sets its layout, then calls initTitleButton with its
 * tool id; if the layout has a "more" button, a click opens YmkkWebViewActivity on a page for that
 * id. Every subclass forwards resume and pause to both analytics agents, so each one reports
 * sessions.
 */
package com.selvebex.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvebex.tefypc.R;
import com.selvebex.tools.util.CommonUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseToolsActivity extends Activity {
	
	private View tools_more_btn ;
	private String toolsIdString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public static boolean hasTools(int toolid){
		return CommonUtil.hasTools(toolid);
	}
	
	/**
	 * Must run after setContentView, otherwise the lookup returns null and no listener is set. The
	 * id is kept in a field because the click listener reads it later.
	 */
	public void initTitleButton(int ToolID){
		toolsIdString = String.valueOf(ToolID);
		
		tools_more_btn = findViewById(R.id.tools_more);

		if(tools_more_btn != null ){
			tools_more_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(BaseToolsActivity.this, YmkkWebViewActivity.class);
					// The id goes into the query as its decimal text, so tool 7 gives toolId=7.
					intent.putExtra("url", "http://www.appmaker.example/pa/toolsAd?toolId="+toolsIdString);
					startActivity(intent);
					
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();	
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();

		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}
}
