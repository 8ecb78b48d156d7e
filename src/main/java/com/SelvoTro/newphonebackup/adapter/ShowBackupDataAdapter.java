/*
 * Shows backup file thumbnails in a grid. Each thumbnail is loaded by Glide with its memory cache
 * skipped, then spun into place by a short rotation. getView starts each rotation from a random
 * angle between 315 and 360 degrees. setItem swaps the picture of one cell already on screen and
 * flips it in around the X or Y axis. The Random is created on first use and reused after that.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;
import java.util.Random;

import midatro.wd.activities.R;

public class ShowBackupDataAdapter extends BaseAdapter
{
    private List<FileNode> showDatas;
    private Context mContext;
    /**
     * Created lazily by setAnimation and reused for every later cell.
     */
    private Random random;

    public ShowBackupDataAdapter(Context context, List<FileNode> showDatas)
    {
        this.mContext = context;
        this.showDatas = showDatas;

    }

    @Override
    public int getCount()
    {
        // A null or empty list reports zero rows, so getItem is never reached.
        if (showDatas == null || showDatas.size() == 0)
        {
            return 0;
        }
        else
        {
            return showDatas.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        return showDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.backup_show_data_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        FileNode fileNode = showDatas.get(position);
        setThumb(fileNode, viewHolder.imageView);
        // Every bind, including one caused by scrolling a recycled view back in, restarts the
        // spin.
        setAnimation(viewHolder.imageView);
        return convertView;
    }

    private void setThumb(FileNode fileNode, ImageView imageView)
    {
        // Skipping the memory cache makes each bind load the image again instead of reusing one
        // held in memory.
        Glide.with(mContext)
                .load(fileNode.getFilePath())
                .skipMemoryCache(true)
                .into(imageView);
        System.gc();
        System.gc();
    }

    private void setAnimation(ImageView imageView)
    {
        if (random == null)
        {
            random = new Random();
        }
        // nextInt(46) gives 0 to 45, so the start angle is 315 to 360 degrees. For example, 20
        // gives 335, which turns 25 degrees to 360 over 500 ms about the view's center.
        float rota = random.nextInt(46);
        rota = 315 + rota;
        RotateAnimation rotateAnimation = new RotateAnimation(rota,
                360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        imageView.startAnimation(rotateAnimation);
    }

    private void setRotaAnimation(ImageView imageView, FileNode fileNode, boolean isRootX)
    {
        // The view turns from -90 degrees, edge-on, to 0 around the chosen axis over one second.
        ObjectAnimator invisToVis = null;
        if (isRootX)
        {
            invisToVis = ObjectAnimator.ofFloat(imageView, "rotationX",
                    -90, 0);
        }
        else
        {
            invisToVis = ObjectAnimator.ofFloat(imageView, "rotationY",
                    -90, 0);
        }

        invisToVis.setDuration(1000);
        invisToVis.start();
    }

    /**
     * The view must come from this adapter's getView so that it carries a ViewHolder tag.
     * showDatas is not changed, so a later rebind of that position shows the list's own node
     * again.
     */
    public void setItem(View view, FileNode fileNode, boolean isRootX)
    {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setThumb(fileNode, viewHolder.imageView);
        setRotaAnimation(viewHolder.imageView, fileNode, isRootX);
    }

    /**
     * Holds the single thumbnail view of one grid cell.
     */
    private class ViewHolder
    {
        ImageView imageView;

        public ViewHolder(View view)
        {
            imageView = (ImageView) view.findViewById(R.id.show_data_image);
        }
    }
}
