package com.dravezo.sablelaser;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

// Thread for discoverable server connection
/*package*/class DiscoveryThread extends Thread {
    private final BluetoothServerSocket serverSocket;
    final SableLaserActivity activity;

    public DiscoveryThread(SableLaserActivity activity, String serviceName) {
        super();
        this.activity = activity;
        // Use a temporary object that is later assigned to serverSocket,
        // because serverSocket is final
        BluetoothServerSocket tmp = null;
        // If the server socket cannot be created, serverSocket stays null: run returns at once and
        // cancel has nothing to close.
        try {
            // sppUuid is the app's UUID, also used by the client code
            tmp = activity.bluetoothAdapter.listenUsingRfcommWithServiceRecord(serviceName, activity.sppUuid);
        } catch (IOException e) { }
        serverSocket = tmp;
    }

    @Override
    public void run() {
        // Keep listening until exception occurs or a socket is returned
        BluetoothSocket socket;

        if (serverSocket != null) {
            while (true) {
                try {
                    // accept blocks until a peer connects; closing the socket through cancel makes
                    // it throw and ends the loop.
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    break;
                }
                // If a connection was accepted
                if (socket != null) {
                    activity.bluetoothAdapter.cancelDiscovery();

                    // A peer connected to this side, so an outgoing pairing attempt is no longer
                    // needed.
                    if (activity.pairingTask != null) {
                        activity.pairingTask.cancel();
                    }

                    // Do work to manage the connection
                    activity.startGame(socket);
                    // Only one connection is accepted; the listening socket is closed after the
                    // game receives its socket.
                    try {
                        serverSocket.close();
                    } catch (IOException e) { }
                    return;
                }
            }
        }
    }

    /** Will cancel the listening socket, and cause the thread to finish */
    public void cancel() {
        if (serverSocket == null)
            return;
        try {
            serverSocket.close();
        } catch (IOException e) { }
    }
}
