/*
 * Grid adapter for a theme picker shown inside a dialog. Each cell shows one theme item's bitmap,
 * and the cell at defaultSelection gets a blue background. Tapping an image stores its position in
 * currentSelection and dismisses the dialog, so callers read currentSelection after dismissal; it
 * stays -1 if no image was tapped.
 */
package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class GridViewAdapterThemeSelector extends ArrayAdapter
{
    private Context context;
    private int layoutResourceId;
    private ArrayList data = new ArrayList();
    int defaultSelection = 0;
    int currentSelection = -1;
    AlertDialog dialog = null;
    public GridViewAdapterThemeSelector(Context context, int layoutResourceId, ArrayList data,int defaultSelection,AlertDialog dialog) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.defaultSelection = defaultSelection;
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views reuse the ViewHolder kept in their tag, so the background is reset to
        // transparent for every position other than the default.
        final ViewHolder holder;
        if (convertView == null) {
            // context must be an Activity, because the inflater is taken from it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanThemeItem item = (BeanThemeItem) data.get(position);
        holder.image.setImageBitmap(item.getImage());
        holder.index = position;

        if(holder.index == defaultSelection){
            convertView.setBackgroundColor(Color.BLUE);
        }else
        {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder.index is read at tap time, so a recycled cell reports the position it
                // currently shows.
                currentSelection = holder.index;
                dialog.dismiss();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        int index;
    }
}
