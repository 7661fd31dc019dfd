/*
 * A LinearLayout that inflates the newgrid layout into itself and exposes its header area and
 * grid. Adapters are passed straight to the grid, and header views are appended to the header
 * area.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelnevio.zone.bar.R;

/**
 * 达人的grid布局的自定义视图
 * @category 达人的grid布局的自定义视图
 *
 */
public class MKGridMainActivity extends LinearLayout {
	
	public LinearLayout headerLayout=null;  //头部布局
	public GridView gridView=null; //网格布局
	public View rootView=null;//拓展xml
	
	public MKGridMainActivity(Context context){
		this(context,null);
	}
	
	public MKGridMainActivity(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		// With attachToRoot true, the inflated content is added to this view, and the child
		// lookups below search within it.
		rootView=LayoutInflater.from(context).inflate(R.layout.newgrid, this,true);
		headerLayout=(LinearLayout)rootView.findViewById(R.id.header_layout);
		gridView=(GridView) rootView.findViewById(R.id.main_grid);		
	}
	
	public void setAdapter(BaseAdapter bAdapter){
		this.gridView.setAdapter(bAdapter);
	}
	
	/**
	 * 设置头部视图
	 */
	public void setAddHeadView(View headerView){
		// Each call appends, so headers stack in call order.
		headerLayout.addView(headerView);
		
	}
	
	
}
