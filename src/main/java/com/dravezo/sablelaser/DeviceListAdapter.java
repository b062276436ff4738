/*
 * Builds the rows of the device list from the activity's devices list, by position. One extra
 * final row restarts discovery, and rows alternate translucent light and dark backgrounds. The
 * adapter's own entries are placeholders that only fix its count.
 */
package com.dravezo.sablelaser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

// Adapter for paired devices list
// Presents line backgrounds in alternating colors
/*package*/class DeviceListAdapter extends ArrayAdapter {
    final SableLaserActivity activity;
    public DeviceListAdapter(SableLaserActivity activity, Activity context) {
        super(context, R.layout.device_row);
        this.activity = activity;
        // One row per device plus one for starting a new discovery
        for (int i = activity.devices.size()+1; i > 0; i--) {
            super.add(null);
        }
        this.context = context;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int pos, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a new row and ignores the recycled view that is passed in.
        View rowView = inflater.inflate(R.layout.device_row, parent, false);

        TextView tv = (TextView) rowView.findViewById(R.id.deviceName);
        if (pos % 2 == 0) {
            rowView.setBackgroundColor(Color.parseColor("#22FFFFFF"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#22000000"));
        }

        // This index is the extra row past the last device, so it shows a fixed string instead of
        // a device name.
        if (pos == activity.devices.size()) {
            tv.setText(context.getText(R.string.pairing_2));
        } else {
            tv.setText(((BluetoothDevice) activity.devices.get(pos)).getName());
        }
        return rowView;
    }

    private Activity context;
}
