/*
 * Supplies the experience gallery with six text items, one for each of the first six entries of
 * the experiencevalues string array.
 */
package com.welmero.android.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.android.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Experience_Adapter extends BaseAdapter
{   
    private Context con;
    private ArrayList<SingleItems> li;
	
    Experience_Adapter(Context con)
    {   
        this.con=con;
        li=new ArrayList<>();
        String[] values=con.getResources().getStringArray(R.array.experiencevalues);
        
        // Exactly six items are built, so the string array must hold at least six values; any
        // beyond the sixth are never shown.
        for(int i=0;i<6;i++)
        {   
        	SingleItems obj = new SingleItems(values[i]);  
        	li.add(obj);
            
        }   
    }
    @Override
    public int getCount()
    {   
        return li.size();
    }

    @Override
    public Object getItem(int position)
    {

        return li.get(position);
        
    }

    @Override
    public long getItemId(int position)
    {   
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {   
        // A new row is inflated on every call, with convertView not reused, and its text gets the
        // gallery_selector background.
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =inflater.inflate(R.layout.navigation_item, parent, false);
        TextView textview_gallery = (TextView) layout.findViewById(R.id.textView);
        textview_gallery.setText(li.get(position).name);
        textview_gallery.setBackgroundResource(R.drawable.gallery_selector);       
        return layout;
    }
}
