package com.dravezo.sablelaser;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receiver for Bluetooth device discovery intents
/*package*/class DeviceFoundReceiver extends BroadcastReceiver {
    final SableLaserActivity activity;
    DeviceFoundReceiver(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Handle a found device: add it to the list and refresh the list
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Discovery can report the same device more than once; the contains check keeps a
            // single entry.
            if (!activity.devices.contains(device)) {
                activity.devices.add(device);
            }
            // The list is redrawn on every found event, even when nothing was added.
            activity.showDeviceList();
        }
    }
}
