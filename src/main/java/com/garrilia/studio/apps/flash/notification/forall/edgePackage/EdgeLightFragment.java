/*
 * Provides a settings screen for the edge lighting feature, saving each choice to BlockerPrefs and
 * restarting one of two overlay services so it shows the new setting. onCreateView inflates the
 * layout, builds the prefs object and calls initViews before applyEnabledState, because the second
 * method uses the views, switches and seek bars the first one stores in fields. Seek bars, radio
 * buttons, the gradient switch and two colour pickers each save their value and then restart the
 * chosen service. The light type in prefs selects that service: 1 is PrimeFlasheServce and 2 is
 * PrimeCornerEdServce. Overlay permission is requested through the system settings screen with
 * request code 1001, and onStop stops whichever service is running.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.kyleduo.switchbutton.SwitchButton;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeCornerEdServce;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeFlasheServce;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeStyle;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields hold views looked up once in initViews and initSeekBars, so listeners and
 * applyEnabledState can reach them without searching the layout again.
 */
public class EdgeLightFragment extends Fragment {

    /**
     * Kept so onActivityResult, which gets no view argument, can change card visibility after the
     * permission screen returns.
     */
    View rootView;
    /**
     * Created anew in each onCreateView and used by every listener to read and save settings, so
     * it must exist before initViews runs.
     */
    BlockerPrefs settings;
    /**
     * Set in onAttach and used by onActivityResult for the overlay permission checks.
     */
    FragmentActivity hostActivity;
    RadioButton galaxyRadio, flashingRadio;
    CircleImageView colorImage1;
    CircleImageView colorImage2;
    private SwitchButton settingsEnableSwitch, edgeEnableSwitch;
    private SwitchButton gradientSwitch;
    private IndicatorSeekBar opacitySeekBar, radiusSeekBar, durationSeekBar;
    private IndicatorSeekBar speedSeekBar, thicknessSeekBar;

    /**
     * Converts whole seconds from the duration seek bar into milliseconds, for example 6 becomes
     * 6000. The multiplication is done in int and then widened to long.
     */
    private long toMillis(int value) {
        return value * 1000;
    }

    /**
     * Scans every running service the ActivityManager reports, with no count limit, and compares
     * full class names. Returns false when none match, so callers use it to choose between
     * stopping and starting only.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the five seek bars, sets each one's position from the saved value and attaches
     * listeners. Most listeners save a value when the thumb is released, while dragging only
     * updates a local field or posts a preview event.
     */
    private void initSeekBars(View root) {

        opacitySeekBar = root.findViewById(R.id.seekbar_oapcity);
        radiusSeekBar = root.findViewById(R.id.seekbar_round);
        durationSeekBar = root.findViewById(R.id.seek_custom_duration);
        speedSeekBar = root.findViewById(R.id.seek_custom_speed);
        thicknessSeekBar = root.findViewById(R.id.seek_custom_thickness);

        // Opacity is shown as stored, with no scaling between the saved value and the bar
        // position.
        opacitySeekBar.setProgress(settings.getCornerOpacity());
        // Each anonymous listener keeps its last value in its own field, so the value seen during
        // onSeeking is the one saved in onStopTrackingTouch.
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            float opacity;

            @Override
            public void onSeeking(SeekParams seekParams) {

                Log.i("12321311", "   ddddddd  " + seekParams.progress);
                // While dragging, a PrimeStyle carrying the progress as size and the float
                // progress as rotation is posted on the default EventBus, so any subscriber can
                // preview the change before it is saved.
                PrimeStyle primeStyle = new PrimeStyle();
                primeStyle.setRotation(seekParams.progressFloat);
                primeStyle.setSize(seekParams.progress);
                EventBus.getDefault().post(primeStyle);

                opacity = seekParams.progress;

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Restarts the chosen service when the drag starts, so a service is running and
                // can receive the preview events posted during the drag.
                startSelectedService();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Saved only on release. For example, a drag that ends at 80 stores 80.0.
                settings.setCornerOpacity(opacity);
            }
        });

        // The duration is stored in milliseconds and shown in seconds, so a stored 4000 places the
        // thumb at 4.
        durationSeekBar.setProgress(settings.getCornerTime() / 1000);
        durationSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            long duration;

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only the local field changes during the drag. The setting is not touched until
                // release.
                duration = toMillis(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Saves the milliseconds and then restarts the service, so the new duration is
                // used from that point.
                settings.setCornerTime(duration);
                startSelectedService();
            }
        });


        // The radius is saved as the progress minus 20, so releasing at 50 stores 30 and a stored
        // 30 shows as 50.
        radiusSeekBar.setProgress(settings.getCornerRadius() + 20);
        radiusSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            float radius;

            @Override
            public void onSeeking(SeekParams seekParams) {

                // Radius previews post a PrimeStyle with count set to the progress and alpha set
                // to the float progress, the reverse pairing from the opacity bar.
                PrimeStyle primeStyle = new PrimeStyle();
                primeStyle.setCount(seekParams.progress);
                primeStyle.setAlpha(seekParams.progressFloat);
                EventBus.getDefault().post(primeStyle);

                radius = seekParams.progressFloat;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Same as the opacity bar: the selected service is restarted at the start of the
                // drag so previews have a receiver.
                startSelectedService();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                settings.setCornerRadius(radius-20) ;
            }
        });

        // Maps the stored speed back to a bar position: 5000 gives 0, 3000 gives 33, 2000 gives 67
        // and 1000 gives 100. Any other stored value also gives 0, the Slow position.
        speedSeekBar.setProgress(settings.getCornerSpeed() == 5000 ? 0 : settings.getCornerSpeed() == 3000 ? 33 : settings.getCornerSpeed() == 2000 ? 67 : settings.getCornerSpeed() == 1000 ? 100 : 0);
        speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            long speed;


            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.d("SeelBarrr", "onSeeking:      " + seekParams.progress);
                // Speed is chosen from the tick label under the thumb, not from the progress
                // number. Slow is 5000, Normal 3000, Medium 2000 and Fast 1000, so a smaller value
                // means faster.
                switch (seekParams.tickText) {
                    case "Slow":
                        speed = 5000;
                        break;
                    case "Normal":
                        speed = 3000;
                        break;
                    case "Medium":
                        speed = 2000;
                        break;
                    case "Fast":
                        speed = 1000;
                        break;
                    // An unknown tick text leaves speed as it was, and the field starts at 0
                    // before any match.
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                settings.setCornerSpeed(speed);
                startSelectedService();
            }
        });

        // Thickness is shown as stored. The listener below limits what can be saved.
        thicknessSeekBar.setProgress(settings.getCornerWidth());
        thicknessSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            int thickness;

            @Override
            public void onSeeking(SeekParams seekParams) {
                thickness = seekParams.progress;
                Log.d("Wdiidith", "onSeeking:       " + thickness);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + thickness);
                // Limits the saved width. A release above 70 stores 63, a release below 38 stores
                // 40, and anything from 38 to 70 is kept, so 75 becomes 63, 30 becomes 40 and 50
                // stays 50.
                if (thickness > 70) {
                    thickness = 63;
                } else if (thickness < 38) {
                    thickness = 40;
                }
                Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + thickness);
                settings.setCornerWidth(thickness);
                startSelectedService();
            }
        });

    }

    /**
     * Restarts the service for the saved light type. Type 1 uses PrimeFlasheServce, type 2 uses
     * PrimeCornerEdServce, and any other value starts nothing. Called by seek bar releases, the
     * edge switch, the radio buttons and the permission result.
     */
    public void startSelectedService() {
        // Only one of the two services is started here. The radio listeners stop the other one
        // before they call this.
        if (settings.getLightType() == 1) {

            // Before Android M there is no runtime overlay permission, so the service starts
            // without a check. From M on, it starts only when Settings.canDrawOverlays is true,
            // and otherwise nothing happens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isServiceRunning(PrimeFlasheServce.class)) {
                    getActivity().stopService(new Intent(getActivity(), PrimeFlasheServce.class));
                }
                getActivity().startService(new Intent(getActivity(), PrimeFlasheServce.class));
            } else if (Settings.canDrawOverlays(getActivity())) {
                // Stopping a running instance first means the service is destroyed and created
                // again instead of only receiving another start command.
                if (isServiceRunning(PrimeFlasheServce.class)) {
                    getActivity().stopService(new Intent(getActivity(), PrimeFlasheServce.class));
                }
                getActivity().startService(new Intent(getActivity(), PrimeFlasheServce.class));
            }

        } else if (settings.getLightType() == 2) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isServiceRunning(PrimeCornerEdServce.class)) {
                    getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                }
                getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));
            } else if (Settings.canDrawOverlays(getActivity())) {
                if (isServiceRunning(PrimeCornerEdServce.class)) {
                    getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                }
                getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));
            }

        }
    }

    /**
     * Updates the screen for overlay permission and the edge switch state. It must run after
     * initViews because it uses the switches, radios and seek bars stored there.
     */
    public void applyEnabledState(View root) {
        // Below M the cards keep their layout visibility. From M on, missing permission hides the
        // main, colour and settings cards and shows the top card instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                root.findViewById(R.id.card_main).setVisibility(View.GONE);
                root.findViewById(R.id.cardColor).setVisibility(View.GONE);
                root.findViewById(R.id.card_settings).setVisibility(View.GONE);
                root.findViewById(R.id.cardTop).setVisibility(View.VISIBLE);
                // This does not open the permission screen, because the switch listener is
                // attached only at the end of this method.
                settingsEnableSwitch.setChecked(false);
            } else {
                root.findViewById(R.id.cardTop).setVisibility(View.GONE);
                root.findViewById(R.id.card_main).setVisibility(View.VISIBLE);
                root.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                root.findViewById(R.id.card_settings).setVisibility(View.VISIBLE);
            }
        }

        // The edge switch was set from prefs in initViews before its listener was attached, so its
        // state here matches the saved flag and no service change has happened yet.
        if (edgeEnableSwitch.isChecked()) {
            edgeEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            galaxyRadio.setEnabled(true);
            flashingRadio.setEnabled(true);
            opacitySeekBar.setEnabled(true);
            radiusSeekBar.setEnabled(true);
            speedSeekBar.setEnabled(true);
            thicknessSeekBar.setEnabled(true);
            durationSeekBar.setEnabled(true);
            colorImage1.setEnabled(true);
            colorImage2.setEnabled(true);
            root.findViewById(R.id.img_pick1).setEnabled(true);
            root.findViewById(R.id.img_pick2).setEnabled(true);
            settings.setEdgeLightEnabled(true);
            // Removing these click listeners drops the toast handlers that the disabled branch or
            // the switch listener may have installed.
            root.findViewById(R.id.rel_edge_style).setOnClickListener(null);
            root.findViewById(R.id.rel_edge_opacity).setOnClickListener(null);
            root.findViewById(R.id.rel_edge_radius).setOnClickListener(null);
            root.findViewById(R.id.cardColor).setOnClickListener(null);
            root.findViewById(R.id.card_settings).setOnClickListener(null);
        } else {
            edgeEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
            edgeEnableSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            galaxyRadio.setEnabled(false);
            flashingRadio.setEnabled(false);
            opacitySeekBar.setEnabled(false);
            radiusSeekBar.setEnabled(false);

            speedSeekBar.setEnabled(false);
            thicknessSeekBar.setEnabled(false);
            durationSeekBar.setEnabled(false);
            colorImage1.setEnabled(false);
            colorImage2.setEnabled(false);
            gradientSwitch.setEnabled(false);
            root.findViewById(R.id.img_pick1).setEnabled(false);
            root.findViewById(R.id.img_pick2).setEnabled(false);

            // While disabled, taps on the style radio and the rows below show a toast instead of
            // changing anything, because their controls are also disabled.
            galaxyRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge lightning first", Toast.LENGTH_SHORT).show();
                }
            });

            //edge lightning style
            root.findViewById(R.id.rel_edge_style).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });

            //edge light opacity
            root.findViewById(R.id.rel_edge_opacity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });

            //card corner size
            root.findViewById(R.id.rel_edge_radius).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });

            //card colors
            root.findViewById(R.id.cardColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });

            //card settings
            root.findViewById(R.id.card_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Turning this switch on sends the user to the system overlay permission screen for this
        // package. Turning it off only changes its colours.
        settingsEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    settingsEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                    // The result comes back to onActivityResult with code 1001, which then shows
                    // or hides the cards.
                    startActivityForResult(intent, 1001);
                } else {
                    settingsEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    settingsEnableSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
            }
        });


    }

    /**
     * Looks up the switches and colour images, loads their saved state, sets up the seek bars,
     * then attaches the edge switch, radio, colour picker and gradient listeners. Some setChecked
     * calls come before their listeners and some after, which decides whether restoring saved
     * state also restarts a service.
     */
    public void initViews(final View root) {
        settingsEnableSwitch = root.findViewById(R.id.check_button_settings_enable);
        edgeEnableSwitch = root.findViewById(R.id.switch_enable_edge);
        gradientSwitch = root.findViewById(R.id.switch_button_gradient);
        colorImage1 = root.findViewById(R.id.img_color);
        colorImage2 = root.findViewById(R.id.img_color2);

        // Read before any listener is attached, because the radio listeners save the light type
        // again when they fire.
        int lightType = settings.getLightType();

        if (settings.isGradEnabled()){
            gradientSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            gradientSwitch.setChecked(true);
        }
        else {
            gradientSwitch.setChecked(false);
            gradientSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
            gradientSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        colorImage1.setColorFilter(settings.getCornerColor1());
        colorImage2.setColorFilter(settings.getCornerColor2());

        initSeekBars(root);

        galaxyRadio = root.findViewById(R.id.galaxy_radio);
        flashingRadio = root.findViewById(R.id.flashing_radio);

        // Set before the listener below is attached, so restoring the saved flag does not start or
        // stop a service.
        if (settings.isEdgeLightEnabled()) {
            edgeEnableSwitch.setChecked(true);
        } else {
            edgeEnableSwitch.setChecked(false);

        }
        Log.d("eedage", "initiateViews:             " + settings.isEdgeLightEnabled());
        Log.d("eed222222age", "initiateViews:             " + settings.getLightType());

        // Turning the switch on restarts the selected service first and then enables every
        // control. Turning it off stops the running service, disables the controls and saves
        // false.
        edgeEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    edgeEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    startSelectedService();
                    galaxyRadio.setEnabled(true);
                    flashingRadio.setEnabled(true);
                    opacitySeekBar.setEnabled(true);
                    radiusSeekBar.setEnabled(true);
                    speedSeekBar.setEnabled(true);
                    thicknessSeekBar.setEnabled(true);
                    durationSeekBar.setEnabled(true);
                    colorImage1.setEnabled(true);
                    colorImage2.setEnabled(true);
                    root.findViewById(R.id.img_pick1).setEnabled(true);
                    root.findViewById(R.id.img_pick2).setEnabled(true);
                    gradientSwitch.setEnabled(true);
                    settings.setEdgeLightEnabled(true);
                    // Clears the toast handler installed when the switch was turned off.
                    galaxyRadio.setOnClickListener(null);
                    root.findViewById(R.id.rel_edge_style).setOnClickListener(null);
                    root.findViewById(R.id.rel_edge_opacity).setOnClickListener(null);
                    root.findViewById(R.id.rel_edge_radius).setOnClickListener(null);
                    root.findViewById(R.id.cardColor).setOnClickListener(null);
                    root.findViewById(R.id.card_settings).setOnClickListener(null);

                } else {

                    // Only one service is stopped: the corner one if it runs, otherwise the flash
                    // one.
                    if (isServiceRunning(PrimeCornerEdServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                    } else if (isServiceRunning(PrimeFlasheServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeFlasheServce.class));

                    }

                    galaxyRadio.setEnabled(false);
                    flashingRadio.setEnabled(false);
                    opacitySeekBar.setEnabled(false);
                    radiusSeekBar.setEnabled(false);

                    speedSeekBar.setEnabled(false);
                    thicknessSeekBar.setEnabled(false);
                    durationSeekBar.setEnabled(false);
                    colorImage1.setEnabled(false);
                    colorImage2.setEnabled(false);
                    gradientSwitch.setEnabled(false);
                    root.findViewById(R.id.img_pick1).setEnabled(false);
                    root.findViewById(R.id.img_pick2).setEnabled(false);

                    galaxyRadio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge lightning first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //edge lightning style
                    root.findViewById(R.id.rel_edge_style).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //edge light opacity
                    root.findViewById(R.id.rel_edge_opacity).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //card corner size
                    root.findViewById(R.id.rel_edge_radius).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //card colors
                    root.findViewById(R.id.cardColor).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //card settings
                    root.findViewById(R.id.card_settings).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The flag is saved after the controls are locked. The radio listeners read
                    // this flag to decide whether to start a service.
                    settings.setEdgeLightEnabled(false);
                    edgeEnableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    edgeEnableSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });
        flashingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    settings.setLightType(1);
                    getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));

                }
                root.findViewById(R.id.cardColor).setVisibility(View.GONE);
                getActivity().startService(new Intent(getActivity(), PrimeFlasheServce.class));

            }
        });
        // Choosing the galaxy style saves type 2 and stops the flash service if it is running. It
        // shows the colour card and opacity row, then, while edge lighting is on, starts the corner
        // service through startSelectedService.
        galaxyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    settings.setLightType(2);

                    if (isServiceRunning(PrimeFlasheServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeFlasheServce.class));
                    }
                    root.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.rel_edge_opacity).setVisibility(View.VISIBLE);
                    if (settings.isEdgeLightEnabled()) {
                        startSelectedService();
                    }

                }
            }
        });

        // Choosing the flashing style saves type 1 and stops the corner service if it is running.
        // It hides the colour card and opacity row, then, while edge lighting is on, starts the
        // flash service through startSelectedService.
        flashingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    settings.setLightType(1);
                    if (isServiceRunning(PrimeCornerEdServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                    }
                    root.findViewById(R.id.cardColor).setVisibility(View.GONE);
                    root.findViewById(R.id.rel_edge_opacity).setVisibility(View.GONE);
                    if (settings.isEdgeLightEnabled()) {
                        startSelectedService();
                    }

                }
            }
        });

        // These setChecked calls run after the radio listeners are attached. Each time the view is
        // created they fire, save the type again, stop the other service and start this one when
        // edge lighting is on and the overlay permission is granted.
        if (lightType == 2) {
            galaxyRadio.setChecked(true);
        } else if (lightType == 1) {
            flashingRadio.setChecked(true);
        }

        // Tapping the colour swatch or its pick icon opens the same dialog. The first colour comes
        // from the primary picker and the second from the secondary one.
        root.findViewById(R.id.img_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPrimaryColorPicker(root);
            }
        });

        root.findViewById(R.id.img_color2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryColorPicker(root);

            }
        });


        // The pick icons are enabled and disabled together with the edge switch, while their click
        // handlers stay attached.
        root.findViewById(R.id.img_pick1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrimaryColorPicker(root);
            }
        });
        root.findViewById(R.id.img_pick2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryColorPicker(root);
            }
        });

        // The second swatch is shown or hidden from the saved gradient flag only here. The
        // gradient listener below toggles color_rel_4 instead.
        if (settings.isGradEnabled()) {
            root.findViewById(R.id.img_color2).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.img_color2).setVisibility(View.GONE);

        }

        // Both branches save the flag and restart PrimeCornerEdServce even when the flash style is
        // selected. They differ only in the colours and in whether color_rel_4 is shown.
        gradientSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    gradientSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    settings.setGradEnabled(true);
                    // Stop and start make the corner service read the new gradient flag as a fresh
                    // instance.
                    if (isServiceRunning(PrimeCornerEdServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                    }
                    getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));

                    // Shown only while the gradient is on, so the second colour controls follow
                    // the switch during the session.
                    root.findViewById(R.id.color_rel_4).setVisibility(View.VISIBLE);

                } else {
                    settings.setGradEnabled(false);
                    if (isServiceRunning(PrimeCornerEdServce.class)) {
                        getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                    }
                    getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));

                    root.findViewById(R.id.color_rel_4).setVisibility(View.GONE);
                    gradientSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    gradientSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });

    }

    /**
     * Restarts the corner service before showing the dialog, so it is running when the user picks.
     * The root argument is not used.
     */
    public void showPrimaryColorPicker(final View root) {
        if (isServiceRunning(PrimeCornerEdServce.class)) {
            getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
        }
        getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));
        // The dialog always opens on the purple resource colour, not on the saved first colour.
        // The density of 12 sets how many colour samples the wheel shows.
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(getActivity().getResources().getColor(R.color.purple))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live changes are ignored, so nothing is saved or previewed until OK is
                    // pressed.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // On OK the colour is saved, the swatch is tinted to match and the corner
                        // service is restarted to use it.
                        settings.setCornerColor1(selectedColor);
                        colorImage1.setColorFilter(selectedColor);
                        if (isServiceRunning(PrimeCornerEdServce.class)) {
                            getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                        }
                        getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog without saving, so the stored colour and the swatch
                    // stay as they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Works like showPrimaryColorPicker for the second gradient colour, but starts from the green
     * resource and does not restart the service before opening.
     */
    public void showSecondaryColorPicker(final View root) {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(getActivity().getResources().getColor(R.color.green))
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
                        // Saves the second colour and tints the second swatch, then restarts the
                        // corner service to use it.
                        settings.setCornerColor2(selectedColor);
                        colorImage2.setColorFilter(selectedColor);
                        if (isServiceRunning(PrimeCornerEdServce.class)) {
                            getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
                        }
                        getActivity().startService(new Intent(getActivity(), PrimeCornerEdServce.class));

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Handles the return from the overlay permission screen opened by the settings switch. Other
     * request codes only reach the superclass.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // Permission is checked again, not read from the result code, because the settings
            // screen decides the answer.
            if (!Settings.canDrawOverlays(hostActivity)) {
                Log.d("requestCoderequestCode", "onActivityResult: " + Settings.canDrawOverlays(hostActivity));
                rootView.findViewById(R.id.card_main).setVisibility(View.GONE);
                rootView.findViewById(R.id.cardColor).setVisibility(View.GONE);
                rootView.findViewById(R.id.card_settings).setVisibility(View.GONE);
                // Unchecking here fires the switch listener with false, which greys the switch.
                // The top card is not changed in this branch.
                settingsEnableSwitch.setChecked(false);
            } else {
                rootView.findViewById(R.id.cardTop).setVisibility(View.GONE);
                rootView.findViewById(R.id.card_main).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.card_settings).setVisibility(View.VISIBLE);
                // With permission granted, the saved light type starts only when edge lighting is
                // on. Any exception from starting it is printed and not passed on.
                try {
                    if (settings.isEdgeLightEnabled()) {
                        startSelectedService();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host. Any other context type throws
        // ClassCastException here.
        hostActivity = (FragmentActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container, and its root is kept in
        // rootView for onActivityResult.
        rootView = inflater.inflate(R.layout.fragment_edge__light_setting_fragment, container, false);
        // Prefs are created before initViews because every view set up there reads its saved state
        // from this object.
        settings = new BlockerPrefs(getActivity());

        // initViews must come first, because applyEnabledState uses the fields it assigns and
        // would get null views otherwise.
        initViews(rootView);
        applyEnabledState(rootView);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the overlay service. Errors are printed so onStop still
        // completes.
        try {
            // Only one service is stopped: the corner one if it is running, otherwise the flash
            // one. The return leaves when neither is running.
            if (isServiceRunning(PrimeCornerEdServce.class)) {
                getActivity().stopService(new Intent(getActivity(), PrimeCornerEdServce.class));
            } else if (isServiceRunning(PrimeFlasheServce.class)) {
                getActivity().stopService(new Intent(getActivity(), PrimeFlasheServce.class));
            }else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
