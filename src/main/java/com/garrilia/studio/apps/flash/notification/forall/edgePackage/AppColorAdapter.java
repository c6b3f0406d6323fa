/*
 * Shows one row per AppEntry with icon, name, an on/off switch and two colour swatches, and
 * mirrors each switch into the database reached through PrimeApDatabse.getInstance. Binding reads
 * every stored row; when one carries the app's package name, it switches the row on and paints the
 * swatches with that row's background and border colours, and otherwise it resets the row to off
 * with the yellow and blue defaults. Switching on stores the package with the swatches' current
 * colours and posts the same data as a sticky PrimeItem on EventBus, and switching off deletes the
 * stored row. Each swatch opens a colour wheel whose choice repaints it and updates that package's
 * stored colour. The database field is set in createHolder, and currentPackage is shared by
 * binding and every holder's switch listener.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.kyleduo.switchbutton.SwitchButton;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.PrimeApDatabse;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.AppEntry;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDbModel;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned in createHolder; RecyclerView creates a holder before it binds one, so
     * onBindViewHolder and the pickers find it set.
     */
    private PrimeApDatabse database;
    /**
     * Starts empty, so the first toggle compares against no package. Each bind then overwrites it
     * with the names of the last stored row it scanned, not with the bound app's package, and a
     * bind that switches a reused row off empties it again.
     */
    private String currentPackage = "";
    private Context context;
    /**
     * Positions from RecyclerView and from getAdapterPosition index directly into this list, and
     * getItemCount reports its size.
     */
    private ArrayList<AppEntry> apps;


    /**
     * Keeps the given list reference rather than a copy, so the adapter reads whatever the caller
     * later puts in it.
     */
    public AppColorAdapter(Context context, ArrayList<AppEntry> apps) {
        this.context = context;
        this.apps = apps;

    }

    private AppEntry getApp(int pos) {
        return this.apps.get(pos);

    }

    /**
     * Opens a circular colour wheel that starts from the yellow default; pressing ok paints the
     * given swatch and stores the colour as the package's background colour through updateBgColor.
     * Live selection changes and cancel do nothing, so only ok touches the swatch or the database.
     */
    private void showBackgroundPicker(final ImageView imageView, final String packageName) {

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .initialColor(context.getResources().getColor(R.color.yellow))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        Toast.makeText(context, "Background color" + selectedColor, Toast.LENGTH_SHORT).show();

                        imageView.setBackgroundColor(selectedColor);
                        database.primeDao().updateBgColor( packageName ,selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //dismiss dialog
                    }
                })
                .build()
                .show();

    }

    /**
     * Works like showBackgroundPicker but starts from the blue default and writes through
     * updateBorderColor, so the second swatch's colour is the one kept as borderColor, the same
     * field the switch listener fills from it.
     */
    private void showTextColorPicker(final ImageView imageView, final String packageName) {

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .initialColor(context.getResources().getColor(R.color.blue))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        Toast.makeText(context, "Text Color" + selectedColor, Toast.LENGTH_SHORT).show();
                        imageView.setBackgroundColor(selectedColor);
                        database.primeDao().updateBorderColor( packageName , selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //dismiss dialog
                    }
                })
                .build()
                .show();

    }


    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches the view
     * itself.
     */
    public AppViewHolder createHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item, viewGroup, false);
        database = PrimeApDatabse.getInstance(context);
        return new AppViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AppViewHolder) {
            // Every bind loads all stored rows and scans every one of them, even after a match, so
            // the work grows with the number of switched-on apps.
            List<PrimeDbModel> storedApps = database.primeDao().getAll();
            AppEntry app = getApp(position);
            AppViewHolder holder = (AppViewHolder) viewHolder;
            // Records whether any row matched, so the reset below runs only for apps with no
            // stored row.
            boolean stored = false;
            // An exception while scanning, such as a row whose names is null making equals throw,
            // is printed; unless a match was already found, the row then falls through to the off
            // state below.
            try {
                if (storedApps.size() != 0) {
                    for (PrimeDbModel data : storedApps) {
                        currentPackage = data.names;
                        Log.d("DatabaseTtasease", "onBindViewHolder:         "+ data.borderColor +"      "+data.bgColor + "       "+data.names);
                        // Example: with stored rows for packages a and b, binding b's app switches
                        // it on in b's colours, while binding c finds no match and is reset to
                        // off.
                        if (data.names.equals(app.getPackageName())) {
                            stored = true;
                            holder.toggle.setChecked(true);
                            holder.colorView1.setBackgroundColor(data.bgColor);
                            holder.colorView2.setBackgroundColor(data.borderColor);

                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reused holder may still be switched on, in the colours of the app it showed before.
            if (!stored) {
                holder.toggle.setChecked(false);
                holder.colorView1.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                holder.colorView2.setBackgroundColor(context.getResources().getColor(R.color.blue));
            }

            // Name and icon are set on every bind, whatever the stored state.
            holder.appName.setText(app.getName());
            // The gradient drawable shows in the icon view until Glide has loaded the app's icon.
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.grdnt);
            Glide.with(context).setDefaultRequestOptions(options).load(app.getIcon()).into(holder.appIcon);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is passed on and createHolder ignores it.
        return createHolder(parent, viewType);
    }
    /**
     * Holds one row's views and wires their listeners once per holder. The listeners look up the
     * bound app through getAdapterPosition when the event fires, because the holder is reused for
     * other positions.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView appIcon;
        private TextView appName;
        private SwitchButton toggle;
        private ImageView colorView1, colorView2;

        AppViewHolder(final View v) {
            super(v);
            appIcon = v.findViewById(R.id.iv_app_icon);
            appName = v.findViewById(R.id.tv_app_name);
            toggle = v.findViewById(R.id.switch_button_apps_list);
            colorView1 = v.findViewById(R.id.img_colors_apps_list1);
            colorView2 = v.findViewById(R.id.img_colors_apps_list2);

            // Both swatch taps resolve the package at tap time, so a picker writes to the app the
            // row shows at that moment.
            colorView1.setOnClickListener(view -> onColorViewClick(view));
            colorView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTextColorPicker(colorView2, apps.get(getAdapterPosition()).getPackageName());
                }
            });
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        toggle.setBackColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                        // The casts rely on bind having painted both swatches with
                        // setBackgroundColor, which leaves a ColorDrawable as each view's
                        // background.
                        ColorDrawable valueBgClr = (ColorDrawable) colorView1.getBackground();
                        ColorDrawable valueTextClr = (ColorDrawable) colorView2.getBackground();
                        colorView1.setVisibility(View.VISIBLE);
                        colorView2.setVisibility(View.VISIBLE);

                        // Storing is skipped when the package equals currentPackage, which after a
                        // bind holds the last stored row's name and after a switch-off has been
                        // cleared.
                        if (!currentPackage.equals(apps.get(getAdapterPosition()).getPackageName())) {

                            PrimeDbModel dbModel = new PrimeDbModel();
                            dbModel.names = apps.get(getAdapterPosition()).getPackageName();
                            dbModel.bgColor = valueBgClr.getColor();
                            dbModel.borderColor = valueTextClr.getColor();

                            database.primeDao().insert(dbModel);

                            // The same package and colours are posted as a sticky PrimeItem, with
                            // the border colour in id and the background colour in level. Because
                            // it is sticky, EventBus also delivers it to subscribers that register
                            // later.
                            PrimeItem itemModel = new PrimeItem();
                            itemModel.setName(apps.get(getAdapterPosition()).getPackageName());
                            itemModel.setId(valueTextClr.getColor());
                            itemModel.setLevel(valueBgClr.getColor());
                            EventBus.getDefault().postSticky(itemModel);

                        }


                    } else {

                        // The off state repaints the switch track and thumb and hides both
                        // swatches with GONE, so they take no space in the row.
                        toggle.setBackColor(ColorStateList.valueOf(context.getResources().getColor(R.color.indicator_2)));
                        toggle.setThumbColor(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
                        colorView1.setVisibility(View.GONE);
                        colorView2.setVisibility(View.GONE);

                        // Switching off removes this package's stored row and hides both swatches.
                        // With the row gone, switching on again stores it anew.
                        database.primeDao().deleteByNames(apps.get(getAdapterPosition()).getPackageName());
                        // Cleared together with the delete, so a later switch-on is no longer
                        // compared with the last stored row's name.
                        currentPackage = "";

                    }
                }
            });
        }

        /**
         * Target of the first swatch's lambda; opens the background picker for the app this row
         * shows at tap time.
         */
        private void onColorViewClick(View view) {
            showBackgroundPicker(colorView1, apps.get(getAdapterPosition()).getPackageName());
        }
    }
}
