/*
 * Feeds a ListView with one row per AppItem, each showing name, package and icon with a checkbox.
 * Each checkbox is stored in the "FlashonCallSMS" preferences under the app's package name, which
 * the notification service reads to decide whether that app's notifications flash. Row views are
 * recycled through ViewHolder tags. The checkbox's tag carries the current row position, so its
 * single listener writes to the right app. Items' checked flags are loaded from the preferences
 * whenever a new row view is inflated.
 */
package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.studio.apps.flash.notification.forall.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    ArrayList<AppItem> items;
    Context context;

    private SharedPreferences prefs;
     private SharedPreferences.Editor prefsEditor;

  /**
   * The editor is created once and reused for every checkbox write, and each write calls apply(),
   * which commits asynchronously.
   */
  public AppListAdapter(Context context, ArrayList<AppItem> items )
    {

        this.context=context ;
        this.items=items;

        prefs= context.getSharedPreferences("FlashonCallSMS", Context.MODE_PRIVATE);

        prefsEditor=prefs.edit();

    }

    @Override
    public int getCount() {
       return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final AppItem item = items.get(position);



        final ViewHolder holder;




        // A view is inflated only when there is none to recycle. Otherwise the holder kept in its
        // tag is reused, so the view lookups and the listener are set up once per view, not once
        // per row shown.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_reapp_list, parent, false);

            holder = new ViewHolder();

            holder. nameView = convertView.findViewById(R.id.App_Name);
            holder. packageView = convertView.findViewById(R.id.PackageName);


            holder.checkBox = convertView.findViewById(R.id.AppCheckBox);

            holder.iconView = convertView.findViewById(R.id.App_Icon);




            // Copies the stored choice of every item into its checked flag, not just this row's. A
            // package missing from the preferences reads as false, and its flag is left as it was.
            for(int i=0; items.size()>i; i++)
            {
                boolean appFound=prefs.getBoolean(items.get(i).getPackageName(),false);
                 if(appFound) {
                     items.get(i).setChecked(true);
                     holder.checkBox.setChecked(items.get(i).isChecked()); //Checking the box for apps stored in the preferences

                     Log.e("CheckAppsin Pref",items.get(i).getPackageName());
                }
            }



 // Attached after the loop so the loop's setChecked calls don't run it before any position tag
 // exists.
 holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
     @Override
     public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

         int rowPosition = (Integer) compoundButton.getTag();  // Here we get the position that we have set for the checkbox using setTag.

 if (isChecked) {


     prefsEditor.putBoolean(items.get(rowPosition).getPackageName(), true ).apply();

     Log.e("selected Package",items.get(rowPosition).getPackageName());
 }
 else if(!isChecked){
     Log.e("UNselected Package",items.get(rowPosition).getPackageName());

     prefsEditor.putBoolean(items.get(rowPosition).getPackageName(), false ).apply();
 }
 items.get(rowPosition).setChecked(compoundButton.isChecked());
     }

 });

            convertView.setTag(holder);

            convertView.setTag(R.id.checkbox, holder.checkBox);
        }
        else

        {
          holder = (ViewHolder) convertView.getTag();

        }

        // Set before setChecked below. That call can fire the listener, which must read this row's
        // position and not the one a recycled view held.
        holder.checkBox.setTag(position); // Position read back by the checked-change listener.


        holder.nameView.setText(item.getAppName());
        holder.packageView.setText(item.getPackageName());

        holder.iconView.setImageDrawable(item.getIcon());


        holder.checkBox.setChecked(items.get(position).isChecked());


        return convertView;
    }



    static class ViewHolder {
        private TextView nameView;
        private TextView packageView;
        private CheckBox checkBox;
        private ImageView iconView;

    }

}
