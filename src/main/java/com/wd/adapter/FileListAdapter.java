/*
 * Binds a list of FileinfoBean entries to file_list_item rows. Each row shows an icon or
 * thumbnail, a name, a size text and two tappable images: a select toggle and a cast button.
 * getView reuses recycled rows through a GridHolder kept in the view tag and decides which image
 * to show from the entry's edit flag, path and type code. It also stores the row position in each
 * image's tag. One shared click listener reads that position back, updates the entry in the list
 * given to the constructor, and reports the tap to the caller's Handler.
 */
package com.wd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.app.AdapterType;
import com.wd.bean.FileinfoBean;
import com.wd.uiadjust.UIAdjust;

import java.util.List;

import midatro.wd.activities.R;

public class FileListAdapter extends ArrayAdapter<FileinfoBean>{
	
    private List<FileinfoBean> mObjects;
    private Bitmap bitmap;
    AdapterType dt = new AdapterType();
    private Handler handler;
    
	/**
	 * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class GridHolder{
		LinearLayout appLayout;
        ImageView appImage;
        ImageView appImageSelect;
        ImageView appImageChromeCast;
        
        TextView appName;
		TextView appSize;
	}
    
    public FileListAdapter(Context context, List<FileinfoBean> objects, ListView listview, Handler myhandler) {
        super(context, R.layout.file_list_item, android.R.id.text1, objects); 
        mObjects = objects;
        handler = myhandler;
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// With no list, or a position past its end, the recycled view is returned unbound, and it
    	// may be null.
    	if(mObjects==null)return convertView;
        int size=mObjects.size();
        if(size==0 || size<=position){System.out.println("position");return convertView;}
        
        GridHolder holder;
        if (convertView == null) {
        	holder = new GridHolder();
        	LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = mInflater.inflate(R.layout.file_list_item, parent, false);
        	holder.appLayout = (LinearLayout) convertView.findViewById(R.id.file_list_layout);
            holder.appImageSelect = (ImageView) convertView.findViewById(R.id.file_list_image_select);
            holder.appImageChromeCast = (ImageView) convertView.findViewById(R.id.file_list_image_chromecast);
            holder.appImage = (ImageView) convertView.findViewById(R.id.file_list_image);
            holder.appName = (TextView) convertView.findViewById(R.id.file_list_text);
            holder.appSize = (TextView) convertView.findViewById(R.id.file_list_text_size);
            // On a pad the row gets full width and a fixed height of 76 pixels, which replaces the
            // height from the layout file.
            if(UIAdjust.isPad()){
            	LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 76);
            	holder.appLayout.setLayoutParams(lParams);
            }
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        
        FileinfoBean object = mObjects.get(position);
        String typestr = object.getmFType();
        String imagepath = object.getmFPath();
        
        // A path containing "http:" anywhere counts as remote. The path must be non-null here,
        // because indexOf runs before the null check further down.
        int headIndex = imagepath.indexOf("http:");
        // Outside edit mode the select toggle is not shown, and remote entries of type "1", "2" or
        // "3" show the cast button. INVISIBLE keeps the toggle's space in the row, while GONE
        // removes the cast button's space.
        if(!object.ismFEdit()){
        	if(headIndex>-1){
        		if(typestr.equals("1") || typestr.equals("2") || typestr.equals("3")){
        			holder.appImageSelect.setVisibility(View.GONE);
        			holder.appImageChromeCast.setVisibility(View.VISIBLE);
        		}else{
        			holder.appImageSelect.setVisibility(View.INVISIBLE);
        			holder.appImageChromeCast.setVisibility(View.GONE);
        		}
        	}else{
        		if(typestr.equals("0")){
        			holder.appImageSelect.setVisibility(View.INVISIBLE);
        			holder.appImageChromeCast.setVisibility(View.GONE);
        		}else{
        			holder.appImageSelect.setVisibility(View.INVISIBLE);
        			holder.appImageChromeCast.setVisibility(View.GONE);
        		}
        	}
        }else{
        	if(!object.isRootDir()){//不是回任目录
        		if(typestr.equals("0")){				//文件夹
        			holder.appImageSelect.setVisibility(View.VISIBLE);
        		}else{									//音频，视频和图片类型均显示
        			holder.appImageSelect.setVisibility(View.VISIBLE);
        			holder.appImageChromeCast.setVisibility(View.GONE);
        		}
        	}else{
        		holder.appImageSelect.setVisibility(View.INVISIBLE);
        		holder.appImageChromeCast.setVisibility(View.GONE);
        	}
        }
        
        // Rows are recycled, so the position is written on every bind; otherwise the listener,
        // which parses it with Integer.parseInt, would get an outdated index.
        holder.appImageSelect.setTag(position);
        holder.appImageChromeCast.setTag(position);
        
        holder.appImageSelect.setOnClickListener(check_button_clicklisten);
        holder.appImageChromeCast.setOnClickListener(check_button_clicklisten);
        
        // Set again on each bind so a reused row does not keep the previous entry's checked look.
        if(object.ismFSelect()){
    		holder.appImageSelect.setSelected(true);
        }else{
        	holder.appImageSelect.setSelected(false);
        }
        if(imagepath!=null && imagepath.length()==0)imagepath=null;
        
        if(imagepath!=null)
        	holder.appImage.setTag(imagepath);
        else 
        	holder.appImage.setTag(null);
        
        // Type "0" shows the icon from getPicID and hides the size. Types "2" and "3" show the
        // bitmap at getmFThumbPath when it is non-empty and fall back to the icon otherwise; for
        // these types getmFThumbPath must not be null. Every other type shows the icon along with
        // its size.
        int id = dt.getPicID(typestr,object.getExSdcard());
        if(typestr.equals("0")){
		    bitmap = dt.getShowBitmap(convertView.getContext(), id);
		    holder.appSize.setVisibility(View.INVISIBLE);
        }else {
		    holder.appSize.setVisibility(View.VISIBLE);
		    holder.appSize.setText(object.getmFSize());
        	if(typestr.equals("2")){
			    if(object.getmFThumbPath().equals("")){
			    	bitmap = dt.getShowBitmap(convertView.getContext(), id);
			    }else{
					bitmap = dt.getShowBitmap(convertView.getContext(), object.getmFThumbPath());
			    }
        	}
        	else if(typestr.equals("3")){
        		if(object.getmFThumbPath().equals("")){
			    	bitmap = dt.getShowBitmap(convertView.getContext(), id);
			    }else{
					bitmap = dt.getShowBitmap(convertView.getContext(), object.getmFThumbPath());
			    }
        	}
        	else{
        		bitmap = dt.getShowBitmap(convertView.getContext(), id);
        	}
        }
		holder.appImage.setImageBitmap(bitmap);
        // Cleared after the bitmap is handed to the view, so the field does not keep it referenced
        // until the next bind.
        bitmap = null;
        holder.appName.setText(object.getmFName());
        
        return convertView;
    }
    
    /**
     * Shared by both images of every row: the view id tells which image was tapped, and the
     * position tag tells which entry.
     */
    private View.OnClickListener check_button_clicklisten=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			switch(v.getId()){
			case R.id.file_list_image_select :
				// The view's selected state and the entry's select flag flip together so they
				// match when the row is rebound; then two empty messages go out in a fixed order.
				if(v.isSelected()){
					v.setSelected(false);
					mObjects.get(index).setmFSelect(false);
				}else{
					v.setSelected(true);
					mObjects.get(index).setmFSelect(true);
				}
				handler.sendEmptyMessage(2003);
				handler.sendEmptyMessage(2038);
				break;
			case R.id.file_list_image_chromecast :
				// For types "1", "2" and "3" this sends what 2044 with arg1 set to that type
				// number and obj set to the path; for example, a type "2" entry gives arg1 = 2. A
				// null path or any other type sends nothing.
				String fileDevPathStr = mObjects.get(index).getmFPath();
				if(null!=fileDevPathStr){
					String typeStr = mObjects.get(index).getmFType();
					Message msg = null;
		            if(typeStr.equals("1")){
		                msg = new Message();
		                msg.what = 2044;
		                msg.arg1 = 1;
		                msg.obj = fileDevPathStr;
		            }else if(typeStr.equals("2")){
		                msg = new Message();
		                msg.what = 2044;
		                msg.arg1 = 2;
		                msg.obj = fileDevPathStr;
		            }else if(typeStr.equals("3")){
		            	msg = new Message();
		                msg.what = 2044;
		                msg.arg1 = 3;
		                msg.obj = fileDevPathStr;
		            }
		            if(null!=msg){
		            	handler.sendMessage(msg);
		            }
				}
				break;
			}
		}
	};
}
