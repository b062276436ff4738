/*
 * Routes a tap in the device list. The row after the last device starts Bluetooth discovery. A
 * device row cancels any running PairingTask, starts a new one for that device and hides the list.
 */
package com.dravezo.sablelaser;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

// Paired devices' selection listener
/*package*/class DeviceClickListener implements AdapterView.OnItemClickListener {
    final SableLaserActivity activity;
    DeviceClickListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The last row (after all devices) starts a new discovery
        if (pos == activity.devices.size()) {
            activity.bluetoothAdapter.startDiscovery();
        } else {
            if (activity.pairingTask != null && activity.pairingTask.isAlive()) {
                activity.pairingTask.cancel();
            }
            // Handle a selected device
            activity.pairingTask = new PairingTask(activity, (BluetoothDevice) activity.devices.get(pos));
            activity.pairingTask.start();
            activity.deviceList.setVisibility(View.GONE);
        }
    }
}
