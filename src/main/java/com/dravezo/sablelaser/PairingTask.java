package com.dravezo.sablelaser;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

// Pairing-to-discoverable server thread
/*package*/class PairingTask extends Thread {
    private final BluetoothSocket socket;
    final SableLaserActivity activity;
    public PairingTask(SableLaserActivity activity, BluetoothDevice device) {
        super();
        this.activity = activity;

        // Use a temporary object that is later assigned to socket,
        // because socket is final
        BluetoothSocket tmp = null;
        // sppUuid is the app's UUID, also used by the server code
        try {
            // On failure socket stays null, and run and cancel do nothing.
            tmp = device.createRfcommSocketToServiceRecord(activity.sppUuid);
        } catch (IOException e) { }
        socket = tmp;
    }

    @Override
    public void run() {
        if (socket == null)
            return;

        // Cancel discovery because it will slow down the connection
        activity.bluetoothAdapter.cancelDiscovery();

        try {
            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            socket.connect();
        } catch (IOException connectException) {
            // Unable to connect; close the socket and get out
            try {
                socket.close();
            } catch (IOException closeException) { }
            return;
        }

        // Connected as client, so the listening server is closed and cannot accept a second
        // connection.
        if (activity.discoveryThread != null) {
            activity.discoveryThread.cancel();
        }

        // Do work to manage the connection
        activity.startGame(socket);
    }

    /** Will cancel an in-progress connection, and close the socket */
    public void cancel() {
        if (socket == null)
            return;
        try {
            // Closing from another thread makes a blocked connect throw, so run takes the failure
            // path and returns.
            socket.close();
        } catch (IOException e) { }
    }
}
