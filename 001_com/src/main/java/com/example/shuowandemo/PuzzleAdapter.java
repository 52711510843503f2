/*
 * Shows the shared ItemBean list as square ImageView tiles and swaps tiles on a pair of taps.
 * selectedPosition holds the first tap's index, or -1 for none, and getView draws that tile at 0.8
 * scale. The second tap swaps the two list entries through update. After each tap, check reports
 * whether every tile sits at its solved index. The list is the same object MainActivity shuffles,
 * so a reshuffle there shows in the grid once notifyDataSetChanged runs.
 */
package com.example.shuowandemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.LinkedList;

public class PuzzleAdapter extends BaseAdapter{

	private Context context;
	private int width;
	private LinkedList<ItemBean> bitList;
	
	private int selectedPosition = -1;
	private ImageView selectedImg;
	
	public PuzzleAdapter(Context context,LinkedList<ItemBean> bitList){
		this.context = context;
		// Tile side in pixels is the screen width divided by num, e.g. 1080 / 4 = 270, so num
		// columns fill the width.
		this.width = context.getResources().getDisplayMetrics().widthPixels / MainActivity.num;
		this.bitList = bitList;
	}
	
	public void refresh(LinkedList<ItemBean> bitList){
		this.bitList = bitList;
		this.selectedPosition = -1;
		this.width = context.getResources().getDisplayMetrics().widthPixels / MainActivity.num;
	}
	
	@Override
	public int getCount() {
		return bitList == null ? 0 : bitList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * View-based variant: it scales the tapped ImageViews directly, swaps their bitmaps and keeps
	 * the first one in selectedImg; tapping the same view again cancels the selection.
	 */
	public boolean click(View v,int position){
		if(selectedImg == null){
			selectedPosition = position;
			selectedImg = (ImageView) v;
			selectedImg.setScaleX(0.8f);
			selectedImg.setScaleY(0.8f);
		}else{
			if(selectedImg != v){
				selectedImg.setScaleX(1f);
				selectedImg.setScaleY(1f);
				v.setScaleX(1f);
				v.setScaleY(1f);
				((ImageView) v).setImageBitmap(bitList.get(selectedPosition).bit);
				selectedImg.setImageBitmap(bitList.get(position).bit);
				update(position);
				selectedPosition = -1;
				selectedImg = null;
				return check();
			}else{
				selectedPosition = -1;
				selectedImg.setScaleX(1f);
				selectedImg.setScaleY(1f);
				selectedImg = null;
			}
		}
		return false;
	}
	
	public boolean click(int position){
		// The first tap selects a tile and tapping it again clears the selection. Tapping a
		// different tile swaps the two, and update clears the selection.
		if(selectedPosition != -1){
			if(position == selectedPosition){
				selectedPosition = -1;
			}else{
				update(position);
			}
		}else{
			selectedPosition = position;
		}
		this.notifyDataSetChanged();
		return check();
	}
	
	/**
	 * Swaps by removing and inserting at the same index, which leaves other entries in place. For
	 * example, with 2 selected and 5 clicked, the clicked tile ends at 2 and the selected one at
	 * 5.
	 */
	private void update(int position){
		ItemBean selectedBean = bitList.get(selectedPosition);
		ItemBean clickBean = bitList.get(position);
		bitList.remove(selectedPosition);
		bitList.add(selectedPosition, clickBean);
		bitList.remove(position);
		bitList.add(position, selectedBean);
		selectedPosition = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if(convertView == null){
			iv = new ImageView(context);
			AbsListView.LayoutParams params= new AbsListView.LayoutParams(width, width);
			iv.setLayoutParams(params);
		}else{
			iv = (ImageView) convertView;
		}
		if(position == selectedPosition){
			iv.setScaleX(0.8f);
			iv.setScaleY(0.8f);
		}else{
			iv.setScaleX(1f);
			iv.setScaleY(1f);
		}
		iv.setImageBitmap(bitList.get(position).bit);
		return iv;
	}
	
	/**
	 * Returns true only if each entry's position equals its list index; the first mismatch stops
	 * the scan.
	 */
	public boolean check(){
		int count = bitList.size();
		for(int i = 0; i < count ; i++){
			ItemBean bean = bitList.get(i);
			if(bean.position != i){
				return false;
			}
		}
		selectedPosition = -1;
		return true;
	}

}
